/*
 * Lets the up button and back key walk the fragment back stack instead of closing at once. Up with
 * a single entry falls through to the parent, which closes the activity.
 */
package com.zaldavio.kutility.base

import android.view.MenuItem

abstract class FragmentToolbarActivity : SingleFragmentToolbarActivity() {

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == android.R.id.home && this.supportFragmentManager.backStackEntryCount > 1) {
            this.supportFragmentManager.popBackStackImmediate()
            supportFragmentManager.fragments[supportFragmentManager.fragments.lastIndex].apply {
                // The title changes only for a BaseFragment whose activityTitle is not -1.
                if (this is BaseFragment && this.getActivityTitle() != -1) this@FragmentToolbarActivity.setTitle(this@FragmentToolbarActivity.getString(getActivityTitle()))
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        if (this.supportFragmentManager.backStackEntryCount == 1) {
            finish()
        } else {
            super.onBackPressed()
        }
    }
}
