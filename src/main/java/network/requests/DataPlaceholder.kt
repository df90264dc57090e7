/*
 * Wraps any value in a Serializable holder that exposes it as data.
 */
package network.requests

import java.io.Serializable

class DataPlaceholder<T>(val data: T) : Serializable
