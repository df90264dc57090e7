/*
 * Screen for entering a group name. The create button checks the field and passes a non-empty name
 * to the host, which receives it only if it implements GroupNameListener.
 */
package com.melrodor.contacts

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.Toast
import com.zaldavio.kutility.base.BaseFragment
import com.zaldavio.kutility.ext.bindView
import com.melrodor.chat.R

class GroupNameFragment : BaseFragment() {

    interface GroupNameListener {
        fun onGroupNameSet(name: String)
    }

    /**
     * The progress view is bound here but not used by the code in this class.
     */
    val progress: View by bindView(R.id.progress)
    val groupNameView: EditText by bindView(R.id.group_name_edit)
    val nextBtn: View by bindView(R.id.group_create_btn)

    private var callback: GroupNameListener? = null

    override fun getActivityTitle() = R.string.activity_title_set_group_name

    override fun layoutRes() = R.layout.fragment_set_group_name
    override fun afterCreateView() {
        super.afterCreateView()
        nextBtn.setOnClickListener { setGroupName(groupNameView.text.toString()) }
    }

    /**
     * Only an empty string fails the check, so a name made only of spaces is passed on unchanged.
     */
    private fun setGroupName(name: String) {
        if (name.isEmpty()) {
            Toast.makeText(activity, getString(R.string.error_group_name_is_empty), Toast.LENGTH_SHORT)
                    .show()
        } else {
            // If the host does not implement the listener, callback stays null and a valid name
            // goes nowhere.
            callback?.onGroupNameSet(name)
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The callback is taken from the host in onAttach, so it is set before the button can be
        // pressed.
        if (context is GroupNameListener) {
            callback = context
        }
    }
}
