package com.belvovio.signature.internal.c.a.pd.internal.transport;

import com.belvovio.signature.internal.c.a.pd.internal.sockets.Socket2;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.ms.System.Net.HeaderedByteBuffer;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.ms.System.Net.DnsResolver;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.ms.System.Net.EndPoint;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.ms.System.Net.IPEndPoint;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.ms.System.Net.IpHostEntry;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.ms.System.FileMode;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.ms.System.Segment;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.ms.System.AsyncResult;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.ms.System.NotSupportedException2;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.ms.System.SslException;
import com.belvovio.signature.internal.c.a.pd.internal.sockets.LingerOption;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.bytes.ByteArrayUtil;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.logging.ErrorLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.channels.AlreadyConnectedException;
import java.nio.channels.AsynchronousCloseException;
import java.nio.channels.ConnectionPendingException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.channels.UnresolvedAddressException;
import java.nio.channels.UnsupportedAddressTypeException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Socket implementation that forwards calls to <code>Socket</code> and <code>ServerSocket</code>.
 */
class SocketImpl2 implements NetworkSocket {

    /**
     * The underlying <code>ServerSocket</code> instance.
     */
    private ServerSocket serverSocket;
    /**
     * The underlying <code>Socket</code> instance.
     */
    private Socket socket;
    /**
     * The underlying <code>ServerSocketChannel</code> instance.
     */
    private ServerSocketChannel serverChannel;
    /**
     * The underlying <code>SocketChannel</code> instance.
     */
    private SocketChannel channel;
    /**
     * The bound address.
     */
    private InetSocketAddress boundAddress;

    /**
     * Creates a new <code>SocketImpl2</code> instance over a newly opened channel.
     */
    public SocketImpl2() {
        try {
            this.channel = SocketChannel.open();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        this.socket = this.channel.socket();
    }

    /**
     * Creates a new <code>SocketImpl2</code> instance.
     *
     * @param socket the socket channel.
     */
    public SocketImpl2(SocketChannel socket) {
        this.channel = socket;
        this.socket = this.channel.socket();
    }

    /**
     * <p>
     * Gets the hash code of this socket.
     * </p>
     *
     * @return the hash code of this socket
     */
    @Override
    public int hashCode() {
        if (this.socket == null && this.serverSocket == null) {
            return -1;
        }

        if (this.serverSocket != null) {
            return this.serverSocket.toString().hashCode();
        }

        return this.socket.toString().hashCode();
    }

    /**
     * <p>
     * Gets the number of bytes that can be read from this socket.
     * </p>
     *
     * <p>
     * It redirects the call to the inner <code>InputStream</code> instance.<br />
     * </p>
     *
     * @param errno The errno signaling an error while processing
     * @return the available bytes number
     */
    @Override
    public int available4(int[] errno) {
        errno[0] = 0;
        if (this.socket == null || !this.socket.isConnected()) {
            return 0;
        }

        int avail;
        try {
            avail = this.socket.getInputStream().available();
        } catch (Exception e) {
            errno[0] = 10054;
            avail = 0;
        }

        return avail;
    }

    /**
     * <p>
     * Sets the blocking mode of this socket.<br />
     * </p>
     *
     * @param blockingMode flag signaling whether this socket should be in blocking mode
     * @param errno The errno signaling an error while processing
     */
    @Override
    public void setBlocking(boolean blockingMode, int[] errno) {
        errno[0] = 0;
        if (this.socket == null && this.serverSocket == null) {
            errno[0] = 10022;
            return;
        }

        try {
            if (this.serverSocket != null) {
                this.serverChannel.configureBlocking(blockingMode);
            } else {
                this.channel.configureBlocking(blockingMode);
            }
        } catch (Exception e) {
            errno[0] = 10022;
        }
    }

    /**
     * <p>
     * Gets the local <code>EndPoint</code> object for this socket.
     * </p>
     *
     * @param errno The errno signaling an error while processing
     * @return the local <code>EndPoint</code> object
     */
    @Override
    public EndPoint getLocalAddress(int[] errno) {
        errno[0] = 0;
        InetSocketAddress isa = null;
        try {
            if (this.boundAddress != null) {
                isa = this.boundAddress;
            } else if (this.serverSocket != null) {
                isa = (InetSocketAddress) this.serverSocket.getLocalSocketAddress();
            } else {
                isa = (InetSocketAddress) this.socket.getLocalSocketAddress();
            }
        } catch (Exception e) {
            isa = null;
        }

        if (isa == null || isa.getAddress() == null || isa.getPort() < 0) {
            return null;
        }

        IpHostEntry he = DnsResolver.resolve(isa.getAddress().getHostAddress());
        return new IPEndPoint(
                he.getAddressList()[0], isa.getPort());
    }

    /**
     * <p>
     * Gets the remote <code>EndPoint</code> object for this socket.
     * </p>
     *
     * @param errno The errno signaling an error while processing
     * @return the remote <code>EndPoint</code> object
     */
    @Override
    public EndPoint getRemoteAddress(int[] errno) {
        errno[0] = 0;
        InetSocketAddress isa = null;
        // Check if the client socket is bound
        if (this.socket == null || !this.socket.isBound()) {
            return null;
        }

        try {
            isa = (InetSocketAddress) this.socket.getRemoteSocketAddress();
        } catch (Exception e) {
            isa = null;
        }
        if (isa == null || isa.getAddress() == null || isa.getPort() <= 0) {
            errno[0] = 10057;
            return null;
        }

        IpHostEntry he = DnsResolver.resolve(isa.getAddress().getHostAddress());
        return new IPEndPoint(
                he.getAddressList()[0], isa.getPort());
    }

    /**
     * <p>
     * Creates a new <code>Socket</code> instance to handle an incoming connection.
     * </p>
     *
     * @param errno The errno signaling an error while processing
     * @return a new <code>Socket</code> instance to handle an incoming connection
     */
    @Override
    public NetworkSocket accept(int[] errno) {
        errno[0] = 0;
        SocketChannel c = null;
        if (this.serverSocket == null) {
            throw new InvalidOperationException2("You must call Bind and Listen before calling Accept.");
        }

        try {
            c = this.serverChannel.accept();
            if (c == null) {
                errno[0] = 10035;
                return null;
            }
            return new SocketImpl2(c);
        } catch (AsynchronousCloseException e) {
            errno[0] = 10004;
        } catch (Exception e) {
            errno[0] = 10061;
        }

        return null;
    }

    /**
     * <p>
     * Binds this socket to a local <code>EndPoint</code> object.
     * </p>
     *
     * @param localEP the local <code>EndPoint</code> object to bind to
     * @param errno The errno signaling an error while processing
     */
    @Override
    public void bind(EndPoint localEP, int[] errno) {
        errno[0] = 0;
        IPEndPoint iep = TypeConverter.<IPEndPoint>convert(localEP, IPEndPoint.class);

        if (iep == null) {
            errno[0] = 10044;
            return;
        }

        if (this.socket == null || this.socket.isBound() || this.socket.isConnected() || this.channel.isConnectionPending()) {
            errno[0] = 10022;
            return;
        }

        try {
            Socket tmpSocket = new Socket();
            tmpSocket.bind(new InetSocketAddress(InetAddress.getByName(iep.getAddress().toString()), iep.getPort()));
            this.boundAddress = (InetSocketAddress) tmpSocket.getLocalSocketAddress();
            tmpSocket.close();

            this.socket.bind(this.boundAddress);
        } catch (Exception e) {
            errno[0] = 10048;
        }
    }

    /**
     * <p>
     * Closes this socket.
     * </p>
     *
     * @param errno The errno signaling an error while processing
     */
    @Override
    public void close(int[] errno) {
        errno[0] = 0;
        if (this.serverSocket != null) {
            try {
                this.serverSocket.close();
            } catch (Exception e) {
                errno[0] = 10022;
            }

            try {
                this.serverChannel.close();
            } catch (Exception e) {
                errno[0] = 10022;
            }

            this.serverSocket = null;
            this.serverChannel = null;
        } else if (this.socket != null) {
            try {
                this.socket.close();
            } catch (Exception e) {
                errno[0] = 10022;
            }

            try {
                this.channel.close();
            } catch (Exception e) {
                errno[0] = 10022;
            }

            this.socket = null;
            this.channel = null;
        }
    }

    /**
     * <p>
     * Establishes connection to a remote host at the specified <code>EndPoint</code>.
     * </p>
     *
     * @param remoteEP the remote <code>EndPoint</code>
     * @param errno The errno signaling an error while processing
     */
    @Override
    public void connect(EndPoint remoteEP, int[] errno) {
        errno[0] = 0;
        IPEndPoint iep = TypeConverter.<IPEndPoint>convert(remoteEP, IPEndPoint.class);
        if (iep == null) {
            errno[0] = 10044;
            return;
        }

        if (this.socket == null) {
            errno[0] = 10022;
            return;
        }

        if (this.socket.isConnected() || this.channel.isConnectionPending()) {
            errno[0] = 10056;
            return;
        }

        try {
            if (!this.channel.connect(new InetSocketAddress(InetAddress.getByName(iep.getAddress().toString()), iep.getPort()))) {
                errno[0] = 10035;
            }
        } catch (AlreadyConnectedException e) {
            errno[0] = 10056;
        } catch (ConnectionPendingException e) {
            errno[0] = 10036;
        } catch (UnresolvedAddressException e) {
            errno[0] = 10039;
        } catch (UnsupportedAddressTypeException e) {
            errno[0] = 10041;
        } catch (AsynchronousCloseException e) {
            errno[0] = 10004;
        } catch (Exception e) {
            errno[0] = 10061;
        }
    }

    /**
     * <p>
     * Listens for client requests.<br />
     * </p>
     *
     * @param backlog the maximum length that the queue of pending connections can grow to
     * @param errno The errno signaling an error while processing
     */
    @Override
    public void listen(int backlog, int[] errno) {
        errno[0] = 0;
        if (this.socket == null || !this.socket.isBound()) {
            errno[0] = 10022;
            return;
        }

        if (this.socket.isConnected() || channel.isConnectionPending()) {
            errno[0] = 10056;
            return;
        }

        boolean blocking = this.channel.isBlocking();
        boolean reuseAddress = false;

        try {
            reuseAddress = this.socket.getReuseAddress();
        } catch (SocketException e) {
        }

        try {
            this.socket.close();
        } catch (Exception e) {
        }

        try {
            this.channel.close();
        } catch (Exception e) {
        }

        this.socket = null;
        this.channel = null;

        try {
            this.serverChannel = ServerSocketChannel.open();
            this.serverSocket = serverChannel.socket();
            this.serverSocket.bind(this.boundAddress, backlog);
            this.serverChannel.configureBlocking(blocking);
            this.serverSocket.setReuseAddress(reuseAddress);
        } catch (Exception e) {
            errno[0] = 10048;
        }
    }

    /**
     * <p>
     * Checks the status of the socket.
     * </p>
     *
     * @param mode the select mode to ckeck for, one SelectMode value
     * @param microseconds the time in microseconds to wait for a response
     * @param undefined the socket attached to the selection key
     * @param errno The errno signaling an error while processing
     * @return <code>true</code> if the select mode status is true; otherwise, <code>false</code>
     */
    @Override
    public boolean select(int mode, int microseconds, Socket2 undefined, int[] errno) {
        errno[0] = 0;
        if (mode == 2 && (this.channel == null || !this.channel.isConnectionPending())) {
            return false;
        }

        Selector selector = null;

        try {
            selector = Selector.open();
        } catch (IOException e) {
            errno[0] = 0;
        }
        this.register(selector, mode == 0 ? 0 : 1, undefined, errno);

        if (errno[0] != 0) {
            errno[0] = 0;
            SelectorUtil.close(selector);
            return (mode == 2);
        }

        boolean ret = false;
        long timeout = TypeConverter.toTicks(1, 9);

        if (microseconds < 0) {
            timeout = TypeConverter.toTicks(0, 9);
        } else if (microseconds > 999) {
            timeout = TypeConverter.toTicks(microseconds / 1000, 9);
        }

        int eventCount = 0;

        try {
            eventCount = selector.select(timeout);
        } catch (Exception e) {
            errno[0] = 10022;
        }

        if (eventCount > 0) {
            if (this.socket != null && this.channel.isConnectionPending()) {
                boolean finishConnect = false;

                try {
                    finishConnect = this.channel.finishConnect();
                } catch (Exception e) {
                }

                if (finishConnect) {
                    ret = (mode != 2);
                } else {
                    ret = (mode == 2);
                }
            } else {
                ret = true;
            }
        }

        SelectorUtil.close(selector);
        return ret;
    }

    /**
     * <p>
     * Registers current socket connection state to <code>Selector</code> instance.
     * </p>
     *
     * @param selector the selector
     * @param mode the select mode (0 - read, 1 - write, 2 - error) to ckeck for, one SelectMode value
     * @param undefined the socket attached to the selection key
     * @param errno The errno signaling an error while processing
     */
    @Override
    public void register(Selector selector, int mode, Socket2 undefined, int[] errno) {
        errno[0] = 0;
        if (this.serverSocket != null) {
            if (mode != 0) {
                return;
            }

            try {
                if (this.serverChannel.isBlocking()) {
                    this.serverChannel.configureBlocking(false);
                }
                this.serverChannel.register(selector, SelectionKey.OP_ACCEPT, undefined);
            } catch (Exception e) {
                errno[0] = 10022;
            }
        } else {
            try {
                int ops = SelectionKey.OP_READ;
                if (mode > 0) {
                    ops = channel.isConnectionPending() ? SelectionKey.OP_CONNECT : SelectionKey.OP_WRITE;
                }
                if (this.channel.isBlocking()) {
                    this.channel.configureBlocking(false);
                }
                this.channel.register(selector, ops, undefined);
            } catch (Exception e) {
                errno[0] = 10022;
            }
        }
    }

    /**
     * <p>
     * Finish connection to a remote host.
     * </p>
     *
     * @return <code>true</code> if the connection is established; otherwise, <code>false</code>
     */
    @Override
    public boolean finishConnect() {
        boolean ret = true;

        if (this.socket != null && this.channel.isConnectionPending()) {
            try {
                ret = this.channel.finishConnect();
            } catch (Exception e) {
                ret = false;
            }
        }

        return ret;
    }

    /**
     * <p>
     * Receive data from socket.<br />
     * </p>
     *
     * @param buffer the data buffer
     * @param offset the socket offset
     * @param size the data size
     * @param socketFlags the socket flags
     * @param errno The errno signaling an error while processing
     * @return the number of bytes received
     */
    @Override
    public int receive(byte[] buffer, int offset, int size, int socketFlags, int[] errno) {
        errno[0] = 0;
        int ret = 0;

        if (this.socket == null) {
            errno[0] = 10057;
            return ret;
        }

        try {
            if (this.channel.isConnectionPending()) {
                if (!this.channel.finishConnect()) {
                    errno[0] = 10022;
                    return 0;
                }
            } else if (!this.channel.isConnected()) {
                errno[0] = 10057;
                return ret;
            }

            ByteBuffer buf = ByteBuffer.wrap(ByteArrayUtil.getBytes(buffer), offset, size);

            ret = this.channel.read(buf);
            if (ret < 0) {
                ret = 0;
            }
        } catch (Exception e) {
            errno[0] = 10054;
            ret = 0;
        }
        if (ret == 0 && !this.channel.isBlocking()) {
            errno[0] = 10035;
        }
        return ret;
    }

    /**
     * <p>
     * Receive data from socket.<br />
     * </p>
     *
     * <p>
     * Note that it redirects the call to the received method.<br />
     * </p>
     *
     * @param buffer the data buffer
     * @param offset the socket offset
     * @param size the data size
     * @param socketFlags the socket flags
     * @param headers the buffer headers
     * @param errno The errno signaling an error while processing
     * @return the number of bytes received
     */
    @Override
    public int receive(byte[] buffer, int offset, int size, int socketFlags, HeaderedByteBuffer[] headers, int[] errno) {
        return this.receive(buffer, offset, size, socketFlags, errno);
    }

    /**
     * <p>
     * Send data over a connected socket.
     * </p>
     *
     * @param buffer the data buffer
     * @param offset the socket offset
     * @param size the data size
     * @param socketFlags the socket flags
     * @param errno The errno signaling an error while processing
     * @return the number of bytes sent
     */
    @Override
    public int send(byte[] buffer, int offset, int size, int socketFlags, int[] errno) {
        errno[0] = 0;
        int ret = 0;

        if (this.socket == null) {
            errno[0] = 10057;
            return ret;
        }

        try {
            if (this.channel.isConnectionPending()) {
                if (!this.channel.finishConnect()) {
                    errno[0] = 10022;
                    return 0;
                }
            } else if (!this.channel.isConnected()) {
                errno[0] = 10057;
                return ret;
            }

            ByteBuffer buf = ByteBuffer.wrap(ByteArrayUtil.getBytes(buffer), offset, size);
            ret = this.channel.write(buf);
            if (ret < 0) {
                ret = 0;
            }
        } catch (Exception e) {
            errno[0] = 10054;
            ret = 0;
        }
        if (ret == 0 && !this.channel.isBlocking()) {
            errno[0] = 10035;
        }
        return ret;
    }

    /**
     * <p>
     * Sends data to a remote host.
     * </p>
     *
     * @param buffer the data buffer
     * @param offset the socket offset
     * @param size the data size
     * @param socketFlags the socket flags
     * @param remoteEP the remote <code>EndPoint</code>
     * @param errno The errno signaling an error while processing
     * @return the number of bytes sent
     */
    @Override
    public int sendTo(byte[] buffer, int offset, int size, int socketFlags, EndPoint remoteEP, int[] errno) {
        // remoteEP is ignored; the data goes to the connected peer
        return this.send(buffer, offset, size, socketFlags, errno);
    }

    /**
     * <p>
     * Sets a socket option.
     * </p>
     *
     * @param optionLevel the socket option level
     * @param optionName the socket option name
     * @param optionValue the object containing the value of the socket option
     * @param optionValue2 the ByteArray containing the value of the socket option
     * @param optionValue3 the int containing the value of the socket option
     * @param errno The errno signaling an error while processing
     */
    @Override
    public void setOption(int optionLevel, int optionName, Object optionValue, byte[] optionValue2, int optionValue3, int[] errno) {
        errno[0] = 0;
        if (optionValue2 != null) {
            errno[0] = -1;
            throw new NotSupportedException3();
        }

        if (this.socket == null && this.serverSocket == null) {
            errno[0] = 10022;
            return;
        }

        switch (optionLevel) {
            case 0: {
                if (optionName != 1) {
                    errno[0] = 10042;
                    return;
                }
                break;
            }
            case 6: {
                if (optionName != 1) {
                    errno[0] = 10022;
                    return;
                }
                break;
            }
            case 17: {
                if (optionName == 1) {
                    errno[0] = 10042;
                } else {
                    errno[0] = 10022;
                }
                return;
            }
            case 41: {
                errno[0] = 10042;
                return;
            }
        }

        try {
            boolean bValue = false;
            int iValue = 0;
            switch (optionName) {
                case -129: {
                    this.socket.setSoLinger(false, 0);
                    break;
                }
                case 0x0080: {
                    LingerOption lOption = TypeConverter.<LingerOption>convert(optionValue, LingerOption.class);
                    if (lOption != null) {
                        this.socket.setSoLinger(lOption.isEnabled(), lOption.getLingerTime());
                    } else {
                        errno[0] = 10022;
                    }
                    break;
                }
                case 0x0100: {
                    if (optionValue != null) {
                        bValue = TypeConverter.convertTo(optionValue, int.class).intValue() != 0;
                    } else {
                        bValue = optionValue3 != 0;
                    }
                    this.socket.setOOBInline(bValue);
                    break;
                }
                case 0x0008: {
                    if (optionValue != null) {
                        bValue = TypeConverter.convertTo(optionValue, int.class).intValue() != 0;
                    } else {
                        bValue = optionValue3 != 0;
                    }
                    this.socket.setKeepAlive(bValue);
                    break;
                }
                case 0x0001: {
                    if (optionValue != null) {
                        bValue = TypeConverter.convertTo(optionValue, int.class).intValue() != 0;
                    } else {
                        bValue = optionValue3 != 0;
                    }
                    this.socket.setTcpNoDelay(bValue);
                    break;
                }
                case 0x0004: {
                    if (optionValue != null) {
                        bValue = TypeConverter.convertTo(optionValue, int.class).intValue() != 0;
                    } else {
                        bValue = optionValue3 != 0;
                    }
                    if (this.serverSocket != null) {
                        this.serverSocket.setReuseAddress(bValue);
                    } else {
                        this.socket.setReuseAddress(bValue);
                    }
                    break;
                }
                case 0x1002: {
                    iValue = optionValue3;
                    if (optionValue != null) {
                        iValue = TypeConverter.convertTo(optionValue, int.class).intValue();
                    }
                    if (this.serverSocket != null) {
                        this.serverSocket.setReceiveBufferSize(iValue);
                    } else {
                        this.socket.setReceiveBufferSize(iValue);
                    }
                    break;
                }
                case 0x1001: {
                    iValue = optionValue3;
                    if (optionValue != null) {
                        iValue = TypeConverter.convertTo(optionValue, int.class).intValue();
                    }
                    this.socket.setSendBufferSize(iValue);
                    break;
                }
                case 0x1006: {
                    iValue = optionValue3;
                    if (optionValue != null) {
                        iValue = TypeConverter.convertTo(optionValue, int.class).intValue();
                    }
                    if (this.serverSocket != null) {
                        this.serverSocket.setSoTimeout(iValue);
                    } else {
                        this.socket.setSoTimeout(iValue);
                    }
                    break;
                }
                default: {
                    errno[0] = 10022;
                    break;
                }
            }
        } catch (Exception e) {
            errno[0] = 10022;
        }
    }

    /**
     * <p>
     * Gets a socket option.
     * </p>
     *
     * @param optionLevel the socket option level
     * @param optionName the socket option name
     * @param optionValue the object containing the value of the socket option
     * @param errno The errno signaling an error while processing
     */
    @Override
    public void getOption(int optionLevel, int optionName, Object[] optionValue, int[] errno) {
        optionValue[0] = null;
        errno[0] = 0;
        if (this.socket == null && this.serverSocket == null) {
            errno[0] = 10022;
            return;
        }

        switch (optionLevel) {
            case 0: {
                if (optionName != 1) {
                    errno[0] = 10042;
                    return;
                }
                break;
            }
            case 6: {
                if (optionName != 1) {
                    errno[0] = 10022;
                    return;
                }
                break;
            }
            case 17: {
                if (optionName == 1) {
                    errno[0] = 10042;
                } else {
                    errno[0] = 10022;
                }
                return;
            }
            case 41: {
                errno[0] = 10042;
                return;
            }
        }

        try {
            boolean bValue = false;
            int iValue = 0;
            switch (optionName) {
                case -129: {
                    if (this.socket.getSoLinger() == -1) {
                        optionValue[0] = TypeConverter.<Object>toObject(Integer.valueOf(1));
                    } else {
                        optionValue[0] = TypeConverter.<Object>toObject(Integer.valueOf(0));
                    }
                    break;
                }
                case 0x0080: {
                    iValue = this.socket.getSoLinger();
                    if (iValue == -1) {
                        iValue = 0;
                    }
                    optionValue[0] = new LingerOption(iValue != 0, iValue);
                    break;
                }
                case 0x0100: {
                    bValue = this.socket.getOOBInline();
                    optionValue[0] = TypeConverter.<Object>toObject(Integer.valueOf(bValue ? 1 : 0));
                    break;
                }
                case 0x0008: {
                    bValue = this.socket.getKeepAlive();
                    optionValue[0] = TypeConverter.<Object>toObject(Integer.valueOf(bValue ? 1 : 0));
                    break;
                }
                case 0x0001: {
                    bValue = this.socket.getTcpNoDelay();
                    optionValue[0] = TypeConverter.<Object>toObject(Integer.valueOf(bValue ? 1 : 0));
                    break;
                }
                case 0x0004: {
                    if (this.serverSocket != null) {
                        bValue = this.serverSocket.getReuseAddress();
                    } else {
                        bValue = this.socket.getReuseAddress();
                    }
                    optionValue[0] = TypeConverter.<Object>toObject(Integer.valueOf(bValue ? 1 : 0));
                    break;
                }
                case 0x1002: {
                    if (this.serverSocket != null) {
                        iValue = this.serverSocket.getReceiveBufferSize();
                    } else {
                        iValue = this.socket.getReceiveBufferSize();
                    }
                    optionValue[0] = TypeConverter.<Object>toObject(Integer.valueOf(iValue));
                    break;
                }
                case 0x1001: {
                    iValue = this.socket.getSendBufferSize();
                    optionValue[0] = TypeConverter.<Object>toObject(Integer.valueOf(iValue));
                    break;
                }
                case 0x1006: {
                    if (this.serverSocket != null) {
                        iValue = this.serverSocket.getSoTimeout();
                    } else {
                        iValue = this.socket.getSoTimeout();
                    }
                    optionValue[0] = TypeConverter.<Object>toObject(Integer.valueOf(iValue));
                    break;
                }
                default: {
                    errno[0] = 10022;
                    break;
                }
            }
        } catch (Exception e) {
            errno[0] = 10022;
            optionValue[0] = null;
        }
    }

    /**
     * <p>
     * Sets low-level operating modes for the socket using numerical control codes.
     * </p>
     *
     * <p>
     * Not supported.<br />
     * </p>
     *
     * @param errno The errno signaling an error while processing
     */
    @Override
    public void ioctl(int code, int mode, byte[][] inBuf, int[] errno) {
        errno[0] = -1;
        throw new NotSupportedException3();
    }

    /**
     * <p>
     * Sets low-level operating modes for the socket using numerical control codes.
     * </p>
     *
     * <p>
     * Not supported.<br />
     * </p>
     *
     * @param dwIoControlCode the control code of the operation to perform
     * @param optionInValue the input value byte array
     * @param optionOutValue the [out] output value byte array
     * @param errno The errno signaling an error while processing
     * @return never returns normally
     */
    @Override
    public int ioctl(int dwIoControlCode, byte[] optionInValue, byte[] optionOutValue, int[] errno) {
        errno[0] = -1;
        throw new NotSupportedException3();
    }

    /**
     * <p>
     * Disables sends and/or receives on a socket.
     * </p>
     *
     * @param how the values of the SocketShutdown enumeration that describes what operations to stop
     * @param errno The errno signaling an error while processing
     */
    @Override
    public void shutdown(int how, int[] errno) {
        errno[0] = 0;

        if (this.serverSocket != null || this.socket == null || !this.socket.isConnected()) {
            errno[0] = 10057;
            return;
        }

        try {
            switch (how) {
                case 0: {
                    this.socket.shutdownInput();
                    break;
                }
                case 1: {
                    this.socket.shutdownOutput();
                    break;
                }
                case 2: {
                    this.socket.shutdownInput();
                    this.socket.shutdownOutput();
                    break;
                }
            }
        } catch (Exception e) {
            errno[0] = 10022;
        }
    }

    /**
     * <p>
     * Try to open cacerts file.
     * </p>
     *
     * @return the input stream object to read cacerts file if successed, otherwise - null
     */
    private FileInputStream openCaCertsStream() {
        FileInputStream fin = null;

        try {
            String path = System.getProperty("java.home");
            if (path != null) {
                path = StringHelper.join(new String[]{
                        path, "/lib/security/cacerts"
                });
                File inFile = new File(path);
                if (inFile.exists()) {
                    fin = new FileInputStream(inFile);
                }
            }
        } catch (Exception e) {
        }

        return fin;
    }

    /**
     * <p>
     * Creates instance of <code>SSLSocketFactory</code> for operating socket in secured mode.
     * </p>
     *
     * @return the SSL socket factory
     */
    private SSLSocketFactory createSslSocketFactory() {
        SSLSocketFactory ret = null;

        try {
            FileInputStream fin = null;
            String keyStoreFile = System.getProperty("javax.net.ssl.keyStore");
            if (keyStoreFile != null) {
                File inFile = new File(keyStoreFile);
                if (inFile.exists()) {
                    fin = new FileInputStream(inFile);
                }
                if (fin == null) {
                    fin = this.openCaCertsStream();
                }
            } else {
                fin = this.openCaCertsStream();
            }
            String password = System.getProperty("javax.net.ssl.keyStorePassword");
            if (password == null) {
                password = "changeit";
            }
            char[] passwd = StringHelper.toCharArray(password);

            SSLContext sslContext = SSLContext.getInstance("TLS");
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            KeyStore ks = KeyStore.getInstance("JKS");

            if (fin != null) {
                ks.load(fin, passwd);
            } else {
                ks.load(null, null);
            }

            kmf.init(ks, passwd);
            tmf.init(ks);
            sslContext.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

            ret = sslContext.getSocketFactory();
        } catch (Exception e) {
            ret = null;
        }

        return ret;
    }

    /**
     * <p>
     * Operates the socket in secured state.
     * </p>
     *
     * @param remoteEP the remote <code>EndPoint</code>
     * @return the socket implementation to operate in secured state
     */
    @Override
    public NetworkSocket startTls(EndPoint remoteEP) {
        if (this.socket == null) {
            throw new InvalidOperationException2("The underlying socket is null");
        }

        if (!this.channel.isBlocking()) {
            throw new NotSupportedException3("The SSL Socket for non-blocking mode is not supported");
        }

        String[] secArray = new String[]{
                "TLSv1",
                "SSLv3"
        };

        SSLSocketFactory sslFactory = this.createSslSocketFactory();
        if (sslFactory == null) {
            throw new SslException("Can't get SSL Socket Factory");
        }

        Socket sslSocket = null;
        IPEndPoint lep = null;
        IPEndPoint rep = TypeConverter.<IPEndPoint>convert(remoteEP, IPEndPoint.class);
        if (rep == null) {
            int[] errno = new int[]{
                    0
            };

            rep = (IPEndPoint) this.getRemoteAddress(errno);
            if (errno[0] != 0) {
                rep = null;
            }
        }

        try {
            if (rep != null) {
                if (lep != null) {
                    sslSocket = sslFactory.createSocket(InetAddress.getByName(rep.getAddress().toString()), rep.getPort(), InetAddress.getByName(lep.getAddress().toString()), lep.getPort());
                } else {
                    sslSocket = sslFactory.createSocket(this.socket, rep.getAddress().toString(), rep.getPort(), false);
                }

                if (sslSocket != null) {
                    ((SSLSocket) sslSocket).setUseClientMode(true);
                    ((SSLSocket) sslSocket).startHandshake();
                }
            } else {
                sslSocket = (Socket) sslFactory.createSocket();
            }
        } catch (Exception e) {
            sslSocket = null;
        }

        if (sslSocket == null) {
            return null;
        }

        return new SocketImpl(sslSocket);
    }

    /**
     * <p>
     * Gets a value signaling a support of urgent data.
     * </p>
     *
     * @return flag signaling a support of urgent data
     */
    @Override
    public boolean supportsUrgentData() {
        return false;
    }

    /**
     * <p>
     * Gets a value signaling a support of connectionless data.
     * </p>
     *
     * @return flag signaling a support of connectionless data
     */
    @Override
    public boolean supportsConnectionless() {
        return false;
    }

    /**
     * <p>
     * Initiates an asynchronous send operation to a remote host.
     * </p>
     *
     * <p>
     * Not supported.<br />
     * </p>
     *
     * @param callback the callback method
     * @param state the asynchronous state
     * @return always <code>null</code>
     */
    @Override
    public AsyncResult beginSend(Socket2 undefined, int id, FileMode callback, Object state) {
        return null;
    }

    /**
     * <p>
     * Ends a pending asynchronous send.
     * </p>
     *
     * <p>
     * Not supported.<br />
     * </p>
     *
     * @param asyncResult the asynchronous result instance
     * @return always <code>null</code>
     */
    @Override
    public Socket2 endSend(byte[][] undefined, int[] connectionOriented, AsyncResult asyncResult) {
        return null;
    }

    /**
     * <p>
     * Initiates an asynchronous receive operation to a remote host.
     * </p>
     *
     * <p>
     * Not supported.<br />
     * </p>
     *
     * @param buffer the data buffer
     * @param offset the buffer offset
     * @param size the data size
     * @param socketFlags the socket flags
     * @param errno The errno signaling an error while processing
     * @param callback the callback method
     * @param state the asynchronous state
     * @return always <code>null</code>
     */
    @Override
    public AsyncResult beginReceive(byte[] buffer, int offset, int size, int socketFlags, int[] errno, FileMode callback, Object state) {
        return null;
    }

    /**
     * <p>
     * Initiates an asynchronous receive buffers operation to a remote host.
     * </p>
     *
     * <p>
     * Not supported.<br />
     * </p>
     *
     * @param buffers the buffers collection to receive
     * @param socketFlags the socket flags
     * @param errno The errno signaling an error while processing
     * @param callback the callback method
     * @param state the asynchronous state
     * @return always <code>null</code>
     */
    @Override
    public AsyncResult beginReceiveBuffers(IGenericList<Segment<Byte>> buffers, int socketFlags, int[] errno, FileMode callback, Object state) {
        return null;
    }

    /**
     * <p>
     * Ends a pending asynchronous receive.
     * </p>
     *
     * <p>
     * Not supported.<br />
     * </p>
     *
     * @param asyncResult the asynchronous result instance
     * @param errno The errno signaling an error while processing
     * @return always 0
     */
    @Override
    public int endReceive(AsyncResult asyncResult, int[] errno) {
        return 0;
    }

    /**
     * <p>
     * Initiates an asynchronous send operation to a remote host.
     * </p>
     *
     * <p>
     * Not supported.<br />
     * </p>
     *
     * @param buffer the data buffer
     * @param offset the buffer offset
     * @param size the data size
     * @param socketFlags the socket flags
     * @param errno The errno signaling an error while processing
     * @param callback the callback method
     * @param state the asynchronous state
     * @return always <code>null</code>
     */
    @Override
    public AsyncResult beginSendTo(byte[] buffer, int offset, int size, int socketFlags, int[] errno, FileMode callback, Object state) {
        return null;
    }

    /**
     * <p>
     * Initiates an asynchronous send buffers operation to a remote host.
     * </p>
     *
     * <p>
     * Not supported.<br />
     * </p>
     *
     * @param buffers the buffers collection to send
     * @param socketFlags the socket flags
     * @param errno The errno signaling an error while processing
     * @param callback the callback method
     * @param state the asynchronous state
     * @return always <code>null</code>
     */
    @Override
    public AsyncResult beginSendBuffers(IGenericList<Segment<Byte>> buffers, int socketFlags, int[] errno, FileMode callback, Object state) {
        return null;
    }

    /**
     * <p>
     * Ends a pending asynchronous send operation.
     * </p>
     *
     * <p>
     * Not supported.<br />
     * </p>
     *
     * @param asyncResult the asynchronous result instance
     * @param errno The errno signaling an error while processing
     * @return always 0
     */
    @Override
    public int endSendTo(AsyncResult asyncResult, int[] errno) {
        return 0;
    }

    /**
     * <p>
     * Gets the size of the receive buffer.
     * </p>
     *
     * @return the size of the receive buffer in bytes
     */
    @Override
    public int getReceiveBufferSize() {
        try {
            if (this.socket != null) {
                return this.socket.getReceiveBufferSize();
            }
        } catch (SocketException e) {
            ErrorLogger.log(e.toString(), e);
        }

        throw new NotSupportedException2();
    }
}
