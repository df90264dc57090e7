/*
 * Adds ActionBar helpers that turn the home-as-up button on or off.
 */
package instruments.extensions

import android.support.v7.app.ActionBar

fun ActionBar.showHomeBtn () {
    setDisplayHomeAsUpEnabled(true)
}

fun ActionBar.hideHomeBtn () {
    setDisplayHomeAsUpEnabled(false)
}
