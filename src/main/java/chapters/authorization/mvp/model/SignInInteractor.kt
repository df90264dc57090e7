/*
 * Contract for signing in with a login and password, answering once with a result model.
 */
package chapters.authorization.mvp.model

import io.reactivex.Single
import models.ClientCredentials
import network.responses.base.ResultModel

interface SignInInteractor {
    fun signInRequest(login: String, pass: String): Single<ResultModel<ClientCredentials>>
}
