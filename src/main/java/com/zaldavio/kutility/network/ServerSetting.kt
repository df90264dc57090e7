package com.zaldavio.kutility.network

/**
 * The one setting that points the server addresses named in the code at another machine: the
 * system property "voipscan.server" holding a base url such as http://127.0.0.1:5000. When it is
 * set, rewrite puts its value in place of the scheme, host and port of a fixed address and keeps
 * the path; when it is unset the address stays as the code has it.
 */
object ServerSetting {

    @JvmStatic
    fun rewrite(url: String): String {
        val base = System.getProperty("voipscan.server")?.trimEnd('/')
        if (base.isNullOrEmpty()) return url
        return url.replaceFirst(Regex("^[a-zA-Z]+://[^/]+"), base)
    }
}
