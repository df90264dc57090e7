/*
 * Declares the contact-details view contract: NetworkView's callbacks plus a deletion notice.
 */
package chapters.home.mvp.view

import com.zaldavio.kutility.base.mvp.NetworkView

/**
 *
 * Contact details interface
 *
 *
 */

interface DetailedContactView : NetworkView {

    fun onContactDeleted()

}
