/*
 * Defines the socket failure exception; without a code the message is just SocketException and the
 * stored code stays zero.
 */
package com.belvovio.signature.internal.c.a.s.internal.socket;

import com.belvovio.signature.internal.c.a.s.exceptions.SystemException;
import com.belvovio.signature.internal.c.a.s.ms.System.Serializable2;

/// Exception raised for socket failures, optionally carrying the native error code.
@Serializable2
public class SocketError extends SystemException {

    private int errorCode;

    public SocketError() {
        super("SocketException");
    }

    /**
     * For code 10054 the message reads "SocketException ErrorCode: 10054".
     */
    public SocketError(int nativeErrorCode) {
        super("SocketException ErrorCode: " + nativeErrorCode);
        this.errorCode = nativeErrorCode;
    }

}
