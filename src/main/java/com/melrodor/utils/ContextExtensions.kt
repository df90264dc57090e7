/*
 * Extension functions on Context, plus one on MvpAppCompatFragment, for theme colors, drawables,
 * toasts, inflation, dialogs, connectivity and dp conversion. Dialog helpers that take string
 * resource ids resolve them with getString and delegate to the String overloads. Those overloads
 * build, show and return the AlertDialog. The layout-based showSimpleDialog only configures and
 * returns a Builder, so the caller must show it. The file-level JvmName exposes these functions to
 * Java as static methods of ContextExtensions.
 */
@file:JvmName("ContextExtensions")

package com.melrodor.utils

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.support.annotation.AttrRes
import android.support.annotation.ColorInt
import android.support.annotation.DrawableRes
import android.support.annotation.IdRes
import android.support.annotation.LayoutRes
import android.support.annotation.StringRes
import android.support.graphics.drawable.VectorDrawableCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast

import com.zaldavio.kutility.ext.onClick
import com.arellomobile.mvp.MvpAppCompatFragment
import com.melrodor.chat.R

/**
 * The !! throws a NullPointerException when the fragment has no host activity, so call this only
 * while the fragment is attached.
 */
fun MvpAppCompatFragment.activity(): Activity = this.getActivity()!!

fun Context.getColorFromAttrs(@AttrRes resId: Int): Int {
    val typedValue = TypedValue()
    // Passing resolveRefs as true follows reference chains, so data holds the final value, such as
    // the color int behind a color attribute.
    theme.resolveAttribute(resId, typedValue, true)
    return typedValue.data
}

fun Context.toastSH(text: CharSequence) {
    Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
}

/**
 * The Int reaches the makeText overload that loads a string resource.
 */
fun Context.toastSH(@IdRes resId: Int) {
    Toast.makeText(this, resId, Toast.LENGTH_SHORT).show()
}

fun Context.toastLN(text: CharSequence) {
    Toast.makeText(this, text, Toast.LENGTH_LONG).show()
}

fun Context.toastLN(@IdRes resId: Int) {
    Toast.makeText(this, resId, Toast.LENGTH_LONG).show()
}

/**
 * With a null root and attachToRoot false, the view is returned unattached, and the layout params
 * on its XML root are not applied.
 */
fun Context.inflate(@LayoutRes resId: Int): View = LayoutInflater.from(this).inflate(resId, null, false)

/**
 * resId is looked up as a color resource, and the resolved ARGB color int is returned.
 */
fun Context.getColorCompat(@ColorInt resId: Int) = ContextCompat.getColor(this, resId)

fun Context.getDrawableCompat(@DrawableRes resId: Int): Drawable? = ContextCompat.getDrawable(this, resId)

/**
 * When resId is given, the layout is inflated and set as the dialog view, and a click on its root
 * view passes the builder itself to viewClickListener. When resId is null, no view is set and the
 * listener is never called.
 */
fun Context.showSimpleDialog(@IdRes resId: Int? = null, cancelable: Boolean = true, viewClickListener: (AlertDialog.Builder) -> Unit): AlertDialog.Builder {
    val builder = AlertDialog.Builder(this)
    resId?.let {
        val view = LayoutInflater.from(this).inflate(it, null)
        builder.setView(view)
        view.onClick {
            viewClickListener(builder)
        }
    }
    builder.setCancelable(cancelable)
    return builder
}

/**
 * JvmOverloads generates Java overloads that drop the trailing defaulted callbacks.
 */
@JvmOverloads
fun Context.showAgreementDialog(@StringRes title: Int,
                                @StringRes mess: Int,
                                onCancelClick: (() -> Unit)? = null,
                                onOkClick: (() -> Unit)? = null): AlertDialog {
    val titleStr = getString(title)
    val messStr = getString(mess)
    return showAgreementDialog(titleStr, messStr, onCancelClick, onOkClick)
}

@JvmOverloads
fun Context.showAgreementDialog(title: String,
                                mess: String,
                                onCancelClick: (() -> Unit)? = null,
                                onOkClick: (() -> Unit)? = null): AlertDialog {

    // The dialog is shown before it is returned, with buttons labelled from btn_ok and btn_cancel.
    return AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(mess)
            .setPositiveButton(getString(R.string.btn_ok)) { dialog, which ->
                if (which == AlertDialog.BUTTON_POSITIVE) {
                    // The callback runs before dismiss, and a null callback still dismisses the
                    // dialog.
                    onOkClick?.invoke()
                    dialog.dismiss()
                }
            }.setNegativeButton(getString(R.string.btn_cancel)) { dialog, which ->
                if (which == AlertDialog.BUTTON_NEGATIVE) {
                    onCancelClick?.invoke()
                    dialog.dismiss()
                }
            }
            .show()
}

/**
 * This variant has a single OK button and otherwise follows the same callback-then-dismiss order
 * as showAgreementDialog.
 */
@JvmOverloads
fun Context.showSimpleDialog(title: String,
                             mess: String,
                             onOkClick: (() -> Unit)? = null): AlertDialog = AlertDialog.Builder(this)
        .setTitle(title)
        .setMessage(mess)
        .setPositiveButton(getString(R.string.btn_ok)) { dialog, which ->
            if (which == AlertDialog.BUTTON_POSITIVE) {
                onOkClick?.invoke()
                dialog.dismiss()
            }
        }
        .show()

/**
 * This returns Unit, so the shown dialog is not handed back. onOkClick has no default and must be
 * passed explicitly, even as null.
 */
fun Context.showSimpleDialog(@StringRes title: Int,
                             @StringRes body: Int,
                             onOkClick: (() -> Unit)?) {
    val titleStr = getString(title)
    val messStr = getString(body)
    showSimpleDialog(titleStr, messStr, onOkClick)
}

fun Context.isOnline(): Boolean {
    val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val netInfo = cm.activeNetworkInfo
    // A connection that is still being established counts as online, and a null activeNetworkInfo,
    // meaning no active network, gives false.
    return netInfo != null && netInfo.isConnectedOrConnecting
}

/**
 * Example: at density 1.5, 15 dp gives 22.5, which Math.round turns into 23 px.
 */
fun Context.dpToPx(dps: Int): Int = Math.round(dps * resources.displayMetrics.density)


/**
 * Passing the theme lets theme attributes inside the vector resolve, and the result is nullable.
 */
inline fun Context.getDrawableFromVector(res: Int): VectorDrawableCompat? = VectorDrawableCompat.create(resources, res, theme)
