/*
 * Resolves an EU or RU tariff from a numeric code, a name or a phone number; unknown codes fall
 * back to RU.
 */
package chapters.tariff

import android.content.Context

enum class Tariff(val value: Int) {
    EU(30),
    RU(17);

    companion object {
        fun fromValue(v: Int): Tariff = Tariff.values().firstOrNull { it.value == v } ?: RU

        fun fromName(name: String): Tariff = if (name.contains("rub")) RU else EU

        /**
         * "+7" plus ten more characters, for a length of 12, yields RU; every other number yields
         * EU.
         */
        fun getTariffForUser(context: Context, phone: String): Tariff = if(phone.startsWith("+7") && phone.length == 12) RU else EU
    }
}
