/*
 * Drives the code-check screen with two requests, each shown on the view state as progress and
 * then a result. validateCode checks a confirmation code and splits failures into wrong-code and
 * generic errors. registerUser registers the client and reports the phone from the server's
 * response. Both chains hide progress on either outcome before the subscriber runs, and both hand
 * their subscription to connect.
 */
package chapters.authorization.mvp.presenter

import android.util.Log
import chapters.authorization.mvp.model.RegistrationInteractor
import chapters.authorization.mvp.model.ValidateCodeInteractor
import chapters.authorization.mvp.view.ValidateCodeView
import com.zaldavio.kutility.base.BasePresenter
import com.arellomobile.mvp.InjectViewState
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import models.ClientData

@InjectViewState
class ValidateCodePresenter @Inject constructor(
    private val validateCodeInteractor: ValidateCodeInteractor,
    private val registrationInteractor: RegistrationInteractor) : BasePresenter<ValidateCodeView>() {
    /**
     * No subscribeOn here, so the request is subscribed on the calling thread. Only the callbacks
     * after observeOn are moved to the main thread.
     */
    fun validateCode(phone: String, code: String) {
        connect(validateCodeInteractor.validateCode(phone, code)
            .doOnSubscribe { viewState.showProgress() }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { viewState.hideProgress() }
            .doOnError { viewState.hideProgress() }
            .subscribe ({ response ->
                viewState.isCodeSuccess(response)
            }, { e ->
                Log.e("ValidateCode", e.message.toString())
                // HTTP status 400 means the code was rejected: a 400 reply calls onWrongCode. A
                // 500 reply, a network failure or any non-HTTP error calls onError.
                if (e is HttpException && e.code() == 400) {
                    viewState.onWrongCode()
                } else {
                    viewState.onError()
                }
            })
        )
    }

    /**
     * The request runs on the io scheduler and its callbacks are moved to the main thread. The
     * view gets the phone from the response, not the one in clientData.
     */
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
                // Any failure goes to the same generic error, with no split by status. If the
                // exception has no message, the log line reads "No error".
                viewState.onError()
            })
        )
    }
}
