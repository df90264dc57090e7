package com.melrodor.network

import com.melrodor.network.response.BaseArrayResponse
import io.reactivex.Single

/**
 * Gives the response's result list, or an error when the server answered success other than 1.
 */
fun <T> fetchErrorIfOccurred(response: BaseArrayResponse<T>): Single<List<T>> =
        if (response.success == 1) Single.just(response.result ?: emptyList())
        else Single.error(IllegalStateException("Chat request ${response.id} failed"))
