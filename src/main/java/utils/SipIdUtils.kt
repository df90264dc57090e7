/*
 * Reads the parts of a SIP id such as "sip:user@domain:port" or "\"Name\" <sip:user@domain:port;transport=udp>".
 */
package utils

object SipIdUtils {

    private val sipIdRegex = Regex("sips?:([^@;>]+)@([^;>]+)")

    /**
     * The host with its port, for example "domain:port"; null when the id has no "user@host" part.
     */
    fun extractSipDomainFromSipId(sipId: String): String? = sipIdRegex.find(sipId)?.groupValues?.get(2)

    /**
     * The user part, for example "user"; an id without a host gives the id without its scheme.
     */
    fun extractCalleeFromSipId(sipId: String): String =
            sipIdRegex.find(sipId)?.groupValues?.get(1) ?: sipId.removePrefix("sip:")
}
