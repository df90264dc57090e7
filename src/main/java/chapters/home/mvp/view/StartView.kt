/*
 * Start screen callbacks: check authorization, then open home, registration or sign-in.
 */
package chapters.home.mvp.view

import com.zaldavio.kutility.base.mvp.BaseMvpView

interface StartView : BaseMvpView {

    fun checkAuthorization()
    fun launchHomeScreen()
    fun launchRegistrationScreen()
    fun launchSignInScreen()
}
