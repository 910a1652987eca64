/*
 * Result carrying a body of type T with status SUCCESS; equality, hashing and toString depend only
 * on the body.
 */
package app.net.params;

import kotlin.jvm.internal.Intrinsics;

public final class SuccessResponse<T> extends ApiResponse<T> {

    private final T body;

    public SuccessResponse(T body) {
        super(ResponseStatus.SUCCESS, null, null);
        this.body = body;
    }

    public final T getBody() {
        return this.body;
    }

    @Override
    public boolean equals(Object other) {
        boolean result;
        // Equal when the other object is a SuccessResponse with an equal body, two null bodies
        // counting as equal; the type argument is not compared, so the body decides alone.
        if (this != other) {
            result = other instanceof SuccessResponse && Intrinsics.areEqual(this.body, ((SuccessResponse) other).body);
        } else {
            result = true;
        }
        return result;
    }


    @Override
    public int hashCode() {
        Object value = this.body;
        // A null body hashes to 0, consistent with equals.
        return value != null ? value.hashCode() : 0;
    }

    public String toString() {
        return "ApiSuccessResponse(body=" + this.body + ")";
    }

}
