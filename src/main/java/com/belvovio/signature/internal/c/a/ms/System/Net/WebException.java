/*
 * Reports a web request failure with a WebExceptionStatus code and, optionally, the response that
 * came with it.
 */
package com.belvovio.signature.internal.c.a.ms.System.Net;

import com.belvovio.signature.internal.c.a.ms.System.Exception;
import com.belvovio.signature.internal.c.a.ms.System.InvalidOperationException;
import com.belvovio.signature.internal.c.a.ms.System.SerializableAttribute;

@SerializableAttribute
public class WebException extends InvalidOperationException {
    /**
     * Constructors that take no status leave it at UnknownError (16).
     */
    private int status = WebExceptionStatus.UnknownError;
    /**
     * Set only by the four-argument constructor and null otherwise.
     */
    private WebResponse response;

    public WebException() {
        super();
    }

    public WebException(String message) {
        super(message);
    }

    public WebException(String message, Exception innerException) {
        super(message, innerException);
    }

    /**
     * status takes a WebExceptionStatus constant, such as 6 for RequestCanceled as
     * WebConnectionData.setReadState passes.
     */
    public WebException(String message, int status) {
        super(message);
        this.status = status;
    }

    public WebException(String message, Exception innerException, int status) {
        super(message, innerException);
        this.status = status;
    }

    public WebException(String message, Exception innerException, int status, WebResponse response) {
        super(message, innerException);
        this.status = status;
        this.response = response;
    }

    public WebResponse getResponse() {
        return response;
    }

    public int getStatus() {
        return status;
    }

}
