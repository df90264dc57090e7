/*
 * Asks the network client either to create a payment or to fetch a client's balance, and sends the
 * outcome to viewState. Both methods use the same chain: fetchFromResponse unwraps the response,
 * progressManagingSingle is tied to viewState, and then either the result or the error is
 * reported.
 */
package chapters.balance.mvp.presenter

import chapters.balance.mvp.view.DetailBalanceView

import com.zaldavio.kutility.base.BasePresenter
import com.zaldavio.kutility.progressManagingSingle
import com.arellomobile.mvp.InjectViewState
import com.payu.payusdk.models.PayMethodType

import instruments.fetchFromResponse

import network.NetApiClient

@InjectViewState
class DetailBalancePresenter: BasePresenter<DetailBalanceView>() {

    /**
     * The server never receives type. It is carried through only so that paymentCreated can pair
     * the new payment id with the method the user chose.
     */
    fun requestPayment(clientId: String, type: PayMethodType) {
        NetApiClient.addPayment(clientId).compose(fetchFromResponse())
                .compose(progressManagingSingle(viewState))
                .subscribe({ response ->
                    viewState.paymentCreated(response.paymentId, type)
                }, {
                    viewState.onRequestError(it)
                }).run(::connect)
    }

    fun getBalance(clientId: String) {
        NetApiClient.getBalance(clientId).compose(fetchFromResponse())
                .compose(progressManagingSingle(viewState))
                .subscribe({ balance ->
                    viewState.updateBalance(balance)
                }, {
                    viewState.onRequestError(it)
                }).run(::connect)
    }
}
