/*
 * Serves the dialer's data from two sources. Bonus figures come straight from the injected AppApi.
 * Price and balance go through NetApiClient, are checked with fetchErrorIfOccurred, and are reduced
 * to the first list element.
 */
package chapters.home.mvp.model

import io.reactivex.Single

import javax.inject.Inject

import models.Balance
import models.CalledPrice

import network.AppApi
import network.NetApiClient
import network.fetchErrorIfOccurred

class DialerInteractorImpl @Inject constructor(val appApi: AppApi): DialerInteractor {

    override fun getBonusIncrement(): Single<Float>
            = appApi.getBonusIncrement()

    override fun getBonusBalance(): Single<Float>
            = appApi.getBonus()

    override fun getCallPrice(clientId: String, calledNumber: String): Single<CalledPrice>
            = NetApiClient
                .getCallPrice(clientId, calledNumber)
                .map { it.result }
                .flatMap { fetchErrorIfOccurred(it).map { it.getOrNull(0) ?: CalledPrice() } }

    override fun getBalance(clientId: String): Single<Balance>
            = NetApiClient
                .getBalance(clientId)
                .map { it.result }
                .flatMap { fetchErrorIfOccurred(it).map { it.getOrNull(0) ?: Balance() } }
}
