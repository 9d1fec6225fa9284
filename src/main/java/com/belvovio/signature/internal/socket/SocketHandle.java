package com.belvovio.signature.internal.socket;

import com.belvovio.signature.internal.array.ArraySegment;
import com.belvovio.signature.internal.core.platform.shared.internal.net.EndPoint;
import com.belvovio.signature.internal.core.platform.shared.internal.net.WSABuffer;
import com.belvovio.signature.internal.c.a.i.internal.sockets.NativeSocket;
import com.belvovio.signature.internal.core.platform.shared.system.AsyncCallback;
import com.belvovio.signature.internal.core.platform.shared.system.IAsyncResult;
import com.belvovio.signature.internal.core.platform.shared.system.collections.Generic.IGenericList;

import java.nio.channels.Selector;

/**
 * Most operations report a Winsock-style code in error[0], with 0 meaning success, instead of
 * throwing for ordinary failures. Every array passed as an out-slot must have length at least 1.
 */
public interface SocketHandle {
    /**
     * @return The amount of data available to be read.
     */
    int available2(int[] error);

    /**
     * Sets the blocking mode. Implementations support only blocking mode and throw otherwise.
     *
     * @param value set blocking
     */
    void setBlocking(boolean value, int[] error);

    /**
     * @return Local address of the socket, or null if not bound yet.
     */
    EndPoint getLocalEndPoint(int[] error);

    /**
     * @return Remote address of the connect socket, or null if not connected (error 10057).
     */
    EndPoint getRemoteEndPoint(int[] error);

    /**
     * @return A new socket for accepted connection or null plus error 10022
     */
    SocketHandle accept(int[] error);

    /**
     * Binds handle to specified IP endPoint.
     *
     * @param endPoint An IPEndPoint containing address to bind to.
     * @param error    [Out] Win32 error code; WSAEADDRINUSE (10048) in case of any exception.
     */
    void bind(EndPoint endPoint, int[] error);

    /**
     * Closes the socket.
     */
    void close(int[] error);

    /**
     * Connects a socket.
     *
     * @param endPoint [In] The remote host EndPoint to connect to.
     * @param error    [Out] Win32 error code; WSAECONNREFUSED (10061) in case of any exception.
     */
    void connect(EndPoint endPoint, int[] error);

    /**
     * Sets a socket option.
     *
     * @param level         [In] The level at which the setting should be applied.
     * @param optionName    [In] The name of the socket option to set.
     * @param optionValue   - simple option value as Int32, or a linger option.
     * @param optionBytes   - option value as bytes (not supported).
     * @param optionIntSize - option value used when optionValue is null.
     * @param error         win32-based error code
     */
    void setOption(int level, int optionName, Object optionValue, byte[] optionBytes, int optionIntSize, int[] error);

    /**
     * Gets socket options as unmarshalled option value. See remarks for {@link #setOption(int, int, Object, byte[],int, int[])}
     *
     * @param level       [In] The level at which the option is read.
     * @param optionName  [In] The name of the socket option to get.
     * @param optionValue [Out] the option value.
     * @param error       win32-based error code
     */
    void getOption(int level, int optionName, Object[] optionValue, int[] error);

    /**
     * Gets socket options as bytes.
     *
     * @param level      [In] The level at which the option is read.
     * @param optionName [In] The name of the socket option to get.
     */
    void getOptionBytes(int level, int optionName, byte[][] optionBytes, int[] error);

    /**
     * I/O control functionality.
     */
    int ioControl(int code, byte[] in_buffer, byte[] out_buffer, int[] error);

    /**
     * Places a socket a listening state.
     */
    void listen(int backlog, int[] error);

    /**
     * Determines if the socket is ready.
     *
     * @return true if ready.
     */
    boolean checkReady(int mode, int microSecond, NativeSocket socket, int[] error);

    /**
     * Returns the number of bytes read. SocketHandleImpl returns 0 both at end of stream and on
     * failure, so only error[0] tells the two apart.
     */
    int receive2(byte[] buffer, int offset, int size, int flag, int[] error);

    /**
     * SocketHandleImpl ignores buffers and reads into buffer only.
     */
    int receiveBuffers(byte[] buffer, int offset, int size, int flag, WSABuffer[] buffers, int[] error);

    /**
     * Returns the number of bytes sent. A return of 0 with a nonzero error[0] means nothing was
     * sent.
     */
    int send(byte[] buffer, int offset, int size, int flag, int[] error);

    /**
     * SocketHandleImpl ignores remoteEp and writes to the already connected stream.
     */
    int sendTo(byte[] buffer, int offset, int size, int flag, EndPoint remoteEp, int[] error);

    /**
     * Shuts down receiving, sending or both.
     */
    void shutdown(int how, int[] error);

    /**
     * pollSockets reads each selected key's attachment as a NativeSocket, so implementations must
     * attach ghSocket to the key. index is the number of null entries seen before this socket in
     * the poll list. On failure, set error[0] nonzero so pollSockets stops registering.
     */
    void register(Selector selector, int index, NativeSocket ghSocket, int[] error);

    /**
     * pollSockets uses this for connectable keys: blocking handles are reported as writable,
     * others as failed.
     */
    boolean isBlocking();

    /**
     * SocketHandleImpl returns itself unchanged.
     */
    SocketHandle withEndPoint(EndPoint endPoint);

    boolean isReadable();

    boolean isWritable();

    /**
     * SocketHandleImpl returns null from every begin method and 0 from every end method, without
     * writing the error arrays.
     */
    IAsyncResult beginRegister(NativeSocket nativeSocket, int i, AsyncCallback callback, Object state);

    NativeSocket endAccept(byte[][] bufblock, int[] error, IAsyncResult asyncResult);

    IAsyncResult beginReceive(byte[] buffer, int offset, int size, int flag, int[] error, AsyncCallback callback, Object state);

    IAsyncResult beginReceiveBuffers(IGenericList<ArraySegment<Byte>> bufs, int flag, int[] retcode, AsyncCallback callback, Object state);

    int endReceive(IAsyncResult result, int[] error);

    IAsyncResult beginSend(byte[] bufblock, int offset, int size, int flag, int[] retcode, AsyncCallback callback, Object state);

    IAsyncResult beginSendBuffers(IGenericList<ArraySegment<Byte>> buf, int flag, int[] retcode, AsyncCallback callback, Object state);

    int endSend(IAsyncResult result, int[] error);
}
