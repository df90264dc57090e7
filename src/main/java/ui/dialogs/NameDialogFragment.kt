/*
 * Shows a dialog with two text fields, prefilled from fragment arguments, and delivers the edited
 * first and second names to its host. create() stores the initial names in the arguments.
 * onCreateDialog builds the field view through createView, which keeps references to both fields.
 * OK reads them and calls onNameSet on the parent fragment, otherwise on the activity. Cancel
 * closes with no callback.
 */
package ui.dialogs

import android.app.Dialog
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatDialogFragment
import android.view.View
import android.widget.EditText
import com.zaldavio.kutility.ext.layoutInflater
import com.zaldavio.kutility.ext.stringArgument
import com.app.voipscan.R
import org.jetbrains.anko.bundleOf

class NameDialogFragment : AppCompatDialogFragment() {
    companion object {
        fun create(name: String = "", secondName: String = ""): NameDialogFragment {
            return NameDialogFragment().apply {
                arguments = bundleOf(EXTRA_FIRSTNAME to name,
                                     EXTRA_SECONDNAME to secondName)
            }
        }
    }
    private val firstName by stringArgument(EXTRA_FIRSTNAME, "")
    private val secondName by stringArgument(EXTRA_SECONDNAME, "")

    /**
     * These stay null until createView runs, so the OK handler reads them with safe calls and
     * falls back to "".
     */
    private var nameView: EditText? = null
    private var secondNameView: EditText? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(activity!!)
        builder.setTitle(R.string.name_dialog_title)
        // Null argument values become empty strings before they prefill the fields.
        builder.setView(createView(firstName ?: "", secondName ?: ""))
        builder.setPositiveButton(R.string.label_ok) { _, _ ->
            ((parentFragment ?: activity) as NameDialogCallbacks)
                    .onNameSet((nameView?.text?.toString() ?: ""),
                               (secondNameView?.text?.toString() ?: ""))
        }
        builder.setNegativeButton(R.string.label_cancel) { _, _ -> }
        return builder.create()

    }

    private fun createView(firstName: String, secondName: String): View {
        // No parent is passed because the AlertDialog attaches the view itself through setView.
        val view = context!!.layoutInflater.inflate(R.layout.view_name_dialog, null)
        nameView = view.findViewById(R.id.firstname_edit) as EditText
        secondNameView = view.findViewById(R.id.secondname_edit) as EditText
        nameView?.setText(firstName)
        secondNameView?.setText(secondName)
        return view
    }
}
