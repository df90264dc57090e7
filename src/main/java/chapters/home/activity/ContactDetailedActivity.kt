/*
 * Shows one contact's four phone numbers as tappable rows and lets the user delete the contact. A
 * fragment starts it through launchForResult, passing the contact as a serializable extra.
 * onCreate reads the contact back, builds the rows and records contactId. The delete row sends
 * contactId to the injected presenter, which reports back through onContactDeleted. That callback
 * returns CONTACT_DELETED_CODE to the launching fragment and closes the screen. Tapping the local
 * number opens the system dialer, while tapping the subscriber number starts an in-app call.
 */
package chapters.home.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutCompat
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import chapters.calls.OutgoingCallActivity
import chapters.home.mvp.presenter.DetailedContactPresenter
import chapters.home.mvp.view.DetailedContactView

import com.zaldavio.kutility.base.BaseActivity
import com.zaldavio.kutility.ext.onClick
import com.zaldavio.kutility.ext.stringText
import com.app.voipscan.R
import com.arellomobile.mvp.presenter.InjectPresenter
import com.melrodor.utils.inflate
import com.melrodor.utils.toastSH

import instruments.extensions.showHomeBtn

import models.ContactModel

class ContactDetailedActivity : BaseActivity(), DetailedContactView {

    companion object {

        /**
         * Extra key used both when writing the contact in launchForResult and when reading it in
         * fetchContactFromIntent, so both sides always use the same key.
         */
        private var CONTACT = "ContactModel"

        /**
         * Request code the launching fragment gets back in onActivityResult, paired there with
         * result code CONTACT_DELETED_CODE after a successful delete.
         */
        const val REQUEST_CODE = 57

        const val CONTACT_DELETED_CODE = 58

        @JvmStatic
        fun launchForResult(fragment: Fragment, contact: ContactModel) {
            fragment.startActivityForResult(Intent(fragment.activity,
                    ContactDetailedActivity::class.java).putExtra(CONTACT, contact),
                    REQUEST_CODE)
        }
    }

    @InjectPresenter
    lateinit var presenter: DetailedContactPresenter

    /**
     * Stays null until a contact is read from the intent; while it is null, the delete click does
     * nothing.
     */
    var contactId: Int? = null

    val yourNumListener: (View) -> Unit = {
        val view = it.findViewById<TextView>(R.id.tvPhoneNumber)
        view?.stringText()
    }

    /**
     * Hands the whole contact to OutgoingCallActivity instead of a single number.
     */
    private val subscriberNumListener: (ContactModel) -> Unit = {
        makeSipCall(it)
    }

    // The "shown to subscriber" row has no click action
    private val subscriberShowsNumListener: () -> Unit = {}

    private val localNumListener: (String) -> Unit = {
        makeCall(it)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detailed_contact)
        supportActionBar?.showHomeBtn()
        // If the extra is missing or is not a ContactModel, the safe cast yields null, so no rows
        // are built and the title and contactId stay unset.
        fetchContactFromIntent()?.let {
            initContactsAndAddToLayout(it)
        }

        // Registered even when there is no contact; the null check on contactId inside the
        // listener covers that case.
        initDeleteContactListener()
    }

    private fun initDeleteContactListener() {
        findViewById<LinearLayoutCompat>(R.id.llDelete).onClick {
            contactId?.let {
                presenter.doDeleteContact(it)
            }
        }
    }

    private fun fetchContactFromIntent() = intent.getSerializableExtra(CONTACT) as? ContactModel

    fun initContactsAndAddToLayout(contactModel: ContactModel) {
        title = contactModel.name
        contactId = contactModel.contactId.toInt()
        val list = mutableListOf<View>()

        // Each row inflates the same layout and fills its header and number. phone_template
        // formats the number only for display, while the click handlers receive the unformatted
        // model value.
        val firstRow = inflate(R.layout.item_detailed_contacts_row).also {
            it.onClick { yourNumListener(it) }
            it.findViewById<TextView>(R.id.tvDescriptionHeader).text = getString(R.string.details_your_number)
            it.findViewById<TextView>(R.id.tvPhoneNumber).text = getString(R.string.phone_template, contactModel.numberFrom)
        }

        val secondRow = inflate(R.layout.item_detailed_contacts_row).also {
            it.onClick { localNumListener(contactModel.numberCallTo) }
            it.findViewById<TextView>(R.id.tvDescriptionHeader).text = getString(R.string.details_local_number)
            it.findViewById<TextView>(R.id.tvPhoneNumber).text = getString(R.string.phone_template, contactModel.numberCallTo)
        }

        val thirdRow = inflate(R.layout.item_detailed_contacts_row).also {
            it.onClick { subscriberNumListener(contactModel) }
            it.findViewById<TextView>(R.id.tvDescriptionHeader).text = getString(R.string.details_number_of_subscriber)
            it.findViewById<TextView>(R.id.tvPhoneNumber).text = getString(R.string.phone_template, contactModel.numberOfSubscriber)
        }

        val fourthRow = inflate(R.layout.item_detailed_contacts_row).also {
            it.onClick { subscriberShowsNumListener() }
            it.findViewById<TextView>(R.id.tvDescriptionHeader).text = getString(R.string.details_number_show_to_subscriber)
            it.findViewById<TextView>(R.id.tvPhoneNumber).text = getString(R.string.phone_template, contactModel.numberShownToSubscriber)
        }

        list.add(firstRow)

        list.add(secondRow)
        list.add(thirdRow)
        list.add(fourthRow)

        // Clearing the holder first keeps a repeated call from adding a second set of rows.
        findViewById<LinearLayout>(R.id.llContactInfoHolder).removeAllViews()

        for (view in list) {
            findViewById<LinearLayout>(R.id.llContactInfoHolder).addView(view)
        }
    }


    private fun makeCall(num: String) {
        // Drops every non-digit and then prefixes "+", so "+1 (234) 56" becomes "123456" and the
        // URI becomes "tel:+123456". A number already written with a plus therefore ends up with
        // exactly one.
        val finalNum = num.filter { it.isDigit() }

        // ACTION_DIAL only opens the dialer with the number filled in; the user still presses
        // call, so no call permission is needed.
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:+$finalNum"))
        startActivity(intent)
    }

    private fun makeSipCall(to: ContactModel) {
        OutgoingCallActivity.launch(this, to)
    }

    /**
     * Called by the presenter after the delete succeeds. setResult comes before finish so the
     * launcher receives the code.
     */
    override fun onContactDeleted() {
        toastSH(R.string.contact_deleted_success)
        setResult(CONTACT_DELETED_CODE)
        finish()
    }
}
