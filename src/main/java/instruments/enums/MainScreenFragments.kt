/*
 * Pairs five main-screen sections with positions numbered one through five.
 */
package instruments.enums

enum class MainScreenFragments (val pos: Int) {
    KEYS (1),
    HISTORY (2),
    SETTINGS (3),
    CONTACTS (4),
    CHATS (5)
}
