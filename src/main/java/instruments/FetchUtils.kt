/*
 * Supplies Rx SingleTransformers that unwrap a BaseResponse into its result. The element and list
 * variants pass the result through fetchErrorIfOccurred, and the element variant then takes the
 * first item. The Boolean variant only checks whether the status is OK.
 */
package instruments

import io.reactivex.SingleTransformer
import network.fetchErrorIfOccurred
import network.responses.base.BaseResponse
import network.responses.base.ResponseStatus

fun <T : BaseResponse<A>, A> fetchFromResponse(): SingleTransformer<T, A> {
    return SingleTransformer {single ->
        single.map { it.result }
                .flatMap { it.fetchErrorIfOccurred() }
                .map { it.first() }
    }
}

/**
 * Statuses are compared by enum name, so any status other than OK yields false instead of an
 * error.
 */
fun <T : BaseResponse<A>, A> fetchFromVoidResponse(): SingleTransformer<T, Boolean> {
    return SingleTransformer {single ->
        single.map { it.result }
                .map { it.status.name == ResponseStatus.OK.name }
    }
}

fun <T : BaseResponse<A>, A> fetchListFromResponse(): SingleTransformer<T, List<A>> {
    return SingleTransformer {single ->
        single.map { it.result }
                .flatMap { it.fetchErrorIfOccurred() }
    }
}
