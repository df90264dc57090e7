/*
 * Uses a layout whose toolbar becomes the action bar with an up arrow, calls placeFragment on a
 * fresh start, then runs the initViews hook for subclasses. The up button closes the activity.
 */
package com.zaldavio.kutility.base

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import com.zaldavio.kutility.R

abstract class SingleFragmentToolbarActivity : BaseActivity()  {

    protected open val layoutId = R.layout.layout_fragment_container_with_toolbar

    protected abstract val fragmentTag: String

    protected var fragment: Fragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        // The cast throws if the layout has no view with the toolbar id, so an overridden layoutId
        // must include one.
        val toolbar = this.findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.run { this.setDisplayHomeAsUpEnabled(true) }
        // fragment stays null after recreation, because placeFragment is skipped when saved state
        // exists.
        if (savedInstanceState == null) fragment = placeFragment(fragmentTag, intent.extras)
        initViews()
    }

    protected open fun initViews() {

    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when(item?.itemId) {
            android.R.id.home -> {
                finish()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }
}
