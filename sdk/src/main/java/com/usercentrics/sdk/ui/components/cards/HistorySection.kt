/*
 * Builds a card section that shows a consent history as a two-column table of decision and date.
 * It inflates the section entry layout, sets its title, and hides its description. It then
 * inflates a table, styles its header row, and adds one row per history entry through
 * addHistoryEntry. Finally it puts the table into the section's flexbox. Accessibility delegates
 * give the table a row and column count and give each header and cell a position: headers sit in
 * row 0 and entries in rows 1 to n, so screen readers can read it as a grid.
 */
package com.usercentrics.sdk.ui.components.cards

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TableLayout
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.google.android.flexbox.FlexboxLayout
import com.usercentrics.sdk.ui.R
import com.usercentrics.sdk.ui.components.UCImageView
import com.usercentrics.sdk.ui.components.UCTextView
import com.usercentrics.sdk.ui.components.drawable.ThemedDrawable
import com.usercentrics.sdk.ui.extensions.dpToPx
import com.usercentrics.sdk.ui.extensions.getInflater
import com.usercentrics.sdk.ui.theme.UCThemeData

internal fun buildHistorySectionView(
    context: Context,
    parent: ViewGroup,
    theme: UCThemeData,
    historySectionPM: UCContentHistorySectionPM
): View {
    val colorPalette = theme.colorPalette

    // attachToRoot is false: parent only supplies layout params, and the caller adds the returned
    // view.
    val historySection = context.getInflater().inflate(
        R.layout.uc_card_section_entry,
        parent,
        false
    )

    // Title
    val title: UCTextView = historySection.findViewById(R.id.ucCardSectionEntryTitle)
    title.text = historySectionPM.title
    // The title is also marked as an accessibility heading below, so it can be reached by heading
    // navigation.
    title.styleSmall(theme, false, false, true)
    ViewCompat.setAccessibilityHeading(title, true)

    // Description
    val description: UCTextView = historySection.findViewById(R.id.ucCardSectionEntryDescription)
    // Only the title and the table are shown in this section.
    description.visibility = View.GONE

    // Flexbox
    val flexBox: FlexboxLayout = historySection.findViewById(R.id.ucCardSectionEntryFlexbox)

    // Inflate table
    val table = context.getInflater().inflate(
        R.layout.uc_history_table,
        parent,
        false
    ) as TableLayout

    // Setup table header
    val headerRow: View = table.findViewById(R.id.ucTableHeaderRow)
    val headerDecision: UCTextView = table.findViewById(R.id.ucTableDecisionHeader)
    val headerDate: UCTextView = table.findViewById(R.id.ucTableDateHeader)

    // Rounded rectangle with a border; it is filled only when layerBackgroundColor is non-null,
    // otherwise the inside stays unfilled.
    val headerRowDrawable = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        cornerRadius = 2.dpToPx(context).toFloat()
        setStroke(1.dpToPx(context), colorPalette.tabsBorderColor)
        colorPalette.layerBackgroundColor?.also {
            setColor(it)
        }
    }
    headerRow.background = headerRowDrawable

    headerDecision.text = historySectionPM.decisionLabel
    headerDate.text = historySectionPM.dateLabel

    headerDecision.styleBody(theme)
    headerDate.styleBody(theme)

    // Apply CollectionInfo to table based on how many rows we have
    val totalRows = 1 + historySectionPM.history.size // 1 for the header + n of entries

    // totalRows is captured when the view is built, so with 3 entries the table reports 4 rows and
    // 2 columns, non-hierarchical. Rows added later would not change it.
    ViewCompat.setAccessibilityDelegate(table, object : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(
            host: View,
            info: AccessibilityNodeInfoCompat
        ) {
            super.onInitializeAccessibilityNodeInfo(host, info)

            val collectionInfo =
                AccessibilityNodeInfoCompat.CollectionInfoCompat.obtain(
                    totalRows,
                    2,
                    false
                )

            info.setCollectionInfo(collectionInfo)
        }
    })

    // Apply headers set correct CollectionItemInfo
    ViewCompat.setAccessibilityDelegate(headerDecision, object : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(
            host: View,
            info: AccessibilityNodeInfoCompat
        ) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            // Arguments are row 0, row span 1, column 0, column span 1, heading true and selected
            // false, which places the decision header in the first cell.
            val collectionItemInfo =
                AccessibilityNodeInfoCompat.CollectionItemInfoCompat.obtain(
                    0,
                    1,
                    0,
                    1,
                    true,
                    false
                )
            info.setCollectionItemInfo(collectionItemInfo)
            info.isHeading = true
        }
    })
    ViewCompat.setAccessibilityDelegate(headerDate, object : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(
            host: View,
            info: AccessibilityNodeInfoCompat
        ) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            // Same as the decision header except for column 1, so the date header is the second
            // cell of row 0.
            val collectionItemInfo =
                AccessibilityNodeInfoCompat.CollectionItemInfoCompat.obtain(
                    0,
                    1,
                    1,
                    1,
                    true,
                    false
                )
            info.setCollectionItemInfo(collectionItemInfo)
            info.isHeading = true
        }
    })

    // index + 1 skips the header's row 0; the first entry gets row 1, and the last gets
    // history.size, which is totalRows - 1.
    historySectionPM.history.forEachIndexed { index, historyEntry ->
        addHistoryEntry(context, table, theme, historySectionPM, historyEntry, index + 1)
    }

    // The table goes into the flexbox only after all rows are added.
    flexBox.addView(table)
    return historySection
}

/**
 * Inflates, styles and appends one table row; rowIndex is only used as the row position reported
 * to accessibility services.
 */
private fun addHistoryEntry(
    context: Context,
    table: TableLayout,
    theme: UCThemeData,
    historySection: UCContentHistorySectionPM,
    historyEntry: UCCardHistoryEntryPM,
    rowIndex: Int
) {
    // Not attached on inflation; the row is added explicitly by table.addView at the end.
    val row = context.getInflater().inflate(
        R.layout.uc_history_table_row,
        table,
        false
    )

    // Transparent fill, so only the 1 dp border and 2 dp corners show.
    val backgroundDrawable = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        setColor(Color.TRANSPARENT)

        cornerRadius = 2.dpToPx(context).toFloat()
        setStroke(1.dpToPx(context), theme.colorPalette.tabsBorderColor)
    }
    // The negative top inset extends the drawable 2 dp (in dpToPx pixels) above the row's top
    // edge; the other sides are not inset.
    row.background = InsetDrawable(backgroundDrawable, 0, (-2).dpToPx(context), 0, 0)

    // Decision icon
    val decisionIcon: UCImageView = row.findViewById(R.id.ucTableDecisionIcon)
    decisionIcon.setImageDrawable(
        if (historyEntry.status) {
            ThemedDrawable.getYesHistoryIcon(context)
        } else {
            ThemedDrawable.getNoHistoryIcon(context)
        }
    )
    decisionIcon.styleIcon(theme)

    // Decision text
    val decisionText: UCTextView = row.findViewById(R.id.ucTableDecisionText)
    decisionText.text = historyEntry.decisionText
    decisionText.styleBody(theme)

    // Date
    val date: UCTextView = row.findViewById(R.id.ucTableDate)
    date.text = historyEntry.date
    date.styleBody(theme)

    // Needed for correct CollectionItemInfo
    val decision: View = row.findViewById(R.id.ucTableDecision)
    ViewCompat.setAccessibilityDelegate(decision, object : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(
            host: View,
            info: AccessibilityNodeInfoCompat
        ) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            val collectionItemInfo =
                AccessibilityNodeInfoCompat.CollectionItemInfoCompat.obtain(
                    rowIndex, 1, 0, 1, false, false
                )
            info.setCollectionItemInfo(collectionItemInfo)
        }
    })
    ViewCompat.setAccessibilityDelegate(date, object : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(
            host: View,
            info: AccessibilityNodeInfoCompat
        ) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            val collectionItemInfo =
                AccessibilityNodeInfoCompat.CollectionItemInfoCompat.obtain(
                    rowIndex, 1, 1, 1, false, false
                )
            info.setCollectionItemInfo(collectionItemInfo)
        }
    })

    table.addView(row)
}
