/*
 * Sets a fragment-container layout and, on a fresh start only, calls placeFragment with
 * fragmentTag and the intent extras. After recreation the fragment manager restores the fragment
 * that was already there.
 */
package com.zaldavio.kutility.base

import android.os.Bundle
import com.zaldavio.kutility.R

abstract class SingleFragmentActivity : BaseActivity() {

    /** Abstract protected property **/
    protected abstract val fragmentTag: String

    /** Properties with default realization (You can override it) **/
    protected open val layoutResId = R.layout.layout_fragment_container

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutResId)
        if (savedInstanceState == null) {
            placeFragment(fragmentTag, intent.extras)
        }
    }
}
