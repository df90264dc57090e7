/*
 * Reads the stored user tariff and returns its sign string resource: eu_sign for EU and ru_sign
 * for any other value.
 */
package chapters.tariff

import com.app.voipscan.R

import instruments.MelroDorApplication

import storage.DataStorageManager

fun getCurrentTariff(): String {
    val storage = DataStorageManager.getPreferenceStorage(MelroDorApplication.instance)
    val tariff = storage.getUserTariff()
    val sign = MelroDorApplication.instance.resources.getString(if (tariff == Tariff.EU) R.string.eu_sign else R.string.ru_sign)
    return sign
}
