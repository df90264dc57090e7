/*
 * Drives the phone registration screen: registers the client through the interactor and hands the
 * phone from the server's response to the view, or reports a generic error.
 */
package chapters.authorization.mvp.presenter

import android.util.Log
import chapters.authorization.mvp.model.RegistrationInteractor
import com.zaldavio.kutility.base.BasePresenter
import com.arellomobile.mvp.InjectViewState
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import models.ClientData

@InjectViewState
class RegistrationPresenter @Inject constructor(
    private val registrationInteractor: RegistrationInteractor) : BasePresenter<RegistrationView>() {

    fun registerUser(clientData: ClientData) {
        connect(registrationInteractor.registerClient(clientData)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { viewState.showProgress() }
            .doOnSuccess { viewState.hideProgress() }
            .doOnError { viewState.hideProgress() }
            .subscribe({ response ->
                viewState.onRegistered(response.phone)
            }, { e ->
                Log.e("RegistrationPresenter", e.message ?: "No error")
                viewState.onError()
            })
        )
    }
}
