/*
 * Shows phone-book contacts in a RecyclerView. A two-sided filter button switches between two
 * contact sets, and a search box feeds a text watcher. Permissions are checked on every onStart;
 * the first grant sets up the list and loads the voip set, and the presenter's results arrive
 * through contactListLoaded and contactListUpdated. The presenter is field-injected in onCreate
 * and handed to the MVP library through providePresenter. Subclasses can fix the list to one set
 * with setOnlyMelrodorView or setOnlyInviteView and override the empty click handlers.
 */
package com.melrodor.contacts

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.os.Handler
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
import com.melrodor.views.CheckButton
import javax.inject.Inject

/**
 * Fragment for fetching contacts from the phone book
 */

abstract class BaseContactsFragment : BaseFragment(), PermissionCallback, ContactListView, LocalContactClick {

    override fun layoutRes(): Int = R.layout.fragment_contact_list

    @Inject
    @InjectPresenter
    lateinit var contactsPresenter: ContactListPresenter

    private val recycleView by bindView<RecyclerView>(R.id.rvSearchableList)
    val progress by bindView<View>(R.id.progress)

    private val searchEdit by bindView<EditText>(R.id.edtSearchBox)

    private val filter by bindView<CheckButton>(R.id.contacts_filter_layout)

    /**
     * This is lazy so that activity() is read only on first use. The fragment itself is passed as
     * the LocalContactClick handler.
     */
    protected val phoneContactsAdapter by lazy { ContactsListAdapter(activity() as Context, this) }

    protected val permissionDelegate by lazy { PermissionFragmentDelegate(this, this) }

    /**
     * This is created on first use, which needs contactsPresenter to be injected already. The
     * filter handlers detach and reattach this same instance.
     */
    protected val searchTextWatcher by lazy { ContactsSearchTextWatcher(contactsPresenter, context) }

    protected var hasPermissions = false

    /**
     * This guards initRecycle so the adapter is attached and the first load is made only once,
     * although permissions are checked on every onStart.
     */
    protected var listInited: Boolean = false

    @ProvidePresenter
    fun providePresenter(): ContactListPresenter {
        // This returns the injected field, so calling it before inject() throws
        // UninitializedPropertyAccessException.
        return contactsPresenter
    }

    private fun inject() {
        Config.getInstance().chatComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so that contactsPresenter is set before the base
        // class can reach providePresenter.
        inject()
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun afterCreateView() {
        super.afterCreateView()
        initFilter()
        searchEdit.addTextChangedListener(searchTextWatcher)
    }

    private fun initFilter() {
        filter.setListener(object : CheckButton.CheckButtonClickListener {
            override fun onLeftClick() {
                // set voip search when left is selected

                searchEdit.removeTextChangedListener(searchTextWatcher) // disable the watcher
                // The text is cleared while the watcher is detached, so the clearing never reaches
                // the watcher; only the explicit getContacts call below loads the list.
                searchEdit.text.clear()
                searchEdit.addTextChangedListener(searchTextWatcher) // enable the watcher

                searchTextWatcher.setVoip(true)
                // Passing true makes the presenter store it as lastSearchVoip, so a later
                // getContacts() with no argument repeats this set.
                contactsPresenter.getContacts(true)
            }

            override fun onRightClick() {
                searchEdit.removeTextChangedListener(searchTextWatcher) // disable the watcher
                searchEdit.text.clear()
                searchEdit.addTextChangedListener(searchTextWatcher) // enable the watcher

                searchTextWatcher.setVoip(false)
                contactsPresenter.getContacts(false)
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // check permissions
        checkPermissions()
    }

    override fun onPermissionGranted(requestId: Int) {
        // After the first grant, later grants only set hasPermissions and do not reload the list.
        if (!listInited) {
            initRecycle()
        }
        hasPermissions = true
    }

    /**
     * Init [RecyclerView] for contact list
     */
    private fun initRecycle() {
        val manager = LinearLayoutManager(activity)
        recycleView.adapter = phoneContactsAdapter
        recycleView.setHasFixedSize(true)
        recycleView.layoutManager = manager

        //get contact list
        searchTextWatcher.setVoip(true)
        // The first load is always the voip set, which matches the presenter's initial
        // lastSearchVoip of true.
        contactsPresenter.getContacts(true)
        listInited = true
    }

    override fun onPermissionDenied(requestId: Int) {
        hasPermissions = false
        // notify about forbidden
        toastLN("Forbidden to fetch contacts =(")
    }

    /* Check contacts permissions */
    private fun checkPermissions() {
        // Both permissions are requested in one call. The delegate reports back through
        // onPermissionGranted or onPermissionDenied.
        permissionDelegate.checkAndRequest(arrayOf(Manifest.permission.READ_CONTACTS, Manifest.permission.CAMERA))
    }

    override fun contactListLoaded(contacts: List<LocalContactDbo>) {
        // The adapter is cleared first, so each load replaces the list rather than appending to
        // it.
        phoneContactsAdapter.clear()
        phoneContactsAdapter.setItems(contacts)

       // The progress view is hidden 100 ms later through a Handler on the calling thread's
       // looper, not at once.
       Handler().postDelayed({ hideProgress()}, 100)
    }

    override fun contactListUpdated(contact: LocalContactDbo) {
        // This appends one contact without clearing the list, unlike contactListLoaded.
        phoneContactsAdapter.addItem(contact)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // The delegate handles the grant results first, so its grant or deny callback runs before
        // the base handling.
        permissionDelegate.onRequestPermissionsResult(requestCode, grantResults)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Select Melrodor contacts only and hide the filter
     */
    fun setOnlyMelrodorView() {
        filter.clickLeft()
        // The filter is hidden after selecting the left side, so the user can no longer switch
        // sets.
        filter.visibility = View.GONE
    }

    /**
     * Select the other contacts to invite only and hide the filter
     */
    fun setOnlyInviteView() {
        filter.clickRight()
        filter.visibility = View.GONE
    }

    /**
     * These handlers are empty here; subclasses can override the ones they need, since override
     * members stay open.
     */
    override fun onCallClick(contact: LocalContactDbo) {
        // do nothing
    }

    override fun onVideoCallClick(contact: LocalContactDbo) {
        // do nothing
    }

    override fun onMessageClick(contact: LocalContactDbo) {
        // do nothing
    }

    override fun onShareClick(contact: LocalContactDbo) {
        // do nothing
    }

    override fun onContactClick(contact: LocalContactDbo) {
        // do nothing
    }
}
