/*
 * Connects ProfileActivity's presenter field to the presenter library. It reports a single local
 * field named "presenter" of type ProfilePresenter, gets instances from the activity's
 * providePresenter, and writes the bound presenter back into that field.
 */
package com.melrodor.profile

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `ProfileActivity$$PresentersBinder` : PresenterBinder<ProfileActivity>() {
    override fun getPresenterFields() =
            ArrayList<PresenterField<ProfileActivity>>().apply {
                add(presenterBinder())
            }

    inner class presenterBinder :
            PresenterField<ProfileActivity>("presenter", PresenterType.LOCAL, null, ProfilePresenter::class.java) {
        override fun bind(target: ProfileActivity, presenter: MvpPresenter<*>?) =
                with(target) { this.presenter = presenter as ProfilePresenter }

        override fun providePresenter(target: ProfileActivity) = target.providePresenter()
    }
}
