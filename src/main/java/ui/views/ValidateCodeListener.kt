package ui.views

interface ValidateCodeListener {

    fun isEnableReadyButton(isActive: Boolean)
}
