/*
 * Country entry parsed from the JSON keys "name" and "code", searchable by a case-insensitive
 * substring of its name; a null constraint matches every country.
 */
package models

import com.google.gson.annotations.SerializedName
import com.melrodor.utils.SearchableModel

class CountryModel : SearchableModel {
    @SerializedName("name")
    var countryName: String = ""

    @SerializedName("code")
    var countryCode: String = ""

    override fun getSearchPredicate(constraint: CharSequence?) =
            countryName.toLowerCase().contains(constraint?.toString()?.toLowerCase() ?: "")
}
