package com.belvovio.signature.internal.c.a.pd.internal.transport;

import com.belvovio.signature.internal.c.a.pd.internal.sockets.Socket2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Net.HeaderedByteBuffer;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Net.DnsResolver;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Net.EndPoint;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Net.IPEndPoint;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Net.IpHostEntry;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FileMode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Segment;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.AsyncResult;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.c.a.pd.internal.sockets.LingerOption;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.bytes.ByteArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.logging.ErrorLogger;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.nio.channels.Selector;

/**
 * Socket implementation
 * <p>
 * Error codes are Winsock values: 10022 invalid argument, 10042 bad protocol option,
 * 10044 socket type not supported, 10048 address in use, 10054 connection reset,
 * 10056 already connected, 10057 not connected, 10061 connection refused.
 */
class SocketImpl implements NetworkSocket {
    // Internal socket
    private Socket socket;

    /**
     * Create socket with inner socket instance
     */
    public SocketImpl(Socket socket) {
        this.socket = socket;
    }

    @Override
    public int hashCode() {
        // close() clears the socket, so the hash code becomes -1 once this instance is closed.
        if (socket == null) {
            return -1;
        }
        return socket.toString().hashCode();
    }

    /**
     * Returns count of bytes available from read at the moment
     *
     * @param error error code
     * @return bytes count
     */
    @Override
    public int available(int[] error) {
        error[0] = 0;
        // An unconnected or closed socket reports 0 bytes with no error.
        if (socket == null || !socket.isConnected()) {
            return 0;
        }
        int bytesAvailable = 0;
        try {
            bytesAvailable = socket.getInputStream().available();
        } catch (Exception e) {
            // Any stream failure is reported as connection reset, with 0 bytes.
            error[0] = 10054;
        }

        return bytesAvailable;
    }

    /**
     * Throws if the flag is false
     *
     * @param value must be true
     */
    @Override
    public void checkFlag(boolean value, int[] errorStatus) {
        // The status is cleared before the check, so a caller that catches the exception sees 0.
        errorStatus[0] = 0;
        if (!value) {
            throw new NotSupportedException2();
        }
    }

    /**
     * Gets local endpoint of this socket
     *
     * @return endpoint or null if the local address is unavailable
     */
    @Override
    public EndPoint getLocalEndPoint(int[] error) {
        error[0] = 0;
        InetSocketAddress inetSocketAddress = null;
        try {
            // A null socket also ends here: the exception is caught and yields a null endpoint
            // with no error code.
            inetSocketAddress = (InetSocketAddress) socket.getLocalSocketAddress();
        } catch (Exception e) {
            inetSocketAddress = null;
        }
        // Port 0 passes this check; the remote check below rejects it.
        if (inetSocketAddress == null || inetSocketAddress.getAddress() == null || inetSocketAddress.getPort() < 0) {
            return null;
        }
        // The numeric address is resolved again and the first address of the entry is used; the
        // port comes from the socket itself.
        IpHostEntry entry = DnsResolver.getHostEntry(inetSocketAddress.getAddress().getHostAddress());
        return new IPEndPoint(entry.getAddressList()[0], inetSocketAddress.getPort());
    }

    /**
     * Gets remote endpoint of socket
     *
     * @return endpoint or null if the remote address is unavailable
     */
    @Override
    public EndPoint getRemoteEndPoint(int[] error) {
        error[0] = 0;
        InetSocketAddress inetSocketAddress = null;
        // An unbound socket returns null with no error code; a bound but unconnected one is
        // reported as 10057 below.
        if (socket == null || !socket.isBound()) {
            return null;
        }
        try {
            inetSocketAddress = (InetSocketAddress) socket.getRemoteSocketAddress();
        } catch (Exception e) {
            inetSocketAddress = null;
        }
        if (inetSocketAddress == null || inetSocketAddress.getAddress() == null || inetSocketAddress.getPort() <= 0) {
            error[0] = 10057;
            return null;
        }
        IpHostEntry entry = DnsResolver.getHostEntry(inetSocketAddress.getAddress().getHostAddress());
        return new IPEndPoint(entry.getAddressList()[0], inetSocketAddress.getPort());
    }

    /**
     * Accepting connections is not supported
     *
     * @return always null
     */
    @Override
    public NetworkSocket accept(int[] error) {
        // accept is unsupported
        error[0] = 10022;
        return null;
    }

    /**
     * Associates a Socket with a local endpoint
     *
     * @param eP endpoint
     */
    @Override
    public void bind(EndPoint eP, int[] errorStatus) {
        errorStatus[0] = 0;
        // The endpoint type is checked before the socket state, so a non-IP endpoint yields 10044
        // even when the socket is null.
        IPEndPoint ep = TypeConverter.asType(eP, IPEndPoint.class);
        if (ep == null) {
            errorStatus[0] = 10044;
            return;
        }
        // A socket can be bound only once, and not after it has connected.
        if (socket == null || socket.isBound() || socket.isConnected()) {
            errorStatus[0] = 10022;
            return;
        }

        try {
            // The address goes through its text form. Any failure, including name resolution, is
            // reported as address in use.
            socket.bind(new InetSocketAddress(
                    InetAddress.getByName(ep.getAddress().toString()),
                    ep.getPort()));
        } catch (Exception e) {
            errorStatus[0] = 10048;
            return;
        }
    }

    /**
     * Closes the internal socket
     */
    @Override
    public void close(int[] errorStatus) {
        // Repeated calls do nothing and report 0. If close throws, the field stays set, so the
        // call can be retried.
        errorStatus[0] = 0;
        try {
            if (socket != null) {
                socket.close();
                socket = null;
            }
        } catch (Exception e) {
            errorStatus[0] = 10022;
        }
    }

    /**
     * Establishes a connection to a remote host that is specified by an IP address and a port number
     */
    @Override
    public void connect(EndPoint endpoint, int[] error) {
        error[0] = 0;
        // Checks run in this order: endpoint type (10044), missing socket (10022), already
        // connected (10056).
        IPEndPoint ep = TypeConverter.asType(endpoint, IPEndPoint.class);
        if (ep == null) {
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
            // No timeout is passed, so this blocks until the platform gives up. Every failure,
            // including an unresolvable host, becomes connection refused.
            socket.connect(new InetSocketAddress(
                    InetAddress.getByName(ep.getAddress().toString()),
                    ep.getPort()));
        } catch (Exception e) {
            error[0] = 10061;
        }
    }

    /**
     * Listening is not supported
     *
     * @param backlog     ignored
     */
    @Override
    public void listen(int backlog, int[] errorStatus) {
        // listen is unsupported
        errorStatus[0] = 10022;
    }

    /**
     * Polling is not supported; always throws
     */
    @Override
    public boolean poll(int microSeconds, int selectMode, Socket2 socket, int[] errorStatus) {
        // The status is zeroed before throwing, so no error code accompanies the exception.
        errorStatus[0] = 0;
        throw new NotSupportedException3();
    }

    /**
     * Receives data from a bound Socket into a receive buffer
     *
     * @param buffer      buffer
     * @param offset      offset
     * @param size        bytes to receive
     * @param flags       flags
     * @return count of received bytes of data
     */
    @Override
    public int receive(byte[] buffer, int offset, int size, int flags, int[] errorStatus) {
        errorStatus[0] = 0;
        if (socket == null || !socket.isConnected()) {
            errorStatus[0] = 10057;
            return 0;
        }

        int bytesReceived = 0;
        try {
            InputStream is = socket.getInputStream();
            // Reads once and returns the data available, up to size bytes, blocking only until some
            // data arrives or the stream ends. A receive timeout set through option 4102 surfaces as
            // an exception and is reported as connection reset.
            bytesReceived = is.read(buffer, offset, size);
            if (bytesReceived < 0) {
                bytesReceived = 0;
            }
        } catch (Exception e) {
            errorStatus[0] = 10054;
            return 0;
        }

        return bytesReceived;
    }

    /**
     * Receives data from a bound Socket into a receive buffer
     *
     * @param buffer      buffer
     * @param offset      offset
     * @param size        bytes size
     * @param n           flags
     * @param errorStatus error
     * @return = bytes received count
     */
    @Override
    public int receiveBuffers(byte[] buffer, int offset, int size, int n, HeaderedByteBuffer[] buffers, int[] errorStatus) {
        // The buffers array is ignored; data goes into buffer only.
        return receive(buffer, offset, size, n, errorStatus);
    }

    /**
     * Sends data to a connected Socket
     *
     * @param buffer      buffer
     * @param offset      offset
     * @param size        bytes to send
     * @param flags       flags
     * @return sent bytes count
     */
    @Override
    public int send(byte[] buffer, int offset, int size, int flags, int[] errorStatus) {
        errorStatus[0] = 0;
        if (socket == null || !socket.isConnected()) {
            errorStatus[0] = 10057;
            return 0;
        }

        int bytesSent = 0;
        try {
            OutputStream os = socket.getOutputStream();
            // OutputStream.write either writes all size bytes or throws, so a normal return counts
            // as size bytes sent.
            os.write(ByteArrayHelper.convert(buffer), offset, size);
            bytesSent = size;
        } catch (Exception e) {
            errorStatus[0] = 10054;
            return 0;
        }
        return bytesSent;
    }

    /**
     * Sends data to the connected Socket
     *
     * @param buffer      buffer
     * @param offset      offset
     * @param size        bytes
     * @param flags       flags
     * @param remoteEP    endpoint
     * @return sent bytes count
     */
    @Override
    public int sendTo(byte[] buffer, int offset, int size, int flags, EndPoint remoteEP, int[] errorStatus) {
        // as TCP-proxy we just transfer all data to internal socket, other arguments are ignored
        return send(buffer, offset, size, flags, errorStatus);
    }

    /**
     * Sets the specified Socket option to the specified value
     */
    @Override
    public void setSocketOption(int option_level, int option_name, Object option_value, byte[] option_bytes, int option_int, int[] error) {
        error[0] = 0;
        // Byte-array option values are rejected with -1 and an exception before the socket is even
        // checked.
        if (option_bytes != null) {
            // unsupported flag set
            error[0] = -1;
            throw new NotSupportedException3();
        }
        if (socket == null) {
            error[0] = 10022;
            return;
        }

        // check level support
        switch (option_level) {
            case 0: // IP
                if (option_name != 1) {
                    error[0] = 10042;
                    return;
                }
                break;
            case 6: // TCP
                if (option_name != 1) {
                    error[0] = 10022;
                    return;
                }
                break;
            case 17: // UDP
                if (option_name == 1) {
                    error[0] = 10042;
                } else {
                    error[0] = 10022;
                }
                return;
            case 41: // IPv6
                error[0] = 10042;
                return;
            default:
                break;
        }

        try {
            // Option 1 is applied as no delay for every level that passed the filter. For numeric
            // options a boxed option_value takes precedence over option_int. For flags any
            // non-zero value means on.
            switch (option_name) {
                case 1: { // no delay
                    boolean result;
                    if (option_value != null) {
                        int oValue = TypeConverter.unbox(option_value, int.class);
                        result = oValue != 0;
                    } else {
                        result = option_int != 0;
                    }
                    socket.setTcpNoDelay(result);
                }
                break;
                case 4098: { // receive buffer
                    int iValue = option_int;
                    if (option_value != null) {
                        iValue = TypeConverter.unbox(option_value, int.class);
                    }
                    socket.setReceiveBufferSize(iValue);
                }
                break;
                case 4097: { // send buffer
                    int iValue = option_int;
                    if (option_value != null) {
                        iValue = TypeConverter.unbox(option_value, int.class);
                    }
                    socket.setSendBufferSize(iValue);
                }
                break;
                case 4102: { // receive timeout
                    int iValue = option_int;
                    if (option_value != null) {
                        iValue = TypeConverter.unbox(option_value, int.class);
                    }
                    socket.setSoTimeout(iValue);
                }
                break;
                case 128: { // linger
                    // Linger needs a LingerOption object; option_int is ignored.
                    LingerOption lingerOption = TypeConverter.asType(option_value, LingerOption.class);
                    if (lingerOption != null) {
                        socket.setSoLinger(lingerOption.isEnabled(), lingerOption.getLingerTime());
                    } else {
                        error[0] = 10022;
                    }
                }
                break;
                case 8: { // keep alive
                    boolean result;
                    if (option_value != null) {
                        int oValue = TypeConverter.unbox(option_value, int.class);
                        result = oValue != 0;
                    } else {
                        result = option_int != 0;
                    }
                    socket.setKeepAlive(result);
                }
                break;
                // The value is ignored; this always disables linger.
                case -129: { // don't linger
                    socket.setSoLinger(false, 0);
                }
                break;
                case 256: { // out-of-band inline
                    boolean result;
                    if (option_value != null) {
                        int oValue = TypeConverter.unbox(option_value, int.class);
                        result = oValue != 0;
                    } else {
                        result = option_int != 0;
                    }
                    socket.setOOBInline(result);
                }
                break;
                case 4: { // reuse address
                    boolean result;
                    if (option_value != null) {
                        int oValue = TypeConverter.unbox(option_value, int.class);
                        result = oValue != 0;
                    } else {
                        result = option_int != 0;
                    }
                    socket.setReuseAddress(result);
                }
                break;
                default: {
                    error[0] = 10022;
                }
            }
        } catch (Exception e) {
            // Exceptions from the socket setters, such as a negative timeout or buffer size, are
            // reported as invalid argument.
            error[0] = 10022;
        }
    }

    /**
     * Gets the specified Socket option
     */
    @Override
    public void getSocketOption(int option_level, int option_name, Object[] option_value, int[] error) {
        // option_value[0] stays null on every error path, including an unknown option name.
        option_value[0] = null;
        error[0] = 0;
        if (socket == null) {
            error[0] = 10022;
            return;
        }

        // check level support
        switch (option_level) {
            // Same level filter as setSocketOption.
            case 0: // IP
                if (option_name != 1) {
                    error[0] = 10042;
                    return;
                }
                break;
            case 6: // TCP
                if (option_name != 1) {
                    error[0] = 10022;
                    return;
                }
                break;
            case 17: // UDP
                if (option_name == 1) {
                    error[0] = 10042;
                } else {
                    error[0] = 10022;
                }
                return;
            case 41: // IPv6
                error[0] = 10042;
                return;
            default:
                break;
        }

        try {
            switch (option_name) {
                case 1: { // no delay
                    option_value[0] = TypeConverter.box(socket.getTcpNoDelay() ? 1 : 0);
                }
                break;
                case 4098: { // receive buffer
                    option_value[0] = TypeConverter.box(socket.getReceiveBufferSize());
                }
                break;
                case 4097: { // send buffer
                    option_value[0] = TypeConverter.box(socket.getSendBufferSize());
                }
                break;
                case 4102: { // receive timeout
                    option_value[0] = TypeConverter.box(socket.getSoTimeout());
                }
                break;
                case 128: { // linger
                    int timeout = socket.getSoLinger();
                    // getSoLinger returns -1 when linger is off. An enabled linger of 0 seconds
                    // also reads back as disabled, because both map to a timeout of 0.
                    if (timeout == -1) {
                        timeout = 0;
                    }
                    option_value[0] = new LingerOption(timeout != 0, timeout);
                }
                break;
                case 8: { // keep alive
                    option_value[0] = TypeConverter.box(socket.getKeepAlive() ? 1 : 0);
                }
                break;
                case -129: { // don't linger
                    // Reports 1 when linger is off, the inverse of the linger option's enabled
                    // flag.
                    int timeout = socket.getSoLinger();
                    if (timeout == -1) {
                        option_value[0] = TypeConverter.box(1);
                    } else {
                        option_value[0] = TypeConverter.box(0);
                    }
                }
                break;
                case 256: { // out-of-band inline
                    option_value[0] = TypeConverter.box(socket.getOOBInline() ? 1 : 0);
                }
                break;
                case 4: { // reuse address
                    option_value[0] = TypeConverter.box(socket.getReuseAddress() ? 1 : 0);
                }
                break;
                default: {
                    error[0] = 10022;
                }
            }
        } catch (Exception e) {
            error[0] = 10022;
            option_value[0] = null;
        }
    }

    /**
     * Not supported; always throws
     *
     * @param ioControlCode         control code
     * @param option_bytes_out      buffer out
     * @param errorStatus errors
     */
    @Override
    public void ioctl(int ioControlCode, int n, byte[][] option_bytes_out, int[] errorStatus) {
        errorStatus[0] = -1;
        throw new NotSupportedException3();
    }

    /**
     * Not supported; always throws
     *
     * @param ioControlCode         control code
     * @param option_bytes_in       buffer in
     * @param option_bytes_out      buffer out
     * @param errorStatus errors
     */
    @Override
    public int ioctlRaw(int ioControlCode, byte[] option_bytes_in, byte[] option_bytes_out, int[] errorStatus) {
        errorStatus[0] = -1;
        throw new NotSupportedException3();
    }

    /**
     * Notifies the Socket that a Send or a Receive will not be issued on this Socket
     */
    @Override
    public void shutdown(int how, int[] errorStatus) {
        errorStatus[0] = 0;
        if (socket == null || !socket.isConnected()) {
            errorStatus[0] = 10057;
            return;
        }
        try {
            // For 2 the input is shut first; if that throws, the output stays open. Unknown values
            // do nothing and report 0.
            switch (how) {
                case 0: // receive
                    socket.shutdownInput();
                    return;
                case 1: // send
                    socket.shutdownOutput();
                    return;
                case 2: // both
                    socket.shutdownInput();
                    socket.shutdownOutput();
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
            errorStatus[0] = 10022;
            return;
        }
    }

    // ------------------------------------------------------------------------------------------------------------------------ 
    // UNSUPPORTED STUFF
    // ------------------------------------------------------------------------------------------------------------------------ 

    /**
     * <p>Unsupported. Do nothing
     *
     * @return always null
     */
    @Override
    public AsyncResult beginReceiveBuffers(IGenericList<Segment<Byte>> listSegmentsOfByte, int n, int[] errorStatus, FileMode asyncCallback, Object state) {
        return null;
    }

    /**
     * <p>Unsupported. Do nothing
     *
     * @return always null
     */
    @Override
    public AsyncResult beginSendBuffers(IGenericList<Segment<Byte>> listSegmentsOfByte, int n, int[] errorStatus, FileMode asyncCallback, Object state) {
        return null;
    }

    /**
     * <p>Unsupported. Do nothing
     *
     * @return always 0
     */
    @Override
    public int endReceive(AsyncResult asyncResult, int[] errorStatus) {
        return 0;
    }

    /**
     * <p>Unsupported. Do nothing
     *
     * @return always <b>null</b>
     */
    @Override
    public AsyncResult beginReceive(final byte[] buffer, final int offset, final int count, final int n, final int[] errorStatus, FileMode asyncCallback, final Object state) {
        return null;
    }

    /**
     * <p>Unsupported. Do nothing
     *
     * @return always 0
     */
    @Override
    public int endSend(AsyncResult asyncResult, int[] errorStatus) {
        return 0;
    }

    /**
     * <p>Unsupported. Do nothing
     *
     * @return always <b>null</b>
     */
    @Override
    public AsyncResult beginSend(final byte[] buffer, final int offset, final int size, final int n, final int[] errorStatus, FileMode asyncCallback, final Object state) {
        return null;
    }

    /**
     * <p>Unsupported. Do nothing
     *
     * @return always null
     */
    @Override
    public Socket2 endPoll(byte[][] buffers, int[] errorStatus, AsyncResult asyncResult) {
        return null;
    }

    /**
     * <p>Unsupported. Do nothing
     *
     * @return always <b>null</b>
     */
    @Override
    public AsyncResult beginSelect(final Socket2 socket, final int microSeconds, FileMode asyncCallback, final Object abstractAsyncResult) {
        return null;
    }

    /**
     * <p>Unsupported. Always throws
     */
    @Override
    public boolean isBlocking() {
        throw new InvalidOperationException2();
    }

    /**
     * Returns the receive buffer size of the internal socket; throws if it is not available
     *
     * @return receive buffer size
     */
    @Override
    public int getReceiveBufferSize() {
        try {
            // A null socket and a SocketException both end in NotSupportedException2; the
            // exception is logged first.
            if (socket != null) {
                return socket.getReceiveBufferSize();
            }
        } catch (SocketException e) {
            ErrorLogger.log(e.toString(), e);
        }
        throw new NotSupportedException2();
    }

    /**
     * <p>The endpoint is ignored
     *
     * @return always this socket
     */
    @Override
    public NetworkSocket withEndPoint(EndPoint endPoint) {
        return this;
    }

    /**
     * <p>Unsupported
     *
     * @return always <b>false</b>
     */
    @Override
    public boolean canSeek() {
        return false;
    }

    /**
     * <p>Unsupported
     *
     * @return always <b>false</b>
     */
    @Override
    public boolean canWrite() {
        return false;
    }

    /**
     * <p>Unsupported. Always throws
     */
    @Override
    public void select(Selector socket, final int microSeconds, Socket2 socket2, int[] error) {
        throw new InvalidOperationException2();
    }
}
