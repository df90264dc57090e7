/*
 * Holds a price as a Float for Serializable transfer, zero by default.
 */
package models

import java.io.Serializable

class CalledPrice : Serializable {
    var price = 0f
}
