/*
 * Code entry view built from MAX_PASS_SIZE digit cells that takes key events straight from the
 * soft keyboard, with no text field. Clicking or gaining focus shows the keyboard, and losing
 * focus hides it. onCreateInputConnection asks the IME for a numeric keyboard. Each digit key
 * fills the next empty cell and delete clears the last filled one, with currentPos marking the
 * boundary. After every key release the listener is told whether the code is complete.
 */
package ui.views

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout

class ValidateCodeView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs),
    View.OnFocusChangeListener, View.OnClickListener {

    /**
     * Cells in left-to-right order. Cells before currentPos hold digits, and those from it onward
     * are empty.
     */
    val items: MutableList<ValidateCodeItemView>
    var currentPos = 0
    var codeListener: ValidateCodeListener? = null

    init {
        gravity = Gravity.CENTER

        items = mutableListOf()
        for (i in 0 until MAX_PASS_SIZE) {
            ValidateCodeItemView(context).also {
                addView(it)
                items.add(it)
            }
        }

        // Focusable in touch mode so a tap can give the view focus and trigger onFocusChange.
        isFocusableInTouchMode = true
        isFocusable = true
        onFocusChangeListener = this

        setOnClickListener(this)
    }

    override fun onClick(v: View) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(v, 0)
    }

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (hasFocus) {
            imm.showSoftInput(view, 0)
        } else {
            imm.hideSoftInputFromWindow(this.windowToken, 0)
        }
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_0 -> {
                appendNumber(0)
            }
            KeyEvent.KEYCODE_1 -> {
                appendNumber(1)
            }
            KeyEvent.KEYCODE_2 -> {
                appendNumber(2)
            }
            KeyEvent.KEYCODE_3 -> {
                appendNumber(3)
            }
            KeyEvent.KEYCODE_4 -> {
                appendNumber(4)
            }
            KeyEvent.KEYCODE_5 -> {
                appendNumber(5)
            }
            KeyEvent.KEYCODE_6 -> {
                appendNumber(6)
            }
            KeyEvent.KEYCODE_7 -> {
                appendNumber(7)
            }
            KeyEvent.KEYCODE_8 -> {
                appendNumber(8)
            }
            KeyEvent.KEYCODE_9 -> {
                appendNumber(9)
            }
            KeyEvent.KEYCODE_DEL -> {
                removeNumber()
            }
        }

        // Reported after every key, not only digit and delete keys. For example, with four digits
        // entered this sends false, and the fifth digit makes it true.
        codeListener?.setReadyButtonEnabled(currentPos == MAX_PASS_SIZE)

        return super.onKeyUp(keyCode, event)
    }

    fun appendNumber(number: Int) {
        // Digits beyond the last cell are dropped without changing state.
        if (currentPos >= MAX_PASS_SIZE) return
        items[currentPos].setNumber(number)
        currentPos++
    }

    fun removeNumber() {
        if (currentPos <= 0) return
        items[currentPos - 1].removeNumber()
        currentPos--
    }

    fun getCode(): String {
        val stringBuilder = StringBuilder()
        for (item in items) {
            stringBuilder.append(item.getNumber())
        }
        return stringBuilder.toString()
    }

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection {
        // In non-editor mode the connection turns committed text into key events, which is how
        // typed digits reach onKeyUp.
        val inputConnection = BaseInputConnection(this, false)
        outAttrs.inputType = InputType.TYPE_CLASS_NUMBER
        outAttrs.imeOptions = EditorInfo.IME_ACTION_DONE
        return inputConnection
    }


}
