/*
 * Unchecked exception for failed service calls, carrying an HTTP status code, message text and an
 * optional array of error strings. ApiClient raises it for statuses other than 200 and 201, and
 * with code 401 when the nonce or signature checks fail.
 */
package com.belvovio.signature.internal.c.a.pd.internal.document;

class ApiException extends RuntimeException {
    /**
     * Returned by getMessage instead of the superclass message, so the constructors that do not
     * set it leave getMessage returning null.
     */
    private String message;
    /**
     * Stays 0 when a constructor does not supply it.
     */
    private int statusCode;
    private String[] errors;

    public ApiException() {
    }

    public ApiException(String message) {
        super(message);
        this.message = message;
    }

    public ApiException(int statusCode) {
        this.statusCode = statusCode;
    }

    public ApiException(int statusCode, String message, Throwable cause) {
        super(message, cause);
        this.message = message;
        this.statusCode = statusCode;
    }

    public ApiException(int statusCode, String[] errors, String message, Throwable cause) {
        super(message, cause);
        this.message = message;
        this.statusCode = statusCode;
        this.errors = errors;
    }

    public ApiException(int statusCode, String errorContent) {
        super(errorContent);
        this.message = errorContent;
        this.statusCode = statusCode;
    }

    public ApiException(int statusCode, String[] errors, String errorContent) {
        super(errorContent);
        this.message = errorContent;
        this.statusCode = statusCode;
        this.errors = errors;
    }

    public ApiException(int statusCode, String[] errors) {

        this.statusCode = statusCode;
        this.errors = errors;
    }

    @Override
    public String getMessage() {

        return message;
    }

    public void setMessage(String message) {

        this.message = message;
    }

    public int getStatusCode() {

        return statusCode;
    }
    public void setStatusCode(int statusCode) {

        this.statusCode = statusCode;
    }
}
