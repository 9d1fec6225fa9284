package com.belvovio.signature.internal.app.ms.System.Net;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;

/// <summary>
/// WebRequest specific version of the InvalidOperationException.
/// It carries the Response associated with this problem and a Status value.
/// </summary>
@SerializableMarker
public class WebRequestException
        extends InvalidOperationException {
    /// <summary>
    /// The response associated with this Exception if any.
    /// </summary>
    private WebRequestBase response;

    /// <summary>
    /// The status code associated with this Exception.
    /// </summary>
    private int status = WebExceptionStatus.UnknownError;

    /// <summary>
    /// Gets the Response over which this error was received
    /// </summary>
    public WebRequestBase getResponse() {
        return response;
    }

    /// <summary>
    /// Gets the status code associated with this error
    /// </summary>
    public int getStatus() {
        return status;
    }

    /**
     * Constructors without a status argument keep UnknownError. The response stays null unless the
     * four-argument form is used.
     */
    public WebRequestException() {
    }

    public WebRequestException(String message) {
        super(message);
    }

    public WebRequestException(String message, CssException innerException) {
        super(message, innerException);
    }

    /**
     * Used, for example, by RequestState with status 6 (RequestCanceled) when an aborted request
     * is changed.
     */
    public WebRequestException(String message, int status) {
        super(message);
        this.status = status;
    }

    public WebRequestException(String message, CssException innerException, int status) {
        super(message, innerException);
        this.status = status;
    }

    public WebRequestException(String message, CssException innerException, int status, WebRequestBase response) {
        super(message, innerException);
        this.status = status;
        this.response = response;
    }
}
