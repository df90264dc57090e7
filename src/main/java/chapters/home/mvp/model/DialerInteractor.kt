/*
 * Contract for the dialer's reads: bonus increment, bonus balance, a client's call price and a
 * client's balance, each returned as a Single.
 */
package chapters.home.mvp.model

import io.reactivex.Single

import models.Balance
import models.CalledPrice

interface DialerInteractor {
    fun getBonusIncrement(): Single<Float>
    fun getBonusBalance(): Single<Float>
    fun getCallPrice(clientId: String, calledNumber: String): Single<CalledPrice>
    fun getBalance(clientId: String): Single<Balance>
}
