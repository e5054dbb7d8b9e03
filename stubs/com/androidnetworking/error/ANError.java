package com.androidnetworking.error;

/**
 * Stand-in for Fast Android Networking's request error (com.androidnetworking.error.ANError),
 * which no registry serves. It carries what went wrong (getErrorDetail, also the message), the
 * reply body if the server answered (getErrorBody) and the underlying exception (getCause).
 */
public class ANError extends Exception {

    private final String errorDetail;
    private final String errorBody;

    public ANError(String errorDetail, String errorBody, Throwable cause) {
        super(errorDetail, cause);
        this.errorDetail = errorDetail;
        this.errorBody = errorBody;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    public String getErrorBody() {
        return errorBody;
    }
}
