/*
 * Fetches the current user's profile from the injected AppApi and passes either the profile or the
 * error to the view state. The request goes through progressManagingSingle, and its Disposable is
 * handed to connect.
 */
package chapters.home.mvp.presenter

import android.annotation.SuppressLint
import com.zaldavio.kutility.base.BasePresenter
import com.zaldavio.kutility.progressManagingSingle
import com.arellomobile.mvp.InjectViewState
import javax.inject.Inject
import network.AppApi

@InjectViewState
class UserPresenter @Inject constructor(private val appApi: AppApi) : BasePresenter<UserPresenterView>() {

    @SuppressLint("CheckResult")
    fun requestProfile(clientId: String) {
        // myInfo is read again on each call, so every request subscribes to the Single the API
        // returns at that moment.
        appApi.myInfo
                .compose(progressManagingSingle(viewState))
                .subscribe({
                    viewState.onProfileReturned(it)
                }, {
                    viewState.onRequestError(it)
                }).run(::connect)

    }
}
