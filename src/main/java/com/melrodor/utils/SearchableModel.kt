/*
 * Contract for serializable models that decide themselves whether they match a nullable search
 * constraint.
 */
package com.melrodor.utils

import java.io.Serializable

interface SearchableModel: Serializable {
    fun getSearchPredicate(constraint: CharSequence?): Boolean
}
