/*
 * Lists three social networks as plain enum constants.
 */
package instruments.enums

enum class SocialsEnum {
    VK,
    TWITTER,
    FB
}
