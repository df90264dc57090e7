/*
 * A singleton function object wrapping isNotEmpty, usable both as a (String) -> Boolean and as a
 * reflective function reference with a name, owner and JVM signature.
 */
package chapters.home.fragments

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal object IsNotEmptyString : FunctionReference(1), (String) -> Any? {

    override fun invoke(text: String): Boolean {
        // Only the empty string gives false; whitespace such as " " counts as non-empty.
        return text.isNotEmpty()
    }

    override fun getOwner(): KDeclarationContainer =
            Reflection.getOrCreateKotlinPackage(Class.forName("kotlin.text.StringsKt"), "3.1.0_voipProdRelease")
    override val name: String
        get() = "isNotEmpty"
    override fun getSignature(): String =
            "isNotEmpty(Ljava/lang/CharSequence;)Z"

}
