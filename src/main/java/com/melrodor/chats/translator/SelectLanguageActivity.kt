/*
 * Lets the user pick a language for one chat message. The caller starts it with createIntent,
 * which records the message id. onCreate wires the adapter and asks the presenter to load
 * languages; the result fills the list, or a failure shows a toast. A tap returns the chosen code
 * together with the original message id, so the caller knows which message the code belongs to.
 */
package com.melrodor.chats.translator

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.Toast

import com.zaldavio.kutility.base.BaseMvpActivity
import com.zaldavio.kutility.ext.bindView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.melrodor.chat.R
import com.melrodor.chats.chat.model.ChatMessageViewModel
import com.melrodor.chats.translator.models.TranslationLanguage

class SelectLanguageActivity : BaseMvpActivity(), SelectLanguageContract.SelectLanguageView, LanguageSelectListener {

    @InjectPresenter
    lateinit var presenter: SelectLanguagePresenter

    private val allLanguagesRecycleView by bindView<RecyclerView>(R.id.rvAllLanguages)

    private var allLangsAdapter: LanguageAdapter? = null

    companion object {
        const val EXTRA_MSG_ID = "msg_id"
        const val EXTRA_LANGUAGE_CODE = "code"

        @JvmStatic
        fun createIntent(context: Context, msg: ChatMessageViewModel): Intent {
            val intent = Intent(context, SelectLanguageActivity::class.java)
            intent.putExtra(EXTRA_MSG_ID, msg.messageId)

            return intent
        }

        @JvmStatic
        fun extractLanguageCodeFromIntent(intent: Intent): String {
            return intent.getStringExtra(EXTRA_LANGUAGE_CODE)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_translator_select_language)

        // The adapter must exist before loading starts, because the safe call in
        // onAvailableLanguagesLoaded drops any list that arrives while it is null.
        initLanguagesAdapters()

        presenter.getLanguages(this)
    }

    override fun onFailedToLoadAvailableLanguages() {
        Toast.makeText(this, R.string.err_host_connection_failed, Toast.LENGTH_SHORT)
                .show()
    }

    override fun onAvailableLanguagesLoaded(languages: List<TranslationLanguage>) {
        allLangsAdapter?.setItems(languages)
    }

    private fun initLanguagesAdapters() {
        allLangsAdapter = LanguageAdapter(this, this)
        allLanguagesRecycleView.layoutManager = LinearLayoutManager(this)
        allLanguagesRecycleView.adapter = allLangsAdapter
    }

    override fun onSelectLanguage(code: String) {
        val result = Intent()
        // The message id is copied from the launching intent so the caller can match the returned
        // code to its message.
        val msgId = intent.getStringExtra(EXTRA_MSG_ID)
        result.putExtra(EXTRA_LANGUAGE_CODE, code)
        result.putExtra(EXTRA_MSG_ID, msgId)
        setResult(Activity.RESULT_OK, result)
        finish()
    }
}
