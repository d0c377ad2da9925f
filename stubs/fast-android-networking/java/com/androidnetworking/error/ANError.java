// Stand-in for Fast Android Networking: only the members this app calls; not the library's code.
package com.androidnetworking.error;

/**
 * Failure of a request. {@link #getErrorDetail()} is one of "connectionError",
 * "responseFromServerError" or "parseError"; {@link #getMessage()} is never null.
 */
public class ANError extends Exception {

    private static final long serialVersionUID = 1L;

    private final String errorDetail;

    public ANError(String errorDetail, String message, Throwable cause) {
        super(message != null ? message : String.valueOf(errorDetail), cause);
        this.errorDetail = errorDetail;
    }

    public String getErrorDetail() {
        return errorDetail;
    }
}
