/*
 * Implements the SocketHandle operations on top of one java.nio DatagramChannel and the
 * DatagramSocket view it exposes, translating channel state and Java exceptions into
 * SocketErrorCode values written to errorCode[0]. The constructor opens the channel; the two
 * fields are then used by the synchronous operations and are nulled together by close. Data flows
 * through connect, or sendTo which connects on first use, followed by send and receive2 on the
 * connected channel. Readiness is checked by checkReady, which opens a temporary Selector, has
 * register switch the channel to non-blocking and attach it, and then selects; options map numeric
 * level and name pairs onto DatagramSocket setters and getters.
 */
package com.belvovio.signature.internal.socket;

import com.belvovio.signature.internal.ported.framework.runtime.internal.Exceptions.Net.Sockets.SocketException;
import com.belvovio.signature.internal.ported.framework.runtime.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.ported.framework.runtime.internal.net.EndPoint;
import com.belvovio.signature.internal.ported.framework.runtime.internal.net.IPEndPoint;
import com.belvovio.signature.internal.ported.framework.runtime.internal.net.IPHostEntry;
import com.belvovio.signature.internal.ported.framework.runtime.internal.net.WSABuffer;
import com.belvovio.signature.internal.ported.framework.runtime.internal.net.Dns;
import com.belvovio.signature.internal.c.a.i.internal.sockets.NativeSocket;
import com.belvovio.signature.internal.ported.framework.runtime.system.AsyncCallback;
import com.belvovio.signature.internal.ported.framework.runtime.system.IAsyncResult;
import com.belvovio.signature.internal.ported.framework.runtime.system.collections.Generic.IGenericList;
import com.belvovio.signature.internal.array.ArraySegment;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.ported.framework.runtime.internal.bytes.ByteArrayHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Package-private; once constructed, socket is the view returned by channel.socket() until close
 * sets both fields to null at the same time.
 */
class UdpSocketImpl implements SocketHandle {
    // region Fields

    private DatagramSocket socket;
    /**
     * Connects, reads, writes and selector registration all go through this channel rather than
     * through the socket view.
     */
    private DatagramChannel channel;

    /**
     * Set only by bind, to the address the temporary TCP socket was bound to; getLocalEndPoint
     * prefers it over the socket's own address.
     */
    private InetSocketAddress localEndPoint;

    // endregion

    // region Constructors

    public UdpSocketImpl()
    {
        // An open failure is rethrown unchecked, so a constructed instance always starts with an
        // open channel.
        try
        {
            channel = java.nio.channels.DatagramChannel.open();
        }
        catch (IOException ex)
        {
            throw new RuntimeException(ex);
        }

        // The socket view shares the channel's underlying datagram endpoint, so binding,
        // connecting or closing through either one affects both.
        socket = channel.socket();
    }

    // endregion

    // region Properties

    @Override
    public int hashCode() {

        // The hash is derived from the socket's toString text while the socket is open and is -1
        // after close nulls it.
        return socket == null ? -1 : socket.toString().hashCode();
    }

    // endregion

    // region Methods

    @Override
    public int available2(int[] errorCode)
    {
        // The byte count is always 0; only the error code carries information, Success while the
        // channel is connected and ConnectionReset otherwise.
        errorCode[0] = socket.getChannel().isConnected() ? SocketErrorCode.Success : SocketErrorCode.ConnectionReset;
        return 0;
    }

    @Override
    public void setBlocking(boolean value, int[] errorCode)
    {
        errorCode[0] = SocketErrorCode.Success;

        // A null socket means close has already run, so the call is rejected before the channel is
        // touched.
        if (socket == null)
        {
            errorCode[0] = SocketErrorCode.InvalidArgument;
            return;
        }

        try
        {
            // Any failure to change the mode, including configureBlocking(true) while the channel
            // still holds a valid key from register, is reported as InvalidArgument.
            channel.configureBlocking(value);
        }
        catch (Exception ex)
        {
            errorCode[0] = SocketErrorCode.InvalidArgument;
        }
    }

    /**
     * Returns null with the error code left at Success when no local address is known, such as
     * before bind, since an unbound DatagramSocket reports no local address.
     */
    @Override
    public EndPoint getLocalEndPoint(int[] errorCode)
    {
        errorCode[0] = SocketErrorCode.Success;

        InetSocketAddress nativeEndPoint = null;
        try {
            // An address that cannot be read is treated as missing.
            nativeEndPoint = localEndPoint != null ? localEndPoint : (InetSocketAddress) socket.getLocalSocketAddress();
        }
        catch(Exception ex)
        {
        }

        // A port of 0 passes this check, unlike in getRemoteEndPoint, where 0 counts as not
        // connected.
        if (nativeEndPoint == null || nativeEndPoint.getAddress() == null || nativeEndPoint.getPort() < 0)
        {
            return null;
        }

        // Only the first address the numeric address resolves to is returned.
        IPHostEntry hostInfo = Dns.resolve(nativeEndPoint.getAddress().getHostAddress());

        // The numeric address text is resolved back through Dns, and the first entry of the
        // address list is paired with the original port.
        return new IPEndPoint(hostInfo.getAddressList()[0], nativeEndPoint.getPort());
    }

    @Override
    public EndPoint getRemoteEndPoint(int[] errorCode)
    {
        errorCode[0] = SocketErrorCode.Success;

        InetSocketAddress nativeEndPoint = null;

        // An unbound socket returns null with Success, whereas a bound socket without a peer
        // reports NotConnected below.
        if (socket == null || !socket.isBound())
        {
            return null;
        }

        try
        {
            // An address that cannot be read is treated as missing.
            nativeEndPoint = (InetSocketAddress) socket.getRemoteSocketAddress();
        }
        catch(Exception ex)
        {
        }

        // A peer port of 0 is treated the same as having no peer.
        if (nativeEndPoint == null || nativeEndPoint.getAddress() == null || nativeEndPoint.getPort() <= 0)
        {
            errorCode[0] = SocketErrorCode.NotConnected;
            return null;
        }

        IPHostEntry hostInfo = Dns.resolve(nativeEndPoint.getAddress().getHostAddress());
        return new IPEndPoint(hostInfo.getAddressList()[0], nativeEndPoint.getPort());
    }

    @Override
    public SocketHandle accept(int[] errorCode)
    {
        throw new NotImplementedException();
    }

    @Override
    public void bind(EndPoint localEP, int[] errorCode)
    {
        errorCode[0] = SocketErrorCode.Success;

        // An endpoint that asType does not yield as an IPEndPoint gives null here and is reported
        // as SocketNotSupported.
        IPEndPoint ip = TypeHelper.asType(localEP, IPEndPoint.class);

        if (ip == null)
        {
            errorCode[0] = SocketErrorCode.SocketNotSupported;
            return;
        }

        // Binding is allowed only once, on an open socket that is neither bound nor connected;
        // anything else reports InvalidArgument.
        if (socket != null && !socket.isBound() && !socket.isConnected())
        {
            try
            {
                // A throwaway TCP Socket is bound first to turn the requested address into a
                // concrete one; a requested port of 0, for example, comes back as the ephemeral
                // port the system chose, and the datagram socket is then bound to that same port
                // after the TCP socket is released.
                Socket nativeSocket = new Socket();
                nativeSocket.bind(new InetSocketAddress(InetAddress.getByName(ip.getAddress().toString()), ip.getPort()));
                // localEndPoint is recorded before the datagram bind, so if that bind fails the
                // field still holds the temporary socket's address and getLocalEndPoint returns
                // it.
                localEndPoint = (InetSocketAddress) nativeSocket.getLocalSocketAddress();
                nativeSocket.close();
                socket.bind(localEndPoint);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                // Every failure, including a host name that cannot be resolved, is reported as
                // AddressAlreadyInUse after the stack trace is printed.
                errorCode[0] = SocketErrorCode.AddressAlreadyInUse;
            }
        }
        else
        {
            errorCode[0] = SocketErrorCode.InvalidArgument;
        }
    }

    @Override
    public void close(int[] errorCode)
    {
        errorCode[0] = SocketErrorCode.Success;

        if (socket != null)
        {
            // The socket and the channel are closed in separate try blocks, so a failure in one
            // still lets the other close; either failure reports InvalidArgument.
            try
            {
                socket.close();
            }
            catch (Exception ex)
            {
                errorCode[0] = SocketErrorCode.InvalidArgument;
            }
            try
            {
                channel.close();
            }
            catch (Exception ex)
            {
                errorCode[0] = SocketErrorCode.InvalidArgument;
            }

            // Both fields are cleared even after a failed close, so a second close finds socket
            // null and returns Success without doing anything.
            socket = null;
            channel = null;
        }
    }

    @Override
    public void connect(EndPoint remoteEP, int[] errorCode)
    {
        errorCode[0] = SocketErrorCode.Success;

        IPEndPoint ip = TypeHelper.asType(remoteEP, IPEndPoint.class);

        if (ip == null)
        {
            errorCode[0] = SocketErrorCode.SocketNotSupported;
            return;
        }

        if (socket == null)
        {
            errorCode[0] = SocketErrorCode.InvalidArgument;
            return;
        }

        // A handle already connected through either view reports IsConnected without reconnecting.
        if (socket.isConnected() || channel.isConnected())
        {
            errorCode[0] = SocketErrorCode.IsConnected;
            return;
        }

        try
        {
            // For a datagram channel, connect only fixes the peer that later reads and writes use;
            // no packets are exchanged, so an unreachable or refusing peer is not detected here.
            channel.connect(new InetSocketAddress(InetAddress.getByName(ip.getAddress().toString()), ip.getPort()));
        }
        catch (java.nio.channels.AlreadyConnectedException ex) {
            // Channel-specific exceptions are caught before the general one so each maps to its
            // own code; a host name that InetAddress.getByName cannot resolve throws
            // UnknownHostException instead, which reaches the last catch and reports
            // ConnectionRefused.
            errorCode[0] = SocketErrorCode.IsConnected;
        }
        catch (java.nio.channels.ConnectionPendingException ex) {
            errorCode[0] = SocketErrorCode.InProgress;
        }
        catch (java.nio.channels.UnresolvedAddressException ex) {
            errorCode[0] = SocketErrorCode.DestinationAddressRequired;
        }
        catch (java.nio.channels.UnsupportedAddressTypeException ex) {
            errorCode[0] = SocketErrorCode.ProtocolType;
        }
        catch (java.nio.channels.AsynchronousCloseException ex) {
            // This also covers its subclass ClosedByInterruptException, raised when the calling
            // thread is interrupted during the connect.
            errorCode[0] = SocketErrorCode.Interrupted;
        }
        catch (Exception ex)
        {
            errorCode[0] = SocketErrorCode.ConnectionRefused;
        }
    }

    /**
     * Datagram sockets have no listening state: once an open, bound, unconnected socket passes the
     * checks below, the call always ends by throwing SocketException with code 0.
     */
    @Override
    public void listen(int backlog, int[] errorCode)
    {
        errorCode[0] = SocketErrorCode.Success;

        if (socket == null || !socket.isBound())
        {
            errorCode[0] = SocketErrorCode.InvalidArgument;
            return;
        }

        boolean isConnected = socket.isConnected() || channel.isConnected();

        if (isConnected)
        {
            errorCode[0] = SocketErrorCode.IsConnected;
            return;
        }

        throw new SocketException(0);
    }

    /**
     * Answers readiness with a fresh Selector opened per call and released before every return
     * after it is opened; mode 0 asks for read interest and any other mode for write interest,
     * which register maps to OP_READ or OP_WRITE.
     */
    @Override
    public boolean checkReady(int mode, int microSeconds, NativeSocket nativeSocket, int[] errorCode)
    {
        errorCode[0] = SocketErrorCode.Success;

        Selector nioPoll = null;
        try
        {
            nioPoll = Selector.open();
        }
        catch (IOException ex)
        {
            // The exception will be captured on the next part.
            errorCode[0] = SocketErrorCode.Success;
        }

        register(nioPoll, mode == 0 ? 0 : 1, nativeSocket, errorCode);

        // If registration failed, the error is swallowed and Success is reported; the result is
        // true only for mode 2 and false for other modes.
        if (errorCode[0] != SocketErrorCode.Success)
        {
            errorCode[0] = SocketErrorCode.Success;
            SocketHelper.releaseSelector(nioPoll);
            return mode == 2 ? true : false;
        }

        // The timeout passed to select is in milliseconds; microSeconds above 999 are divided by
        // 1000, so 2500 gives 2, while negative values and values from 0 to 999 use the fixed
        // TypeHelper.toLong results set here and just below.
        long timeout = TypeHelper.toLong(1, 9);

        if (microSeconds < 0)
        {
            timeout = TypeHelper.toLong(0, 9);
        }
        else if (microSeconds > 999)
        {
            timeout = TypeHelper.toLong(microSeconds / 1000, 9);
        }

        boolean result = false;
        try
        {
            // True when at least one registered key became ready before the timeout; a select
            // failure reports InvalidArgument and returns false.
            result = nioPoll.select(timeout) > 0;
        }
        catch (Exception e)
        {
            errorCode[0] = SocketErrorCode.InvalidArgument;
        }

        SocketHelper.releaseSelector(nioPoll);
        return result;
    }

    @Override
    public void register(Selector poll, int type, NativeSocket nativeSocket, int[] errorCode)
    {
        errorCode[0] = SocketErrorCode.Success;

        try
        {
            // Any positive type selects write interest and zero or negative selects read, so
            // checkReady's mode 2 becomes type 1 and ends up as OP_WRITE.
            int actualType = (type > 0) ? SelectionKey.OP_WRITE : SelectionKey.OP_READ;

            // Selector registration requires a non-blocking channel, so the mode is switched here
            // and stays switched; from then on receive2 and send report WouldBlock for zero-byte
            // results.
            if (channel.isBlocking()) {
                channel.configureBlocking(false);
            }

            // nativeSocket is stored as the key's attachment, so a caller reading selected keys
            // can get back to it.
            channel.register(poll, actualType, nativeSocket);
        }
        catch(Exception ex)
        {
            errorCode[0] = SocketErrorCode.InvalidArgument;
        }
    }

    @Override
    public boolean isBlocking()
    {
        return channel.isConnected();
    }

    @Override
    public int receive2(byte[] buffer, int offset, int size, int socketFlags, int[] errorCode)
    {
        errorCode[0] = SocketErrorCode.Success;

        if (socket == null)
        {
            errorCode[0] = SocketErrorCode.NotConnected;
            return 0;
        }

        // DatagramChannel.read works only on a connected channel, so reads without a prior connect
        // or sendTo stop here with NotConnected.
        if (!channel.isConnected())
        {
            errorCode[0] = SocketErrorCode.NotConnected;
            return 0;
        }

        int length = 0;
        try
        {
            // Only buffer[offset] through buffer[offset + size - 1] can be filled; a datagram
            // longer than size has its excess bytes discarded by the channel.
            ByteBuffer packet = ByteBuffer.wrap(buffer, offset, size);
            length = channel.read(packet);

            // A negative count from the channel is clamped to 0.
            length = length < 0 ? 0 : length;
        }
        catch (Exception os)
        {
            errorCode[0] = SocketErrorCode.ConnectionReset;
        }

        // In non-blocking mode a zero count, meaning no datagram was waiting, reports WouldBlock;
        // this check runs after the catch, so it also replaces ConnectionReset when a failed read
        // left the count at 0.
        if (length == 0 && !channel.isBlocking())
        {
            errorCode[0] = SocketErrorCode.WouldBlock;
        }
        return length;
    }

    @Override
    public int receiveBuffers(byte[] buffer, int offset, int size, int socketFlags, WSABuffer[] buffers, int[] errorCode)
    {
        // The WSABuffer array is not consulted; the flat buffer, offset and size are read exactly
        // as receive2 reads them.
        return receive2(buffer, offset, size, socketFlags, errorCode);
    }

    @Override
    public int send(byte[] buffer, int offset, int size, int socketFlags, int[] errorCode)
    {
        errorCode[0] = SocketErrorCode.Success;

        if (socket == null)
        {
            errorCode[0] = SocketErrorCode.NotConnected;
            return 0;
        }

        if (!channel.isConnected())
        {
            errorCode[0] = SocketErrorCode.NotConnected;
            return 0;
        }

        int length = 0;
        try
        {
            byte[] comparabe = ByteArrayHelper.toBytes(buffer);

            ByteBuffer buf = ByteBuffer.wrap(comparabe, offset, size);

            // A datagram channel writes the whole buffer as one datagram or nothing, so the count
            // is either size or 0, the latter when a non-blocking channel lacks room.
            length = channel.write(buf);
            length = length < 0 ? 0 : length;
        }
        catch (Exception os)
        {
            errorCode[0] = SocketErrorCode.ConnectionReset;
        }

        // A zero count in non-blocking mode reports WouldBlock instead of Success.
        if (length == 0 && !channel.isBlocking())
        {
            errorCode[0] = SocketErrorCode.WouldBlock;
        }
        return length;
    }

    @Override
    public int sendTo(byte[] buffer, int offset, int size, int socketFlags, EndPoint remoteEP, int[] errorCode)
    {
        // Only a call on an unconnected channel connects to remoteEP; after that remoteEP is
        // ignored and every datagram goes to the connected peer. send resets the error code first,
        // so a failed connect surfaces as NotConnected.
        if (!channel.isConnected())
        {
            connect(remoteEP, errorCode);
        }

        return send(buffer, offset, size, socketFlags, errorCode);
    }

    @Override
    public void setOption(int optionLevel, int optionName, Object optionValue, byte[] optionBytes, int optionLength, int[] errorCode)
    {
        errorCode[0] = SocketErrorCode.Success;

        if (optionBytes != null)
        {
            errorCode[0] = SocketErrorCode.SocketError;
            throw new NotImplementedException();
        }

        if (socket == null)
        {
            errorCode[0] = SocketErrorCode.InvalidArgument;
            return;
        }

        // Level filter, traced per level: 0 and 6 pass only name 1, which then hits the default of
        // the name switch and reports InvalidArgument; 17 returns without applying anything, with
        // Success for name 1; 41 reports ProtocolOption; other levels go to the name switch
        // unchanged.
        switch (optionLevel)
        {
            case 0:
                if (optionName != 1)
                {
                    errorCode[0] = SocketErrorCode.ProtocolOption;
                    return;
                }
                break;

            case 6:
                if (optionName != 1)
                {
                    errorCode[0] = SocketErrorCode.InvalidArgument;
                    return;
                }
                break;

            case 17:
                if (optionName != 1)
                {
                    errorCode[0] = SocketErrorCode.InvalidArgument;
                }
                return;

            case 41:
                errorCode[0] = SocketErrorCode.ProtocolOption;
                return;

            default:
                break;
        }

        try
        {
            int value = 0;
            int length = 0;
            switch (optionName)
            {
                // Reuse-address takes an integer where nonzero enables it; without a value a
                // nonzero optionLength enables it, so optionValue 1 or a null value with
                // optionLength 4 both turn it on.
                case 4:
                    boolean enableSocket;

                    if (optionValue != null)
                    {
                        value = TypeHelper.unbox(optionValue, int.class);
                        enableSocket = value != 0;
                    }
                    else
                    {
                        enableSocket = optionLength != 0;
                    }

                    socket.setReuseAddress(enableSocket);
                    break;

                // A boxed value overrides optionLength, so optionValue 8192 with optionLength 4
                // asks for an 8192-byte send buffer.
                case 4097:
                    length = optionLength;
                    if (optionValue != null)
                    {
                        value = TypeHelper.unbox(optionValue, int.class);
                        length = value;
                    }

                    socket.setSendBufferSize(length);
                    break;

                // Same precedence as the send buffer, applied to the receive buffer size.
                case 4098:
                    length = optionLength;
                    if (optionValue != null)
                    {
                        value = TypeHelper.unbox(optionValue, int.class);
                        length = value;
                    }

                    socket.setReceiveBufferSize(length);
                    break;

                // Same precedence again, passed to setSoTimeout as milliseconds, where 0 means no
                // timeout.
                case 4102:
                    length = optionLength;
                    if (optionValue != null)
                    {
                        value = TypeHelper.unbox(optionValue, int.class);
                        length = value;
                    }

                    socket.setSoTimeout(length);
                    break;


                default:
                    errorCode[0] = SocketErrorCode.InvalidArgument;
            }
        }
        catch (Exception ex)
        {
            // Unboxing failures and setter rejections land here, for example a buffer size of 0 or
            // less, which DatagramSocket refuses with IllegalArgumentException.
            errorCode[0] = SocketErrorCode.InvalidArgument;
        }
    }

    @Override
    public void getOption(int optionLevel, int optionName, Object[] optionValue, int[] errorCode)
    {
        // The out value is cleared first, so every error path leaves it null.
        optionValue[0] = null;
        errorCode[0] = SocketErrorCode.Success;

        if (socket == null)
        {
            errorCode[0] = SocketErrorCode.InvalidArgument;
            return;
        }

        // Uses the same level filter as setOption, so the same level and name pairs reach the
        // getters, and levels 0 and 6 end in an error.
        switch (optionLevel)
        {
            case 0:
                if (optionName != 1)
                {
                    errorCode[0] = SocketErrorCode.ProtocolOption;
                    return;
                }
                break;

            case 6:
                if (optionName != 1)
                {
                    errorCode[0] = SocketErrorCode.InvalidArgument;
                    return;
                }
                break;

            case 17:
                if (optionName != 1)
                {
                    errorCode[0] = SocketErrorCode.InvalidArgument;
                }
                return;

            case 41:
                errorCode[0] = SocketErrorCode.ProtocolOption;
                return;

            default:
                break;
        }

        try
        {
            switch (optionName)
            {
                case 4:
                    // Reported as 1 or 0 to match the integer form setOption accepts.
                    optionValue[0] = socket.getReuseAddress() ? 1 : 0;
                    break;

                case 4097:
                    optionValue[0] = socket.getSendBufferSize();
                    break;

                case 4098:
                    optionValue[0] = socket.getReceiveBufferSize();
                    break;

                case 4102:
                    optionValue[0] = socket.getSoTimeout();
                    break;


                default:
                    errorCode[0] = SocketErrorCode.InvalidArgument;
            }
        }
        catch (Exception ex)
        {
            errorCode[0] = SocketErrorCode.InvalidArgument;
            optionValue[0] = null;
        }
    }

    @Override
    public void getOptionBytes(int optionLevel, int optionName, byte[][] optionValue, int[] errorCode)
    {
        errorCode[0] = SocketErrorCode.SocketError;
        throw new NotImplementedException();
    }

    @Override
    public int ioControl(int ioctlCode, byte[] optionInValue, byte[] optionOutValue, int[] errorCode)
    {
        errorCode[0] = SocketErrorCode.SocketError;
        throw new NotImplementedException();
    }

    /**
     * Requires a connected socket; the how argument is ignored and the peer is simply dropped
     * through disconnect, after which send and receive2 report NotConnected until connect runs
     * again.
     */
    @Override
    public void shutdown(int how, int[] errorCode)
    {
        errorCode[0] = SocketErrorCode.Success;

        if (socket == null || !socket.isConnected())
        {
            errorCode[0] = SocketErrorCode.NotConnected;
            return;
        }

        try
        {
            socket.disconnect();
        }
        catch (Exception ex)
        {
            errorCode[0] = SocketErrorCode.InvalidArgument;
        }
    }

    /**
     * Opens the runtime's default certificate store under java.home/lib/security and returns null
     * when the property is unset, the file is absent or opening fails; the caller receives the
     * open stream.
     */
    private FileInputStream openDefaultTrustStream() {
        try {
            String javaHome = java.lang.System.getProperty("java.home");
            if (javaHome == null) {
                return null;
            }
            String trustStorePath = StringFormatter.concat(new String[] {javaHome, "/lib/security/cacerts"});
            File trustStoreFile = new File(trustStorePath);
            if (!trustStoreFile.exists()) {
                return null;
            }

            return new FileInputStream(trustStoreFile);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Builds a TLS socket factory whose key and trust managers both come from one JKS store: the
     * file named by javax.net.ssl.keyStore when it exists, otherwise the default store from
     * openDefaultTrustStream. The password comes from javax.net.ssl.keyStorePassword or a fixed
     * fallback and is used both to load the store and to read its keys.
     */
    private SSLSocketFactory createSslSocketFactory() {
        try {
            FileInputStream trustStoreStream = null;
            String property = java.lang.System.getProperty("javax.net.ssl.keyStore");
            if(property != null) {
                File trustStoreFile = new File(property);
                if (trustStoreFile.exists()) {
                    trustStoreStream = new FileInputStream(trustStoreFile);
                }
                else {
                    trustStoreStream = openDefaultTrustStream();
                }
            }
            else {
                trustStoreStream = openDefaultTrustStream();
            }

            String keyStorePassword = java.lang.System.getProperty("javax.net.ssl.keyStorePassword");
            if (keyStorePassword == null) {
                keyStorePassword = "changeit";
            }
            char[] keyStorePasswordData = StringFormatter.toCharArray(keyStorePassword);
            SSLContext ctx = SSLContext.getInstance("TLS");
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            KeyStore keyStore = KeyStore.getInstance("JKS");
            if(trustStoreStream != null) {
                keyStore.load(trustStoreStream, keyStorePasswordData);
            }
            else {
                // Without any stream an empty store is loaded, so the factories start with no keys
                // and no trusted certificates.
                keyStore.load(null, null);
            }

            keyManagerFactory.init(keyStore, keyStorePasswordData);
            trustManagerFactory.init(keyStore);
            // A null SecureRandom lets the context use its default source.
            ctx.init(keyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(), null);
            SSLSocketFactory sslSocketFactory = ctx.getSocketFactory();
            return sslSocketFactory;
        }
        catch(Exception x) {
            // Any failure along the way yields null instead of an exception.
            return null;
        }
    }

    // endregion

    // region Async Methods

    // These operations are not supported by this datagram implementation.

    @Override
    public SocketHandle withEndPoint(EndPoint destination)
    {
        throw new NotImplementedException();
    }

    @Override
    public boolean isReadable()
    {
        // Both readiness flags are fixed at false; readiness is obtained through checkReady and
        // register instead.
        return false;
    }

    @Override
    public boolean isWritable()
    {
        return false;
    }

    @Override
    public IAsyncResult beginRegister(NativeSocket nativeSocket, int type, AsyncCallback callback, Object state)
    {
        // The begin methods here return null without touching errorCode, and the end methods
        // return a zero count.
        return null;
    }

    @Override
    public NativeSocket endAccept(byte[][] buffer, int[] errorCode, IAsyncResult result)
    {
        return null;
    }

    @Override
    public IAsyncResult beginReceive(byte[] buffer, int offset, int size, int socketFlags, int[] errorCode,AsyncCallback callback, Object state)
    {
        return null;
    }

    @Override
    public IAsyncResult beginReceiveBuffers(IGenericList<ArraySegment<Byte>> buffers, int socketFlags, int[] errorCode,AsyncCallback callback, Object state)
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
    public IAsyncResult beginSendBuffers(IGenericList<ArraySegment<Byte>> buffers, int socketFlags, int[] errorCode, AsyncCallback callback, Object state)
    {
        return null;
    }

    @Override
    public int endSend(IAsyncResult asyncResult, int[] errorCode)
    {
        return 0;
    }

    // endregion
}
