/*
 * Declares an enum with no constants, so it has no values.
 */
package instruments.enums

enum class LinkTypeEnumOld
