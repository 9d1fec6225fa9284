/*
 * Adapts a blocking java.net.Socket to the SocketHandle contract and turns Java exceptions into
 * Winsock-style error codes, which it writes to the caller's one-element error array instead of
 * throwing. Each synchronous operation first clears error[0], then checks the socket state, then
 * calls the Socket and maps any exception to one fixed code for that method. The wrapped socket is
 * the only state. close sets it to null, and later calls then take their null-socket paths.
 * Server-side calls (accept, listen), selector registration and the asynchronous begin/end methods
 * do not use the socket: they report an error, throw, or return null or zero.
 */
package com.belvovio.signature.internal.socket;

import com.belvovio.signature.internal.core.platform.shared.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.core.platform.shared.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.core.platform.shared.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.array.ArraySegment;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.platform.shared.internal.net.Dns;
import com.belvovio.signature.internal.core.platform.shared.internal.net.EndPoint;
import com.belvovio.signature.internal.core.platform.shared.internal.net.IPEndPoint;
import com.belvovio.signature.internal.core.platform.shared.internal.net.IPHostEntry;
import com.belvovio.signature.internal.core.platform.shared.internal.net.WSABuffer;
import com.belvovio.signature.internal.c.a.i.internal.sockets.LingerOption;
import com.belvovio.signature.internal.c.a.i.internal.sockets.NativeSocket;
import com.belvovio.signature.internal.core.platform.shared.system.AsyncCallback;
import com.belvovio.signature.internal.core.platform.shared.system.IAsyncResult;
import com.belvovio.signature.internal.core.platform.shared.system.collections.Generic.IGenericList;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.channels.Selector;

/**
 * Socket handle backed by a blocking java.net.Socket.
 */
class SocketHandleImpl implements SocketHandle {
    /**
     * Wrapped socket and the only state of the handle; close sets it to null, and the other
     * methods check for null before using it.
     */
    private Socket socket;

    /**
     * Stores the socket as given without checking its state, so an unconnected socket is accepted.
     */
    public SocketHandleImpl(Socket socket) {
        this.socket = socket;
    }

    /**
     * Hashes the socket's toString, which for java.net.Socket includes its addresses and ports, so
     * the value can change once the socket connects; a closed handle hashes to -1.
     */
    @Override
    public int hashCode() {
        if (socket == null)
            return -1;

        return socket.toString().hashCode();
    }

    /**
     * Returns the byte count the input stream reports as readable without blocking. A null or
     * unconnected socket gives 0 with error 0, while a failing stream query gives 0 with 10054
     * (WSAECONNRESET).
     */
    @Override
    public int available2(int[] error) {
        error[0] = 0;
        int count = 0;
        int bufferSize = 1024;

        if (socket == null || socket.isConnected() == false) {
            return count;
        }

        try {
            bufferSize = socket.getInputStream().available();
        } catch (Exception unnamed) {
            error[0] = 10054;
            bufferSize = 0;
        }

        return bufferSize;
    }

    @Override
    public void setBlocking(boolean value, int[] error) {
        // error is cleared before the check, so a false argument throws NotSupportedException with
        // error already 0; true changes nothing because the socket's streams block anyway.
        error[0] = 0;

        if (!value) {
            // only blocking mode is supported
            throw new NotSupportedException();
        }
    }

    /**
     * Returns null with error 0 when the socket is null (the resulting exception is caught),
     * unbound (Java then reports a null address) or has a negative port.
     */
    @Override
    public EndPoint getLocalEndPoint(int[] error) {
        EndPoint ipLocalEndPoint = null;
        error[0] = 0;

        InetSocketAddress endPoint = (InetSocketAddress) null;

        try {
            endPoint = (InetSocketAddress) socket.getLocalSocketAddress();
        } catch (Exception ex) {
            endPoint = (InetSocketAddress) null;
        }

        if (endPoint == null || endPoint.getAddress() == null || endPoint.getPort() < 0)
            return null;

        // The port comes from the socket, and the address is the first entry Dns returns for the
        // socket's numeric address.
        IPHostEntry host = Dns.getHostEntry(endPoint.getAddress().getHostAddress());
        ipLocalEndPoint = new IPEndPoint(host.getAddressList()[0], endPoint.getPort());

        return ipLocalEndPoint;
    }

    /**
     * Separates two empty results: a null or unbound socket returns null with error 0, while a
     * bound socket without a usable peer (not connected, or port 0) returns null with 10057
     * (WSAENOTCONN).
     */
    @Override
    public EndPoint getRemoteEndPoint(int[] error) {
        error[0] = 0;
        EndPoint remoteEndPoint = null;

        if (socket == null || socket.isBound() == false) {
            return remoteEndPoint;
        }

        InetSocketAddress endPoint = (InetSocketAddress) null;

        try {
            endPoint = (InetSocketAddress) socket.getRemoteSocketAddress();
        } catch (Exception ex) {
            endPoint = (InetSocketAddress) null;
        }

        if (endPoint == null || endPoint.getAddress() == null || endPoint.getPort() <= 0) {
            error[0] = 10057;
            return remoteEndPoint;
        }

        // As in getLocalEndPoint, the peer's numeric address is resolved through Dns, and the
        // first address listed is paired with the peer port.
        IPHostEntry host = Dns.getHostEntry(endPoint.getAddress().getHostAddress());
        remoteEndPoint = new IPEndPoint(host.getAddressList()[0], endPoint.getPort());

        return remoteEndPoint;
    }

    /**
     * Accepting is not done through this handle: every call reports 10022 (WSAEINVAL) and returns
     * null.
     */
    @Override
    public SocketHandle accept(int[] error) {
        error[0] = 10022;
        return null;
    }

    /**
     * Checks run in order: a non-IP endpoint gives 10044, a null, bound or connected socket gives
     * 10022, and any bind failure gives 10048. Example: binding twice returns 10022 on the second
     * call, not 10048, because isBound is tested first.
     */
    @Override
    public void bind(EndPoint localEp, int[] error) {
        error[0] = 0;
        IPEndPoint endPoint = TypeHelper.asType(localEp, IPEndPoint.class);
        if (endPoint == null) {
            error[0] = 10044;
            return;
        }

        if (socket == null || socket.isBound() == true || socket.isConnected() == true) {
            error[0] = 10022;
            return;
        }

        try {
            // The endpoint address is turned into text and resolved again with
            // InetAddress.getByName, so a resolution failure also ends in the 10048 branch.
            socket.bind(new InetSocketAddress(InetAddress.getByName(endPoint.getAddress().toString()), endPoint.getPort()));
        } catch (Exception ex) {
            error[0] = 10048;
        }
    }

    /**
     * The socket is set to null only after close succeeds; if close throws, error is 10022 and the
     * reference is kept. Closing twice does nothing and leaves error 0.
     */
    @Override
    public void close(int[] error) {
        error[0] = 0;
        try {
            if (socket != null) {
                socket.close();
                socket = null;
            }
        } catch (Exception ix) {
            error[0] = 10022;
        }
    }

    /**
     * Connects without a timeout, so the call blocks until the connection succeeds or fails.
     * Checks run in order: a non-IP endpoint gives 10044, a closed handle 10022, an already
     * connected socket 10056 (WSAEISCONN). Every exception from resolving or connecting, such as
     * an unknown host or a refused port, maps to 10061.
     */
    @Override
    public void connect(EndPoint endPoint, int[] error) {
        error[0] = 0;
        IPEndPoint ipRemoteEp = TypeHelper.asType(endPoint, IPEndPoint.class);
        if (ipRemoteEp == null) {
            error[0] = 10044;
            return;
        }

        if (socket == null) {
            error[0] = 10022;
            return;
        }

        if (socket.isConnected()) {
            error[0] = 10056;
            return;
        }

        try {
            socket.connect(new InetSocketAddress(InetAddress.getByName(ipRemoteEp.getAddress().toString()), ipRemoteEp.getPort()));
        } catch (Exception ex) {
            error[0] = 10061;
        }
    }

    /**
     * Byte-array values are refused by throwing, after error is set to -1. The level switch
     * filters first: levels 0 and 6 let only option 1 through, level 17 gives 10042
     * (WSAENOPROTOOPT) for option 1 and 10022 otherwise, level 41 always gives 10042, and any
     * other level goes straight to the option switch.
     */
    @Override
    public void setOption(final int level, final int optionName, Object optionValue, byte[] optionBytes, int optionIntSize, int[] error) {
        error[0] = 0;
        if (optionBytes != null) {
            error[0] = -1;
            throw new NotImplementedException();
        }

        if (socket == null) {
            error[0] = 10022;
            return;
        }

        switch (level) {
            case 0: {
                if (optionName != 1) {
                    error[0] = 10042;
                    return;
                }

                break;
            }

            case 6: {
                if (optionName == 1) {
                    break;

                }

                error[0] = 10022;
                return;
            }

            case 17: {
                if (optionName == 1) {
                    error[0] = 10042;

                } else {
                    error[0] = 10022;
                }

                return;
            }

            case 41: {
                error[0] = 10042;
                return;
            }
        }

        try {
            boolean enabled = false;
            int sendLinger = 0;

            // Flag options take optionValue unboxed to int when it is present, else optionIntSize,
            // and any nonzero value enables the flag. Example: optionValue null with optionIntSize
            // 5 enables it, while optionValue 0 disables it whatever optionIntSize holds.
            switch (optionName) {
                case 0x1: {
                    // TCP no-delay
                    if (optionValue != null)
                        enabled = TypeHelper.unbox(optionValue, int.class).intValue() != 0;
                    else
                        enabled = optionIntSize != 0;

                    socket.setTcpNoDelay(enabled);
                    break;
                }

                case 0x4: {
                    // reuse address
                    if (optionValue != null)
                        enabled = TypeHelper.unbox(optionValue, int.class).intValue() != 0;
                    else
                        enabled = optionIntSize != 0;

                    socket.setReuseAddress(enabled);
                    break;
                }

                case 0x8: {
                    // keep-alive
                    if (optionValue != null)
                        enabled = TypeHelper.unbox(optionValue, int.class).intValue() != 0;
                    else
                        enabled = optionIntSize != 0;

                    socket.setKeepAlive(enabled);
                    break;
                }

                // Ignores both value arguments: this option only ever turns lingering off.
                case -129: {
                    // don't linger: disables SO_LINGER
                    socket.setSoLinger(false, 0);
                    break;
                }

                case 0x80: {
                    // linger, given as a LingerOption
                    LingerOption lingerOption = TypeHelper.asType(optionValue, LingerOption.class);
                    if (lingerOption != null) {
                        socket.setSoLinger(lingerOption.getEnabled(), lingerOption.getLingerTime());
                    } else {
                        error[0] = 10022;
                    }
                    break;

                }

                case 0x100: {
                    // out-of-band data inline
                    if (optionValue != null)
                        enabled = TypeHelper.unbox(optionValue, int.class).intValue() != 0;
                    else
                        enabled = optionIntSize != 0;

                    socket.setOOBInline(enabled);
                    break;
                }

                // Sizes and the timeout use optionValue when present, else optionIntSize as the
                // number itself. A value the Socket setter rejects, such as a size of 0 or less,
                // throws and becomes 10022.
                case 0x1001: {
                    // send buffer size
                    int len = optionIntSize;
                    if (optionValue != null)
                        len = TypeHelper.unbox(optionValue, int.class).intValue();

                    socket.setSendBufferSize(len);
                    break;
                }

                case 0x1002: {
                    // receive buffer size
                    int len = optionIntSize;
                    if (optionValue != null)
                        len = TypeHelper.unbox(optionValue, int.class).intValue();

                    socket.setReceiveBufferSize(len);
                    break;
                }

                case 0x1006: {
                    // receive timeout
                    int timeOut = optionIntSize;
                    if (optionValue != null)
                        timeOut = TypeHelper.unbox(optionValue, int.class).intValue();

                    socket.setSoTimeout(timeOut);
                    break;
                }

                default: {
                    error[0] = 10022;
                    break;
                }

            }
        } catch (Exception ex) {
            error[0] = 10022;
        }
    }

    /**
     * optval[0] is cleared first so that every error path leaves null. The level filter matches
     * setOption; flags come back as Integer 1 or 0, and sizes and the timeout as Integer values.
     */
    @Override
    public void getOption(int level, int optionName, Object[] optval, int[] error) {
        optval[0] = null;
        error[0] = 0;
        if (socket == null) {
            error[0] = 10022;
            return;
        }

        switch (level) {
            case 0: {
                if (optionName != 1) {
                    error[0] = 10042;
                    return;
                }

                break;
            }

            case 6: {
                if (optionName == 1) {
                    break;
                }

                error[0] = 10022;
                return;
            }

            case 17: {
                if (optionName == 1) {
                    error[0] = 10042;

                } else {
                    error[0] = 10022;
                }

                return;
            }

            case 41:
                error[0] = 10042;
                return;
        }

        try {
            switch (optionName) {
                case 0x1:
                    // TCP no-delay
                    optval[0] = socket.getTcpNoDelay() ? 1 : 0;
                    break;

                case 0x4:
                    // reuse address
                    optval[0] = socket.getReuseAddress() ? 1 : 0;
                    break;

                case 0x8:
                    // keep-alive
                    optval[0] = socket.getKeepAlive() ? 1 : 0;
                    break;

                case -129:
                    // don't linger: 1 when SO_LINGER is disabled
                    if (socket.getSoLinger() == -1)
                        optval[0] = 1;
                    else
                        optval[0] = 0;

                    break;

                case 0x80:
                    // linger, returned as a LingerOption
                {
                    int sockOption = socket.getSoLinger();
                    // Maps -1 (off) to 0 so the time is never negative. Example: -1 yields
                    // LingerOption(false, 0), and 5 yields LingerOption(true, 5).
                    if (sockOption == -1)
                        sockOption = 0;
                    optval[0] = new LingerOption(sockOption != 0, sockOption);
                    break;
                }

                case 0x100:
                    // out-of-band data inline
                    optval[0] = socket.getOOBInline() ? 1 : 0;
                    break;

                case 0x1001:
                    // send buffer size
                    optval[0] = socket.getSendBufferSize();
                    break;

                case 0x1002:
                    // receive buffer size
                    optval[0] = socket.getReceiveBufferSize();
                    break;

                case 0x1006:
                    // receive timeout
                    optval[0] = socket.getSoTimeout();
                    break;

                default:
                    error[0] = 10022;
                    break;
            }
        } catch (Exception ex) {
            error[0] = 10022;
            optval[0] = null;
        }
    }

    @Override
    public void getOptionBytes(final int level_of_sock, final int opt_name, byte[][] optbuf, int[] retcode) {
        // error is set to -1 before throwing, so a caller that catches the exception sees -1.
        retcode[0] = -1;
        throw new NotImplementedException();
    }

    @Override
    public int ioControl(int code, byte[] in_buffer, byte[] out_buffer, int[] error) {
        // Same as getOptionBytes: error -1, then NotImplementedException.
        error[0] = -1;
        throw new NotImplementedException();
    }

    /**
     * Listening is not done through this handle: the call only reports 10022 and leaves the socket
     * untouched.
     */
    @Override
    public void listen(int backlog, int[] error) {
        error[0] = 10022;
    }

    @Override
    public boolean checkReady(int mode, int microSecond, NativeSocket nativeSocket, int[] error) {
        // error is cleared to 0 and then the call throws, so readiness cannot be queried through
        // this handle.
        error[0] = 0;
        throw new NotImplementedException();
    }

    /**
     * Reads at most size bytes with one blocking read, so getting fewer bytes than requested is
     * normal, and flags are ignored. End of stream (-1) is reported as 0, so 0 with error 0 means
     * the peer closed or size was 0. Any exception, including a receive timeout set through option
     * 0x1006, becomes 0 with 10054.
     */
    @Override
    public int receive2(byte[] buffer, int offset, int size, int socketFlags, int[] error) {
        error[0] = 0;

        int actual = 0;

        if (socket == null || socket.isConnected() == false) {
            error[0] = 10057; // WSAENOTCONN
            return actual;
        }

        try {
            actual = socket.getInputStream().read(com.belvovio.signature.internal.core.platform.shared.internal.memory.ByteArrayHelper.toByteArray(buffer), offset, size);
            actual = actual < 0 ? 0 : actual;
        } catch (Exception unnamed) {
            error[0] = 10054;
            actual = 0;
        }

        return actual;
    }

    @Override
    public int receiveBuffers(byte[] buffer, int offset, int size, int socketFlags, WSABuffer[] bufs, int[] error) {
        // The buffer list is ignored; this is a plain receive into buffer.
        return receive2(buffer, offset, size, socketFlags, error);
    }

    /**
     * OutputStream.write blocks until every byte is written or it throws, so success always
     * reports size and a failure reports 0 with 10054. Flags are ignored.
     */
    @Override
    public int send(byte[] buffer, int offset, int size, int socketFlags, int[] error) {
        error[0] = 0;

        int transmitted = 0;

        if (socket == null || socket.isConnected() == false) {
            error[0] = 10057; // WSAENOTCONN
            return transmitted;
        }

        try {
            socket.getOutputStream().write(com.belvovio.signature.internal.core.platform.shared.internal.memory.ByteArrayHelper.toByteArray(buffer), offset, size);
            transmitted = size;
        } catch (Exception unnamed) {
            error[0] = 10054;
            transmitted = 0;
        }

        return transmitted;
    }

    @Override
    public int sendTo(byte[] buffer, int offset, int size, int socketFlags, EndPoint remoteEndPoint, int[] error) {
        // The remote endpoint and flags are ignored and data goes to the connected peer, so an
        // unconnected handle gets 10057.
        return send(buffer, offset, size, socketFlags, error);
    }

    /**
     * how selects 0 for receive, 1 for send and 2 for both; any other value does nothing and
     * leaves error 0. An unconnected or closed handle gives 10057 and a failing shutdown gives
     * 10022. For 2, if shutting down input throws, output stays open.
     */
    @Override
    public void shutdown(int how, int[] error) {
        error[0] = 0;
        if (socket != null && socket.isConnected()) {
            try {
                switch (how) {
                    case 1:
                        // send
                        socket.shutdownOutput();
                        break;

                    case 0:
                        // receive
                        socket.shutdownInput();
                        break;

                    case 2:
                        // both
                        socket.shutdownInput();
                        socket.shutdownOutput();
                        break;
                }
            } catch (Exception socket_exception) {
                error[0] = 10022;
            }
        } else {
            error[0] = 10057;
        }
    }

    /**
     * Selector polling is not done through this handle: register and isBlocking throw
     * InvalidOperationException, and for register that exception passes out of
     * SocketHelper.pollSockets.
     */
    @Override
    public void register(Selector selector, int index, NativeSocket nativeSocket, int[] error) {
        throw new InvalidOperationException();
    }

    @Override
    public boolean isBlocking() {
        throw new InvalidOperationException();
    }

    @Override
    public SocketHandle withEndPoint(EndPoint remoteEP) {
        // Returns the same handle; the endpoint is not stored.
        return this;
    }

    @Override
    public boolean isReadable() {
        // Always false: this handle never reports readiness.
        return false;
    }

    @Override
    public boolean isWritable() {
        return false;
    }

    /**
     * The asynchronous calls do not use the socket: begin methods return null, end methods return
     * null or 0, and none of them writes its error or retcode array, so callers see whatever that
     * array held before.
     */
    @Override
    public IAsyncResult beginRegister(NativeSocket sock, int retries, AsyncCallback callback, Object statObj) {
        return null;
    }

    @Override
    public NativeSocket endAccept(byte[][] bufblock, int[] retcode, IAsyncResult ar) {
        return null;
    }

    @Override
    public IAsyncResult beginReceive(byte[] bufblock, int offset, int size, int flag, int[] retcode,
                                     AsyncCallback callback, Object stateObject) {
        return null;
    }

    @Override
    public IAsyncResult beginReceiveBuffers(IGenericList<ArraySegment<Byte>> bufs, int flag, int[] retcode,
                                            AsyncCallback callback, Object stateObject) {
        return null;
    }

    @Override
    public int endReceive(IAsyncResult ar, int[] retcode) {
        // Reports 0 bytes received; the result argument is not examined.
        return 0;
    }

    @Override
    public IAsyncResult beginSend(byte[] bufblock, int offset, int size, int flag, int[] retcode, AsyncCallback callback,
                                  Object stateObject) {
        return null;
    }

    @Override
    public IAsyncResult beginSendBuffers(IGenericList<ArraySegment<Byte>> bufs, int flag, int[] retcode,
                                         AsyncCallback callback, Object stateObject) {
        return null;
    }

    @Override
    public int endSend(IAsyncResult ar, int[] retcode) {
        // Reports 0 bytes sent; the result argument is not examined.
        return 0;
    }
}
