/*
 * System exception for socket failures, optionally carrying an integer error code that is also
 * written into the message.
 */
package com.belvovio.signature.internal.c.a.t.private_.ms.core.System.Net.Sockets;

import com.belvovio.signature.internal.c.a.t.private_.ms.System.SystemException;

/**
 * Socket Exception
 */
public class SocketException extends SystemException {
    /**
     * Stays zero when the default constructor is used.
     */
    private int errorCode;

    /**
     * Default constructor
     */
    public SocketException() {
        super("SocketException");
    }

    /**
     * Customized constructor with ErrorCode
     * @param errorCode int
     */
    public SocketException(int errorCode) {
        super("SocketException ErrorCode: " + errorCode);
        this.errorCode = errorCode;
    }
}
