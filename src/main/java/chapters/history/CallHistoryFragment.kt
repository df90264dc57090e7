/*
 * Lists the user's call history and passes user actions to CallHistoryPresenter, whose results
 * come back through the CallHistoryView callbacks that update the adapter. The presenter is
 * injected in onCreate, handed to the MVP framework through providePresenter, and asked to load
 * calls once the view exists. Deleting one call or all calls goes to the presenter first, and rows
 * leave the list only when its success callback fires. Each resume clears the stored missed-calls
 * flag and has the home screen check it again.
 */
package chapters.history

import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem

import chapters.home.activity.HomeActivity

import com.zaldavio.kutility.base.BaseFragment
import com.zaldavio.kutility.ext.bindView
import com.app.voipscan.R
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter

import instruments.MelroDorApplication

import javax.inject.Inject

class CallHistoryFragment : BaseFragment(), CallHistoryView, CallHistoryItemListener {

    companion object {
        @JvmStatic
        fun newInstance(): CallHistoryFragment {
            val args = Bundle()
            val fragment = CallHistoryFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun layoutRes() = R.layout.fragment_recent_calls

    /**
     * Arrives only after the hide request from onDeleteClick succeeded, so a failed request leaves
     * the row in place.
     */
    override fun onCallDeleted(callId: Int) {
        adapter.removeItemByCallId(callId)
    }

    override fun onCallsDeleted() {
        adapter.clear()
    }

    override fun onDeleteClick(item: CallHistoryModel) {
        presenter.deleteCall(item.id)
    }

    override fun onItemClick(item: CallHistoryModel) {
        CallDetailsActivity.launch(activity(), item)
    }

    override fun onCallHistoryLoaded(calls: List<CallHistoryModel>) {
        adapter.setItems(calls)
    }

    @InjectPresenter
    @Inject
    lateinit var presenter: CallHistoryPresenter

    private val callRv: RecyclerView by bindView(R.id.recyclerView)

    private val adapter: CallHistoryAdapter by lazy {
        CallHistoryAdapter(activity(), this)
    }

    @ProvidePresenter
    fun providePresenter(): CallHistoryPresenter {
        return presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must come before super.onCreate, because the lateinit presenter has to be set before
        // providePresenter is asked for it, or reading it throws.
        inject()
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    private fun inject() {
        MelroDorApplication.applicationComponent.inject(this)
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before the host checks it again; the cast requires this fragment to
        // be hosted by HomeActivity.
        presenter.clearMissedCalls()
        (activity as HomeActivity).checkMissedCalls()
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_delete, menu)
    }

    override fun afterCreateView() {
        callRv.layoutManager = LinearLayoutManager(context)
        callRv.adapter = adapter
        // The adapter is attached before loading because the loaded list goes straight into it.
        presenter.loadCalls()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.action_delete) {
            deleteAllCalls()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    private fun deleteAllCalls() {
        // Nothing is deleted until the user confirms; OK asks the presenter to hide all calls, and
        // the list is cleared only on success.
        AlertDialog.Builder(requireContext())
                .setTitle(getString(R.string.action_title_confirmation))
                .setMessage(getString(R.string.alert_call_history_clear))
                .setPositiveButton(R.string.action_ok) { _, _ ->
                    presenter.deleteAll()
                }
                .setNegativeButton(R.string.btn_cancel) { dialogInterface, _ ->
                    dialogInterface.dismiss()
                }
                .show()
    }
}
