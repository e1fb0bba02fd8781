/*
 * Adds ways to drive the SDK's banner under Robolectric: a resumed host activity to show it in, a
 * wait for its dialog, and lookups of views by their visible text. Lookups walk the view tree
 * depth first and then climb through parents. They therefore rely on labels being unique and on
 * the first match being the wanted view.
 */
package com.usercentrics.sdk

import android.app.Activity
import android.app.Dialog
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

/** Helpers of the UI tests: a host activity, the banner's window and presses on views found by their text. */
abstract class UiTestSupport : SdkTestSupport() {

    /**
     * setup() takes the activity through create, start and resume, so a dialog can attach to its
     * window.
     */
    protected fun hostActivity(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** Idles the main looper until a dialog shows and returns its content. */
    protected fun awaitDialog(): Dialog {
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        return ShadowDialog.getLatestDialog()
    }

    protected val Dialog.content: View get() = window!!.decorView

    protected fun idle() = idleUntil { true }

    /**
     * Pre-order: the view itself, then each child's subtree in child order.
     */
    protected fun View.all(): List<View> =
        listOf(this) + if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).all() } else emptyList()

    protected fun View.texts(): List<String> = all().filterIsInstance<TextView>().map { it.text.toString() }

    /** Presses the clickable view that shows [text] (a button's label sits inside the button). */
    protected fun View.press(text: String) {
        // first throws NoSuchElementException when no text matches. The climb then stops at the
        // nearest clickable ancestor, such as a button around its label.
        var view: View? = all().filterIsInstance<TextView>().first { it.text.toString() == text }
        while (view != null && !view.isClickable) view = view.parent as? View
        checkNotNull(view) { "Nothing clickable shows '$text'" }.performClick()
    }

    /** The switch of the card titled [title]. */
    protected fun View.switchOf(title: String): CompoundButton {
        var view: View? = all().filterIsInstance<TextView>().first { it.text.toString() == title }
        // Climbs until the subtree holds a switch, so the switch must sit in the title's card and
        // not in a sibling placed earlier.
        while (view != null && view.all().none { it is CompoundButton }) view = view.parent as? View
        return checkNotNull(view).all().filterIsInstance<CompoundButton>().first()
    }

    protected fun Dialog.pressBack() {
        // A real key press delivers both a down and an up event, so both are dispatched.
        content.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        content.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
    }
}
