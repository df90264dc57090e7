/*
 * View contract for the code-check screen, with callbacks for registration, a general error, an
 * accepted code with its login response, and a wrong code.
 */
package chapters.authorization.mvp.view

import com.zaldavio.kutility.base.mvp.BaseMvpView
import com.arellomobile.mvp.MvpView

import network.responses.base.LoginResponse

/**
 * Интерфейс для проверки полученного кода из СМС
 * onRegistered (phone: String): // Успешная регистрация по данному номеру
 *
 */
interface ValidateCodeView : MvpView, BaseMvpView {

    fun onRegistered(phone: String)

    fun onError()

    fun isCodeSuccess(data: LoginResponse)

    fun onWrongCode()
}
