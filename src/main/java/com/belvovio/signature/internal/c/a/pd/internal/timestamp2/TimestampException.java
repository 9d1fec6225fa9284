/*
 * Timestamp failure that carries an optional numeric status code; the message-only constructor
 * sets -1 to mean none was given.
 */
package com.belvovio.signature.internal.c.a.pd.internal.timestamp2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SslException;

public class TimestampException extends SslException {

    private static final long serialVersionUID = -852012563913291218L;

    private int statusCode;

    public int getStatusCode() {
        return statusCode;
    }

    public TimestampException(String message) {
        super(message);
        statusCode = -1;
    }

    public TimestampException(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }

    /**
     * This constructor does not set statusCode, so it keeps the int default of 0 rather than -1.
     */
    public TimestampException(String message, Exception e) {
        super(message, e);
    }
}
