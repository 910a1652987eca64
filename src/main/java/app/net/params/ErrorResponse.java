/*
 * Result carrying a failure: it sets the status to ERROR and keeps the Throwable, which alone
 * decides equality, hashing and toString.
 */
package app.net.params;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorResponse<T> extends ApiResponse<T> {

    private final Throwable error;

    public ErrorResponse(Throwable error) {
        super(ResponseStatus.ERROR, error, null);
        this.error = error;
    }

    @Override
    public boolean equals(Object other) {
        boolean result;
        // Two instances are equal when both hold equal throwables or both hold null, via
        // Intrinsics.areEqual.
        if (this != other) {
            result = other instanceof ErrorResponse && Intrinsics.areEqual(this.error, ((ErrorResponse) other).error);
        } else {
            result = true;
        }
        return result;
    }


    @Override
    public int hashCode() {
        Throwable throwable = this.error;
        // A null error hashes to 0, which matches equals treating two null errors as equal.
        return throwable != null ? throwable.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "ApiErrorResponse(er=" + this.error + ")";
    }
}
