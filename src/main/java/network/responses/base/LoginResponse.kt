/*
 * User profile and session data returned on login; every field is nullable, including token and
 * sipPassword, so callers must check before use.
 */
package network.responses.base

data class LoginResponse( val id: String?,
                          val firstName: String?,
                          val lastName : String?,
                          val phone : String?,
                          val logoPath : String?,
                          val email : String?,
                          val token : String?,
                          val sipPassword : String?,
                          val tariff : String?
                        )
