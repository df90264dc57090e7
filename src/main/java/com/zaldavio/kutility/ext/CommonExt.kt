/*
 * Small helpers shared by the app: view visibility, text fields, logging, API level checks,
 * system services and RxJava disposables.
 */
package com.zaldavio.kutility.ext

import android.app.AlarmManager
import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.zaldavio.kutility.log.L
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

fun View.onClick(action: () -> Unit) = setOnClickListener { action() }

val View.isVisible: Boolean
    get() = visibility == View.VISIBLE

fun show(view: View) {
    view.visibility = View.VISIBLE
}

fun hide(view: View) {
    view.visibility = View.GONE
}

fun View.showAnim() {
    // Cancelling first stops a running hideAnim, whose end action would otherwise set the view
    // GONE after it has been shown.
    animate().cancel()
    // Starts from transparent only when the view was not visible. A view that is already visible
    // fades up from its current alpha instead of flashing.
    if (visibility != View.VISIBLE) alpha = 0f
    visibility = View.VISIBLE
    animate().alpha(1f).setDuration(200).withEndAction(null)
}

fun View.hideAnim() {
    animate().cancel()
    // The view keeps its space while it fades and turns GONE only when the 200 ms fade ends
    // normally.
    animate().alpha(0f).setDuration(200).withEndAction { visibility = View.GONE }
}

fun TextView.stringText() = text.toString()

fun EditText.moveCursorToEnd() = setSelection(text.length)

// Deletes the selection, or else the character before the cursor (at the end when there is no cursor).
fun removeOneFromCursorPosition(editText: EditText) {
    val text = editText.text
    // A negative selection means the field has no cursor, so the end of the text is used; for
    // example, "abc" loses its "c".
    val start = editText.selectionStart.let { if (it < 0) text.length else it }
    val end = editText.selectionEnd.let { if (it < 0) start else it }
    when {
        // The selection can run backward, hence min and max: start 5 and end 2 delete the
        // characters at 2, 3 and 4.
        start != end -> text.delete(minOf(start, end), maxOf(start, end))
        // With the cursor at 0, nothing is deleted.
        start > 0 -> text.delete(start - 1, start)
    }
}

/**
 * Logs under the tag "log"; a null message is written as "null".
 */
fun log(message: Any?) = L.d("log", message.toString())

fun hasLollipop() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP

fun hasMarshMallow() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

fun throwNotImplementedException(): Nothing = throw NotImplementedError()

fun CharSequence?.isNotNullOrEmpty() = !isNullOrEmpty()

fun Collection<*>?.isNotNullOrEmpty() = !isNullOrEmpty()

val Context.layoutInflater: LayoutInflater
    get() = LayoutInflater.from(this)

val Context.inputMethodManager: InputMethodManager
    get() = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

fun Context.getAlarmManager() = getSystemService(Context.ALARM_SERVICE) as AlarmManager

/**
 * Lets disposables be added with +. The result is add's boolean, which is false when the composite
 * is already disposed.
 */
operator fun CompositeDisposable.plus(d: Disposable) = add(d)

operator fun CompositeDisposable.minus(d: Disposable) = remove(d)

// The same helpers under the file's name, for callers that name it
object CommonExt {
    fun log(message: Any?) = com.zaldavio.kutility.ext.log(message)

    fun hasMarshMallow() = com.zaldavio.kutility.ext.hasMarshMallow()
}
