/*
 * Wraps one blocking java.net.Socket behind SocketHandler and turns socket calls into
 * Winsock-style numeric status codes. Most synchronous methods write the status into the first
 * slot of a caller-supplied int array, with 0 for success, and catch exceptions instead of letting
 * them escape. Close clears the wrapped socket, and later calls then stop at their null checks.
 * The option setter and the option reader that follows it run the same filter on the option level
 * before a switch on the option name. The asynchronous, selector and open-state members are not
 * backed by the socket: they return null, 0 or this, or throw.
 */
package com.belvovio.signature.internal.net.socket.async;

import com.belvovio.signature.internal.arrayutil.ArraySegment;
import com.belvovio.signature.internal.arrayutil.AsyncAction;
import com.belvovio.signature.internal.arrayutil.AsyncOperation;
import com.belvovio.signature.internal.collections2.BufferList;
import com.belvovio.signature.internal.c.a.b.internal.dns.Dns;
import com.belvovio.signature.internal.c.a.b.internal.dns.EndPoint;
import com.belvovio.signature.internal.c.a.b.internal.dns.HostEntry;
import com.belvovio.signature.internal.c.a.b.internal.dns.IPEndPoint;
import com.belvovio.signature.internal.c.a.b.internal.dns.ReceiveBuffer;
import com.belvovio.signature.internal.shared.platform.runtime.internal.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.shared.platform.runtime.internal.exceptions.NotImplementedException;
import com.belvovio.signature.internal.shared.platform.runtime.internal.exceptions.NotSupportedException;
import com.belvovio.signature.internal.shared.platform.runtime.internal.socket.LingerOption;
import com.belvovio.signature.internal.c.a.b.internal.socket.SocketState;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.shared.platform.runtime.internal.util.ByteArrays;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.channels.Selector;

/**
 * Holds no state besides the wrapped socket, so every result comes straight from that socket or
 * from fixed values.
 */
class TcpSocket implements SocketHandler {

    /**
     * Becomes null only after close succeeds; most methods then report an error code, while
     * getLocalEndPoint relies on its catch block to return null.
     */
    private Socket socket;

    public TcpSocket(Socket socket) {
        this.socket = socket;
    }

    @Override
    public int hashCode() {
        // The hash comes from the socket's string form and is -1 once it is null, so the same
        // instance hashes differently before and after close.
        if (socket == null) {
            return -1;
        }

        return socket.toString().hashCode();
    }

    /// <summary>
    ///     Returns the number of bytes available to read.
    /// </summary>
    public int getAvailable(int[] error) {
        error[0] = 0;
        // A null or unconnected socket gives 0 with error 0, not an error code.
        if (socket == null || !socket.isConnected()) {
            return 0;
        }

        int available = 0;
        try {
            // available() is the stream's estimate of bytes readable without blocking; any failure
            // reports 10054 and returns 0.
            available = socket.getInputStream().available();
        } catch (Exception ex) {
            error[0] = 10054;
        }

        return available;
    }

    /// <summary>
    ///     Sets the blocking mode; only blocking mode is supported.
    /// </summary>
    public void setBlocking(boolean value, int[] error) {
        error[0] = 0;
        if (value == false) {
            throw new NotSupportedException();
        }
    }

    /// <summary>
    ///     Returns the local endpoint of the socket, or null when it is not known.
    /// </summary>
    public EndPoint getLocalEndPoint(int[] error) {
        error[0] = 0;
        InetSocketAddress localEndPoint = null;
        try {
            // With a null socket this call throws inside the try, the catch leaves localEndPoint
            // null, and the method returns null with error still 0.
            localEndPoint = (InetSocketAddress) socket.getLocalSocketAddress();
        } catch (Exception ignored) {
        }

        // Port 0 passes this check, whereas getRemoteEndPoint rejects it.
        if (localEndPoint == null || localEndPoint.getAddress() == null || localEndPoint.getPort() < 0) {
            return null;
        }

        // The numeric address is resolved through Dns, and the first address of the entry is
        // reported.
        HostEntry hostEntry = Dns.tryGetHostEntry(localEndPoint.getAddress().getHostAddress());
        return new IPEndPoint(hostEntry.getAddressList()[0], localEndPoint.getPort());
    }

    /// <summary>
    ///     Returns the remote endpoint of the socket, or null when it is not known.
    /// </summary>
    public EndPoint getRemoteEndPoint(int[] error) {
        error[0] = 0;
        InetSocketAddress remoteEndPoint = null;
        // An unbound or null socket returns null with error 0; only a bound socket with no usable
        // remote address reports 10057.
        if (socket != null && socket.isBound()) {
            try {
                remoteEndPoint = (InetSocketAddress) socket.getRemoteSocketAddress();
            } catch (Exception ignored) {
            }
            // Covers the cast or lookup failing, an unresolved address and a port of 0 or less.
            if (remoteEndPoint == null || remoteEndPoint.getAddress() == null || remoteEndPoint.getPort() <= 0) {
                error[0] = 10057;
                return null;
            }
            HostEntry hostEntry = Dns.tryGetHostEntry(remoteEndPoint.getAddress().getHostAddress());
            return new IPEndPoint(hostEntry.getAddressList()[0], remoteEndPoint.getPort());
        }

        return null;
    }

    /// <summary>
    ///     Always reports the socket as not bound.
    /// </summary>
    public boolean isBound() {
        // The wrapped socket's state is not consulted; getRemoteEndPoint, receive, send and
        // shutdown query socket directly instead.
        return false;
    }

    /// <summary>
    ///     Always reports the socket as not connected.
    /// </summary>
    public boolean isConnected() {
        // The I/O methods do their own socket.isConnected check and do not depend on this result.
        return false;
    }

    /// <summary>
    ///     Accepting connections is not supported.
    /// </summary>
    public SocketHandler accept(int[] error) {
        error[0] = 10022; // WSAEINVAL
        return null;
    }

    /// <summary>
    ///     Associates the socket with a local endpoint.
    /// </summary>
    public void bind(EndPoint localEndPoint, int[] error) {
        error[0] = 0;

        // The endpoint is checked before the socket, so an unusable endpoint on a closed socket
        // reports 10044 rather than 10022.
        IPEndPoint endPoint = TypeHelper.tryCast(localEndPoint, IPEndPoint.class);
        if (endPoint == null) {
            error[0] = 10044; // WSAESOCKTNOSUPPORT
            return;
        }

        // Binding twice, or binding after connecting, stops here with 10022 and does not reach
        // Socket.bind.
        if (socket == null || socket.isBound() || socket.isConnected()) {
            error[0] = 10022; // WSAEINVAL
            return;
        }

        try {
            // The address goes through its string form and InetAddress.getByName, and any failure
            // from either that lookup or bind is reported as 10048.
            socket.bind(new InetSocketAddress(InetAddress.getByName(endPoint.getAddress().toString()), endPoint.getPort()));
        } catch (Exception ex) {
            error[0] = 10048; // WSAEADDRINUSE
        }
    }

    /// <summary>
    ///     Closes the underlying socket.
    /// </summary>
    public void close(int[] error) {
        error[0] = 0;
        try {
            // A second close on an already closed instance does nothing and leaves error at 0.
            if (socket != null) {
                socket.close();
                // The field is cleared only after close returns, so if close throws, the reference
                // stays and 10022 is reported.
                socket = null;
            }
        } catch (Exception e) {
            error[0] = 10022; // WSAEINVAL
        }
    }

    /// <summary>
    ///     Establishes a connection to a remote host.
    /// </summary>
    public void connect(EndPoint remoteEndPoint, int[] error) {
        error[0] = 0;

        // Checks run in the order endpoint type, null socket, already connected, and the first
        // failing one sets the code.
        IPEndPoint endPoint = TypeHelper.tryCast(remoteEndPoint, IPEndPoint.class);
        if (endPoint == null) {
            error[0] = 10044; // WSAESOCKTNOSUPPORT
            return;
        }

        if (socket == null) {
            error[0] = 10022; // WSAEINVAL
            return;
        }

        if (socket.isConnected()) {
            error[0] = 10056; // WSAEISCONN
            return;
        }

        try {
            // Connect is called without a timeout, so it blocks until the attempt ends, and any
            // exception becomes 10061.
            socket.connect(new InetSocketAddress(InetAddress.getByName(endPoint.getAddress().toString()), endPoint.getPort()));
        } catch (Exception ex) {
            error[0] = 10061; // WSAECONNREFUSED
        }
    }

    /// <summary>
    ///     Not supported; always reports WSAEINVAL.
    /// </summary>
    public void ioControl(int ioControlCode, int[] error) {
        // The control code is never inspected, so every code gets the same result.
        error[0] = 10022; // WSAEINVAL
    }

    /// <summary>
    ///     Not implemented.
    /// </summary>
    public boolean poll(int microSeconds, int mode, SocketState state, int[] error) {
        error[0] = 0;
        // The error slot is set to 0 before the throw, so a caller that catches the exception
        // still sees 0 there.
        throw new NotImplementedException();
    }

    /// <summary>
    ///     Receives data from a connected socket into a receive buffer.
    /// </summary>
    public int receive(byte[] buffer, int offset, int length, int flags, int[] error) {
        error[0] = 0;
        if (socket == null || !socket.isConnected()) {
            // 10057 is returned for both a closed (null) socket and one that never connected.
            error[0] = 10057;
            return 0;
        }

        int count = 0;
        try {
            // read blocks until at least one byte arrives, end of stream, or a timeout set through
            // option 0x1006; a timeout throws and is reported as 10054.
            count = socket.getInputStream().read(ByteArrays.toByteArray(buffer), offset, length);
            if (count < 0) {
                // End of stream, which read signals with -1, comes back as count 0 with error 0.
                count = 0;
            }
        } catch (Exception ex) {
            error[0] = 10054;
        }

        return count;
    }

    /// <summary>
    ///     Receives data into a receive buffer; the message buffers are ignored.
    /// </summary>
    public int receiveMessage(byte[] buffer, int offset, int length, int flags, ReceiveBuffer[] msgBuffers, int[] error) {
        // Both flags and msgBuffers are dropped, so this behaves exactly like receive.
        return receive(buffer, offset, length, flags, error);
    }

    /// <summary>
    ///     Sends data over the connected socket.
    /// </summary>
    public int send(byte[] buffer, int offset, int length, int flags, int[] error) {
        error[0] = 0;
        // Uses the same closed or unconnected check and code 10057 as receive.
        if (socket == null || !socket.isConnected()) {
            error[0] = 10057;
            return 0;
        }

        int count = 0;
        try {
            socket.getOutputStream().write(ByteArrays.toByteArray(buffer), offset, length);
            // write either hands over all length bytes or throws, so the count is length or 0; for
            // example, sending 100 bytes from offset 0 returns 100 on success.
            count = length;
        } catch (Exception el) {
            error[0] = 10054;
        }
        return count;
    }

    /// <summary>
    ///     Sends data to the connected peer; the remote endpoint is ignored.
    /// </summary>
    public int sendTo(byte[] buffer, int offset, int length, int flags, EndPoint remoteEndPoint, int[] error) {
        // remoteEndPoint is ignored and the data goes to whatever peer the socket is connected to.
        return send(buffer, offset, length, flags, error);
    }

    /// <summary>
    ///     Sets the socket option specified by the option level and option name.
    /// </summary>
    public void setSocketOption(int optionLevel, int optionName, Object optionValue, byte[] optionValueBytes, int optionValueInt, int[] error) {
        error[0] = 0;
        if (optionValueBytes != null) {
            // The code -1 is stored before the throw, so a caller that catches the exception can
            // see it.
            error[0] = -1;
            throw new NotImplementedException();
        }

        if (socket == null) {
            error[0] = 10022; // WSAEINVAL
            return;
        }

        // Levels 6 and 0 let only option name 1, no delay, through; level 17 and level 41 always
        // stop with a code; any other level goes straight to the name switch with every option
        // allowed.
        switch (optionLevel) {
            case 6:
                if (optionName != 1) {
                    error[0] = 10022; // WSAEINVAL
                    return;
                }
                break;

            // Level 17 never reaches the socket: name 1 gives 10042 and every other name gives
            // 10022.
            case 17:
                if (optionName == 1) {
                    error[0] = 10042; // WSAENOPROTOOPT
                } else {
                    error[0] = 10022; // WSAEINVAL
                }
                return;

            // Unlike level 6, a wrong name here gives 10042 rather than 10022.
            case 0:
                if (optionName != 1) {
                    error[0] = 10042; // WSAENOPROTOOPT
                    return;
                }
                break;

            case 41:
                // WSAENOPROTOOPT
                error[0] = 10042;
                return;
        }

        try {
            switch (optionName) {
                case 4: // reuse address
                {
                    // The boxed optionValue takes precedence over optionValueInt whenever it is
                    // non-null, and any nonzero int means enabled; for example, a null optionValue
                    // with optionValueInt 1 enables reuse.
                    boolean enabled = optionValue != null ? (TypeHelper.unbox(optionValue, int.class) != 0) : (optionValueInt != 0);
                    socket.setReuseAddress(enabled);
                    break;
                }

                case 1: // no delay
                {
                    // Uses the same rule as reuse address: optionValue wins if non-null, otherwise
                    // optionValueInt, and nonzero means on.
                    boolean enabled = optionValue != null ? (TypeHelper.unbox(optionValue, int.class) != 0) : (optionValueInt != 0);
                    socket.setTcpNoDelay(enabled);
                    break;
                }

                case 8: // keep alive
                {
                    boolean enabled = optionValue != null ? (TypeHelper.unbox(optionValue, int.class) != 0) : (optionValueInt != 0);
                    socket.setKeepAlive(enabled);
                    break;
                }

                case 128: // linger
                {
                    // Linger is read only from a LingerOption object; optionValueInt is not
                    // consulted, and any other value gives 10022.
                    LingerOption lingerOption = TypeHelper.tryCast(optionValue, LingerOption.class);
                    if (lingerOption != null) {
                        socket.setSoLinger(lingerOption.isEnabled(), lingerOption.getLingerTime());
                    } else {
                        // WSAEINVAL
                        error[0] = 10022;
                    }
                    break;
                }

                // ~128 evaluates to -129, so this case needs that exact negative option name and
                // turns linger off whatever value is passed.
                case ~128: // don't linger
                {
                    socket.setSoLinger(false, 0);
                    break;
                }

                case 256: // out-of-band inline
                {
                    // Turns inline delivery of urgent data on or off, using the same boxed-or-int
                    // rule as the other flags.
                    boolean enabled = optionValue != null ? (TypeHelper.unbox(optionValue, int.class) != 0) : (optionValueInt != 0);
                    socket.setOOBInline(enabled);
                    break;
                }

                case 0x1002: // receive buffer
                {
                    // The size goes to the socket unchanged; Socket rejects a value of 0 or less
                    // with an exception, which the catch maps to 10022.
                    socket.setReceiveBufferSize(optionValue != null ? TypeHelper.unbox(optionValue, int.class) : optionValueInt);
                    break;
                }

                case 0x1001: // send buffer
                {
                    // Follows the same rule as the receive buffer, where a non-positive size ends
                    // up as 10022.
                    socket.setSendBufferSize(optionValue != null ? TypeHelper.unbox(optionValue, int.class) : optionValueInt);
                    break;
                }

                case 0x1006: // receive timeout
                {
                    // The value is in milliseconds, and 0 means reads never time out; a later
                    // blocking receive that times out reports 10054.
                    socket.setSoTimeout(optionValue != null ? TypeHelper.unbox(optionValue, int.class) : optionValueInt);
                    break;
                }

                default:
                    error[0] = 10022; // WSAEINVAL
                    break;
            }
        } catch (Exception e) {
            // Socket exceptions and failures from unboxing optionValue both end up here as 10022.
            error[0] = 10022; // WSAEINVAL
        }
    }

    /// <summary>
    ///     Returns the current socket option specified by the option level and option name.
    /// </summary>
    public void sendBuffers(int optionLevel, int optionName, Object[] optionValue, int[] error) {
        // Clearing the out slot first means every early return leaves null behind, not a stale
        // value.
        optionValue[0] = null;
        error[0] = 0;

        if (socket == null) {
            error[0] = 10022; // WSAEINVAL
            return;
        }

        // Runs the same level filter as setSocketOption with the same codes, so a level and name
        // pair that one rejects the other also rejects.
        switch (optionLevel) {
            case 6:
                if (optionName != 1) {
                    error[0] = 10022; // WSAEINVAL
                    return;
                }
                break;

            case 17:
                if (optionName == 1) {
                    error[0] = 10042; // WSAENOPROTOOPT
                } else {
                    error[0] = 10022; // WSAEINVAL
                }
                return;

            case 0:
                if (optionName != 1) {
                    error[0] = 10042; // WSAENOPROTOOPT
                    return;
                }
                break;

            case 41:
                // WSAENOPROTOOPT
                error[0] = 10042;
                return;
        }

        try {
            switch (optionName) {
                case 4: // reuse address
                {
                    // Boolean socket flags come back as a boxed int, 1 for on and 0 for off, which
                    // matches what the setter accepts.
                    optionValue[0] = TypeHelper.box(socket.getReuseAddress() ? 1 : 0);
                    break;
                }

                case 1: // no delay
                {
                    optionValue[0] = TypeHelper.box(socket.getTcpNoDelay() ? 1 : 0);
                    break;
                }

                case 8: // keep alive
                {
                    optionValue[0] = TypeHelper.box(socket.getKeepAlive() ? 1 : 0);
                    break;
                }

                case 128: // linger
                {
                    // getSoLinger returns -1 when linger is off, and that is mapped to 0; for
                    // example, 5 gives LingerOption(true, 5), while both -1 and an enabled zero
                    // timeout read back as LingerOption(false, 0).
                    int soLingerTime = socket.getSoLinger();
                    if (soLingerTime == -1) {
                        soLingerTime = 0;
                    }
                    optionValue[0] = new LingerOption(soLingerTime != 0, soLingerTime);
                    break;
                }

                case ~128: // don't linger
                {
                    // This is the inverse of the linger state: 1 when getSoLinger reports -1 (off)
                    // and 0 otherwise.
                    optionValue[0] = TypeHelper.box(socket.getSoLinger() == -1 ? 1 : 0);
                    break;
                }

                case 256: // out-of-band inline
                {
                    optionValue[0] = TypeHelper.box(socket.getOOBInline() ? 1 : 0);
                    break;
                }

                case 0x1002: // receive buffer
                {
                    // Gives the size the socket reports, which can differ from the value last
                    // passed to setReceiveBufferSize.
                    optionValue[0] = TypeHelper.box(socket.getReceiveBufferSize());
                    break;
                }

                case 0x1001: // send buffer
                {
                    optionValue[0] = TypeHelper.box(socket.getSendBufferSize());
                    break;
                }

                case 0x1006: // receive timeout
                {
                    // A value of 0 here means reads wait without a time limit.
                    optionValue[0] = TypeHelper.box(socket.getSoTimeout());
                    break;
                }

                default:
                    error[0] = 10022; // WSAEINVAL
                    break;
            }
        } catch (Exception e) {
            error[0] = 10022; // WSAEINVAL
            // Any value already stored before the failure is discarded so that callers get null
            // together with 10022.
            optionValue[0] = null;
        }
    }

    public void receiveBuffers(int optionLevel, int optionName, byte[][] optionValue, int[] error) {
        // The code -1 is stored before the throw, as in setSocketOption's byte-array path.
        error[0] = -1;
        throw new NotImplementedException();
    }

    /// <summary>
    ///     Not implemented.
    /// </summary>
    public int getSocketOption(int optionLevel, byte[] optionValue, byte[] optionOutValue, int[] error) {
        // Both arrays are left untouched; only the error slot is written before the exception.
        error[0] = -1;
        throw new NotImplementedException();
    }

    /// <summary>
    ///     Disables sends, receives or both on the connected socket.
    /// </summary>
    public void shutdown(int how, int[] error) {
        error[0] = 0;

        // Shutdown needs a live, connected socket and otherwise reports 10057 like receive and
        // send.
        if (socket == null || !socket.isConnected()) {
            error[0] = 10057;
            return;
        }

        try {
            // A how value of 0 stops input, 1 stops output and 2 stops both; any other value does
            // nothing and leaves error 0.
            switch (how) {
                case 0:
                    socket.shutdownInput();
                    break;

                case 1:
                    socket.shutdownOutput();
                    break;

                case 2:
                    // If input shutdown throws, for example because input is already shut, output
                    // is not shut and 10022 is reported.
                    socket.shutdownInput();
                    socket.shutdownOutput();
                    break;
            }
        } catch (Exception e) {
            error[0] = 10022;
        }
    }

    /// <summary>
    ///     Asynchronous accept is not supported; returns null.
    /// </summary>
    public AsyncOperation beginAccept(SocketState acceptSocketState, int receiveSize, AsyncAction callback, Object state) {
        // The error arguments of these asynchronous members are never written, so any code already
        // in a caller's array stays as it was.
        return null;
    }

    /// <summary>
    ///     Asynchronous accept is not supported; returns null.
    /// </summary>
    public SocketState endAccept(byte[][] receiveData, int[] receiveDataSize, AsyncOperation asyncAccept) {
        // Nothing is written into receiveData or receiveDataSize.
        return null;
    }

    /// <summary>
    ///     Asynchronous receive is not supported; returns null.
    /// </summary>
    public AsyncOperation beginReceive(byte[] buffer, int offset, int length, int flags, int[] error, AsyncAction callback, Object state) {
        // The buffer is not read, and the callback is never invoked.
        return null;
    }

    /**
     * The buffer list is ignored, as in beginReceive.
     */
    public AsyncOperation beginReceiveBuffers(BufferList<ArraySegment<Byte>> buffers, int flags, int[] error, AsyncAction callback, Object state) {
        return null;
    }

    /// <summary>
    ///     Asynchronous receive is not supported; returns 0.
    /// </summary>
    public int endReceive(AsyncOperation asyncAccept, int[] errorCode) {
        // errorCode is not written, so a result of 0 says nothing about success.
        return 0;
    }

    /// <summary>
    ///     Asynchronous send is not supported; returns null.
    /// </summary>
    public AsyncOperation beginSendTo(byte[] buffer, int offset, int bytesToWrite, int flags, int[] error, AsyncAction callback, Object state) {
        // No data is written to the socket, and the callback is never invoked.
        return null;
    }

    /**
     * Returns null without touching the buffers or the error array.
     */
    public AsyncOperation beginSendBuffersTo(BufferList<ArraySegment<Byte>> buffers, int bytesToWrite, int[] error, AsyncAction callback, Object state) {
        return null;
    }

    /**
     * Returns 0 and leaves errorCode untouched, matching endReceive.
     */
    public int endSendTo(AsyncOperation acceptSocketState, int[] errorCode) {
        return 0;
    }

    public void registerWithSelector(Selector selector, int interestOps, SocketState state, int[] error) {
        // Throws before the error array is touched, so callers see an exception here instead of a
        // code.
        throw new InvalidOperationException();
    }

    public boolean isOpen() {
        // Callers must not use this to test liveness; it always throws instead of reporting a
        // state.
        throw new InvalidOperationException();
    }

    public SocketHandler bindTo(EndPoint localEndPoint) {
        // No binding takes place: localEndPoint is ignored and the same instance is returned.
        return this;
    }
}
