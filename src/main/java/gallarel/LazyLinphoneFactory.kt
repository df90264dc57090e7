/*
 * Lazily obtains the Linphone Factory instance, private to this file.
 */
package gallarel

import org.linphone.core.Factory

private val lFactory by lazy {Factory.instance()}
