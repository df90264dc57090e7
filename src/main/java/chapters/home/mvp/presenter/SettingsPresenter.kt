/*
 * Updates the user's avatar and profile name. Both requests are keyed by the auth id read from
 * preference storage through the application instance. Avatar uploads go through the interactor,
 * while name changes go straight to NetApiClient. Results and errors go to the Moxy view state,
 * and each subscription is handed to connect.
 */
package chapters.home.mvp.presenter

import android.annotation.SuppressLint
import chapters.home.mvp.model.SettingsInteractor
import chapters.home.mvp.view.SettingsView
import com.zaldavio.kutility.base.BasePresenter
import com.zaldavio.kutility.progressManagingSingle
import com.arellomobile.mvp.InjectViewState
import instruments.MelroDorApplication
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File
import models.ClientInfo
import network.NetApiClient
import storage.DataStorageManager

@InjectViewState
class SettingsPresenter : BasePresenter<SettingsView>() {
    private val interactor: SettingsInteractor by lazy { SettingsInteractor() }

    @SuppressLint("CheckResult")
    fun updateAvatar(file: File) {

        // The auth id is read again on every call, so a changed login takes effect from the next
        // request.
        val clientAuthId = DataStorageManager.getPreferenceStorage(MelroDorApplication.instance).clientAuthId
        interactor.updateAvatar(clientAuthId, file)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    viewState.onAvatarUpdated(it)
                }, {
                    // The stack trace is printed before the view is told about the failure.
                    it.printStackTrace()
                    viewState.onRequestError(it)
                }).run(::connect)
    }

    @SuppressLint("CheckResult")
    fun updateName(user: ClientInfo) {
        val clientAuthId = DataStorageManager.getPreferenceStorage(MelroDorApplication.instance).clientAuthId

        // This chain uses progressManagingSingle, which updateAvatar does not.
        NetApiClient.updateProfile(clientAuthId, user)
                .compose(progressManagingSingle(viewState))
                .subscribe({
                    // The view receives the same ClientInfo that was sent, not anything taken from
                    // the response.
                    viewState.onUpdateUser(user)
                }, {
                    viewState.onRequestError(it)
                })
                .run(::connect)
    }
}
