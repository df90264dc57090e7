/*
 * Converts dp to pixels and hides the soft keyboard.
 */
package com.zaldavio.kutility

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object AndroidUtilities {

    /**
     * Rounds up, so 1.5 dp at density 1.0 gives 2 px, and any positive value gives at least 1 px.
     */
    fun dp(context: Context, value: Float): Int = Math.ceil((context.resources.displayMetrics.density * value).toDouble()).toInt()

    fun hideKeyboard(context: Context, view: View) {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
    }
}
