/*
 * Extension functions that read colors, drawables, dimensions, integers, arrays and strings from
 * app resources, going through ContextCompat where the platform call differs across API levels.
 * Each Fragment variant forwards to the Context variant through the fragment's context, which is
 * null while the fragment is detached; that case yields null or a fixed fallback.
 */
package com.zaldavio.kutility.ext

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.support.annotation.ArrayRes
import android.support.annotation.ColorInt
import android.support.annotation.ColorRes
import android.support.annotation.DimenRes
import android.support.annotation.DrawableRes
import android.support.annotation.IntegerRes
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat

@ColorInt
fun Context.getColorCompat(@ColorRes resId: Int) =
        ContextCompat.getColor(this, resId)

fun Fragment.getColorCompat(@ColorRes colorResId: Int): Int? = context?.getColorCompat(colorResId)

fun Context.getColorStateListCompat(@ColorRes resId: Int) =
        ContextCompat.getColorStateList(this, resId)

fun Fragment.getColorStateListCompat(@ColorRes colorResId: Int): ColorStateList? = context?.getColorStateListCompat(colorResId)

fun Context.getInteger(@IntegerRes resId: Int) = resources.getInteger(resId)

fun Context.getIntArray(@ArrayRes resId: Int) = resources.getIntArray(resId)

fun Context.getStringArray(@ArrayRes resId: Int) = resources.getStringArray(resId)

fun Context.getDrawableCompat(@DrawableRes resId: Int) =
        ContextCompat.getDrawable(this, resId)

fun Fragment.getDrawableCompat(@DrawableRes drawableResId: Int): Drawable? = context?.getDrawableCompat(drawableResId)

fun Context.getDimensionCompat(@DimenRes resId: Int) = resources.getDimension(resId)

/**
 * A detached fragment gets 0f rather than null, so callers cannot tell a missing context from a
 * zero dimension.
 */
fun Fragment.getDimensionCompat(@DimenRes resId: Int): Float = context?.getDimensionCompat(resId) ?: 0f

/**
 * Rounds to whole pixels and keeps any nonzero size at least 1; for example 1.5px gives 2, while
 * the offset variant truncates it to 1.
 */
fun Context.getDimensionPixelSizeCompat(@DimenRes resId: Int) = resources.getDimensionPixelSize(resId)

fun Fragment.getDimensionPixelSizeCompat(@DimenRes resId: Int): Int = context?.getDimensionPixelSizeCompat(resId) ?: 0

fun Context.getDimensionPixelOffsetCompat(@DimenRes resId: Int): Int = resources.getDimensionPixelOffset(resId)

fun Fragment.getDimensionPixelOffsetCompat(@DimenRes resId: Int): Int = context?.getDimensionPixelOffsetCompat(resId) ?: 0

fun Context.getDrawableByName(drawableName: String): Drawable? {
    // getIdentifier returns 0 when no drawable has this name in the app's package: no drawable then.
    val drawableResId = resources.getIdentifier(drawableName, "drawable", packageName)
    return if (drawableResId == 0) null else getDrawableCompat(drawableResId)
}

fun Fragment.getDrawableByName(drawableName: String): Drawable? = context?.getDrawableByName(drawableName)

fun Context.getStringByName(stringName: String): String {
    val stringResId = resources.getIdentifier(stringName, "string", packageName)
    return getString(stringResId)
}

/**
 * A detached fragment gets an empty string.
 */
fun Fragment.getStringByName(stringName: String): String = context?.getStringByName(stringName) ?: ""
