/*
 * Result with status IDLE and neither error nor body.
 */
package app.net.params;

public final class IdleResponse<T> extends ApiResponse<T> {

    public IdleResponse() {
        super(ResponseStatus.IDLE, null, null);
    }

}
