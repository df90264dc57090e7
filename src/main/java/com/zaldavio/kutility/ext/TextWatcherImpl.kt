/*
 * Gives every TextWatcher callback an empty body, so subclasses such as the watchers in
 * afterTextChanges override only the callback they need.
 */
package com.zaldavio.kutility.ext

import android.text.Editable
import android.text.TextWatcher

open class TextWatcherImpl : TextWatcher {
    override fun afterTextChanged(s: Editable?) {}
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
