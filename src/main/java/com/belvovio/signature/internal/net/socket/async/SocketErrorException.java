package com.belvovio.signature.internal.net.socket.async;

import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException2;

/**
 * Socket error with an optional error code.
 */
@FormatInfoMarker
public class SocketErrorException extends SystemException2 {
    /**
     * Leaves errorCode2 at 0, the same value as SocketErrorCode.SUCCESS.
     */
    public SocketErrorException() {
        super("SocketException");
    }

    public SocketErrorException(int errorCode) {
        // The code is embedded in the message, e.g. 10060 gives "SocketException ErrorCode:
        // 10060".
        super("SocketException ErrorCode: " + errorCode);
        errorCode2 = errorCode;
    }

    // / <summary>
    // / Gets the error code that identifies the error that occurred.
    // / </summary>
    public int getErrorCode2() {
        return errorCode2;
    }

    private int errorCode2;
}
