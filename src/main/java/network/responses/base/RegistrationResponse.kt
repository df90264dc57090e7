/*
 * User data returned on registration; id, phone, logoPath and email are declared non-null, while
 * both names may be null.
 */
package network.responses.base

data class RegistrationResponse(val id: String,
                                val firstName : String?,
                                val lastName : String?,
                                val phone : String,
                                val logoPath : String,
                                val email : String
                                )
