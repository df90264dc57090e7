/*
 * Contract for registering a client from its data, answering once with the server's registration
 * response.
 */
package chapters.authorization.mvp.model

import io.reactivex.Single
import models.ClientData
import network.responses.base.RegistrationResponse

interface RegistrationInteractor {
    fun registerClient(data: ClientData): Single<RegistrationResponse>
}
