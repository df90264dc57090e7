/*
 * Digit count of a full code, and the number of cells created.
 */
package ui.views

const val MAX_PASS_SIZE = 5
