/*
 * Base of a small result type that tags each outcome with a ResponseStatus; each subclass fixes
 * the status in its constructor, except StateResponse, which takes it from the caller.
 */
package app.net.params;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class ApiResponse<T> {

    private final ResponseStatus status;
    private final Throwable error;

    private ApiResponse(ResponseStatus status, Throwable error) {
        this.status = status;
        this.error = error;
    }

    public final ResponseStatus getStatus() {
        return status;
    }

    /**
     * Subclasses reach the private constructor through this one, passing null for the marker.
     */
    public ApiResponse(ResponseStatus status, Throwable error, DefaultConstructorMarker marker) {
        this(status, error);
    }

}
