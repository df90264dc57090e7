/*
 * Single digit cell inflated from its own layout. The digit is written, read back as a string and
 * cleared on one text view.
 */
package ui.views

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.app.voipscan.R

class ValidateCodeItemView(context: Context) : LinearLayout(context) {

    init {
        inflate(context, R.layout.validate_code_item_view, this)
    }

    fun setNumber(number: Int) {
        val view = findViewById<TextView>(R.id.number_item_view)
        view.text = number.toString()
    }

    /**
     * Returns an empty string after removeNumber has cleared the digit.
     */
    fun getNumber(): String {
        val view = findViewById<TextView>(R.id.number_item_view)
        return view.text.toString()
    }

    fun removeNumber() {
        val view = findViewById<TextView>(R.id.number_item_view)
        view.text = ""
    }
}
