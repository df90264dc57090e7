/*
 * Uploads a client's avatar file through NetApiClient and emits the returned file info, or an
 * empty UserFileResponse when the response carries none.
 */
package chapters.home.mvp.model

import com.melrodor.network.response.UserFileResponse

import io.reactivex.Single

import java.io.File

import network.NetApiClient

class SettingsInteractor {

    fun updateAvatar(clientId: String, file: File): Single<UserFileResponse> {
        return NetApiClient
                .updateAvatar(clientId, file)
                .map { it.file ?: UserFileResponse() }
    }
}
