/*
 * Empty marker event; posting one tells the service the call screen is alive.
 */
package chapters.calls

@Suppress("unused")
class VoipServiceKeepAlive
