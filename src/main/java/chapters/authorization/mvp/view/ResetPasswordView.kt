/*
 * View contract that is notified with the confirmation code once a reset code is sent.
 */
package chapters.authorization.mvp.view

import com.zaldavio.kutility.base.mvp.NetworkView

import models.ConfirmCodeModel

interface ResetPasswordView : NetworkView {

    fun onCodeSuccessfullySent(confirmCode: ConfirmCodeModel)

}
