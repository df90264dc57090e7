/*
 * Bridges B2B chat events to the network client and to screens: selling and lead requests go
 * through NetApiClient, company search results are mapped into room view models, and the org
 * profile opens from the held context.
 */
package chapters.home.chatlisteners

import android.content.Context
import com.zaldavio.kutility.log.L
import com.melrodor.base.B2BEventListener
import com.melrodor.chats.orgs.OrgProfileActivity
import com.melrodor.chats.rooms.mvp.RoomViewModel
import com.melrodor.db.RoomType
import io.reactivex.Single
import network.NetApiClient
import network.responses.CompanyResponse

class B2BEventListenerImpl(val context: Context) : B2BEventListener {
    override fun buy(name: String, price: Float) {
        // Both the success and error handlers are empty, and the subscription is not kept.
        NetApiClient.createSelling(name, price).subscribe({
        }, {
        })
    }

    override fun findProducts(search: String): Single<List<RoomViewModel>> = NetApiClient.findCompanies(search)
            .map { companies: List<CompanyResponse> ->
                companies.map { company: CompanyResponse ->
                    RoomViewModel(company.chatId + company.id).apply {
                        avatar = company.logos?.get(0)
                        findResult = true
                        roomName = company.name
                        // A null occupation or description becomes empty, so occupation "Retail"
                        // with no description gives "Retail: ".
                        text = "${company.occupation ?: ""}: ${company.description ?: ""}"
                        users = listOf(company.chatId ?: "")
                        type = RoomType.ORG
                    }
                }

            }

    override fun openOrgProfile(name: String) {
        OrgProfileActivity.launch(context, name)
    }

    override fun newLead() {
        NetApiClient.newLead().subscribe({
            // Only the new lead's id is logged on success.
            L.d("LEAD", "lead id: ${it.id}")
        }, {
            L.e("LEAD", it.message)
        })
    }

}
