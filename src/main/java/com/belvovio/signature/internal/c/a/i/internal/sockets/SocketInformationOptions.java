package com.belvovio.signature.internal.c.a.i.internal.sockets;

import com.belvovio.signature.internal.core.platform.runtime.internal.array.FormResource;
import com.belvovio.signature.internal.core.platform.runtime.system.Enum;

/**
 * Defines constants that represent the options of a socket.
 */
@FormResource
public final class SocketInformationOptions extends Enum {
    ///<summary>
    ///The socket is non-blocking.
    ///</summary>
    public static final int NonBlocking = 1;
    ///<summary>
    ///The socket is connected.
    ///</summary>
    public static final int Connected = 2;
    ///<summary>
    ///The socket is in a listen state.
    ///</summary>
    public static final int Listening = 4;
    ///<summary>
    ///The socket supports use only with the overlapped I/O model.
    ///</summary>
    public static final int UseOnlyOverlappedIO = 8;

    /**
     * This is a holder of flag values, one bit each, so they combine with OR. For example,
     * Connected | Listening = 6.
     */
    private SocketInformationOptions() {
    }

    static {
        // No constant is 0, so an empty combination has no registered name.
        Enum.register(new FlaggedEnum(SocketInformationOptions.class, Integer.class) {
            {
                addConstant("NonBlocking", SocketInformationOptions.NonBlocking);
                addConstant("Connected", SocketInformationOptions.Connected);
                addConstant("Listening", SocketInformationOptions.Listening);
                addConstant("UseOnlyOverlappedIO", SocketInformationOptions.UseOnlyOverlappedIO);
            }
        });
    }
}
