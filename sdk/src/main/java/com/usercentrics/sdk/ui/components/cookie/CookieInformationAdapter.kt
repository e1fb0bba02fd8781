package com.usercentrics.sdk.ui.components.cookie

import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.usercentrics.sdk.models.settings.PredefinedUIDeviceStorageContent
import com.usercentrics.sdk.ui.R
import com.usercentrics.sdk.ui.components.UCTextView
import com.usercentrics.sdk.ui.theme.UCThemeData

/**
 * One row per stored item: its title, then its facts one per line.
 */
internal class CookieInformationAdapter(
    private val theme: UCThemeData,
    private val data: List<PredefinedUIDeviceStorageContent>
) : RecyclerView.Adapter<CookieInformationAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val context = parent.context
        val padding = context.resources.getDimensionPixelOffset(R.dimen.ucCardVerticalMargin)
        val title = UCTextView(context).apply { styleBody(theme, isBold = true) }
        val content = UCTextView(context).apply { styleSmall(theme, isSecondary = true) }
        val row = LinearLayoutCompat(context).apply {
            orientation = LinearLayoutCompat.VERTICAL
            setPaddingRelative(0, padding, 0, padding)
            layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            addView(title)
            addView(content)
        }
        return ViewHolder(row, title, content)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data[position]
        holder.title.text = item.title
        holder.content.text = item.content.joinToString("\n")
    }

    override fun getItemCount(): Int = data.size

    internal class ViewHolder(
        row: LinearLayoutCompat,
        val title: UCTextView,
        val content: UCTextView
    ) : RecyclerView.ViewHolder(row)
}
