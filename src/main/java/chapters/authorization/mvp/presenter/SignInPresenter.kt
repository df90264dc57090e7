/*
 * Sends a sign-in request from the view's login and password and shows the outcome on the view
 * state. Progress is shown when the request is subscribed, then hidden on success or on error
 * before the result or the error is delivered. The subscription is handed to connect from
 * BasePresenter.
 */
package chapters.authorization.mvp.presenter

import chapters.authorization.mvp.model.SignInInteractor
import chapters.authorization.mvp.model.SignInInteractorImpl
import chapters.authorization.mvp.view.SignInView
import com.zaldavio.kutility.base.BasePresenter
import com.arellomobile.mvp.InjectViewState
import io.reactivex.android.schedulers.AndroidSchedulers

@InjectViewState
class SignInPresenter : BasePresenter<SignInView>() {

    /**
     * Created on first use and not injected, so doSignIn always uses SignInInteractorImpl.
     */
    private val interactor: SignInInteractor by lazy {
        SignInInteractorImpl()
    }

    /**
     * Callbacks after observeOn run on the main thread. doOnSubscribe comes before it, so it runs
     * on the thread that subscribes.
     */
    fun doSignIn(login: String, password: String) {
        connect(interactor.signInRequest(login, password)
            .doOnSubscribe { viewState.showProgress() }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { viewState.hideProgress() }
            .doOnError { viewState.hideProgress() }
            .subscribe ({ model ->
                viewState.onSignInSuccess(model, login)
            }, { e ->
                viewState.onRequestError(e)
            })
        )

    }
}
