/*
 * Callbacks a settings screen receives: avatar upload result, refreshed user info and request
 * failures.
 */
package chapters.home.mvp.view

import com.zaldavio.kutility.base.mvp.BaseMvpView
import com.melrodor.network.response.UserFileResponse

import models.ClientInfo

interface SettingsView : BaseMvpView {
    fun onAvatarUpdated(response: UserFileResponse?)
    fun onUpdateUser(user: ClientInfo)
    fun onRequestError(throwable: Throwable?)
}
