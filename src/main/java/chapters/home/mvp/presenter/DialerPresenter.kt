/*
 * Drives the dialer screen with an injected interactor and sends every result to the Moxy view
 * state. It fetches the balance with progress handling, fetches the price of a call, and asks for
 * a bonus increment, logging that request's errors instead of showing them. It also builds the
 * keypad and tells the view to show an ad. Each network chain is subscribed and handed to connect.
 */
package chapters.home.mvp.presenter

import android.annotation.SuppressLint
import chapters.home.mvp.model.DialerInteractor
import chapters.home.mvp.view.DialerView
import com.zaldavio.kutility.base.BasePresenter
import com.zaldavio.kutility.log.L
import com.arellomobile.mvp.InjectViewState
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import storage.PreferenceStorage
import ui.adapters.Key

@InjectViewState
class DialerPresenter @Inject constructor(
	val interactor: DialerInteractor,
	val storage: PreferenceStorage
) : BasePresenter<DialerView>() {

	@SuppressLint("CheckResult")
	fun getBalance(clientId: String) {
		interactor.getBalance(clientId)
			.observeOn(AndroidSchedulers.mainThread())
			.doOnSuccess {
				viewState.hideProgress()
			}
			.doOnError { viewState.hideProgress() }
			.doOnSubscribe { viewState.showProgress() }
			.subscribe({
				viewState.updateBalance(it.balance)
			},
				{ viewState.onRequestError(it) })
			.apply(::connect)
	}

	@SuppressLint("CheckResult")
	fun requestIncrement() {
		interactor.getBonusIncrement()
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe({
				viewState.showBonusDialog(it)
			}, {
				L.e("DialerPresenter", it.message)
			}).apply(::connect)
	}

	@SuppressLint("CheckResult")
	fun getCalledPrice(clientId: String, calledNumber: String) {
		interactor.getCallPrice(clientId, calledNumber)
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe({
				viewState.getCallPrice(it.price)
			}, {
				viewState.onRequestError(it)
			}).apply(::connect)
	}

	fun buildDialer() {
		// Twelve keys in keypad order: 1 to 9, then *, 0 and #. Each key pairs a symbol with its
		// letter group, or an empty string where it has none.
		val list = mutableListOf(
			Key("1", ""),
			Key("2", "ABC"),
			Key("3", "DEF"),
			Key("4", "GHI"),
			Key("5", "JKL"),
			Key("6", "MNO"),
			Key("7", "PQRS"),
			Key("8", "TUV"),
			Key("9", "WXYZ"),
			Key("*", ""),
			Key("0", ""),
			Key("#", "")
		)
		viewState.drawKeys(list)
	}

	fun requestAd() {
		viewState.showAD()
	}
}
