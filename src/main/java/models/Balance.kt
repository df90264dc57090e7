/*
 * Holds a balance as text for Serializable transfer, empty by default.
 */
package models

import java.io.Serializable

class Balance : Serializable {
    var balance = ""
}
