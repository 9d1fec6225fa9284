/*
 * Creates socket handles from Winsock-style family, type and protocol numbers, and polls groups of
 * sockets through a java.nio Selector. pollSockets uses socketList[0] in both directions. On entry
 * it holds sockets split by null entries, and each group is registered under a shared index. On
 * return it holds the ready sockets in a null-separated layout, or null when nothing became ready.
 * releaseSelector runs at the end of both the normal path and the register-failure path,
 * cancelling the keys and closing the selector.
 */
package com.belvovio.signature.internal.socket;

import com.belvovio.signature.internal.core.platform.shared.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.sockets.NativeSocket;

import java.io.IOException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.Arrays;

public class SocketHelper {

    /**
     * Creates socket handle.
     *
     * @param addressFamily address family (only 2 is supported)
     * @param type          - socket type
     * @param protocoll     - protocol
     * @param errorCode     win32 error code
     * @return the handle, or null if the combination is not supported
     */
    public static SocketHandle createHandle(int addressFamily, int type, int protocoll, int errorCode[]) {
        // stream socket over TCP
        if (addressFamily == 2 && (type == 1 || type == -1) && (protocoll == 6 || protocoll == -1 || protocoll == 0)) {
            // Example: family 2, type -1, protocol 0 is accepted as TCP, whereas a TCP type with
            // protocol 17 matches neither branch and falls to 10044.
            errorCode[0] = 0;
            return new TcpSocket();
        }
        // datagram socket over UDP
        else if (addressFamily == 2 && type == 2 && protocoll == 17) {
            errorCode[0] = 0;
            return new UdpSocketImpl();
        } else {
            // 10044 (WSAESOCKTNOSUPPORT) with null for every other combination, including any
            // family other than 2.
            errorCode[0] = 10044;
            return null;
        }
    }

    /**
     * Determines the status of one or more sockets.
     *
     * @param socketList      SocketList is a vector of sockets to select
     * @param timeOutMicrosec The timeout parameter is times in microseconds.
     * @param error           win32 error code
     */
    public static void pollSockets(NativeSocket[][] socketList, int timeOutMicrosec, final int[] error) {
        error[0] = 0;
        Selector selector = null;

        try {
            selector = Selector.open();
        } catch (IOException ioexc) {
            error[0] = 0;
        }

        int i = 0;
        int nSocket = 0;

        NativeSocket[] entryWrite;
        NativeSocket[] entryError;

        // nSocket counts the null entries passed so far, so every socket between the same two
        // separators is registered with the same index.
        for (i = 0; i < socketList[0].length; i++) {
            if (socketList[0][i] == null) {
                nSocket++;
            } else {
                SocketHandle handle = socketList[0][i].getHandle();
                if (handle == null)
                    throw new ArgumentNullException("GHSocket handle is null");

                handle.register(selector, nSocket, socketList[0][i], error);
                if (error[0] != 0) {
                    // A registration error is cleared to 0 and the list set to null, so the caller
                    // sees an empty result rather than an error.
                    error[0] = 0;
                    socketList[0] = null;
                    releaseSelector(selector);
                    return;
                }
            }
        }

        // Cleared here so that a select that finds nothing ready, or that fails, leaves null as
        // the result.
        socketList[0] = null;

        // select() timeout in milliseconds; a negative timeout waits indefinitely
        int datagramMode = 1;
        // Timeout derivation: 0 to 999 microseconds keep the initial 1, a negative timeout passes
        // 0, and larger values use whole milliseconds by integer division, so 2500 gives 2.
        long microSeconds = TypeHelper.castToLong(datagramMode, 9);

        if (timeOutMicrosec < 0) {
            microSeconds = TypeHelper.castToLong(0, 9);
        }
        else if (timeOutMicrosec > 999) {
            microSeconds = TypeHelper.castToLong(timeOutMicrosec / 1000, 9);
        }
        int readyChannels = 0;

        try {
            readyChannels = selector.select(microSeconds);
        } catch (Exception exBA1) {
            // A failed select leaves readyChannels at 0, so the result stays null while error is
            // 10022.
            error[0] = 10022;
        }

        if (readyChannels > 0) {
            int rIndex = 0;
            int nSocWrite = 0;
            int nSocError = 0;

            try {
                // A key may land in several groups; the two extra slots hold the null separators.
                socketList[0] = new NativeSocket[3 * readyChannels + 2];
                entryWrite = new NativeSocket[2 * readyChannels];
                entryError = new NativeSocket[readyChannels];

                for (SelectionKey key : selector.selectedKeys()) {
                    // Accept and read readiness share the first group.
                    if (key.isAcceptable() || key.isReadable()) {
                        socketList[0][rIndex] = (NativeSocket) key.attachment();
                        rIndex++;
                    }

                    if (key.isWritable()) {
                        entryWrite[nSocWrite] = (NativeSocket) key.attachment();
                        nSocWrite++;

                    }

                    if (key.isConnectable()) {
                        NativeSocket nativeSocket = (NativeSocket) key.attachment();
                        // Connect readiness goes to the write group for handles reporting blocking
                        // mode, and to the failed group otherwise.
                        if (nativeSocket.getHandle().isBlocking() == true) {
                            entryWrite[nSocWrite] = nativeSocket;
                            nSocWrite++;
                        } else {
                            entryError[nSocError] = nativeSocket;
                            nSocError++;
                        }

                    }

                }

                // result layout: readable sockets, null, writable sockets, null, failed sockets
                socketList[0][rIndex] = null;
                rIndex++;

                for (int n = 0; n < nSocWrite; n++) {
                    socketList[0][rIndex] = entryWrite[n];
                    rIndex++;
                }

                socketList[0][rIndex] = null;
                rIndex++;

                for (int n = 0; n < nSocError; n++) {
                    socketList[0][rIndex] = entryError[n];
                    rIndex++;
                }

                // Trims to the filled length. Example: two ready keys, one readable and one
                // writable, give 8 slots trimmed to [r, null, w, null].
                socketList[0] = Arrays.copyOf(socketList[0], rIndex);
            }
            catch (Exception e) {
                error[0] = 10022;
            }
        }

        releaseSelector(selector);
    }

    /**
     * Cancels every key and sets sockets that report blocking mode back to blocking. Runtime
     * failures there are ignored, so the remaining keys are still cancelled and the selector is
     * closed.
     */
    static void releaseSelector(Selector selector) {
        for (SelectionKey key : selector.keys()) {
            NativeSocket nativeSocket = (NativeSocket) key.attachment();
            key.cancel();

            try {
                if (nativeSocket.isBlocking())
                    nativeSocket.setBlocking(true);
            } catch (RuntimeException exObj) {
            }
        }

        try {
            selector.close();
        } catch (Exception iox) {
        }
    }
}
