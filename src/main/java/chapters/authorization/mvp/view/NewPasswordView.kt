/*
 * Declares the view callback that reports whether a password change succeeded.
 */
package chapters.authorization.mvp.view

import com.zaldavio.kutility.base.mvp.NetworkView

interface NewPasswordView : NetworkView {

    fun onPasswordChangesSuccessfully(result: Boolean)

}
