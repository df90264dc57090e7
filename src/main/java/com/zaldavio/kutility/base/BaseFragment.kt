/*
 * Abstract Moxy fragment that implements NetworkView. It inflates layoutRes into rootView, calls
 * the onCreate(root) hook during onCreateView, and calls afterCreateView once onViewCreated has
 * run. Progress is toggled on the UI thread through the progress view inside rootView, and request
 * errors are only logged. Snackbar, toast and keyboard helpers sit on top of the host activity.
 * getActivityTitle is read by BaseActivity to set its title.
 */
package com.zaldavio.kutility.base

import android.content.Context
import android.os.Bundle
import android.support.annotation.StringRes
import android.support.design.widget.Snackbar
import android.support.v4.app.FragmentActivity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import com.zaldavio.kutility.R
import com.zaldavio.kutility.base.mvp.NetworkView
import com.zaldavio.kutility.ext.hideAnim
import com.zaldavio.kutility.ext.showAnim
import com.zaldavio.kutility.log.L
import com.zaldavio.kutility.network.HandlerErrors
import com.arellomobile.mvp.MvpAppCompatFragment

abstract class BaseFragment : MvpAppCompatFragment(), NetworkView {

    protected abstract fun layoutRes(): Int
    /**
     * Null until onCreateView runs; the progress helpers skip their work while it is null.
     */
    protected var rootView: View? = null

    companion object {
        val TAG = BaseFragment::class.java.simpleName
    }

    override fun showMessage(mess: CharSequence) {

    }

    override fun showProgress() {
        // runOnUiThread lets callers on background threads use this, and it does nothing when no
        // activity is attached.
        activity?.runOnUiThread {
            rootView?.apply {
                findViewById<View?>(R.id.progress)?.showAnim()
            }
        }
    }

    fun activity(): FragmentActivity {
        // Throws when detached, so the snackbar, keyboard and string-resource toast helpers must
        // be called only while attached.
        return activity ?: throw NullPointerException()
    }

    override fun hideProgress() {
        activity?.runOnUiThread {
            rootView?.apply {
                findViewById<View?>(R.id.progress)?.hideAnim()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(layoutRes(), container, false)
        Log.d("myLogs", javaClass.canonicalName)
        // This overload is separate from Fragment.onCreate(Bundle) and runs before onViewCreated,
        // with the freshly inflated view.
        onCreate(rootView)

        return rootView
    }

    protected open fun onCreate(root: View?) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Called after super.onViewCreated, so the view is fully attached to the fragment.
        afterCreateView()
    }

    protected open fun afterCreateView() {

    }

    protected fun showSnackBar(@StringRes mess: Int) {
        val window = activity().window
        // Anchored to the activity's content view rather than rootView.
        val view = window.decorView.findViewById<View>(android.R.id.content)
        Snackbar.make(view, mess, Snackbar.LENGTH_SHORT).show()
    }

    protected fun showSnackBar(mess: String) {
        val window = activity().window
        val view = window.decorView.findViewById<View>(android.R.id.content)
        Snackbar.make(view, mess, Snackbar.LENGTH_SHORT).show()
    }


    fun hideKeyboardByTap(view: View) {
        (activity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
    }


    protected fun toastSH(text: String) {
        // Uses the nullable activity directly, while the Int overloads first call activity(),
        // which throws when detached.
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show()
    }

    protected fun toastNotImplemented() {
        Toast.makeText(activity, " not implemented yet ¯\\_(ツ)_/¯ ", Toast.LENGTH_SHORT).show()
    }

    protected fun toastInNextRelease() {
        Toast.makeText(activity, " Станет доступно в следующем обновлении ¯(^_~)¯ ", Toast.LENGTH_SHORT).show()
    }

    protected fun toastSH(@StringRes text: Int) {
        toastSH(activity().getString(text))
    }

    protected fun toastLN(text: String) {
        Toast.makeText(activity, text, Toast.LENGTH_LONG).show()
    }

    protected fun toastLN(@StringRes resId: Int) {
        toastLN(activity().getString(resId))
    }


    override fun onRequestError(throwable: Throwable?) {
        // Returns early when detached, because resources needs an attached host.
        activity ?: return

        val errorMessage = HandlerErrors(throwable, resources).getErrorMessage()
        L.e(TAG, errorMessage)
    }

    /**
     * Override with a string resource id; -1 tells BaseActivity to leave its title alone.
     */
    open fun getActivityTitle() = -1
}
