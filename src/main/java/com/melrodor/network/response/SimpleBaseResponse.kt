/*
 * Minimal response carrying only a success flag, which starts at 1.
 */
package com.melrodor.network.response

class SimpleBaseResponse {
    var success = 1
}
