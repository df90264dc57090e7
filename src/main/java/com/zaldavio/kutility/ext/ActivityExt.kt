/*
 * Extension members for Activity: lazy readers for intent extras, a check of the theme's
 * translucent-status attribute, keyboard hiding, and bar-height getters. Each reader returns a
 * Lazy, so a property declared with `by` reads the intent only on its first access and keeps that
 * value afterwards.
 */
package com.zaldavio.kutility.ext

import android.app.Activity
import android.os.Parcelable
import com.zaldavio.kutility.getNavigationBarHeight
import com.zaldavio.kutility.getStatusBarHeight
import com.zaldavio.kutility.whenKitkat
import org.jetbrains.anko.contentView

val Activity.hasTranslucentStatus: Boolean
    get() = whenKitkat({
        // Requests a single attribute, so index 0 below refers to windowTranslucentStatus; false
        // is used when the theme does not define it.
        theme.obtainStyledAttributes(intArrayOf(android.R.attr.windowTranslucentStatus))
                .let {
                    val result = it.getBoolean(0, false)
                    // The value is read into result before recycle, because the TypedArray must
                    // not be used once recycled.
                    it.recycle()
                    result
                }
    }, { false })

fun Activity.hideKeyboard() {
    // Does nothing when there is no content view or it has no window token. Flag 0 means no extra
    // hide conditions.
    contentView?.windowToken?.let { inputMethodManager.hideSoftInputFromWindow(it, 0) }
}

/**
 * For the primitive readers, defaultValue is returned when the key is absent. Because the result
 * is cached, a later change to the intent is not seen.
 */
fun Activity.boolean(key: String, defaultValue: Boolean) = lazy {
    intent.getBooleanExtra(key, defaultValue)
}

fun Activity.byte(key: String, defaultValue: Byte) = lazy {
    intent.getByteExtra(key, defaultValue)
}

fun Activity.short(key: String, defaultValue: Short) = lazy {
    intent.getShortExtra(key, defaultValue)
}

fun Activity.int(key: String, defaultValue: Int) = lazy {
    intent.getIntExtra(key, defaultValue)
}

fun Activity.long(key: String, defaultValue: Long) = lazy {
    intent.getLongExtra(key, defaultValue)
}

fun Activity.float(key: String, defaultValue: Float) = lazy {
    intent.getFloatExtra(key, defaultValue)
}

fun Activity.double(key: String, defaultValue: Double) = lazy {
    intent.getDoubleExtra(key, defaultValue)
}

fun Activity.char(key: String, defaultValue: Char) = lazy {
    intent.getCharExtra(key, defaultValue)
}

/**
 * The object and array readers take no default and yield null when the key is absent.
 */
fun Activity.charSequence(key: String) = lazy {
    intent.getCharSequenceExtra(key)
}

fun Activity.string(key: String) = lazy {
    intent.getStringExtra(key)
}

/**
 * T is inferred from the declared type of the delegated property.
 */
fun <T : Parcelable> Activity.parcelable(key: String) = lazy {
    intent.getParcelableExtra<T>(key)
}

fun Activity.serializable(key: String) = lazy {
    intent.getSerializableExtra(key)
}

fun Activity.booleanArray(key: String) = lazy {
    intent.getBooleanArrayExtra(key)
}

fun Activity.byteArray(key: String) = lazy {
    intent.getByteArrayExtra(key)
}

fun Activity.shortArray(key: String) = lazy {
    intent.getShortArrayExtra(key)
}

fun Activity.intArray(key: String) = lazy {
    intent.getIntArrayExtra(key)
}

fun Activity.longArray(key: String) = lazy {
    intent.getLongArrayExtra(key)
}

fun Activity.doubleArray(key: String) = lazy {
    intent.getDoubleArrayExtra(key)
}

fun Activity.floatArray(key: String) = lazy {
    intent.getFloatArrayExtra(key)
}

fun Activity.charArray(key: String) = lazy {
    intent.getCharArrayExtra(key)
}

fun Activity.charSequenceArray(key: String) = lazy {
    intent.getCharSequenceArrayExtra(key)
}

fun Activity.stringArray(key: String) = lazy {
    intent.getStringArrayExtra(key)
}

fun Activity.parcelableArray(key: String) = lazy {
    intent.getParcelableArrayExtra(key)
}

fun <T : Parcelable> Activity.parcelableArrayList(key: String) = lazy {
    intent.getParcelableArrayListExtra<T>(key)
}

fun Activity.intArrayList(key: String) = lazy {
    intent.getIntegerArrayListExtra(key)
}

fun Activity.charSequenceArrayList(key: String) = lazy {
    intent.getCharSequenceArrayListExtra(key)
}

fun Activity.stringArrayList(key: String) = lazy {
    intent.getStringArrayListExtra(key)
}

fun Activity.bundle(key: String) = lazy {
    intent.getBundleExtra(key)
}

/**
 * Recomputed by the helper on each access, unlike the cached extra readers.
 */
val Activity.statusBarHeight: Int
    get() = getStatusBarHeight(this)

val Activity.navBarHeight: Int
    get() = getNavigationBarHeight(this)
