/*
 * Declares an empty class that has no members or state.
 */
package chapters.calls

class LinphoneStartedEvent
