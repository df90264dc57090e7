/*
 * Declares an empty interface that has no members.
 */
package chapters.home.mvp.presenter

interface StartPresenter
