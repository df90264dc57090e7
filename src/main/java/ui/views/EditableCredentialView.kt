/*
 * Compound view that pairs a label with an editable field. It inflates its layout into itself,
 * then fills the label text and the field hint from XML attributes, using empty text when an
 * attribute is absent. Setters let callers change the label, the value and the hint later.
 */
package ui.views

import android.content.Context
import android.support.v7.widget.AppCompatEditText
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.app.voipscan.R

class EditableCredentialView : LinearLayout {

    /**
     * Resolved on first use, so it must not be read before inflateView has added the layout's
     * children.
     */
    private val textView: TextView by lazy { this.findViewById<TextView>(R.id.tvText) }
    private val edtValue: AppCompatEditText by lazy { this.findViewById<AppCompatEditText>(R.id.edtEditText) }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initFromAttrs(attrs)
    }

    private fun initFromAttrs(attrs: AttributeSet?) {
        inflateView()

        val attr = context.obtainStyledAttributes(attrs, R.styleable.EditableCredentialView)
        try {
            textView.text = attr.getString(R.styleable.EditableCredentialView_text) ?: ""
            edtValue.hint = attr.getString(R.styleable.EditableCredentialView_hint) ?: ""
        } finally {
            // Recycled in finally so the typed array is returned even if a lookup throws.
            attr.recycle()
        }
    }

    fun setName(name: CharSequence) {
        textView.text = name
    }

    fun setEditTextValue(value: CharSequence) {
        val view = findViewById<AppCompatEditText>(R.id.edtEditText)
        view.setText(value)
    }

    fun setHint(hint: CharSequence) {
        val view = findViewById<AppCompatEditText>(R.id.edtEditText)
        view.hint = hint
    }

    private fun inflateView() {
        LayoutInflater.from(context).inflate(R.layout.view_editable_credential, this, true)
    }
}
