/*
 * Holds one contact parsed from JSON, mapping snake_case keys to properties, and lets a searchable
 * list filter contacts by a case-insensitive substring of the name.
 */
package models

import com.google.gson.annotations.SerializedName
import com.melrodor.utils.SearchableModel
import instruments.enums.LinkTypeEnum
import instruments.enums.LinkTypeEnumOld

class ContactModel : SearchableModel {
    @SerializedName("link_type")
    private var linkType: LinkTypeEnum? = null

    @SerializedName("link_type_old")
    private var linkTypeOld: LinkTypeEnumOld? = null

    @SerializedName("contact_id")
    val contactId: String = ""

    @SerializedName("name")
    val name: String = ""

    @SerializedName("number_from")
    val numberFrom: String = ""

    /**
     * The JSON keys differ from the property names here and below: "number" fills numberCallTo,
     * "redirect_to" fills numberOfSubscriber, and "redirect_with_number" fills
     * numberShownToSubscriber.
     */
    @SerializedName("number")
    val numberCallTo: String = ""

    @SerializedName("redirect_to")
    val numberOfSubscriber: String = ""

    @SerializedName("redirect_with_number")
    val numberShownToSubscriber: String = ""

    /**
     * A null constraint becomes "", which every name contains, so all contacts match; e.g. name
     * "Anna" and constraint "AN" compare "anna" with "an" and match.
     */
    override fun getSearchPredicate(constraint: CharSequence?) =
            name.toLowerCase().contains(constraint?.toString()?.toLowerCase() ?: "")

    fun getLinkType(): LinkTypeEnum? {
        return linkType
    }

    fun getLinkTypeOld(): LinkTypeEnumOld? {
        return linkTypeOld
    }

}
