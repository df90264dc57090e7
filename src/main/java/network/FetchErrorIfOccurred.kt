/*
 * Turns a JSON-RPC result into its data list, or into a NetErrorException carrying the server's
 * error_data when the result's status is "error".
 */
package network

import com.zaldavio.kutility.network.NetErrorException
import io.reactivex.Single
import network.responses.base.ResponseStatus
import network.responses.base.ResultModel

fun <A> ResultModel<A>.fetchErrorIfOccurred(): Single<List<A>> {
    val error = errorData
    return if (status == ResponseStatus.ERROR && error != null) Single.error(NetErrorException(error))
    else Single.just(data)
}

@JvmName("fetchErrorIfOccurredOf")
fun <A> fetchErrorIfOccurred(result: ResultModel<A>): Single<List<A>> = result.fetchErrorIfOccurred()
