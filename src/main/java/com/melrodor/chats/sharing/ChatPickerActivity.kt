/*
 * Shows a contact picker by placing a ChatPickerFragment into the container once the toolbar is
 * set up.
 */
package com.melrodor.chats.sharing

import android.os.Bundle

import com.zaldavio.kutility.base.BaseMvpActivity
import com.melrodor.chat.R

class ChatPickerActivity : BaseMvpActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_picker)
        setupToolbar()

        supportFragmentManager.beginTransaction()
                .replace(R.id.container, ChatPickerFragment.newInstance())
                .addToBackStack(ChatPickerFragment.TAG)
                .commit()
    }

    /**
     * The fragment was added to the back stack, so super only pops it; finish then closes the
     * activity instead of leaving an empty container.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }
}
