/*
 * Abstract Moxy activity that implements NetworkView and gives subclasses shared plumbing.
 * Progress is shown and hidden through whatever view in the current layout has the id progress.
 * Request errors are turned into a message by HandlerErrors and only logged. RxJava subscriptions
 * are collected in one CompositeDisposable that onDestroy clears. Fragments are swapped or stacked
 * in container_fragments on a back stack, and a BaseFragment can set the activity title.
 */
package com.zaldavio.kutility.base

import android.os.Bundle
import android.support.annotation.IdRes
import android.support.annotation.StringRes
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatDelegate
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import com.zaldavio.kutility.R
import com.zaldavio.kutility.base.mvp.NetworkView
import com.zaldavio.kutility.ext.getColorCompat
import com.zaldavio.kutility.ext.hasLollipop
import com.zaldavio.kutility.ext.hideAnim
import com.zaldavio.kutility.ext.minus
import com.zaldavio.kutility.ext.plus
import com.zaldavio.kutility.ext.showAnim
import com.zaldavio.kutility.log.L
import com.zaldavio.kutility.network.HandlerErrors
import com.arellomobile.mvp.MvpAppCompatActivity
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseActivity : MvpAppCompatActivity(), NetworkView {

    /**
     * Backing field, swapped for a fresh instance whenever the getter finds it disposed.
     */
    private var _compoDisp: CompositeDisposable = CompositeDisposable()
    protected val compoDisp: CompositeDisposable
        get() {
            // A disposed CompositeDisposable disposes anything added to it at once, so a new one
            // is made here; onDestroy uses clear, not dispose, which keeps the container reusable.
            if (_compoDisp.isDisposed) {
                _compoDisp = CompositeDisposable()
            }
            return _compoDisp
        }

    companion object {
        val TAG = BaseActivity::class.java.simpleName
    }

    /**
     * Runs at construction, before onCreate, and sets the app-wide AppCompat flag for loading
     * vector drawables from resources.
     */
    init {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs right after super.onCreate, so it comes before any code a subclass places after its
        // own super.onCreate call.
        setupToolbar()
        L.i(TAG, this::class.java.canonicalName)
    }

    override fun onDestroy() {
        compoDisp.clear()
        L.i(TAG, "Destroyed -> ${this::class.java.canonicalName}")
        super.onDestroy()
    }

    protected open fun setupToolbar() {}

    /**
     * Goes through the compoDisp getter, so a disposed container is replaced before d is handed to
     * it.
     */
    fun manageDisposable(d: Disposable) {
        compoDisp + d
    }

    fun removeDisposable(d: Disposable) {
        compoDisp - d
    }

    override fun showMessage(mess: CharSequence) {

    }

    override fun hideProgress() {
        // The view is looked up on every call, and nothing happens when the layout has no progress
        // view.
        findViewById<View?>(R.id.progress)?.hideAnim()
    }

    override fun showProgress() {
        findViewById<View?>(R.id.progress)?.showAnim()
    }

    protected fun paintNavigationBar() {
        // navigationBarColor exists only from API 21, hence the guard.
        if (hasLollipop()) {
            window.navigationBarColor = getColorCompat(R.color.colorPrimaryDark)
        }
    }

    fun toast(text: CharSequence) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
    }

    protected fun toastLng(text: CharSequence) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show()
    }


    protected fun toastLng(@StringRes resId: Int) {
        Toast.makeText(this, resId, Toast.LENGTH_LONG).show()
    }

    protected fun toastNotImplemented() {
        Toast.makeText(this, " not implemented yet ¯\\_(ツ)_/¯ ", Toast.LENGTH_SHORT).show()
    }

    override fun onRequestError(throwable: Throwable?) {
        // The message is built even from a null throwable, but it is only logged and never shown
        // to the user.
        hideProgress()
        val errorMessage = HandlerErrors(throwable, resources).getErrorMessage()
        L.e(TAG, errorMessage)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The toolbar home/up button is routed to onBackPressed, yet the return value still comes
        // from super.
        if (item?.itemId == android.R.id.home) {
            onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }

    protected fun findFragmentByTag(fragmentTag: String): Fragment? {
        return supportFragmentManager.findFragmentByTag(fragmentTag)
    }

    protected fun findFragmentById(@IdRes fragmentId: Int): Fragment? {
        return supportFragmentManager.findFragmentById(fragmentId)
    }

    protected open fun placeFragment(fragmentTag: String, args: Bundle? = null): Fragment? {
        // No transaction is started once the activity is finishing, and callers get null.
        if (isFinishing) {
            return null
        }
        val transaction = supportFragmentManager.beginTransaction()
        // fragmentTag is used both as the class name to instantiate and as the manager tag, so
        // findFragmentByTag with the class name finds it later.
        val fragment = Fragment.instantiate(this, fragmentTag, args)
        transaction.replace(R.id.container_fragments, fragment, fragmentTag)
        transaction.addToBackStack("fragments")
        // commit is asynchronous, so the returned fragment may not have its views yet.
        transaction.commit()
        if (fragment is BaseFragment) {
            // -1 is the BaseFragment default meaning no title; any other value is read as a string
            // resource id.
            if (fragment.getActivityTitle() != -1) {
                this.title = getString(fragment.getActivityTitle())
            }
        }
        return fragment
    }

    /**
     * Unlike placeFragment, this adds on top of the current fragment without replacing it, and the
     * title is set before the commit.
     */
    protected open fun addFragment(fragment: Fragment) {
        if (fragment is BaseFragment) {
            if (fragment.getActivityTitle() != -1) {
                this.title = getString(fragment.getActivityTitle())
            }
        }
        supportFragmentManager.beginTransaction()
                .add(R.id.container_fragments, fragment)
                .addToBackStack("fragments")
                .commit()
    }
}
