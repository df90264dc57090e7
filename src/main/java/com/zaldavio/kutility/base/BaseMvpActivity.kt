/*
 * Gives MVP activities one modal progress dialog, shown and hidden through Progressable, and swaps
 * fragments into a container the subclass names, each on a shared back stack. A request error
 * hides the progress and logs a message, and back navigation closes the activity once the stack is
 * down to one entry.
 */
package com.zaldavio.kutility.base

import android.app.AlertDialog
import android.app.ProgressDialog
import android.os.Bundle
import android.support.annotation.AnimatorRes
import android.support.annotation.IdRes
import android.support.v4.app.Fragment
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.widget.Toast
import com.zaldavio.kutility.R
import com.zaldavio.kutility.log.L
import com.zaldavio.kutility.network.HandlerErrors
import com.arellomobile.mvp.MvpAppCompatActivity

abstract class BaseMvpActivity : MvpAppCompatActivity(), Progressable {

    /**
     * Created in onCreate, so showProgress and hideProgress do nothing before then.
     */
    private var progressDialog: ProgressDialog? = null

    protected var currentFragment: Fragment? = null

    /**
     * Null by default, which turns setFragment into a no-op until a subclass returns a container
     * id.
     */
    @IdRes
    protected open fun getFragmentContainer(): Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Neither the back key nor an outside tap closes it; only hideProgress does.
        progressDialog = ProgressDialog(this).apply {
            this.setMessage(getString(R.string.dialog_wait_msg))
            this.setCancelable(false)
            this.setCanceledOnTouchOutside(false)
        }
    }

    protected open fun setupToolbar() {
        findViewById<Toolbar>(R.id.toolbar)?.let { toolbar ->
            setSupportActionBar(toolbar)
            supportActionBar?.apply {
                this.setDisplayHomeAsUpEnabled(true)
                this.setDisplayShowTitleEnabled(false)
            }
        }
    }

    override fun showProgress() {
        progressDialog?.let {
            // The isShowing check makes repeat calls harmless: two overlapping requests still show
            // one dialog.
            if (!it.isShowing) it.show()
        }
    }

    override fun hideProgress() {
        progressDialog?.let {
            if (it.isShowing) it.dismiss()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when(item?.itemId) {
            android.R.id.home -> this.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    protected open fun setFragment(fragment: Fragment, @AnimatorRes animationIn: Int? = null, @AnimatorRes animationOut: Int? = null) {
        getFragmentContainer()?.let { container ->
            currentFragment = fragment
            val t = supportFragmentManager.beginTransaction()
            // Animations apply only when both ids are given; one alone is ignored.
            if (animationIn != null && animationOut != null) t.setCustomAnimations(animationIn, animationOut)
            t.replace(container, fragment).addToBackStack("common").commit()
        }
    }

    open fun onRequestError(throwable: Throwable?) {
        hideProgress()
        // This default only logs the resolved text; nothing is shown to the user.
        HandlerErrors(throwable, resources).getErrorMessage().let {
            L.e(BaseActivity.TAG, it)
        }
    }

    fun showMessage(mess: String) {
        Toast.makeText(this, mess, Toast.LENGTH_SHORT).show()
    }

    protected fun showDialog(mess: String) {
        AlertDialog.Builder(this)
                .setMessage(mess)
                .setPositiveButton(R.string.action_ok) { _, _ ->

                }
                .create()
                .show()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Checked after the pop: with two entries, one back press leaves one and then finishes the
        // activity.
        if (supportFragmentManager.backStackEntryCount <= 1) finish()
    }
}
