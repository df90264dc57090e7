/*
 * Checks a confirmation code for a phone by calling the API's login endpoint and returning its
 * single response.
 */
package chapters.authorization.mvp.model

import io.reactivex.Single
import javax.inject.Inject
import network.AppApi
import network.responses.base.LoginResponse

class ValidateCodeInteractor @Inject constructor(
    private val appApi: AppApi) {
    fun validateCode(phone: String, code: String): Single<LoginResponse> {
        return appApi.login(phone, code)
    }
}
