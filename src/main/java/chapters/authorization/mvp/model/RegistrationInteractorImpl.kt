/*
 * Registers a client through the injected API and, once the server answers with success, reports a
 * request-SMS statistics event built with the injected context. No event is sent when the call
 * fails.
 */
package chapters.authorization.mvp.model

import android.content.Context
import com.zaldavio.kutility.metrica.RequestSmsEvent
import com.zaldavio.kutility.metrica.StatHelper
import io.reactivex.Single
import javax.inject.Inject
import models.ClientData
import network.AppApi
import network.responses.base.RegistrationResponse

class RegistrationInteractorImpl @Inject constructor(
    private val appApi: AppApi,
    private val context: Context) : RegistrationInteractor {
    override fun registerClient(data: ClientData): Single<RegistrationResponse> {
        // The tariff goes to the server as the string form of its value, next to the phone number.
        return appApi.register(data.phone, data.tariff.value.toString())
            .doOnSuccess { StatHelper.sendEvent(RequestSmsEvent(context)) }
    }
}
