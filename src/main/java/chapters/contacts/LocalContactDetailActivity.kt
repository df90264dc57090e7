/*
 * Shows one locally stored contact. The activity is started with the contact serialized into its
 * intent and reads it back whenever it needs it. It shows the contact's name and lists its single
 * phone number, and tapping that number starts an outgoing call. An injected add-contact presenter
 * reports success through the view callback, which hides the progress indicator and shows a
 * confirmation dialog.
 */
package chapters.contacts

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import chapters.calls.OutgoingCallActivity
import chapters.home.mvp.presenter.AddContactPresenter
import chapters.home.mvp.view.AddContactView
import com.zaldavio.kutility.base.BaseActivity
import com.zaldavio.kutility.ext.bindView
import com.app.voipscan.R
import com.arellomobile.mvp.presenter.InjectPresenter
import com.melrodor.db.contacts.LocalContactDbo
import com.melrodor.utils.showSimpleDialog
import instruments.extensions.showHomeBtn
import models.ContactModel
import ui.adapters.LocalNumbersAdapter

class LocalContactDetailActivity : BaseActivity(), AddContactView {

    @InjectPresenter
    lateinit var addContactPresenter: AddContactPresenter

    private val contactName: TextView by bindView(R.id.tvContactName)
    private val rvPhones: RecyclerView by bindView(R.id.rvPhones)

    companion object {

        // Intent extra key under which launch stores the contact and fetchDataFromIntent reads it
        // back.
        val CONTACT = "CONTACT_OF+USER"

        @JvmStatic
        fun launch(context: Context, contact: LocalContactDbo) {
            context.startActivity(Intent(context, LocalContactDetailActivity::class.java)
                .putExtra(CONTACT, contact))
        }
    }
    
    override fun onContactSuccessfullyAdded(contact: ContactModel) {
        hideProgress()
        showSimpleDialog(getString(R.string.dialog_contact_add_title), getString(R.string.dialog_contact_add_success_text))
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detailed_local_contact)
        supportActionBar?.showHomeBtn()
        setTitle(getString(R.string.local_contact_title))
        contactName.text = fetchDataFromIntent().name
        setupRecycler()
    }

    private fun setupRecycler() {
        rvPhones.layoutManager = LinearLayoutManager(this)
        val list = mutableListOf<String>()
        list.add(fetchDataFromIntent().phone)
        // The list always holds exactly one number, the contact's phone; the click callback passes
        // the value the adapter hands it straight to OutgoingCallActivity.
        rvPhones.adapter = LocalNumbersAdapter(list) {
            OutgoingCallActivity.launch(this, it)
        }
    }

    /**
     * Deserializes the extra again on every call. An activity started without the CONTACT extra
     * fails at this cast, so launch is the expected entry point.
     */
    private fun fetchDataFromIntent(): LocalContactDbo =
            intent.getSerializableExtra(CONTACT) as LocalContactDbo

}
