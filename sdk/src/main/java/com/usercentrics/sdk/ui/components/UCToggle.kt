/*
 * Wraps a SwitchCompat so that user check changes reach one replaceable callback and the switch is
 * bound to at most one toggle group at a time. State written through currentState briefly removes
 * the check listener, so changes made in code do not call the callback. Both bind paths unbind the
 * group held before binding a new one. The window attach and detach hooks bind and unbind that
 * same group again. dispose drops the group and callback, and styleToggle recolours track and
 * thumb from the theme's toggle colours.
 */
package com.usercentrics.sdk.ui.components

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.CompoundButton
import androidx.annotation.AttrRes
import androidx.appcompat.R
import androidx.appcompat.widget.SwitchCompat
import com.usercentrics.sdk.InternalUsercentricsApi
import com.usercentrics.sdk.models.settings.PredefinedUIToggleSettings
import com.usercentrics.sdk.ui.accessibility.applyFocusRingBackground
import com.usercentrics.sdk.ui.theme.UCThemeData
import com.usercentrics.sdk.ui.theme.UCToggleTheme
import com.usercentrics.sdk.ui.toggle.PredefinedUIAbstractToggle
import com.usercentrics.sdk.ui.toggle.PredefinedUIToggleGroup
import com.usercentrics.sdk.ui.toggle.PredefinedUIToggleMediator

@InternalUsercentricsApi
internal class UCToggle :
    SwitchCompat,
    PredefinedUIAbstractToggle,
    CompoundButton.OnCheckedChangeListener {

    /**
     * Called from onCheckedChanged; the no-op default means it can be invoked without a null
     * check.
     */
    private var listener: (Boolean) -> Unit = {}
    /**
     * Remembered so that a later bind, detach or reattach can unbind or rebind the same group.
     */
    private var group: PredefinedUIToggleGroup? = null

    override var currentState: Boolean
        get() = isChecked
        set(value) {
            // With the listener removed, assigning isChecked does not reach onCheckedChanged, so
            // the callback only hears changes not made through this setter; it is registered again
            // right after.
            setOnCheckedChangeListener(null)
            isChecked = value
            setOnCheckedChangeListener(this)

            // The minimum height is set again on every write to currentState, not only at
            // construction.
            minimumHeight = resources.getDimensionPixelOffset(
                com.usercentrics.sdk.ui.R.dimen.ucFirstLayerLegalLinksOrButtonsMinimumHeight
            )
        }

    constructor(context: Context) : this(context, null)

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : this(
        context,
        attrs,
        R.attr.switchStyle
    )

    constructor(
        context: Context,
        attrs: AttributeSet?,
        @AttrRes defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        // Registers itself so that check changes are forwarded to listener; dispose removes this
        // registration.
        this.setOnCheckedChangeListener(this)
    }

    override fun setListener(listener: ((Boolean) -> Unit)?) {
        // A null argument becomes a no-op rather than clearing the type's non-null field.
        this.listener = listener ?: {}
    }

    /**
     * After this, check changes reach no callback until a currentState write registers this view
     * as the check listener again.
     */
    override fun dispose() {
        group = null
        listener = {}
        setOnCheckedChangeListener(null)
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        listener(isChecked)
    }

    internal fun bindLegacy(model: UCTogglePM) {
        // Leaves the old group first so a reused toggle is not left bound to two groups.
        this.group?.unbind(toggle = this)

        // Assigned while the listener is registered, so if the initial status differs from the
        // shown state the callback fires with it.
        isChecked = model.initialStatus
        isEnabled = model.isEnabled

        // With a null model group, the field becomes null and nothing is bound.
        this.group = model.group?.also { group ->
            group.bind(toggle = this)
        }
    }

    fun bind(toggleMediator: PredefinedUIToggleMediator, settings: PredefinedUIToggleSettings) {
        this.group?.unbind(toggle = this)

        isChecked = settings.currentValue
        isEnabled = settings.isEnabled

        // getGroup is used without a null check, so this path always ends bound to a group.
        toggleMediator.getGroup(settings).also { group ->
            group.bind(toggle = this)
            this.group = group
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Paired with onDetachedFromWindow: the field keeps the group while detached, so
        // reattaching binds it again.
        group?.bind(toggle = this)
    }

    override fun onDetachedFromWindow() {
        // Only unbinds; the group field is kept for the rebind in onAttachedToWindow.
        group?.unbind(toggle = this)
        super.onDetachedFromWindow()
    }

    fun styleToggle(theme: UCThemeData) {
        // Without a toggle theme, the switch keeps its existing tints and background.
        theme.toggleTheme?.also {
            // Each state matches the entry at the same index in track and thumb. For example,
            // enabled and checked at index 2 takes activeBackground and activeIcon.
            val states = arrayOf(
                UCToggleTheme.stateDisabledAndNotChecked,
                UCToggleTheme.stateDisabledAndChecked,
                UCToggleTheme.stateEnabledAndChecked,
                UCToggleTheme.stateEnabledAndNotChecked
            )

            val track = intArrayOf(
                it.disabledBackground,
                it.disabledBackground,
                it.activeBackground,
                it.inactiveBackground,
            )

            val thumb = intArrayOf(
                it.disabledIcon,
                it.disabledIcon,
                it.activeIcon,
                it.inactiveIcon,
            )

            trackTintList = ColorStateList(states, track)
            thumbTintList = ColorStateList(states, thumb)
            // Clears the default background; the focus ring is applied in a posted call, so it
            // runs on a later pass of the UI thread.
            background = null
            post { this.applyFocusRingBackground() }
        }
    }
}
