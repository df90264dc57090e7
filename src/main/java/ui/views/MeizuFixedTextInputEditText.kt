/*
 * Edit text whose hint getter, below API level 28 (P), reads the hint stored by the base TextView
 * through reflection instead of the parent override. If reflection fails for any reason, it falls
 * back to the normal getter.
 */
package ui.views

import android.content.Context
import android.os.Build
import android.support.design.widget.TextInputEditText
import android.util.AttributeSet
import android.widget.TextView

class MeizuFixedTextInputEditText(context: Context, attrs: AttributeSet?) :
    TextInputEditText(context, attrs) {

    override fun getHint(): CharSequence? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            super.getHint()
        } else {
            try {
                superHintHack()
            } catch (e: Exception) {
                super.getHint()
            }
        }
    }

    // Reads TextView's private hint field directly, bypassing TextInputEditText's override
    private fun superHintHack(): CharSequence? {
        val mHintField = TextView::class.java.getDeclaredField("mHint")
        mHintField.isAccessible = true

        // A non-text value, including null, yields null.
        val hintObject = mHintField.get(this)
        return if (hintObject is CharSequence) {
            hintObject
        } else {
            null
        }
    }
}
