/*
 * Base for phone-sync responses whose result carries a ResponsePhonesData; subclasses supply id.
 */
package network.responses.base

abstract class ResponsePhones {
    open var result: ResponsePhonesData? = null

    abstract val id: String

}
