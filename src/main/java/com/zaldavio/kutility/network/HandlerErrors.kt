/*
 * Turns a caught throwable into a message string: localized resources for DNS failure, timeout and
 * unknown errors, and the error's own text for NetErrorException and HttpException.
 */
package com.zaldavio.kutility.network

import android.content.res.Resources
import com.zaldavio.kutility.R
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class HandlerErrors(val throwable: Throwable?, val res:Resources) {

    fun getErrorMessage(): String {
        // A null throwable matches no `is` branch, so it falls to else and yields the generic
        // unknown-error string.
        return when (throwable) {
            is UnknownHostException -> res.getString(R.string.err_unknown_host)
            is NetErrorException -> throwable.body.message
            is HttpException -> "${throwable.code()} ${throwable.message()}"
            is SocketTimeoutException -> res.getString(R.string.err_socket_timeout)
            else -> res.getString(R.string.err_unknown)
        }
    }

}
