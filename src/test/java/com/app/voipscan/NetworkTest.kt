package com.app.voipscan

import chapters.authorization.ValidateCodeActivity
import chapters.authorization.mvp.model.RegistrationInteractor
import chapters.authorization.mvp.model.SignInInteractorImpl
import chapters.authorization.mvp.model.ValidateCodeInteractor
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.zaldavio.kutility.network.HandlerErrors
import instruments.MelroDorApplication
import instruments.fetchListFromResponse
import io.reactivex.Single
import models.ClientData
import models.ContactModel
import network.NetApiClient
import network.responses.GetContactListResponse
import network.fetchErrorIfOccurred
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.TimeUnit

// The app's network layer against the replacement server, called as its interactors are.
@RunWith(AppTestRunner::class)
class NetworkTest {

    @Before
    fun setUp() {
        TestServer.start()
    }

    private fun Single<*>.error() = test().awaitDone(15, TimeUnit.SECONDS).errors().single()

    private fun text(e: Throwable?) = HandlerErrors(e, RuntimeEnvironment.getApplication().resources).getErrorMessage()

    // The code screen's interactors, as the app's component wires them into its presenter.
    @Suppress("UNCHECKED_CAST")
    private fun <T> codeScreenInteractor(name: String): T {
        val presenter = ValidateCodeActivity().also { MelroDorApplication.applicationComponent.inject(it) }.presenter
        return presenter.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(presenter) as T
    }

    // Register, a wrong code (HTTP 400, which the code screen takes for a wrong code), the right code;
    // the new client's contact list comes back empty, read as the outgoing call's interactor reads it.
    @Test
    fun registerThenConfirmCode() {
        val phone = "79990600001"
        val registration = codeScreenInteractor<RegistrationInteractor>("registrationInteractor")
        val validation = codeScreenInteractor<ValidateCodeInteractor>("validateCodeInteractor")
        assertEquals(phone, registration.registerClient(ClientData().apply { this.phone = phone }).blockingGet().phone)
        val code = TestServer.smsCode(phone)!!
        val wrong = validation.validateCode(phone, "%05d".format((code.toInt() + 1) % 100000)).error()
        assertEquals(400, (wrong as HttpException).code())
        assertEquals("400 Bad Request", text(wrong))
        val login = validation.validateCode(phone, code).blockingGet()
        assertEquals(phone, login.phone)
        assertTrue(login.token!!.isNotEmpty() && login.sipPassword!!.isNotEmpty())
        assertEquals(emptyList<ContactModel>(), NetApiClient.getContactList(login.id!!)
                .compose(fetchListFromResponse<GetContactListResponse, ContactModel>()).blockingGet())
    }

    // A wrong password is answered with the server's JSON-RPC error, which the app's error handling shows.
    @Test
    fun wrongPasswordShowsServerError() {
        Accounts.register("79990600003")
        val error = SignInInteractorImpl().signInRequest("79990600003", "wrong")
                .flatMap { it.fetchErrorIfOccurred() }.error()
        assertEquals("Wrong login or password", text(error))
    }
}
