/*
 * Lets the user pick several contacts from a searchable list and passes them to the hosting
 * activity. Once the view is created, it asks for READ_CONTACTS, requests contacts from the
 * presenter and attaches a search watcher that forwards typing to the presenter. The first
 * permission grant attaches the adapter to the RecyclerView. The presenter answers through
 * contactListLoaded, which fills the adapter. The next button sends the adapter's checked contacts
 * to the activity, but only if the activity implements ContactsPickerListener.
 */
package com.melrodor.contacts

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import com.zaldavio.kutility.base.BaseFragment
import com.zaldavio.kutility.ext.bindView
import com.zaldavio.kutility.permission.PermissionCallback
import com.zaldavio.kutility.permission.PermissionFragmentDelegate
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.melrodor.base.Config
import com.melrodor.chat.R
import com.melrodor.db.contacts.LocalContactDbo
import javax.inject.Inject

class MultipleContactsListFragment: BaseFragment(), PermissionCallback, MultipleContactsAdapterListener, ContactListView {
    /**
     * Intentionally empty; single-contact updates do not change this list.
     */
    override fun contactListUpdated(contact: LocalContactDbo) {
    }

    /**
     * Makes initRecycle run at most once per fragment instance, even if the permission is granted
     * again.
     */
    private var listInited: Boolean = false
    /**
     * Stays null when the activity does not implement the interface, and then the next button does
     * nothing.
     */
    private var callback : MultipleContactsListFragment.ContactsPickerListener? = null
    interface ContactsPickerListener {
        fun onContactsChecked(contacts: List<LocalContactDbo>?)
    }

    /**
     * Created on first use, which can be contactListLoaded as well as initRecycle.
     */
    private val phoneContactsAdapter : MultipleContactsAdapter by lazy {
        MultipleContactsAdapter(activity() as Context, this)
    }

    private val permissionDelegate: PermissionFragmentDelegate by lazy {
        PermissionFragmentDelegate(this, this)
    }

    private var hasPermissions = false



    override fun getActivityTitle() = R.string.activity_title_chose_contact

    override fun layoutRes() = R.layout.fragment_melrodor_contact_list


    /**
     * Filled by inject(); providePresenter returns this same instance to the presenter binder.
     */
    @Inject
    @InjectPresenter
    lateinit var contactsPresenter: ContactListPresenter

    @ProvidePresenter
    fun providePresenter() = contactsPresenter

    val progress by bindView<View>(R.id.progress)
    private fun inject() {
        Config.getInstance().chatComponent.inject(this)
    }

    val nextBtn by bindView<View>(R.id.contacts_multiple_next_btn)


    private val recycleView by bindView<RecyclerView>(R.id.rvSearchableList)
    private val searchEdit by bindView<EditText>(R.id.edtSearchBox)

    private val searchTextWatcher: ContactsSearchTextWatcher by lazy {
        ContactsSearchTextWatcher(contactsPresenter, context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so this lateinit field is already set if presenter
        // binding reads it through providePresenter there; reading it unset would throw.
        inject()
        super.onCreate(savedInstanceState)
    }

    override fun afterCreateView() {
        super.afterCreateView()
        checkPermissions()
        // The watcher is detached before the text is cleared, so the clear does not trigger a
        // search; it is re-attached after the full list is requested.
        searchEdit.removeTextChangedListener(searchTextWatcher)
        searchEdit.text.clear()
        contactsPresenter.getContacts(true)
        searchEdit.addTextChangedListener(searchTextWatcher)
        nextBtn.setOnClickListener {
            setContacts()
        }
        searchTextWatcher.setVoip(true)
    }

    private fun initRecycle() {
        val manager = LinearLayoutManager(activity)
        recycleView.adapter = phoneContactsAdapter
        recycleView.setHasFixedSize(true)
        recycleView.layoutManager = manager
        // Asks for the list again now that the adapter is attached; the result arrives through
        // contactListLoaded.
        contactsPresenter.getContacts(true)
        listInited = true
    }

    override fun onPermissionGranted(requestId: Int) {
        if (!listInited) initRecycle()
        hasPermissions = true
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is ContactsPickerListener) {
            callback = context
        }
    }

    override fun onPermissionDenied(requestId: Int) {
        // On denial the list is never attached, because initRecycle only runs from
        // onPermissionGranted.
        hasPermissions = false
        toastLN("Forbidden to fetch contacts =(")
    }

    private fun checkPermissions() {
        permissionDelegate.checkAndRequest(arrayOf(Manifest.permission.READ_CONTACTS))
    }


    override fun contactListLoaded(contacts: List<LocalContactDbo>) {
        // Replaces the rows but keeps the adapter's checked set.
        phoneContactsAdapter.setItems(contacts)
        hideProgress()
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
    ) {
        // The delegate handles the result first, so onPermissionGranted or onPermissionDenied can
        // run before the base class sees it.
        permissionDelegate.onRequestPermissionsResult(requestCode, grantResults)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Passes a fresh snapshot of the checked contacts, possibly empty; returns null when there is
     * no callback.
     */
    private fun setContacts() = callback?.onContactsChecked(phoneContactsAdapter.checkedContacts)

}
