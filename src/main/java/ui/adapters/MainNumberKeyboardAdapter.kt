/*
 * Builds a phone keypad as Epoxy models in display order: keys 1 to 9, then *, 0 with +, and #.
 * When not in a call it adds an empty cell, the call button and another empty cell. Every key
 * reports its label string to btnListener; only the call button uses callListener.
 */
package ui.adapters

import com.airbnb.epoxy.EpoxyAdapter

import ui.adapter_models_holders.CallButtonModel
import ui.adapter_models_holders.EmptyNumModel
import ui.adapter_models_holders.KeyNumWithSpecValueModel
import ui.adapter_models_holders.KeyNumbersModel

class MainNumberKeyboardAdapter(val btnListener: (key: String) -> Unit,
                               val callListener: () -> Unit,
                               val incall: Boolean = false) :
        EpoxyAdapter() {

    private val keysModel = mutableListOf<KeyNumbersModel>()
    private val star = KeyNumbersModel(number = "*", incall = incall)
    private val keysSpec = KeyNumWithSpecValueModel(number = "0", specSymbol = "+")
    private val sharp = KeyNumbersModel(number = "#", incall = incall)
    private val callButton = CallButtonModel()
    private val emptyModel = EmptyNumModel()

    /**
     * Runs after the property initializers above it, which is why star, keysSpec and sharp already
     * exist here. The order of the add calls fixes the on-screen order.
     */
    init {
        fillKeysModel()
        addModels(keysModel)
        with(star) {
            setClickListener(btnListener)
            addModel(this)
        }
        with(keysSpec) {
            setClickListener(btnListener)
            addModel(this)
        }
        with(sharp) {
            setClickListener(btnListener)
            addModel(this)
        }
        if (!incall) {
            addModel(emptyModel)
            callButton.setClickListener(callListener)
            addModel(callButton)
            addModel(emptyModel)
        }
    }


    private fun fillKeysModel() {
        for (i in 1..9) {
            with(KeyNumbersModel(number = i.toString(), incall = incall)) {
                setClickListener(btnListener)
                keysModel.add(this)
            }
        }
    }
}
