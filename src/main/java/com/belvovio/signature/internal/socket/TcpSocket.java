/*
 * Adapts java.nio TCP channels to the SocketHandle interface, reporting most failures as numeric
 * codes in a one-element errorCode array rather than throwing. An instance starts as a client
 * SocketChannel, opened fresh or handed over by accept. listen turns it into a listening endpoint
 * by closing the client channel and binding a ServerSocketChannel to the address that bind stored
 * in localAddress, so the calls must run in the order bind, listen, accept. In most methods,
 * whichever of serverSocket or socket is non-null decides the branch, and close nulls both pairs.
 * checkReady tests readiness with a temporary Selector that register fills, and withEndPoint
 * layers TLS from a JKS store over the connected socket.
 */
package com.belvovio.signature.internal.socket;

import com.belvovio.signature.internal.ext.lib.core.internal.Exceptions.ApplicationException;
import com.belvovio.signature.internal.ext.lib.core.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.ext.lib.core.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.array.ArraySegment;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.ext.lib.core.internal.bytes.ByteArrayHelper;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.ext.lib.core.internal.net.Dns;
import com.belvovio.signature.internal.ext.lib.core.internal.net.EndPoint;
import com.belvovio.signature.internal.ext.lib.core.internal.net.IPEndPoint;
import com.belvovio.signature.internal.ext.lib.core.internal.net.IPHostEntry;
import com.belvovio.signature.internal.ext.lib.core.internal.net.WSABuffer;
import com.belvovio.signature.internal.c.a.i.internal.sockets.LingerOption;
import com.belvovio.signature.internal.c.a.i.internal.sockets.NativeSocket;
import com.belvovio.signature.internal.ext.lib.core.system.AsyncCallback;
import com.belvovio.signature.internal.ext.lib.core.system.IAsyncResult;
import com.belvovio.signature.internal.ext.lib.core.system.collections.Generic.IGenericList;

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
 * At most one of the two pairs (socket/socketChannel or serverSocket/serverChannel) is non-null at
 * a time. The constructors set the client pair, listen nulls it before opening the server pair,
 * and close nulls whichever is set.
 */
class TcpSocket implements SocketHandle {
    private ServerSocket serverSocket;
    private Socket socket;
    private ServerSocketChannel serverChannel;
    private SocketChannel socketChannel;
    /**
     * Mirrors only the client channel's mode as last set through setBlocking. receive2 and send
     * read it to turn a zero-byte result into code 10035. It starts true and is not touched when
     * the server channel's mode changes.
     */
    private boolean blocking = true;
    /**
     * Concrete address chosen during bind and null until then. listen binds the server socket to
     * it, and getLocalEndPoint prefers it over the live socket's address.
     */
    private InetSocketAddress localAddress;

    /**
     * The constructor has no errorCode slot, so a failure to open the channel is rethrown
     * unchecked.
     */
    public TcpSocket() {
        try {
            this.socketChannel = SocketChannel.open();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        this.socket = this.socketChannel.socket();
    }

    /**
     * Wraps a channel produced by accept; close on this instance closes that channel.
     */
    public TcpSocket(SocketChannel socketChannel) {
        this.socketChannel = socketChannel;
        this.socket = this.socketChannel.socket();
    }

    @Override
    public int hashCode() {
        // Closed instances hash to -1; otherwise the hash comes from the string form of the active
        // socket.
        if ((this.socket == null) && (this.serverSocket == null)) return -1;
        if (this.serverSocket != null) {
            return this.serverSocket.toString().hashCode();
        }
        return this.socket.toString().hashCode();
    }

    @Override
    public int available2(int[] errorCode) {
        errorCode[0] = 0;
        int bytesReady = 0;
        // A closed or unconnected socket yields 0 bytes with code 0. Only an exception while
        // querying the stream sets 10054.
        if ((this.socket == null) || (!(this.socket.isConnected()))) {
            return bytesReady;
        }
        try
        {
            bytesReady = this.socket.getInputStream().available();
        } catch (Exception e) {
            errorCode[0] = 10054;
        }
        return bytesReady;
    }

    @Override
    public void setBlocking(boolean blocking, int[] errorCode) {
        errorCode[0] = 0;
        // Once close has nulled both sockets this gives 10022.
        if ((this.socket == null) && (this.serverSocket == null)) {
            errorCode[0] = 10022;
            return;
        }
        try {
            // After listen only the server channel changes mode. On the client side the field is
            // updated only if configureBlocking did not throw.
            if (this.serverSocket != null) {
                this.serverChannel.configureBlocking(blocking);
            } else {
                this.socketChannel.configureBlocking(blocking);
                this.blocking = blocking;
            }
        } catch (Exception ex) {
            errorCode[0] = 10022;
        }
    }

    @Override
    public EndPoint getLocalEndPoint(int[] errorCode) {
        errorCode[0] = 0;
        InetSocketAddress socketAddress = null;
        try {
            // The address recorded by bind takes priority, so an instance reports the same
            // concrete port before and after listen replaced its socket.
            if (this.localAddress != null) {
                socketAddress = this.localAddress;
            } else if (this.serverSocket != null) {
                socketAddress = (InetSocketAddress) this.serverSocket.getLocalSocketAddress();
            } else {
                socketAddress = (InetSocketAddress) this.socket.getLocalSocketAddress();
            }
        } catch (Exception e) {
            socketAddress = null;
        }

        // A missing address or negative port returns null while errorCode stays 0, unlike
        // getRemoteEndPoint, which reports 10057.
        if ((socketAddress == null) || (socketAddress.getAddress() == null) || (socketAddress.getPort() < 0))
            return null;

        // The numeric address is resolved through Dns, and only the first resolved address is
        // kept.
        IPHostEntry entry = Dns.resolve(socketAddress.getAddress().getHostAddress());
        return (EndPoint) new IPEndPoint(entry.getAddressList()[0], socketAddress.getPort());
    }

    @Override
    public EndPoint getRemoteEndPoint(int[] errorCode) {
        errorCode[0] = 0;
        InetSocketAddress socketAddress = null;
        // A closed or unbound socket returns null without setting an error code.
        if ((this.socket == null) || (!(this.socket.isBound()))) {
            return null;
        }
        try
        {
            socketAddress = (InetSocketAddress) this.socket.getRemoteSocketAddress();
        } catch (Exception e) {
            socketAddress = null;
        }

        // Port 0 also counts as having no peer: the result is null with 10057.
        if ((socketAddress == null) || (socketAddress.getAddress() == null) || (socketAddress.getPort() <= 0)) {
            errorCode[0] = 10057;
            return null;
        }

        IPHostEntry entry = Dns.resolve(socketAddress.getAddress().getHostAddress());
        return (EndPoint) new IPEndPoint(entry.getAddressList()[0], socketAddress.getPort());
    }

    @Override
    public SocketHandle accept(int[] errorCode) {
        errorCode[0] = 0;

        // Throws rather than setting a code, because without listen there is no server channel to
        // accept on.
        if (this.serverSocket == null)
            throw new InvalidOperationException("You must call Bind and Listen before calling Accept.");
        try
        {
            // In non-blocking mode ServerSocketChannel.accept returns null when nothing is
            // pending, which becomes code 10035 with a null result.
            SocketChannel socketChannel = this.serverChannel.accept();

            if (socketChannel == null) {
                errorCode[0] = 10035;
                return null;
            }

            // The accepted channel is in blocking mode whatever the listening channel's mode is,
            // which matches the new instance's blocking field default of true.
            return new TcpSocket(socketChannel);
        } catch (AsynchronousCloseException e) {
            errorCode[0] = 10004;
        } catch (Exception e) {
            errorCode[0] = 10061;
        }

        return null;
    }

    @Override
    public void bind(EndPoint localEndPoint, int[] errorCode) {
        errorCode[0] = 0;
        // Anything tryCast cannot turn into an IPEndPoint is rejected with 10044.
        IPEndPoint endPoint = (IPEndPoint) TypeHelper.tryCast(localEndPoint, IPEndPoint.class);
        if (endPoint == null) {
            errorCode[0] = 10044;
            return;
        }

        // Binding is allowed once and only before any connect attempt. A closed, bound, connected
        // or connecting socket gives 10022.
        if ((this.socket == null) || (this.socket.isBound()) || (this.socket.isConnected()) || (this.socketChannel.isConnectionPending())) {
            errorCode[0] = 10022;
            return;
        }
        try
        {
            // A temporary socket resolves the concrete local address (e.g. an ephemeral port) that is remembered for listen()
            Socket probeSocket = new Socket();
            // The address travels as its string form through InetAddress.getByName. With port 0
            // the system picks a port, and the probe's local address carries that number for both
            // this bind and the later server bind.
            probeSocket.bind(new InetSocketAddress(InetAddress.getByName(endPoint.getAddress().toString()), endPoint.getPort()));

            this.localAddress = (InetSocketAddress) probeSocket.getLocalSocketAddress();
            // The probe is closed before the real bind so the same port is free again. If
            // something else takes it in between, the bind below fails with 10048.
            probeSocket.close();

            this.socket.bind(this.localAddress);
        } catch (Exception e) {
            // Every failure, from name lookup to the final bind, maps to 10048. localAddress may
            // already hold the probe's address when only the final bind failed.
            errorCode[0] = 10048;
        }
    }

    @Override
    public void close(int[] errorCode) { errorCode[0] = 0;

        // A listening instance closes only its server pair and returns, since listen already
        // closed the client pair.
        if (this.serverSocket != null) {
            try {
                this.serverSocket.close();
            } catch (Exception e) {
                // Each close is attempted even if the previous one failed. Either failure leaves
                // 10022, but the fields are still nulled, so the instance counts as closed.
                errorCode[0] = 10022;
            }
            try {
                this.serverChannel.close();
            } catch (Exception e) {
                errorCode[0] = 10022;
            }
            this.serverSocket = null;
            this.serverChannel = null;
            return;
        }

        // A second close finds both pairs null and returns with code 0.
        if (this.socket != null) {
            try {
                this.socket.close();
            } catch (Exception e) {
                errorCode[0] = 10022;
            }
            try {
                this.socketChannel.close();
            } catch (Exception e) {
                errorCode[0] = 10022;
            }
            this.socket = null;
            this.socketChannel = null;
        } }

    @Override
    public void connect(EndPoint remoteEndPoint, int[] errorCode) {
        errorCode[0] = 0;
        // As in bind, an argument that is not an IPEndPoint gives 10044.
        IPEndPoint endPoint = (IPEndPoint) TypeHelper.tryCast(remoteEndPoint, IPEndPoint.class);
        if (endPoint == null) {
            errorCode[0] = 10044;
            return;
        }

        if (this.socket == null) {
            errorCode[0] = 10022;
            return;
        }

        // A connected socket, or one with a connect in progress, gives 10056 before the channel is
        // touched.
        if ((this.socket.isConnected()) || (this.socketChannel.isConnectionPending())) {
            errorCode[0] = 10056;
            return;
        }
        try
        {
            boolean connected;

            // In non-blocking mode connect returns false while the handshake is in progress.
            // checkReady, isBlocking, receive2 or send later complete it through finishConnect.
            connected = this.socketChannel.connect(new InetSocketAddress(InetAddress.getByName(endPoint.getAddress().toString()), endPoint.getPort()));

            // An unfinished connect is reported as 10035 rather than as a failure.
            if (!(connected))
                errorCode[0] = 10035;
        }
        catch (AlreadyConnectedException e) {
            errorCode[0] = 10056;
        } catch (ConnectionPendingException e) {
            errorCode[0] = 10036;
        } catch (UnresolvedAddressException e) {
            errorCode[0] = 10039;
        } catch (UnsupportedAddressTypeException e) {
            errorCode[0] = 10041;
        } catch (AsynchronousCloseException e) {
            errorCode[0] = 10004;
        } catch (Exception e) {
            errorCode[0] = 10061;
        }
    }

    @Override
    public void listen(int backLog, int[] errorCode) {
        errorCode[0] = 0;

        // Requires a successful bind, because the server socket is bound to the localAddress
        // recorded there. A closed or unbound socket gives 10022.
        if ((this.socket == null) || (!(this.socket.isBound()))) {
            errorCode[0] = 10022;
            return;
        }

        if ((this.socket.isConnected()) || (this.socketChannel.isConnectionPending())) {
            errorCode[0] = 10056;
            return;
        }
        // The blocking mode and reuse-address flag are read before the client socket is closed, so
        // the server channel inherits them.
        boolean wasBlocking = this.socketChannel.isBlocking();

        boolean reuseAddress = false;
        try {
            // If reading the flag fails, it stays false.
            reuseAddress = this.socket.getReuseAddress();
        }
        catch (SocketException e) {
        }
        // The bound client channel is replaced by a server channel on the same local address
        try {
            this.socket.close();
        } catch (Exception e) {
        }
        try {
            this.socketChannel.close();
        } catch (Exception e) {
        }
        // The client fields are nulled before the server channel opens. If a step below then
        // fails, the code is 10048 and the client pair stays null.
        this.socket = null;
        this.socketChannel = null;
        try
        {
            this.serverChannel = ServerSocketChannel.open();
            this.serverSocket = this.serverChannel.socket();
            // ServerSocket.bind treats a backLog of 0 or less as its default queue length.
            this.serverSocket.bind(this.localAddress, backLog);

            this.serverChannel.configureBlocking(wasBlocking);

            this.serverSocket.setReuseAddress(reuseAddress);
        } catch (Exception e) {
            errorCode[0] = 10048;
        }
    }

    @Override
    public boolean checkReady(int mode, int microSeconds, NativeSocket nativeSocket, int[] errorCode)
    {
        errorCode[0] = 0;

        // Mode 2 is answered only for a channel with a connect in progress; otherwise it returns
        // false at once, before any selector is opened.
        if ((mode == 2) && ((this.socketChannel == null) || (!(this.socketChannel.isConnectionPending())))) {
            return false;
        }
        Selector selector = null;
        try
        {
            selector = Selector.open();
        } catch (IOException e) {
            errorCode[0] = 0;
        }

        // Mode 0 is registered as register's mode 0 and every other mode as mode 1.
        register(selector, (mode == 0) ? 0 : 1, nativeSocket, errorCode);

        // If registration fails, the code is cleared, the selector released, and the result is
        // simply mode == 2.
        if (errorCode[0] != 0) {
            errorCode[0] = 0;
            SocketHelper.releaseSelector(selector);

            return (mode == 2);
        }

        boolean returnValue = false;
        int readyChannels = 0;

        // Microseconds are turned into the selector's millisecond timeout
        long timeout = TypeHelper.toLong(Integer.valueOf(1), 9);
        // The value converted is 1 for waits of 0 to 999 microseconds, 0 for negative waits, and
        // microSeconds / 1000 otherwise. For example, 2500 gives 2 and 999 gives 1.
        if (microSeconds < 0) {
            timeout = TypeHelper.toLong(Integer.valueOf(0), 9);
        } else if (microSeconds > 999) {
            timeout = TypeHelper.toLong(Integer.valueOf(microSeconds / 1000), 9);
        }
        try
        {
            readyChannels = selector.select(timeout);
        }
        catch (Exception e) {
            errorCode[0] = 10022;
        }

        // While a connect is pending, readiness is settled by finishConnect. Success yields true
        // for modes other than 2, and a failed or unfinished connect yields true only for mode 2.
        if (readyChannels > 0) {
            boolean connected;
            if ((this.socket != null) && (this.socketChannel.isConnectionPending()))
            {
                connected = false;
                try {
                    connected = this.socketChannel.finishConnect(); } catch (Exception e) {
                }
                if (connected)
                    returnValue = mode != 2;
                else
                    returnValue = mode == 2;
            }
            else {
                // For a listening or connected channel, any ready key counts as ready.
                returnValue = true;
            }
        }
        // This normal path, like the registration-failure path, hands the selector to
        // SocketHelper.releaseSelector.
        SocketHelper.releaseSelector(selector);

        return returnValue;
    }

    @Override
    public void register(Selector selector, int mode, NativeSocket nativeSocket, int[] errorCode)
    {
        errorCode[0] = 0;

        // A listening instance registers only for mode 0, with interest 16 (OP_ACCEPT). Other
        // modes return with code 0 and nothing registered.
        if (this.serverSocket != null) {
            if (mode != 0) {
                return;
            }
            try
            {
                if (this.serverChannel.isBlocking()) {
                    this.serverChannel.configureBlocking(false);
                }
                this.serverChannel.register(selector, 16, nativeSocket);
            }
            catch (Exception e) {
                errorCode[0] = 10022;
            }
        } else {
            try {
                // Interest 1 (OP_READ) covers mode 0 and negative modes. Positive modes pick 8
                // (OP_CONNECT) while a connect is pending, and 4 (OP_WRITE) otherwise.
                int operations = 1;

                if (mode > 0) {
                    if (this.socketChannel.isConnectionPending()) {
                        operations = 8;
                    } else {
                        operations = 4;
                    }

                }

                // Registration requires a non-blocking channel, so the channel is switched and
                // stays non-blocking afterwards. The blocking field is left unchanged.
                if (this.socketChannel.isBlocking()) {
                    this.socketChannel.configureBlocking(false);
                }
                // nativeSocket becomes the selection key's attachment.
                this.socketChannel.register(selector, operations, nativeSocket);
            }
            catch (Exception e) {
                errorCode[0] = 10022;
            }
        }
    }

    @Override
    public boolean isBlocking() {
        // While a connect is pending, this returns the outcome of finishConnect, so calling it
        // also completes the connection: false means still pending or failed. In every other state
        // it returns true, whatever the channel's mode.
        boolean returnValue = true;

        if ((this.socket != null) && (this.socketChannel.isConnectionPending())) {
            try {
                returnValue = this.socketChannel.finishConnect(); } catch (Exception e) {
                returnValue = false;
            }

        }

        return returnValue;
    }

    @Override
    public int receive2(byte[] buffer, int offset, int size, int socketFlags, int[] errorCode)
    {
        errorCode[0] = 0;
        int bytesReceived = 0;
        // Both a closed instance and a listening one, whose socket listen nulled, give 10057.
        if (this.socket == null) {
            errorCode[0] = 10057;
            return bytesReceived;
        }
        try
        {
            // A pending connect is finished first. If it is not complete yet, the call returns 0
            // with 10022 instead of reading.
            if (this.socketChannel.isConnectionPending()) {
                if (!(this.socketChannel.finishConnect())) {
                    errorCode[0] = 10022;
                    return 0;
                }
            } else if (!(this.socketChannel.isConnected())) {
                errorCode[0] = 10057;
                return bytesReceived;
            }

            // The window runs from offset to offset + size of the array toByteArray returns. For
            // example, offset 4 and size 10 cover indexes 4 to 13. Out-of-range values throw and
            // end up as 10054.
            ByteBuffer destBuffer = ByteBuffer.wrap(ByteArrayHelper.toByteArray(buffer), offset, size);

            bytesReceived = this.socketChannel.read(destBuffer);

            // End of stream (-1) is reported as 0 bytes, with no error in blocking mode.
            if (bytesReceived < 0)
                bytesReceived = 0;
        }
        catch (Exception e) {
            errorCode[0] = 10054;
            bytesReceived = 0;
        }

        // In non-blocking mode any zero-byte result becomes 10035, whether nothing was available,
        // the stream ended, or an exception set 10054.
        if ((bytesReceived == 0) && (!(this.blocking))) {
            errorCode[0] = 10035;
        }

        return bytesReceived;
    }

    @Override
    public int receiveBuffers(byte[] data, int offset, int count, int socketFlags, WSABuffer[] wsaBuffers, int[] errorCode)
    {
        // wsaBuffers is not consulted; the read goes into data through receive2.
        return receive2(data, offset, count, socketFlags, errorCode);
    }

    @Override
    public int send(byte[] buffer, int offset, int size, int socketFlags, int[] errorCode)
    {
        errorCode[0] = 0;
        int bytesSent = 0;
        if (this.socket == null) {
            errorCode[0] = 10057;
            return bytesSent;
        }
        try
        {
            // Connect completion and the error codes follow the same steps as receive2.
            if (this.socketChannel.isConnectionPending()) {
                if (!(this.socketChannel.finishConnect())) {
                    errorCode[0] = 10022;
                    return 0;
                }
            } else if (!(this.socketChannel.isConnected())) {
                errorCode[0] = 10057;
                return bytesSent;
            }

            ByteBuffer destBuffer = ByteBuffer.wrap(ByteArrayHelper.toByteArray(buffer), offset, size);

            // A non-blocking channel may write fewer than size bytes, or none. Only the count
            // actually written is returned.
            bytesSent = this.socketChannel.write(destBuffer);

            if (bytesSent < 0)
                bytesSent = 0;
        }
        catch (Exception e) {
            errorCode[0] = 10054;
            bytesSent = 0;
        }

        // As in receive2, zero bytes in non-blocking mode become 10035.
        if ((bytesSent == 0) && (!(this.blocking))) {
            errorCode[0] = 10035;
        }

        return bytesSent;
    }

    @Override
    public int sendTo(byte[] buffer, int offset, int size, int socketFlags, EndPoint remoteEp, int[] errorCode)
    {
        // remoteEp is not consulted; the bytes go to the connected peer through send.
        return send(buffer, offset, size, socketFlags, errorCode);
    }

    @Override
    public void setOption(int level, int optionName, Object optionValue, byte[] optionValueBytes, int optionLength, int[] errorCode)
    {
        errorCode[0] = 0;

        // Only the object form of a value is handled. A byte-array value sets -1 and throws.
        if (optionValueBytes != null) {
            errorCode[0] = -1;
            throw new NotImplementedException();
        }

        if ((this.socket == null) && (this.serverSocket == null)) {
            errorCode[0] = 10022;
            return;
        }

        // The level is screened first: levels 0 and 6 let through only option 1, levels 17 and 41
        // always stop here, and any other level goes straight to the option switch.
        switch (level) {
        case 0:
            if (optionName != 1) {
                errorCode[0] = 10042;
                return;
            }
            break;
        case 6:
            if (optionName != 1) {
                errorCode[0] = 10022;
                return;
            }
            break;
        case 17:
            // For level 17 the code is 10042 for option 1 and 10022 for any other option.
            errorCode[0] = ((optionName != 1) ? 10022 : 10042);
            return;
        case 41:
            errorCode[0] = 10042;
            return;
        }
        try
        {
            boolean booleanArgument = false;
            int intArgument = 0;
            switch (optionName)
            {
            // Integer options use optionLength unless optionValue is non-null, in which case its
            // unboxed int wins. For example, optionValue 8192 with optionLength 4 sets 8192.
            case 4097:
                intArgument = optionLength;
                if (optionValue != null)
                    intArgument = TypeHelper.unbox(optionValue, Integer.TYPE).intValue();
                // Cases that call only socket fail after listen, when socket is null, and the
                // catch below reports the resulting exception as 10022.
                this.socket.setSendBufferSize(intArgument);
                break;
            case 4098:
                intArgument = optionLength;
                if (optionValue != null)
                    intArgument = TypeHelper.unbox(optionValue, Integer.TYPE).intValue();
                if (this.serverSocket != null) {
                    this.serverSocket.setReceiveBufferSize(intArgument);
                } else {
                    this.socket.setReceiveBufferSize(intArgument); }break;
            case 4102:
                int timeout = optionLength;
                if (optionValue != null) {
                    timeout = TypeHelper.unbox(optionValue, Integer.TYPE).intValue();
                }
                if (this.serverSocket != null) {
                    this.serverSocket.setSoTimeout(timeout);
                } else {
                    this.socket.setSoTimeout(timeout); }break;
            // Option -129 turns lingering off. Option 128 needs a LingerOption, and anything
            // tryCast cannot convert gives 10022.
            case -129:
                this.socket.setSoLinger(false, 0);
                break;
            case 128:
                LingerOption lingerOption = (LingerOption)TypeHelper.tryCast(optionValue, LingerOption.class);
                if (lingerOption != null)
                    this.socket.setSoLinger(lingerOption.isEnabled(), lingerOption.getLingerTime());
                else {
                    errorCode[0] = 10022;
                }break;
            // Boolean options treat any non-zero int as true; for example, optionValue 0 passes
            // false to setTcpNoDelay.
            case 1:
                booleanArgument = optionLength != 0;
                if (optionValue != null) {
                    booleanArgument = TypeHelper.unbox(optionValue, Integer.TYPE).intValue() != 0;
                }
                this.socket.setTcpNoDelay(booleanArgument);
                break;
            case 4:
                booleanArgument = optionLength != 0;
                if (optionValue != null) {
                    booleanArgument = TypeHelper.unbox(optionValue, Integer.TYPE).intValue() != 0;
                }
                if (this.serverSocket != null) {
                    this.serverSocket.setReuseAddress(booleanArgument);
                } else {
                    this.socket.setReuseAddress(booleanArgument); }break;
            case 256:
                booleanArgument = optionLength != 0;
                if (optionValue != null) {
                    booleanArgument = TypeHelper.unbox(optionValue, Integer.TYPE).intValue() != 0;
                }
                this.socket.setOOBInline(booleanArgument);
                break;
            case 8:
                booleanArgument = optionLength != 0;
                if (optionValue != null) {
                    booleanArgument = TypeHelper.unbox(optionValue, Integer.TYPE).intValue() != 0;
                }
                this.socket.setKeepAlive(booleanArgument);
                break;
            // Unrecognised option names give 10022.
            default:
                errorCode[0] = 10022;
            }
        }
        catch (Exception e)
        {
            errorCode[0] = 10022;
        }
    }

    @Override
    public void getOption(int level, int optionName, Object[] optionValue, int[] errorCode)
    {
        // The result slot is cleared first, so every early return and failure leaves null in
        // optionValue[0].
        optionValue[0] = null;
        errorCode[0] = 0;

        if ((this.socket == null) && (this.serverSocket == null)) {
            errorCode[0] = 10022;
            return;
        }

        // Levels are screened exactly as in setOption.
        switch (level) {
        case 0:
            if (optionName != 1) {
                errorCode[0] = 10042;
                return;
            }
            break;
        case 6:
            if (optionName != 1) {
                errorCode[0] = 10022;
                return;
            }
            break;
        case 17:
            errorCode[0] = ((optionName != 1) ? 10022 : 10042);
            return;
        case 41:
            errorCode[0] = 10042;
            return;
        }
        try
        {
            boolean booleanArgument = false;
            int intArgument = 0;
            switch (optionName)
            {
            case 4097:
                optionValue[0] = Integer.valueOf(this.socket.getSendBufferSize());
                break;
            case 4098:
                if (this.serverSocket != null) {
                    intArgument = this.serverSocket.getReceiveBufferSize();
                } else {
                    intArgument = this.socket.getReceiveBufferSize();
                }optionValue[0] = Integer.valueOf(intArgument);
                break;
            case 4102:
                if (this.serverSocket != null) {
                    intArgument = this.serverSocket.getSoTimeout();
                } else {
                    intArgument = this.socket.getSoTimeout();
                }optionValue[0] = Integer.valueOf(intArgument);
                break;
            // Option -129 reads 1 when getSoLinger reports -1 (lingering off) and 0 otherwise.
            case -129:
                if (this.socket.getSoLinger() == -1)
                    optionValue[0] = Integer.valueOf(1);
                else {
                    optionValue[0] = Integer.valueOf(0);
                }break;
            case 128:
                // A disabled linger (-1) becomes LingerOption(false, 0); a linger of 5 gives
                // LingerOption(true, 5).
                intArgument = this.socket.getSoLinger();
                if (intArgument == -1) {
                    intArgument = 0;
                }
                optionValue[0] = new LingerOption(intArgument != 0, intArgument);
                break;
            // Boolean options come back as Integer 1 or 0, the same int form setOption accepts.
            case 1:
                booleanArgument = this.socket.getTcpNoDelay();
                optionValue[0] = Integer.valueOf((booleanArgument) ? 1 : 0);
                break;
            case 4:
                if (this.serverSocket != null) {
                    booleanArgument = this.serverSocket.getReuseAddress();
                } else {
                    booleanArgument = this.socket.getReuseAddress(); }optionValue[0] = Integer.valueOf((booleanArgument) ? 1 : 0);

                break;
            case 256:
                booleanArgument = this.socket.getOOBInline();
                optionValue[0] = Integer.valueOf((booleanArgument) ? 1 : 0);
                break;
            case 8:
                booleanArgument = this.socket.getKeepAlive();
                optionValue[0] = Integer.valueOf((booleanArgument) ? 1 : 0);
                break;
            default:
                errorCode[0] = 10022;
            }
        }
        catch (Exception e)
        {
            errorCode[0] = 10022;
            optionValue[0] = null;
        }
    }

    @Override
    public void getOptionBytes(int level, int optionName, byte[][] optionValue, int[] errorCode)
    {
        // The code is set to -1 before throwing, so a caller that catches the exception still sees
        // a failure code.
        errorCode[0] = -1;
        throw new NotImplementedException();
    }

    @Override
    public int ioControl(int ioControlCode, byte[] optionInValue, byte[] optionOutValue, int[] errorCode)
    {
        errorCode[0] = -1;
        throw new NotImplementedException();
    }

    @Override
    public void shutdown(int how, int[] errorCode)
    {
        errorCode[0] = 0;

        // Only a connected client socket can be shut down. A listening, closed or unconnected
        // instance gives 10057.
        if ((this.serverSocket != null) || (this.socket == null) || (!(this.socket.isConnected()))) {
            errorCode[0] = 10057;
            return;
        }
        try
        {
            // how 0 shuts input, 1 shuts output and 2 shuts both. Other values do nothing and
            // leave code 0.
            switch (how)
            {
            case 0:
                this.socket.shutdownInput();
                break;
            case 1:
                this.socket.shutdownOutput();
                break;
            case 2:
                // If shutting input throws here, output is not shut and the code is 10022.
                this.socket.shutdownInput();
                this.socket.shutdownOutput();
                break;
            }
        } catch (Exception e) {
            errorCode[0] = 10022;
        }
    }

    /**
     * Returns a stream on the runtime's cacerts file under java.home. It returns null when the
     * property is unset, the file is missing or opening fails.
     */
    private FileInputStream openDefaultKeyStore()
    {
        try {
            String javaHome = System.getProperty("java.home");
            if (javaHome == null) {
                return null;
            }
            String cacertsPath = StringFormatter.concat(new String[] { javaHome, "/lib/security/cacerts" });
            File file = new File(cacertsPath);
            if (!(file.exists())) {
                return null;
            }
            return new FileInputStream(file);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Builds a TLS socket factory whose key and trust managers come from one JKS store: the file
     * named by javax.net.ssl.keyStore if it exists, else cacerts, else an empty store. Any failure
     * returns null.
     */
    @SuppressWarnings("unused")
	private SSLSocketFactory createSslSocketFactory()
    {
        try
        {
            FileInputStream keyStoreFile = null;
            SSLContext context = null;

            String keyStorePath = System.getProperty("javax.net.ssl.keyStore");
            if (keyStorePath != null) {
                File file = new File(keyStorePath);
                if (file.exists())
                    keyStoreFile = new FileInputStream(file);
                else
                    keyStoreFile = openDefaultKeyStore();
            }
            else
            {
                keyStoreFile = openDefaultKeyStore();
            }

            // Without the password property, a fixed default string is used both to load the store
            // and to initialise the key managers.
            String keyStorePassword = System.getProperty("javax.net.ssl.keyStorePassword");
            if (keyStorePassword == null) {
                keyStorePassword = "changeit";
            }
            char keyStorePasswordChars[] = StringFormatter.toCharArray(keyStorePassword);

            context = SSLContext.getInstance("TLS");

            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());

            KeyStore keyStore = KeyStore.getInstance("JKS");
            if (keyStoreFile != null)
                keyStore.load(keyStoreFile, keyStorePasswordChars);
            else {
                // load(null, null) creates an empty store, so a factory is still built when no
                // file could be opened.
                keyStore.load(null, null);
            }
            keyManagerFactory.init(keyStore, keyStorePasswordChars);
            // The same store serves as trust store, so peers are accepted only if their
            // certificate chains lead to entries in it.
            trustManagerFactory.init(keyStore);

            context.init(keyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(), null);

            return context.getSocketFactory();
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public SocketHandle withEndPoint(EndPoint remoteEndPoint)
    {
        // Needs an open client socket in blocking mode. A closed or listening instance throws, as
        // does non-blocking mode, since the handshake below runs synchronously.
        if (this.socket == null) {
            throw new InvalidOperationException("The underlying socket is null");
        }

        if (!(this.socketChannel.isBlocking())) {
            throw new NotImplementedException("The SSL Socket for non-blocking mode is not supported");
        }
        SSLSocketFactory sslFactory = createSslSocketFactory();
        if (sslFactory == null) {
            throw new ApplicationException("Can't get SSL Socket Factory");
        }
        IPEndPoint localAddress = null;
        IPEndPoint remoteAddress = null;

        // An argument that is not an IPEndPoint falls back to the peer the socket is already
        // connected to. If that lookup reports an error, no peer is used.
        remoteAddress = (IPEndPoint)TypeHelper.tryCast(remoteEndPoint, IPEndPoint.class);
        if (remoteAddress == null) {
            int[] error = { 0 };
            remoteAddress = (IPEndPoint)getRemoteEndPoint(error);
            if (error[0] != 0) {
                remoteAddress = null;
            }
        }
        Socket sslSocket = null;

        try {
            if (remoteAddress != null) {
                if (localAddress != null) {
                	 sslSocket = sslFactory.createSocket(InetAddress.getByName(remoteAddress.getAddress().toString()), remoteAddress.getPort(), 
                			 InetAddress.getByName(localAddress.getAddress().toString()), localAddress.getPort());
                }
                else {
                    // The TLS socket is layered over the existing socket with autoClose false, so
                    // closing the TLS socket leaves the underlying socket open.
                    sslSocket = sslFactory.createSocket(this.socket, remoteAddress.getAddress().toString(), remoteAddress.getPort(), false);
                }

                // The layered socket acts as client and completes its handshake here. A handshake
                // failure is caught below, and the method returns null.
                if (sslSocket != null) {
                    String enabledProtocols[] = { "TLSv1", "SSLv3" };

                    ((SSLSocket)sslSocket).setUseClientMode(true);
                    ((SSLSocket)sslSocket).startHandshake();
                }
            } else {
                // With no known peer, an unconnected TLS socket is returned without a handshake.
                sslSocket = sslFactory.createSocket();
            }
        } catch (Exception e) {
            sslSocket = null;
        }

        if (sslSocket == null) {
            return null;
        }

        // The TLS socket is handed to SocketHandleImpl, so later I/O goes through that class
        // rather than this one.
        return new SocketHandleImpl(sslSocket);
    }

    @Override
    public boolean isReadable()
    {
        // Returns false whatever the socket's state.
        return false;
    }

    @Override
    public boolean isWritable()
    {
        return false;
    }

    @Override
    public IAsyncResult beginRegister(NativeSocket socket, int operations, AsyncCallback callback, Object state)
    {
        // These begin and end members return null or 0 without touching the socket or errorCode.
        return null;
    }

    @Override
    public NativeSocket endAccept(byte[][] buffer, int[] errorCode, IAsyncResult asyncResult)
    {
        return null;
    }

    @Override
    public IAsyncResult beginReceive(byte[] buffer, int offset, int size, int socketFlags, int[] errorCode, AsyncCallback callback, Object state)
    {
        return null;
    }

    @Override
    public IAsyncResult beginReceiveBuffers(IGenericList<ArraySegment<Byte>> bufferList, int socketFlags, int[] errorCode, AsyncCallback callback, Object state)
    {
        return null;
    }

    @Override
    public int endReceive(IAsyncResult asyncResult, int[] errorCode)
    {
        return 0;
    }

    @Override
    public IAsyncResult beginSend(byte[] buffer, int offset, int size, int socketFlags, int[] errorCode, AsyncCallback callback, Object state)
    {
        return null;
    }

    @Override
    public IAsyncResult beginSendBuffers(IGenericList<ArraySegment<Byte>> bufferList, int socketFlags, int[] errorCode, AsyncCallback callback, Object state)
    {
        return null;
    }

    @Override
    public int endSend(IAsyncResult asyncResult, int[] errorCode)
    {
        return 0;
    }
}
