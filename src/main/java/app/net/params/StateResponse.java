/*
 * Result whose status is chosen by the caller, with no error and no body.
 */
package app.net.params;

public final class StateResponse<T> extends ApiResponse<T> {

    public StateResponse(ResponseStatus status) {
        super(status, null, null);
    }
}
