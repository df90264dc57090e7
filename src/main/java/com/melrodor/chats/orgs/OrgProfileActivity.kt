/*
 * Shows an organisation's name taken from its intent; launch builds and starts that intent from
 * any context.
 */
package com.melrodor.chats.orgs

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.zaldavio.kutility.base.BaseMvpActivity
import com.zaldavio.kutility.ext.bindView
import com.melrodor.chat.R

// Profile screen of an organisation found in the chats' organisations tab.
class OrgProfileActivity : BaseMvpActivity() {

    private val nameView: TextView by bindView(R.id.org_profile_name)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_org_profile)
        setupToolbar()
        // A missing name shows as empty text.
        nameView.text = intent.getStringExtra(EXTRA_NAME) ?: ""
    }

    companion object {
        private const val EXTRA_NAME = "org_name"

        fun launch(context: Context, name: String) {
            val intent = Intent(context, OrgProfileActivity::class.java).putExtra(EXTRA_NAME, name)
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity, such as the application context.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
