/*
 * Part of the replacement server (stands in for the app server): an error answered with an HTTP
 * status, or with a JSON-RPC error_data code, and a message.
 */
package voipscan.server;

final class ApiError extends RuntimeException {
    final int code;

    ApiError(int code, String message) {
        super(message);
        this.code = code;
    }
}
