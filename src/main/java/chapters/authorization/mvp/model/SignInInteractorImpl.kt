/*
 * Signs in through the static network client and passes on only the result part of its reply.
 */
package chapters.authorization.mvp.model

import io.reactivex.Single
import models.ClientCredentials
import network.NetApiClient
import network.responses.base.ResultModel

class SignInInteractorImpl : SignInInteractor {
    override fun signInRequest(login: String, pass: String): Single<ResultModel<ClientCredentials>> {
        // The map drops the outer reply and emits its result field, so callers see only
        // ResultModel.
        return NetApiClient.signIn(login, pass)
            .map { t -> t.result }
    }
}
