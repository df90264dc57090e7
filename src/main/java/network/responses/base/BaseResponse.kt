/*
 * Base response holding a ResultModel and a success flag (default 1); subclasses must supply id.
 */
package network.responses.base

abstract class BaseResponse<R> {
        open var result: ResultModel<R> = ResultModel()
        open var success: Int = 1

        abstract val id: String
}
