/*
 * Builds a fixed dialpad of Epoxy models: digits 1 to 9, then *, 0 and #. Each key passes its own
 * label string to btnListener when clicked.
 */
package chapters.calls

import com.airbnb.epoxy.EpoxyAdapter
import ui.adapter_models_holders.KeyNumbersModel

class DTMFKeyboardAdapter(private val btnListener: (String) -> Unit): EpoxyAdapter() {

    private val keysModel = mutableListOf<KeyNumbersModel>()
    private val star = KeyNumbersModel("*", true)
    private val keyZero = KeyNumbersModel("0", true)
    private val sharp = KeyNumbersModel("#", true)

    init {
        fillKeysModel()
        // The order of adding sets the key order: the nine digits come first, then the bottom row
        // of *, 0 and #.
        addModels(keysModel)
        star.setClickListener(btnListener)
        addModel(star)
        keyZero.setClickListener(btnListener)
        addModel(keyZero)
        sharp.setClickListener(btnListener)
        addModel(sharp)
    }

    private fun fillKeysModel(){
        for( i in 1..9){
            val numModel = KeyNumbersModel(i.toString(), true)
            numModel.setClickListener(btnListener)
            keysModel.add(numModel)
        }
    }
}
