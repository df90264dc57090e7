/*
 * The SIP settings of the app; one instance per process.
 */
package gallarel

class LinphonePreferences private constructor() {

    companion object {
        private val instance = LinphonePreferences()

        @JvmStatic
        fun instance(): LinphonePreferences = instance
    }
}
