/*
 * The five states an ApiResponse carries; SuccessResponse, ErrorResponse and IdleResponse each fix
 * one, and StateResponse accepts any.
 */
package app.net.params;

public enum ResponseStatus {

    LOADING,
    REFRESH,

    SUCCESS,
    ERROR,

    IDLE

}
