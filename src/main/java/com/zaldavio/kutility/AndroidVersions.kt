/*
 * Runs code only on devices at or above a given API level, named either by number (16 to 25) or by
 * release name. Most levels have two forms. One runs a block for its side effect and does nothing
 * on older devices. The other takes two blocks, runs exactly one and returns its result. Every
 * named form forwards to the numbered form of the same level.
 */
package com.zaldavio.kutility

import android.os.Build

/**
 * Runs code on API 16 and up; below that the block is never called.
 */
fun when16(code: () -> Unit) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) code()
}

/**
 * Exactly one block runs. On API 15, for example, only otherwise is called and its value is
 * returned.
 */
fun <Result> when16(code: () -> Result, otherwise: () -> Result)
        = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
    code()
} else {
    otherwise()
}

fun when17(code: () -> Unit) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) code()
}

fun <Result> when17(code: () -> Result, otherwise: () -> Result)
        = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
    code()
} else {
    otherwise()
}

fun when18(code: () -> Unit) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) code()
}

fun <Result> when18(code: () -> Result, otherwise: () -> Result)
        = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
    code()
} else {
    otherwise()
}

/**
 * Same check as when19, under the release name.
 */
fun whenKitkat(code: () -> Unit) = when19(code)

fun when19(code: () -> Unit) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) code()
}

fun <Result> whenKitkat(code: () -> Result, otherwise: () -> Result) = when19(code, otherwise)

fun <Result> when19(code: () -> Result, otherwise: () -> Result)
        = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
    code()
} else {
    otherwise()
}

fun whenLollipop(code: () -> Unit) = when21(code)

fun when21(code: () -> Unit) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) code()
}

fun <Result> whenLollipop(code: () -> Result, otherwise: () -> Result) = when21(code, otherwise)

fun <Result> when21(code: () -> Result, otherwise: () -> Result)
        = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
    code()
} else {
    otherwise()
}

/**
 * Checks LOLLIPOP_MR1, so a device on API 21 runs nothing here.
 */
fun when22(code: () -> Unit) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) code()
}

fun <Result> when22(code: () -> Result, otherwise: () -> Result)
        = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
    code()
} else {
    otherwise()
}

fun whenMarshmallow(code: () -> Unit) = when23(code)

fun when23(code: () -> Unit) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) code()
}

fun <Result> whenMarshmallow(code: () -> Result, otherwise: () -> Result) = when23(code, otherwise)

fun <Result> when23(code: () -> Result, otherwise: () -> Result)
        = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
    code()
} else {
    otherwise()
}

fun whenNougat(code: () -> Unit) = when24(code)

fun when24(code: () -> Unit) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) code()
}

fun <Result> whenNougat(code: () -> Result, otherwise: () -> Result) = when24(code, otherwise)

fun <Result> when24(code: () -> Result, otherwise: () -> Result)
        = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
    code()
} else {
    otherwise()
}

/**
 * Chooses on N_MR1, which is API 25, so a device on API 24 gets otherwise.
 */
fun <Result> whenNougatMR1(code: () -> Result, otherwise: () -> Result) = when25(code, otherwise)

fun <Result> when25(code: () -> Result, otherwise: () -> Result)
        = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
    code()
} else {
    otherwise()
}
