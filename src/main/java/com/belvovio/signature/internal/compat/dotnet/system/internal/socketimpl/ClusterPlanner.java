/*
 * Adapts Java NIO TCP channels to the SocketHandler interface and reports most failures as numeric
 * codes written into err[0] rather than as thrown exceptions; most methods clear err[0] to 0
 * first. An instance starts as a client SocketChannel, either freshly opened or wrapping a channel
 * that accept hands over. bind records the concrete local address. ioControl then closes the
 * client channel and reopens a listening ServerSocketChannel on that address, and accept yields a
 * new instance for each incoming connection. poll builds a short-lived Selector on each call, and
 * bindTo layers a client-mode TLS socket over the connection, built from the JVM key store
 * settings.
 */
package com.belvovio.signature.internal.compat.dotnet.system.internal.socketimpl;

import com.belvovio.signature.internal.arrayutil.ArraySegment;
import com.belvovio.signature.internal.arrayutil.AsyncAction;
import com.belvovio.signature.internal.arrayutil.AsyncOperation;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.compat.dotnet.system.internal.arrays.ByteArrayHelper;
import com.belvovio.signature.internal.collections2.BufferList;
import com.belvovio.signature.internal.c.a.b.internal.dns.Dns;
import com.belvovio.signature.internal.c.a.b.internal.dns.EndPoint;
import com.belvovio.signature.internal.c.a.b.internal.dns.IPEndPoint;
import com.belvovio.signature.internal.c.a.b.internal.dns.ReceiveBuffer;
import com.belvovio.signature.internal.compat.dotnet.system.internal.dns.SchemaNode;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ApplicationException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.compat.dotnet.system.internal.socket.LingerOption;
import com.belvovio.signature.internal.c.a.b.internal.socket.SocketState;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.channels.AlreadyConnectedException;
import java.nio.channels.AsynchronousCloseException;
import java.nio.channels.ConnectionPendingException;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.UnresolvedAddressException;
import java.nio.channels.UnsupportedAddressTypeException;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Holds either the client pair (socket, channel) or, after ioControl, the listening pair
 * (serverSocket, serverChannel). ioControl nulls the client pair when it creates the listener, and
 * close nulls whichever pair it closes, so many methods test these fields for null to tell which
 * role the instance is in.
 */
class ClusterPlanner implements SocketHandler {
    private ServerSocketChannel serverChannel;
    private Socket socket;
    private ServerSocket serverSocket;
    private java.nio.channels.SocketChannel channel;
    /**
     * Set only by bind, to the address the temporary probe socket actually received;
     * getLocalEndPoint prefers it, and ioControl binds the listener to it.
     */
    private InetSocketAddress localAddress;

    /**
     * Opens a fresh unconnected channel and uses its peer socket, so socket and channel refer to
     * one endpoint; an IOException from open is rethrown unchecked.
     */
    public ClusterPlanner() {
        try {
            this.channel = java.nio.channels.SocketChannel.open();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        this.socket = this.channel.socket();
    }

    /**
     * Wraps an existing channel, as accept does for each connection it takes; the channel is used
     * as it arrives, including its blocking mode.
     */
    public ClusterPlanner(java.nio.channels.SocketChannel channel) {
        this.channel = channel;
        this.socket = this.channel.socket();
    }


    @Override
    public int hashCode() {
        if (this.socket == null && this.serverSocket == null) {
            return -1;
        } else {
            return this.serverSocket != null ? this.serverSocket.toString().hashCode() : this.socket.toString().hashCode();
        }
    }

    public boolean isConnected() {
        return false;
    }

    public boolean isBound() {
        return false;
    }

    /**
     * Returns the byte count the input stream reports as readable without blocking; a null or
     * unconnected socket yields 0 with err 0, while a failure yields 0 with err 10054.
     */
    public int getAvailable(int[] err) {
        int res = 0;
        err[0] = 0;
        if (this.socket != null && this.socket.isConnected()) {
            try {
                res = this.socket.getInputStream().available();
            } catch (Exception e) {
                res = 0;
                err[0] = 10054;
            }
        }

        return res;
    }

    /**
     * Applies the mode to the server channel when listening and to the client channel otherwise;
     * when neither socket is present, or when the change throws, err becomes 10022.
     */
    public void setBlocking(boolean blocking, int[] err) {
        err[0] = 0;
        if (this.socket == null && this.serverSocket == null) {
            err[0] = 10022;
        } else {
            try {
                if (this.serverSocket != null) {
                    this.serverChannel.configureBlocking(blocking);
                } else {
                    this.channel.configureBlocking(blocking);
                }
            } catch (Exception e) {
                err[0] = 10022;
            }

        }
    }

    /**
     * Takes the address from, in order, the one recorded by bind, then the listener's, then the
     * client socket's.
     */
    public EndPoint getLocalEndPoint(int[] err) {
        EndPoint res = null;
        err[0] = 0;
        InetSocketAddress point = null;

        try {
            if (this.localAddress != null) {
                point = this.localAddress;
            } else if (this.serverSocket != null) {
                point = (InetSocketAddress) this.serverSocket.getLocalSocketAddress();
            } else {
                point = (InetSocketAddress) this.socket.getLocalSocketAddress();
            }
        } catch (Exception e) {
            // Any failure, including a dereference of a socket that close has nulled, leaves point
            // null, so the method returns null with err still 0.
            point = null;
        }

        // Port 0 is accepted here, unlike getRemoteEndPoint, which needs a positive port. The
        // numeric address is resolved through Dns and the first address of the result is used.
        if (point != null && point.getAddress() != null && point.getPort() >= 0) {
            SchemaNode hostEntry = Dns.tryGetHostEntry(point.getAddress().getHostAddress());
            res = new IPEndPoint(hostEntry.getAddresses()[0], point.getPort());
        }

        return (EndPoint) res;
    }

    /**
     * Reports the peer only for a bound client socket. A null or unbound socket gives null with
     * err 0, while a bound socket that has no peer, or whose peer port is 0, gives null and err
     * 10057.
     */
    public EndPoint getRemoteEndPoint(int[] err) {
        EndPoint res = null;
        err[0] = 0;
        InetSocketAddress point = null;
        if (this.socket == null) {
            point = null;
        } else if (this.socket.isBound()) {
            try {
                point = (InetSocketAddress) this.socket.getRemoteSocketAddress();
            } catch (Exception e) {
                point = null;
            }

            if (point != null && point.getAddress() != null && point.getPort() > 0) {
                SchemaNode hostEntry = Dns.tryGetHostEntry(point.getAddress().getHostAddress());
                res = new IPEndPoint(hostEntry.getAddresses()[0], point.getPort());
            } else {
                err[0] = 10057;
            }
        } else {
            point = null;
        }

        return (EndPoint) res;
    }

    public SocketState endAccept(byte[][] bytes, int[] ints, AsyncOperation asyncOperation) {
        return null;
    }

    /**
     * Works only after ioControl has created the listener; otherwise it throws instead of setting
     * err. In non-blocking mode the channel's accept returns null when no connection is waiting,
     * which becomes err 10035 and a null result. A close from another thread gives 10004, and any
     * other failure gives 10061.
     */
    public SocketHandler accept(int[] err) {
        SocketHandler res = null;
        err[0] = 0;
        if (this.serverSocket == null) {
            throw new InvalidOperationException2("You must call Bind and Listen before calling Accept.");
        } else {
            try {
                java.nio.channels.SocketChannel channel = this.serverChannel.accept();
                if (channel == null) {
                    err[0] = 10035;
                } else {
                    res = new ClusterPlanner(channel);
                }
            } catch (AsynchronousCloseException e) {
                err[0] = 10004;
            } catch (Exception e) {
                err[0] = 10061;
            }

            return res;
        }
    }

    public AsyncOperation beginAccept(SocketState socketState, int i, AsyncAction asyncAction, Object o) {
        return null;
    }

    /**
     * Needs an IPEndPoint (else 10044) and a client socket that is not yet bound, connected or
     * connecting (else 10022). The address is rebuilt from the string form of the end point's
     * address through InetAddress.getByName.
     */
    public void bind(EndPoint endPoint, int[] err) {
        err[0] = 0;
        IPEndPoint point = TypeHelper.tryCast(endPoint, IPEndPoint.class);
        if (point == null) {
            err[0] = 10044;
        } else if (this.socket != null && !this.socket.isBound() && !this.socket.isConnected() && !this.channel.isConnectionPending()) {
            try {
                // A temporary socket resolves the actual local address before the real socket is bound to it.
                Socket socket = new Socket();
                socket.bind(new InetSocketAddress(InetAddress.getByName(point.getAddress().toString()), point.getPort()));
                // The probe's address is kept because it is concrete: a requested port of 0, for
                // example, comes back as the ephemeral port the probe was given, and that same
                // port is then used for the real bind and later by ioControl.
                this.localAddress = (InetSocketAddress) socket.getLocalSocketAddress();
                // Closing the probe before the real bind releases the port for the bind that
                // follows; any failure in this sequence is reported as 10048.
                socket.close();
                this.socket.bind(this.localAddress);
            } catch (Exception e) {
                err[0] = 10048;
            }

        } else {
            err[0] = 10022;
        }
    }

    /**
     * Closes whichever role is active, and the listener takes precedence. Both the socket and its
     * channel are closed, and a failure in either sets 10022 without skipping the other. The
     * fields are nulled afterwards, so a second call does nothing and returns err 0.
     */
    public void close(int[] err) {
        err[0] = 0;
        if (this.serverSocket != null) {
            try {
                this.serverSocket.close();
            } catch (Exception e) {
                err[0] = 10022;
            }

            try {
                this.serverChannel.close();
            } catch (Exception e) {
                err[0] = 10022;
            }

            this.serverSocket = null;
            this.serverChannel = null;
        } else if (this.socket != null) {
            try {
                this.socket.close();
            } catch (Exception e) {
                err[0] = 10022;
            }

            try {
                this.channel.close();
            } catch (Exception e) {
                err[0] = 10022;
            }

            this.socket = null;
            this.channel = null;
        }

    }

    public AsyncOperation beginReceive(byte[] buffer, int offset, int size, int socketFlags, int[] err, AsyncAction asyncAction, Object o) {
        return null;
    }

    public AsyncOperation beginReceiveBuffers(BufferList<ArraySegment<Byte>> buffers, int socketFlags, int[] err, AsyncAction asyncAction, Object o) {
        return null;
    }

    public int endReceive(AsyncOperation asyncOperation, int[] ints) {
        return 0;
    }

    /**
     * Requires an IPEndPoint (else 10044) and an open client socket (else 10022); a socket that is
     * already connected or connecting gives 10056 without a new attempt. In non-blocking mode
     * channel.connect returns false while the connection is in progress, reported as 10035. poll,
     * isOpen, receive or send later complete it through finishConnect.
     */
    public void connect(EndPoint endPoint, int[] err) {
        err[0] = 0;
        IPEndPoint point = TypeHelper.tryCast(endPoint, IPEndPoint.class);
        if (point == null) {
            err[0] = 10044;
        } else if (this.socket == null) {
            err[0] = 10022;
        } else {
            if (!this.socket.isConnected() && !this.channel.isConnectionPending()) {
                try {
                    if (!this.channel.connect(new InetSocketAddress(InetAddress.getByName(point.getAddress().toString()), point.getPort()))) {
                        err[0] = 10035;
                    }
                } catch (AlreadyConnectedException e) {
                    err[0] = 10056;
                } catch (ConnectionPendingException e) {
                    err[0] = 10036;
                } catch (UnresolvedAddressException e) {
                    err[0] = 10039;
                } catch (UnsupportedAddressTypeException e) {
                    err[0] = 10041;
                } catch (AsynchronousCloseException e) {
                    err[0] = 10004;
                } catch (Exception e) {
                    err[0] = 10061;
                }

            } else {
                err[0] = 10056;
            }
        }
    }

    /**
     * Turns a bound, idle client socket into a listener with the given backlog. A null or unbound
     * socket gives 10022, and a connected or connecting one gives 10056.
     */
    public void ioControl(int backlog, int[] err) {
        err[0] = 0;
        if (this.socket == null || !this.socket.isBound()) {
            err[0] = 10022;
        } else if (!this.socket.isConnected() && !this.channel.isConnectionPending()) {
            // The blocking mode and the reuse flag are read before the close because they belong
            // to the channel being discarded; they are copied onto the new listener so it keeps
            // the settings the caller applied.
            boolean blocking = this.channel.isBlocking();

            boolean reuse;
            try {
                reuse = this.socket.getReuseAddress();
            } catch (SocketException e) {
                reuse = false;
            }

            // Close failures are ignored, and the client fields are nulled regardless, so later
            // calls see the instance only as a listener.
            try {
                this.socket.close();
            } catch (Exception e) {
                ;
            }

            try {
                this.channel.close();
            } catch (Exception e) {
                ;
            }

            this.socket = null;
            this.channel = null;

            // The bound client channel is replaced by a listening server channel on the same address.
            try {
                this.serverChannel = ServerSocketChannel.open();
                this.serverSocket = this.serverChannel.socket();
                // Binds to the address recorded by bind; any failure while opening or configuring
                // the listener is reported as 10048.
                this.serverSocket.bind(this.localAddress, backlog);
                this.serverChannel.configureBlocking(blocking);
                this.serverSocket.setReuseAddress(reuse);
            } catch (Exception e) {
                err[0] = 10048;
            }

        } else {
            err[0] = 10056;
        }
    }

    /**
     * Mode 0 registers with action 0, which means read interest, or accept interest for a
     * listener. Any other mode uses action 1, which means connect interest while a connect is
     * pending and write interest otherwise. Mode 2 returns false at once unless a connect is
     * pending, so on a listener, whose channel is null, it is always false. The socketState is
     * attached to the registered key.
     */
    public boolean poll(int mode, int timeout, SocketState socketState, int[] err) {
        boolean res = false;
        err[0] = 0;
        byte code;
        switch (mode) {
            case 0:
                code = 0;
                break;
            default:
                code = 1;
                if (mode == 2 && (this.channel == null || !this.channel.isConnectionPending())) {
                    return false;
                }
                break;
        }

        Selector selector = null;

        try {
            selector = Selector.open();
        } catch (IOException e) {
            err[0] = 0;
        }

        this.registerWithSelector(selector, code == 0 ? 0 : 1, socketState, err);
        // When registration fails, err is cleared and the result depends on the mode alone: true
        // for mode 2 and false otherwise.
        if (err[0] != 0) {
            err[0] = 0;
            SocketFactory.closeSelector(selector);
            return mode == 2 ? true : false;
        } else {
            // The wait passed to select is derived from whole seconds of the timeout. A negative
            // timeout uses toTicks(0, 9), a timeout from 0 to 999 uses toTicks(1, 9), and a larger
            // one is truncated, so 2500 becomes toTicks(2, 9).
            long value = TypeHelper.toTicks(1, 9);
            if (timeout < 0) {
                value = TypeHelper.toTicks(0, 9);
            } else if (timeout > 999) {
                value = TypeHelper.toTicks(timeout / 1000, 9);
            }

            int count = 0;

            try {
                // A select failure sets 10022 and leaves count at 0, so the result is false;
                // unlike a registration failure, this code stays in err.
                count = selector.select(value);
            } catch (Exception e) {
                err[0] = 10022;
            }

            if (count > 0) {
                // For a listener, or when no connect is pending, any ready key means success. With
                // a pending connect, finishConnect is tried, and mode 2 inverts the outcome: it is
                // true only when the connection could not be completed, while the other modes are
                // true only when it was.
                if (this.socket == null || !this.channel.isConnectionPending()) {
                    res = true;
                } else {
                    boolean finished = false;

                    try {
                        finished = this.channel.finishConnect();
                    } catch (Exception e) {
                        ;
                    }

                    if (finished) {
                        res = mode == 2 ? false : true;
                    } else {
                        res = mode == 2 ? true : false;
                    }
                }
            }

            // The selector is closed through SocketFactory on both return paths, since each call
            // opens its own selector.
            SocketFactory.closeSelector(selector);
            return res;
        }
    }

    /**
     * Registers the active channel with the selector, attaching socketState; any failure sets
     * 10022.
     */
    public void registerWithSelector(Selector selector, int action, SocketState socketState, int[] err) {
        err[0] = 0;
        if (this.serverSocket != null) {
            if (action != 0) {
                return;
            }

            try {
                // NIO only registers non-blocking channels, so a blocking channel is switched here
                // and stays non-blocking after poll returns.
                if (this.serverChannel.isBlocking()) {
                    this.serverChannel.configureBlocking(false);
                }

                // Only action 0 registers a listener, with interest 16 (SelectionKey.OP_ACCEPT);
                // any other action returns with err 0 and nothing registered.
                this.serverChannel.register(selector, 16, socketState);
            } catch (Exception e) {
                err[0] = 10022;
            }
        } else {
            try {
                // Action 0 or below gives OP_READ (1); a positive action gives OP_CONNECT (8)
                // while a connect is pending and OP_WRITE (4) otherwise.
                int code = 1;
                if (action > 0) {
                    code = this.channel.isConnectionPending() ? 8 : 4;
                }

                if (this.channel.isBlocking()) {
                    this.channel.configureBlocking(false);
                }

                this.channel.register(selector, code, socketState);
            } catch (Exception e) {
                err[0] = 10022;
            }
        }
    }

    /**
     * Reports true unless a pending connect cannot be completed, and completes such a connect as a
     * side effect. A listener or a closed instance, having a null socket, is reported as open.
     */
    public boolean isOpen() {
        boolean res = true;
        if (this.socket != null && this.channel.isConnectionPending()) {
            try {
                res = this.channel.finishConnect();
            } catch (Exception e) {
                res = false;
            }
        }

        return res;
    }

    /**
     * Needs a client socket (else 10057). A pending connect is finished first, giving 10022 if it
     * is still incomplete, and a channel that is not connected gives 10057. The read goes into a
     * ByteBuffer over ByteArrayHelper.toBytes(buffer) that starts at offset and holds at most size
     * bytes.
     */
    public int receive(byte[] buffer, int offset, int size, int socketFlags, int[] err) {
        int res = 0;
        err[0] = 0;
        if (this.socket == null) {
            err[0] = 10057;
        } else {
            try {
                if (this.channel.isConnectionPending()) {
                    if (!this.channel.finishConnect()) {
                        err[0] = 10022;
                        return 0;
                    }
                } else if (!this.channel.isConnected()) {
                    err[0] = 10057;
                    return 0;
                }

                ByteBuffer byteBuffer = ByteBuffer.wrap(ByteArrayHelper.toBytes(buffer), offset, size);
                res = this.channel.read(byteBuffer);
                // read reports end of stream as -1, which becomes 0, so in blocking mode a 0
                // result with err 0 can mean the peer has closed.
                if (res < 0) {
                    res = 0;
                }
            } catch (Exception e) {
                res = 0;
                err[0] = 10054;
            }

            // This check runs after the catch, so in non-blocking mode any 0 result, whether from
            // end of stream or from a failed read, ends with err 10035 rather than 0 or 10054.
            if (res == 0 && !this.channel.isBlocking()) {
                err[0] = 10035;
            }
        }

        return res;
    }

    public int receiveMessage(byte[] buffer, int offset, int size, int socketFlags, ReceiveBuffer[] buffers, int[] err) {
        return this.receive(buffer, offset, size, socketFlags, err);
    }

    /**
     * Mirrors receive for writing, with the same connection checks and codes. In non-blocking mode
     * NIO may write 0 bytes when the socket's send buffer has no room, and that is reported as
     * 10035.
     */
    public int send(byte[] buffer, int offset, int size, int flags, int[] err) {
        int res = 0;
        err[0] = 0;
        if (this.socket == null) {
            err[0] = 10057;
        } else {
            try {
                if (this.channel.isConnectionPending()) {
                    if (!this.channel.finishConnect()) {
                        err[0] = 10022;
                        return 0;
                    }
                } else if (!this.channel.isConnected()) {
                    err[0] = 10057;
                    return 0;
                }

                ByteBuffer byteBuffer = ByteBuffer.wrap(ByteArrayHelper.toBytes(buffer), offset, size);
                res = this.channel.write(byteBuffer);
                if (res < 0) {
                    res = 0;
                }
            } catch (Exception e) {
                res = 0;
                err[0] = 10054;
            }

            if (res == 0 && !this.channel.isBlocking()) {
                err[0] = 10035;
            }
        }

        return res;
    }

    public AsyncOperation beginSendTo(byte[] buffer, int offset, int size, int socketFlags, int[] err, AsyncAction asyncAction, Object o) {
        return null;
    }

    public AsyncOperation beginSendBuffersTo(BufferList<ArraySegment<Byte>> buffers, int socketFlags, int[] err, AsyncAction asyncAction, Object o) {
        return null;
    }

    public int endSendTo(AsyncOperation asyncOperation, int[] err) {
        return 0;
    }

    /**
     * Sends on the already connected channel through send, with the same results and codes.
     */
    public int sendTo(byte[] buffer, int offset, int size, int flags, EndPoint remoteEP, int[] err) {
        return this.send(buffer, offset, size, flags, err);
    }

    /**
     * A non-null buffer throws after err is set to -1. The level is checked before the option:
     * levels 0 and 6 pass only option 1, giving 10042 and 10022 respectively for any other option.
     * Level 17 is always refused, with 10042 for option 1 and 10022 otherwise, and level 41 always
     * gives 10042. Any other level goes straight to the option switch.
     */
    public void setSocketOption(int level, int bind, Object o, byte[] buffer, int number, int[] err) {
        err[0] = 0;
        if (buffer != null) {
            err[0] = -1;
            throw new NotImplementedException2();
        } else if (this.socket == null && this.serverSocket == null) {
            err[0] = 10022;
        } else {
            switch (level) {
                case 0:
                    if (bind != 1) {
                        err[0] = 10042;
                        return;
                    }
                    break;
                case 6:
                    if (bind != 1) {
                        err[0] = 10022;
                        return;
                    }
                    break;
                case 17:
                    if (bind == 1) {
                        err[0] = 10042;
                    } else {
                        err[0] = 10022;
                    }
                    return;
                case 41:
                    err[0] = 10042;
                    return;
            }

            // Boolean options take their value from o, cast to int, when o is not null, and from
            // number otherwise; any nonzero value means true, so a null o with number 5 enables
            // the option.
            try {
                int opt = 0;
                boolean v = false;
                LingerOption lo;
                // Options -129, 1, 8, 128, 256 and 4097 act on the client socket only. On a
                // listener that field is null, the call throws, and the catch reports 10022.
                // Options 4, 4098 and 4102 use whichever socket is present.
                switch (bind) {
                    case -129:
                        // -129 turns lingering off outright and ignores both o and number.
                        this.socket.setSoLinger(false, 0);
                        break;
                    case 1:
                        if (o != null) {
                            opt = TypeHelper.castTo(o, Integer.TYPE);
                            v = opt != 0;
                        } else {
                            v = number != 0;
                        }

                        this.socket.setTcpNoDelay(v);
                        break;
                    case 4:
                        if (o != null) {
                            opt = TypeHelper.castTo(o, Integer.TYPE);
                            v = opt != 0;
                        } else {
                            v = number != 0;
                        }

                        if (this.serverSocket != null) {
                            this.serverSocket.setReuseAddress(v);
                        } else {
                            this.socket.setReuseAddress(v);
                        }
                        break;
                    case 8:
                        if (o != null) {
                            opt = TypeHelper.castTo(o, Integer.TYPE);
                            v = opt != 0;
                        } else {
                            v = number != 0;
                        }

                        this.socket.setKeepAlive(v);
                        break;
                    case 128:
                        // 128 needs a LingerOption, whose enabled flag and seconds go straight to
                        // setSoLinger; any other object gives 10022.
                        lo = (LingerOption) TypeHelper.tryCast(o, LingerOption.class);
                        if (lo != null) {
                            this.socket.setSoLinger(lo.getEnabled(), lo.getSeconds());
                        } else {
                            err[0] = 10022;
                        }
                        break;
                    case 256:
                        if (o != null) {
                            opt = TypeHelper.castTo(o, Integer.TYPE);
                            v = opt != 0;
                        } else {
                            v = number != 0;
                        }

                        this.socket.setOOBInline(v);
                        break;
                    case 4097:
                        // Size and timeout options start from number and are overridden by o when
                        // it is present, so an o of 8192 wins over any number.
                        opt = number;
                        if (o != null) {
                            opt = TypeHelper.castTo(o, Integer.TYPE);
                        }

                        this.socket.setSendBufferSize(opt);
                        break;
                    case 4098:
                        opt = number;
                        if (o != null) {
                            opt = TypeHelper.castTo(o, Integer.TYPE);
                        }

                        if (this.serverSocket != null) {
                            this.serverSocket.setReceiveBufferSize(opt);
                        } else {
                            this.socket.setReceiveBufferSize(opt);
                        }
                        break;
                    case 4102:
                        opt = number;
                        if (o != null) {
                            opt = TypeHelper.castTo(o, Integer.TYPE);
                        }

                        if (this.serverSocket != null) {
                            this.serverSocket.setSoTimeout(opt);
                        } else {
                            this.socket.setSoTimeout(opt);
                        }
                        break;
                    default:
                        // An option not listed above gives 10022 and changes nothing.
                        err[0] = 10022;
                }
            } catch (Exception e) {
                // Exceptions from the setters, such as one rejecting a value, become 10022.
                err[0] = 10022;
                o = null;
            }

        }
    }

    /**
     * Reads the option selected by level and bind into value[0], with the same level checks and
     * codes as setSocketOption. value[0] is cleared first, so every failure leaves null there.
     */
    public void sendBuffers(int level, int bind, Object[] value, int[] err) {
        value[0] = null;
        err[0] = 0;
        if (this.socket == null && this.serverSocket == null) {
            err[0] = 10022;
        } else {
            switch (level) {
                case 0:
                    if (bind != 1) {
                        err[0] = 10042;
                        return;
                    }
                    break;
                case 6:
                    if (bind != 1) {
                        err[0] = 10022;
                        return;
                    }
                    break;
                case 17:
                    if (bind == 1) {
                        err[0] = 10042;
                    } else {
                        err[0] = 10022;
                    }
                    return;
                case 41:
                    err[0] = 10042;
                    return;
            }

            try {
                int opt = 0;
                boolean v = false;
                LingerOption lo;
                // As in setSocketOption, the options that read only the client socket throw on a
                // listener and give 10022.
                switch (bind) {
                    case -129:
                        // getSoLinger returns -1 when lingering is off, so -129 reports 1 exactly
                        // when lingering is disabled, the reverse of the enabled flag reported for
                        // 128.
                        if (this.socket.getSoLinger() == -1) {
                            value[0] = TypeHelper.boxInt(1);
                        } else {
                            value[0] = TypeHelper.boxInt(0);
                        }
                        break;
                    case 1:
                        value[0] = TypeHelper.boxInt(this.socket.getTcpNoDelay() ? 1 : 0);
                        break;
                    case 4:
                        if (this.serverSocket != null) {
                            v = this.serverSocket.getReuseAddress();
                        } else {
                            v = this.socket.getReuseAddress();
                        }

                        value[0] = TypeHelper.boxInt(v ? 1 : 0);
                        break;
                    case 8:
                        value[0] = TypeHelper.boxInt(this.socket.getKeepAlive() ? 1 : 0);
                        break;
                    case 128:
                        // A disabled linger (-1) is reported as LingerOption(false, 0), and a
                        // linger of 5 seconds gives LingerOption(true, 5).
                        opt = this.socket.getSoLinger();
                        if (opt == -1) {
                            opt = 0;
                        }

                        lo = new LingerOption(opt != 0, opt);
                        value[0] = lo;
                        break;
                    case 256:
                        value[0] = TypeHelper.boxInt(this.socket.getOOBInline() ? 1 : 0);
                        break;
                    case 4097:
                        value[0] = TypeHelper.boxInt(this.socket.getSendBufferSize());
                        break;
                    case 4098:
                        if (this.serverSocket != null) {
                            opt = this.serverSocket.getReceiveBufferSize();
                        } else {
                            opt = this.socket.getReceiveBufferSize();
                        }

                        value[0] = TypeHelper.boxInt(opt);
                        break;
                    case 4102:
                        if (this.serverSocket != null) {
                            opt = this.serverSocket.getSoTimeout();
                        } else {
                            opt = this.socket.getSoTimeout();
                        }

                        value[0] = TypeHelper.boxInt(opt);
                        break;
                    default:
                        err[0] = 10022;
                }
            } catch (Exception e) {
                err[0] = 10022;
                value[0] = null;
            }

        }
    }

    /**
     * Always throws; err[0] is set to -1 first, so a caller that catches the exception still sees
     * a failure code.
     */
    public void receiveBuffers(int level, int option, byte[][] value, int[] err) {
        err[0] = -1;
        throw new NotImplementedException2();
    }

    public int getSocketOption(int code, byte[] input, byte[] output, int[] err) {
        err[0] = -1;
        throw new NotImplementedException2();
    }

    /**
     * Only a connected client socket can be shut down; a listener, a closed instance or an
     * unconnected socket gives 10057. A how of 0 shuts input, 1 shuts output and 2 shuts both; any
     * other value does nothing and leaves err 0. A failure from the shutdown calls gives 10022.
     */
    public void shutdown(int how, int[] err) {
        err[0] = 0;
        if (this.serverSocket == null && this.socket != null && this.socket.isConnected()) {
            try {
                switch (how) {
                    case 0:
                        this.socket.shutdownInput();
                        break;
                    case 1:
                        this.socket.shutdownOutput();
                        break;
                    case 2:
                        this.socket.shutdownInput();
                        this.socket.shutdownOutput();
                        break;
                    default:
                }
            } catch (Exception e) {
                err[0] = 10022;
            }

        } else {
            err[0] = 10057;
        }
    }

    /**
     * Opens the JVM's bundled cacerts file under the java.home property. It returns null when the
     * property is unset, the file is absent or opening fails, and otherwise hands the open stream
     * to the caller.
     */
    private FileInputStream openDefaultTrustStore() {
        try {
            String trustStorePath = "";
            String javaHome = System.getProperty("java.home");
            if (javaHome == null) {
                return null;
            }
            trustStorePath = StringHelper.concat4(new String[]{javaHome, "/lib/security/cacerts"});
            File trustStoreFile = new File(trustStorePath);
            if (!trustStoreFile.exists()) {
                return null;
            }
            FileInputStream trustStoreInStream = new FileInputStream(trustStoreFile);
            return trustStoreInStream;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds a TLS socket factory from one JKS key store that serves both as the source of client
     * keys and as the set of trusted certificates. The store comes from the javax.net.ssl.keyStore
     * property when that file exists and from the bundled cacerts otherwise. Its password comes
     * from javax.net.ssl.keyStorePassword, or a built-in default when that property is unset.
     */
    private SSLSocketFactory createSslSocketFactory() {
        SSLSocketFactory sslSocketFactory = null;
        try {
            FileInputStream keyStoreInStream = null;
            String keyStorePath = System.getProperty("javax.net.ssl.keyStore");
            if (keyStorePath != null) {
                File keyStoreFile = new File(keyStorePath);
                if (keyStoreFile.exists()) {
                    keyStoreInStream = new FileInputStream(keyStoreFile);
                } else {
                    keyStoreInStream = openDefaultTrustStore();
                }
            } else {
                keyStoreInStream = openDefaultTrustStore();
            }
            String keyStorePass = System.getProperty("javax.net.ssl.keyStorePassword");
            if (keyStorePass == null) {
                keyStorePass = "changeit";
            }
            char[] keyStorePassArr = StringHelper.toCharArray(keyStorePass);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            KeyManagerFactory keyManagerFactory = KeyManagerFactory
                    .getInstance(KeyManagerFactory.getDefaultAlgorithm());
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory
                    .getDefaultAlgorithm());
            KeyStore keyStore = KeyStore.getInstance("JKS");
            if (keyStoreInStream != null) {
                keyStore.load(keyStoreInStream, keyStorePassArr);
            } else {
                // With no stream at all an empty key store is created, so the factory ends up with
                // no keys and no trusted certificates.
                keyStore.load((InputStream) null, (char[]) null);
            }
            // The same password unlocks both the store and its private keys.
            keyManagerFactory.init(keyStore, keyStorePassArr);
            trustManagerFactory.init(keyStore);
            sslContext.init(keyManagerFactory.getKeyManagers(),
                    trustManagerFactory.getTrustManagers(),
                    (SecureRandom) null);
            sslSocketFactory = sslContext.getSocketFactory();
        } catch (Exception e) {
            sslSocketFactory = null;
        }
        return sslSocketFactory;
    }

    /**
     * Works only on an open client in blocking mode; a null socket or a non-blocking channel
     * throws. The target is localAddress when that is an IPEndPoint.
     */
    public SocketHandler bindTo(EndPoint localAddress) {
        if (this.socket == null) {
            throw new InvalidOperationException2("The underlying socket is null");
        } else if (!this.channel.isBlocking()) {
            throw new NotImplementedException2(
                    "The SSL Socket for non-blocking mode is not supported");
        } else {
            SSLSocketFactory sslSocketFactory = createSslSocketFactory();
            if (sslSocketFactory == null) {
                throw new ApplicationException2("Can't get SSL Socket Factory");
            } else {
                EndPoint endPoint = null;
                EndPoint ep = TypeHelper.tryCast(localAddress, IPEndPoint.class);

                // Without an explicit target the connected remote end point is used.
                if (ep == null) {
                    int[] err = new int[1];
                    ep = this.getRemoteEndPoint(err);
                    if (err[0] != 0) {
                        ep = null;
                    }
                }

                Socket sslSocket = null;

                try {
                    if (ep != null) {
                        if (endPoint != null) {
                            sslSocket = sslSocketFactory.createSocket(
                                    InetAddress.getByName(((IPEndPoint) ep).getAddress().toString()),
                                    ((IPEndPoint) ep).getPort(),
                                    InetAddress.getByName(((IPEndPoint) endPoint).getAddress().toString()),
                                    ((IPEndPoint) endPoint).getPort());
                        } else {
                            // Layers TLS over the existing connected socket instead of opening a
                            // new connection; the false flag keeps the underlying socket open when
                            // the TLS socket is closed.
                            sslSocket = sslSocketFactory.createSocket(this.socket,
                                    ((IPEndPoint) ep).getAddress().toString(),
                                    ((IPEndPoint) ep).getPort(), false);
                        }

                        // The handshake runs here in client mode, so a failed negotiation surfaces
                        // as an exception, and the method then returns null.
                        if (sslSocket != null) {
                            String[] enabledProtocols = new String[]{"TLSv1", "SSLv3"};
                            ((SSLSocket) sslSocket).setUseClientMode(true);
                            ((SSLSocket) sslSocket).startHandshake();
                        }
                    } else {
                        // With no target at all, the factory's unconnected TLS socket is returned.
                        sslSocket = sslSocketFactory.createSocket();
                    }
                } catch (Exception e) {
                    sslSocket = null;
                }

                // Any failure while creating the socket or handshaking yields null instead of an
                // exception; a socket that succeeds is wrapped in PatternMatcher.
                return sslSocket == null ? null : new PatternMatcher(sslSocket);
            }
        }
    }


}
