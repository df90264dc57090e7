/*
 * Adds Fragment shortcuts that forward to the hosting activity, plus lazy readers for the
 * fragment's arguments bundle. While the fragment is detached (activity or arguments null), each
 * helper does nothing, or returns 0 or the supplied default. The argument readers are meant as
 * property delegates: the bundle is read on first access and the value is cached for the life of
 * the delegate.
 */
package com.zaldavio.kutility.ext

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.support.annotation.StringRes
import android.support.v4.app.Fragment
import android.util.SparseArray
import com.zaldavio.kutility.AndroidUtilities

/**
 * Falls back to 0 while the fragment has no activity, for example before attach or after detach.
 */
val Fragment.statusBarHeight get() = activity?.statusBarHeight ?: 0
val Fragment.navBarHeight get() = activity?.navBarHeight ?: 0

fun Fragment.hideKeyboard() {
    // Both the context and the view must exist, so calling this before onCreateView or after the
    // view is destroyed is silently skipped.
    if (context != null && view != null)
        AndroidUtilities.hideKeyboard(context!!, view!!)
}

/**
 * Each forwarding helper below uses a safe call, so it does nothing when the fragment is not
 * attached.
 */
fun Fragment.setTitle(@StringRes titleResId: Int) {
    activity?.setTitle(titleResId)
}

fun Fragment.setTitle(title: String?) {
    activity?.title = title
}

fun Fragment.invalidateOptionsMenu() {
    activity?.supportInvalidateOptionsMenu()
}

/**
 * data defaults to null, so setResult(RESULT_OK) sends only the code to the activity.
 */
fun Fragment.setResult(resultCode: Int, data: Intent? = null) {
    activity?.setResult(resultCode, data)
}

fun Fragment.finish() {
    activity?.finish()
}

/**
 * Used as "val flag by booleanArgument(key, false)". The elvis covers a null arguments bundle, and
 * the Bundle getter's own default covers a missing key, so both cases yield defValue. Later
 * changes to arguments are not seen after the first read.
 */
fun Fragment.booleanArgument(key: String, defValue: Boolean) = lazy { arguments?.getBoolean(key, defValue) ?: defValue }

fun Fragment.byteArgument(key: String, defValue: Byte) = lazy { arguments?.getByte(key, defValue) ?: defValue }

fun Fragment.shortArgument(key: String, defValue: Short) = lazy { arguments?.getShort(key, defValue) ?: defValue }

fun Fragment.intArgument(key: String, defValue: Int) = lazy { arguments?.getInt(key, defValue) ?: defValue }

fun Fragment.longArgument(key: String, defValue: Long) = lazy { arguments?.getLong(key, defValue) ?: defValue }

fun Fragment.floatArgument(key: String, defValue: Float) = lazy { arguments?.getFloat(key, defValue) ?: defValue }

fun Fragment.doubleArgument(key: String, defValue: Double) = lazy { arguments?.getDouble(key, defValue) ?: defValue }

fun Fragment.charArgument(key: String, defValue: Char) = lazy { arguments?.getChar(key, defValue) ?: defValue }

/**
 * The getter's default covers a missing key, and the elvis also applies defValue when arguments is
 * null.
 */
fun Fragment.charSequenceArgument(key: String, defValue: CharSequence? = null) =
        lazy { arguments?.getCharSequence(key, defValue) ?: defValue }

fun Fragment.stringArgument(key: String, defValue: String? = null) =
        lazy { arguments?.getString(key, defValue) ?: defValue }

/**
 * The array getters take no default, so the elvis returns defValue when the key is absent, when
 * its value is not this array type, or when arguments is null.
 */
fun Fragment.booleanArrayArgument(key: String, defValue: BooleanArray? = null) =
        lazy { arguments?.getBooleanArray(key) ?: defValue }

/**
 * Unlike its neighbours, defValue here is required and non-null, so the delegated value is never
 * null.
 */
fun Fragment.byteArrayArgument(key: String, defValue: ByteArray) =
        lazy { arguments?.getByteArray(key) ?: defValue }

fun Fragment.shortArrayArgument(key: String, defValue: ShortArray? = null) =
        lazy { arguments?.getShortArray(key) ?: defValue }

fun Fragment.intArrayArgument(key: String, defValue: IntArray? = null) =
        lazy { arguments?.getIntArray(key) ?: defValue }

fun Fragment.longArrayArgument(key: String, defValue: LongArray? = null) =
        lazy { arguments?.getLongArray(key) ?: defValue }

fun Fragment.doubleArrayArgument(key: String, defValue: DoubleArray? = null) =
        lazy { arguments?.getDoubleArray(key) ?: defValue }

fun Fragment.floatArrayArgument(key: String, defValue: FloatArray? = null) =
        lazy { arguments?.getFloatArray(key) ?: defValue }

fun Fragment.charArrayArgument(key: String, defValue: CharArray? = null) =
        lazy { arguments?.getCharArray(key) ?: defValue }

fun Fragment.charSequenceArrayArgument(key: String, defValue: Array<CharSequence>? = null) =
        lazy { arguments?.getCharSequenceArray(key) ?: defValue }

fun Fragment.stringArrayArgument(key: String, defValue: Array<String>? = null) =
        lazy { arguments?.getStringArray(key) ?: defValue }

fun Fragment.parcelableArrayArgument(key: String, defValue: Array<Parcelable>? = null) =
        lazy { arguments?.getParcelableArray(key) ?: defValue }

fun <T : Parcelable> Fragment.parcelableArrayListArgument(key: String, defValue: ArrayList<T>? = null) =
        lazy { arguments?.getParcelableArrayList<T>(key) ?: defValue }

/**
 * defValue is required here too, which makes the result non-null.
 */
fun <T : Parcelable> Fragment.parcelableSparseArrayArgument(key: String, defValue: SparseArray<T>) =
        lazy { arguments?.getSparseParcelableArray<T>(key) ?: defValue }

fun Fragment.intArrayListArgument(key: String, defValue: ArrayList<Int>? = null) =
        lazy { arguments?.getIntegerArrayList(key) ?: defValue }

fun Fragment.charSequenceArrayListArgument(key: String, defValue: ArrayList<CharSequence>? = null) =
        lazy { arguments?.getCharSequenceArrayList(key) ?: defValue }

fun Fragment.stringArrayListArgument(key: String, defValue: ArrayList<String>? = null) =
        lazy { arguments?.getStringArrayList(key) ?: defValue }

fun Fragment.bundleArgument(key: String, defValue: Bundle? = null) =
        lazy { arguments?.getBundle(key) ?: defValue }

// Tag for a fragment, taken from its class name
private inline fun <reified T : Fragment> fragmentTag(): String = T::class.java.name

/**
 * Mirrors the Activity result codes so a fragment can call setResult(RESULT_OK) without the
 * Activity prefix.
 */
val Fragment.RESULT_CANCELED get() = Activity.RESULT_CANCELED
val Fragment.RESULT_FIRST_USER get() = Activity.RESULT_FIRST_USER
val Fragment.RESULT_OK get() = Activity.RESULT_OK
