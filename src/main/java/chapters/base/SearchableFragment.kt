/*
 * Base fragment that filters a list shown in rvSearchableList by the text typed into edtSearchBox.
 * Subclasses supply the adapter, whose filter receives the typed text, and the search hint.
 * afterCreateView only sets the hint, so subclasses must call setupRecycler and setupEdtChanges
 * themselves.
 */
package chapters.base

import android.annotation.SuppressLint
import android.support.v7.widget.AppCompatEditText
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.zaldavio.kutility.base.BaseFragment
import com.zaldavio.kutility.ext.TextChangesEvent
import com.zaldavio.kutility.ext.onTextChanges
import com.app.voipscan.R
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.fragment_searchable.*
import ui.adapters.BaseSearchableAdapter
import java.util.concurrent.TimeUnit

abstract class SearchableFragment : BaseFragment() {

    override fun layoutRes(): Int = R.layout.fragment_searchable

    /**
     * By default this gives a vertical linear list; subclasses can override it to use another
     * layout.
     */
    protected open fun obtainLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(activity)

    abstract val itemsAdapter: BaseSearchableAdapter<*>

    abstract val searchHint: String

    override fun afterCreateView() {
        super.afterCreateView()
        edtSearchBox.hint = searchHint
    }

    fun setupRecycler() {
        rvSearchableList.apply {
            adapter = itemsAdapter
            layoutManager = obtainLayoutManager()
        }
    }

    /**
     * The lint check is suppressed because the Disposable returned by subscribe is not kept, so
     * this class never cancels the subscription.
     */
    @SuppressLint("CheckResult")
    fun setupEdtChanges() {
        // Filtering waits until typing pauses for 200 ms and then runs on the main thread. If the
        // text stream fails, it is replaced by one event with blank text, and no later changes
        // arrive.
        edtSearchBox.onTextChanges()
            .debounce(200, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorResumeNext(Flowable.just(TextChangesEvent("", 0, 0, 0)))
            .subscribe(
                { event -> itemsAdapter.filter.filter(event.text) },
                { it.printStackTrace() }
            )
    }
}
