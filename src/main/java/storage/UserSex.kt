/*
 * Int codes for setUserSex. UNKNOWN matches the stored default of 0.
 */
package storage

object UserSex {
    const val UNKNOWN = 0
    const val MALE = 1
    const val FEMALE = 2
}
