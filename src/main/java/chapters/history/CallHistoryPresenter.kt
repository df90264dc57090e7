/*
 * Runs the call history requests for the fragment: loading entries, hiding one call or all of
 * them, and clearing the stored missed-calls flag. Each request runs on the IO scheduler, sends
 * its result or error to viewState on the main thread, and passes its disposable to connect. The
 * view changes only after a request succeeds.
 */
package chapters.history

import com.zaldavio.kutility.base.BasePresenter
import com.arellomobile.mvp.InjectViewState
import com.melrodor.base.Config
import com.melrodor.client.ClientInfoRepository

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import network.AppApi

import storage.PreferenceStorage

@InjectViewState
class CallHistoryPresenter @Inject constructor(
        private val appApi: AppApi,
        private val clientInfoRepository: ClientInfoRepository,
        private val dataStorage: PreferenceStorage,
        private val config: Config
) : BasePresenter<CallHistoryView>() {

    fun loadCalls() {
        val disposable = appApi.callHistory(clientInfoRepository.getClientId(), 50)
                .map { models ->
                    for (model in models) {
                        model.contact = config.contactsRepository.findByPhoneBlocking(model.phone)
                    }
                    models
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    viewState.onCallHistoryLoaded(it)
                }, {
                    viewState.onRequestError(it)
                })

        connect(disposable)
    }

    fun deleteCall(callId: Int) {
        val disposable = appApi.hideCall(callId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Sends the requested id back so the view can remove exactly that row.
                    viewState.onCallDeleted(callId)
                }, {
                    viewState.onRequestError(it)
                })

        connect(disposable)
    }

    fun deleteAll() {
        val disposable = appApi.hideCalls()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    viewState.onCallsDeleted()
                }, {
                    viewState.onRequestError(it)
                })

        connect(disposable)
    }

    fun clearMissedCalls() {
        dataStorage.setMissedCalls(false)
    }
}
