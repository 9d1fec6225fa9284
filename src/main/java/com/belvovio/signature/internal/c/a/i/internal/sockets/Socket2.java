package com.belvovio.signature.internal.c.a.i.internal.sockets;

import com.belvovio.signature.internal.core.platform.runtime.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.core.platform.runtime.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.core.platform.runtime.internal.Exceptions.Net.Sockets.SocketException;
import com.belvovio.signature.internal.core.platform.runtime.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.core.platform.runtime.internal.Exceptions.ObjectDisposedException;
import com.belvovio.signature.internal.array.MemoryUtil;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.core.platform.runtime.internal.net.Dns;
import com.belvovio.signature.internal.core.platform.runtime.internal.net.IPAddress;
import com.belvovio.signature.internal.core.platform.runtime.internal.net.IPEndPoint;
import com.belvovio.signature.internal.core.platform.runtime.system.AsyncCallback;
import com.belvovio.signature.internal.core.platform.runtime.system.Enum;
import com.belvovio.signature.internal.core.platform.runtime.system.IAsyncResult;
import com.belvovio.signature.internal.core.platform.runtime.system.IDisposable;

/**
 * Provides a TCP client connection over a native socket.
 */
public class Socket2 implements IDisposable {
    /**
     * Only a successful bind(IPEndPoint) sets this flag. createHandle clears it, and so does
     * disposal when a cached stream is closed. Binding the native socket to a local wildcard
     * leaves it false.
     */
    private boolean bound;
    private boolean disposed;
    /**
     * getNetworkStream creates this lazily and reuses it. setNativeSocket drops it so it is not
     * reused with a replacement socket.
     */
    private NetworkStream cachedStream;

    /// <summary>
    /// The actual socket. All operations are delegated to it.
    /// </summary>
    private NativeSocket nativeSocket;

    // Deferred socket options
    private static final class DeferredOptions extends Enum {
        /**
         * Each option gets one bit in deferredFlags, so each is tracked separately. A new option
         * needs the next free bit, 0x40.
         */
        public static final long LingerState = 0x01;
        public static final long NoDelay = 0x02;
        public static final long ReceiveBufferSize = 0x04;
        public static final long ReceiveTimeout = 0x08;
        public static final long SendBufferSize = 0x10;
        public static final long SendTimeout = 0x20;

        static {
            Enum.register(new SimpleEnum(DeferredOptions.class, Long.class) {
                {
                    addConstant("LingerState", LingerState);
                    addConstant("NoDelay", NoDelay);
                    addConstant("ReceiveBufferSize", ReceiveBufferSize);
                    addConstant("ReceiveTimeout", ReceiveTimeout);
                    addConstant("SendBufferSize", SendBufferSize);
                    addConstant("SendTimeout", SendTimeout);
                }
            });
        }
    }

    /**
     * A set bit means the matching field holds a value not yet sent to the native socket. The
     * getter then returns that field instead of querying the socket.
     */
    private long deferredFlags;

    // Socket options to be sent immediately after native socket creation.
    private LingerOption lingerState;
    private boolean noDelay;
    private int receiveBufferSize;
    private int receiveTimeout;
    private int sendBufferSize;
    private int sendTimeout;

    /// <summary>
    /// Closes and disposes of the NativeSocket (if there is one) and
    /// creates a new one.
    /// </summary>
    private void createHandle(int addressFamily) {
        // A fresh handle is never bound. The old socket is closed before its reference is
        // replaced, so its handle is not left open.
        this.bound = false;

        if (this.nativeSocket != null) {
            this.nativeSocket.close();
            this.nativeSocket = null;
        }

        // Stream socket using the TCP protocol (6).
        this.nativeSocket = new NativeSocket(addressFamily, SocketType.Stream, 6);
    }

    /// <summary>
    /// Ensures that the class is not in a disposed state.
    /// </summary>
    private void throwIfDisposed() {
        if (this.disposed) {
            throw new ObjectDisposedException(TypeUtils.getType(this).getName());
        }
    }

    /**
     * The local bind uses port 0, which lets the system choose the port. The constructor does not
     * connect, so bound stays false.
     */
    public Socket2() {
        // 2 is the InterNetwork address family.
        createHandle(2);

        // Bind the socket to IPAddress.Any.
        this.nativeSocket.bind(new IPEndPoint(IPAddress.Any, 0));
    }

    /**
     * Initializes a new instance of the Socket2 class using an existing NativeSocket.
     */
    Socket2(NativeSocket newSocket) {
        // The socket is taken as given: no createHandle, no bind, bound false and no deferred
        // options.
        this.nativeSocket = newSocket;
    }

    /**
     * Initializes a new instance of the Socket2 class using the specified address family.
     */
    public Socket2(int addressFamily) {
        // 2 is InterNetwork, 23 is InterNetworkV6.
        if ((addressFamily == 2)
                || (addressFamily == 23)) {
            // Any other family throws before a handle is created.
            createHandle(addressFamily);

            IPAddress anyAddress = addressFamily == 2
                    ? IPAddress.Any : IPAddress.IPv6Any;

            // Bind the socket to the wildcard address of the family.
            this.nativeSocket.bind(new IPEndPoint(anyAddress, 0));
        } else {
            throw new ArgumentException("Family must be InterNetwork or InterNetworkV6",
                    "family");
        }
    }

    /**
     * Initializes a new instance of the Socket2 class using the local endpoint.
     */
    public Socket2(IPEndPoint endPoint) {
        // The endpoint's family decides the socket's family. A null endPoint throws
        // NullPointerException here.
        createHandle(endPoint.getAddressFamily());

        this.nativeSocket.bind(endPoint);
    }

    /**
     * Initializes a new instance of the Socket2 class and connects it to the specified host and port.
     */
    public Socket2(String hostNameOrAddress, int port) {
        // nativeSocket stays null until connect creates a handle for an address. If no addresses
        // are resolved, the loop does not run, nothing is thrown and nativeSocket stays null.
        bind(hostNameOrAddress, port);
    }

    protected boolean getBound() {
        return bound;
    }

    protected void setBound(boolean value) {
        bound = value;
    }

    public NativeSocket getNativeSocket() {
        return nativeSocket;
    }

    public void setNativeSocket(NativeSocket value) {
        nativeSocket = value;
        cachedStream = null;
    }

    /**
     * Gets the address family of the Socket2.
     */
    public int getAddressFamily() {
        return nativeSocket.getAddressFamily();
    }

    /**
     * Gets a value indicating whether the native socket is ready.
     */
    public boolean isNativeReady() {
        return nativeSocket.isReady();
    }

    /**
     * Gets a value indicating whether the Socket2 is connected to a remote host.
     */
    public boolean isConnected() {
        return nativeSocket.isConnected();
    }

    /**
     * Sets the blocking mode of the socket.
     */
    public void setBlocking(boolean value) {
        nativeSocket.setBlocking(value);
    }

    /**
     * Gets the LingerOption state of the Socket.
     */
    public LingerOption getLingerState() {
        if ((this.deferredFlags & DeferredOptions.LingerState) != 0) {
            return this.lingerState;
        }

        return (LingerOption) this.nativeSocket.getSocketOption(SocketOptionLevel.Socket,
                SocketOptionName.Linger);
    }

    /**
     * Sets the LingerOption state of the Socket.
     */
    public void setLingerState(LingerOption value) {
        // Options set before the socket is ready are stored and flagged. connect sends them only
        // after a connection succeeds.
        if (!this.nativeSocket.isReady()) {
            // Not ready yet. Defer.
            this.lingerState = value;
            this.deferredFlags |= DeferredOptions.LingerState;
        } else {
            // Ready. Send the option to the system immediately.
            this.nativeSocket.setSocketOption(SocketOptionLevel.Socket,
                    SocketOptionName.Linger, value);
        }
    }

    /**
     * Gets a value that indicates whether a small amount of data should be buffered before sending it to the remote host.
     */
    public boolean getNoDelay() {
        if ((this.deferredFlags & DeferredOptions.NoDelay) != 0) {
            return this.noDelay;
        }

        return (Boolean) this.nativeSocket.getSocketOption(SocketOptionLevel.Tcp,
                SocketOptionName.NoDelay);
    }

    /**
     * Sets a value that indicates whether a small amount of data should be buffered before sending it to the remote host.
     */
    public void setNoDelay(boolean value) {
        // The option reaches the socket as an int: true becomes 1, false becomes 0.
        if (!this.nativeSocket.isReady()) {
            // Not ready yet. Defer.
            this.noDelay = value;
            this.deferredFlags |= DeferredOptions.NoDelay;
        } else {
            // Ready. Send the option to the system immediately.
            this.nativeSocket.setSocketOptionValue(SocketOptionLevel.Tcp, SocketOptionName.NoDelay,
                    value ? 1 : 0);
        }
    }

    /**
     * Gets the size of the Socket2 receive buffer.
     */
    public int getReceiveBufferSize() {
        if ((this.deferredFlags & DeferredOptions.ReceiveBufferSize) != 0) {
            return this.receiveBufferSize;
        }

        return (Integer) this.nativeSocket.getSocketOption(SocketOptionLevel.Socket,
                SocketOptionName.ReceiveBuffer);
    }

    /**
     * Sets the size of the Socket2 receive buffer.
     */
    public void setReceiveBufferSize(int value) {
        if (!this.nativeSocket.isReady()) {
            // Not ready yet. Defer.
            this.receiveBufferSize = value;
            this.deferredFlags |= DeferredOptions.ReceiveBufferSize;
        } else {
            // Ready. Send the option to the system immediately.
            this.nativeSocket.setSocketOptionValue(SocketOptionLevel.Socket,
                    SocketOptionName.ReceiveBuffer, value);
        }
    }

    /**
     * Gets the amount of time a connected Socket2 will wait for data.
     */
    public int getReceiveTimeout() {
        if ((this.deferredFlags & DeferredOptions.ReceiveTimeout) != 0) {
            return this.receiveTimeout;
        }

        return (Integer) this.nativeSocket.getSocketOption(SocketOptionLevel.Socket,
                SocketOptionName.ReceiveTimeout);
    }

    /**
     * Sets the amount of time a connected Socket2 will wait for data.
     */
    public void setReceiveTimeout(int value) {
        if (!this.nativeSocket.isReady()) {
            // Not ready yet. Defer.
            this.receiveTimeout = value;
            this.deferredFlags |= DeferredOptions.ReceiveTimeout;
        } else {
            // Ready. Send the option to the system immediately.
            this.nativeSocket.setSocketOptionValue(SocketOptionLevel.Socket,
                    SocketOptionName.ReceiveTimeout, value);
        }
    }

    /**
     * Gets the size of the Socket2 send buffer.
     */
    public int getSendBufferSize() {
        if ((this.deferredFlags & DeferredOptions.SendBufferSize) != 0) {
            return this.sendBufferSize;
        }

        return (Integer) this.nativeSocket.getSocketOption(SocketOptionLevel.Socket,
                SocketOptionName.SendBuffer);
    }

    /**
     * Sets the size of the Socket2 send buffer.
     */
    public void setSendBufferSize(int value) {
        if (!this.nativeSocket.isReady()) {
            // Not ready yet. Defer.
            this.sendBufferSize = value;
            this.deferredFlags |= DeferredOptions.SendBufferSize;
        } else {
            // Ready. Send the option to the system immediately.
            this.nativeSocket.setSocketOptionValue(SocketOptionLevel.Socket,
                    SocketOptionName.SendBuffer, value);
        }
    }

    /**
     * Gets the amount of time a connected Socket2 will wait to complete a transmission.
     */
    public int getSendTimeout() {
        if ((this.deferredFlags & DeferredOptions.SendTimeout) != 0) {
            return this.sendTimeout;
        }

        return (Integer) this.nativeSocket.getSocketOption(SocketOptionLevel.Socket,
                SocketOptionName.SendTimeout);
    }

    /**
     * Sets the amount of time a connected Socket2 will wait to complete a transmission.
     */
    public void setSendTimeout(int value) {
        if (!this.nativeSocket.isReady()) {
            // Not ready yet. Defer.
            this.sendTimeout = value;
            this.deferredFlags |= DeferredOptions.SendTimeout;
        } else {
            // Ready. Send the option to the system immediately.
            this.nativeSocket.setSocketOptionValue(SocketOptionLevel.Socket,
                    SocketOptionName.SendTimeout, value);
        }
    }

    /**
     * Closes the socket connections and releases all associated resources.
     */
    public void close() {
        this.dispose();
    }

    /**
     * Connects the native socket to the given endpoint and marks this Socket2 as bound.
     */
    public void bind(IPEndPoint localEP) {
        // bound turns true only if connect returns normally. The disposed check runs in finally,
        // so on a disposed instance ObjectDisposedException is thrown after the attempt and
        // replaces any connect failure.
        try {
            this.nativeSocket.connect(localEP);
            this.bound = true;
        } finally {
            this.throwIfDisposed();
        }
    }

    public void bind(IPAddress ipAddress, int port) {
        this.bind(new IPEndPoint(ipAddress, port));
    }

    private void applyDeferredOptions() {
        // The flags are cleared before the setters run. A setter that finds the socket still not
        // ready sets its bit again instead of losing the value, while cached keeps the original
        // bits to drive the checks below.
        long cached = this.deferredFlags;
        this.deferredFlags = 0;

        if ((cached & DeferredOptions.LingerState) != 0) {
            this.setLingerState(this.lingerState);
        }

        if ((cached & DeferredOptions.NoDelay) != 0) {
            this.setNoDelay(this.noDelay);
        }

        if ((cached & DeferredOptions.ReceiveBufferSize) != 0) {
            this.setReceiveBufferSize(this.receiveBufferSize);
        }

        if ((cached & DeferredOptions.ReceiveTimeout) != 0) {
            this.setReceiveTimeout(this.receiveTimeout);
        }

        if ((cached & DeferredOptions.SendBufferSize) != 0) {
            this.setSendBufferSize(this.sendBufferSize);
        }

        if ((cached & DeferredOptions.SendTimeout) != 0) {
            this.setSendTimeout(this.sendTimeout);
        }
    }

    public void bind(String host, int port) {
        // Resolves the host, then tries each resolved address in turn.
        this.connect(Dns.getHostAddresses(host), port);
    }

    public void connect(IPAddress[] addresses, int port) {
        this.throwIfDisposed();

        if (addresses == null) {
            throw new ArgumentNullException("ipAddresses");
        }

        // For each address the steps are: reject wildcards, create a handle of that family, bind
        // it to the family's wildcard on port 0, connect, then apply deferred options. A null
        // element throws NullPointerException, which is caught like any other failure.
        for (int i = 0; i < addresses.length; ++i) {
            // This is declared per iteration, so only the last address's failure is ever thrown
            // and earlier failures are dropped.
            RuntimeException exception = null;

            try {
                IPAddress cap_address = addresses[i];

                // Fail on IPAddress.Any and IPAddress.IPv6Any.
                if (cap_address.equals(IPAddress.Any)
                        || cap_address.equals(IPAddress.IPv6Any)) {
                    throw new SocketException(SocketError.AddressNotAvailable);
                }

                createHandle(cap_address.getAddressFamily());

                // Bind to the wildcard address of the matching family (2 is InterNetwork, 23 is InterNetworkV6).
                if (cap_address.getAddressFamily() == 2) {
                    this.nativeSocket.bind(new IPEndPoint(IPAddress.Any,
                            0));
                } else if (cap_address.getAddressFamily() == 23) {
                    this.nativeSocket.bind(new IPEndPoint(IPAddress.IPv6Any,
                            0));
                } else {
                    throw new NotSupportedException(
                            "This method is only valid for sockets in the InterNetwork and InterNetworkV6 families");
                }

                this.bind(new IPEndPoint(cap_address, port));

                // Apply any deferred Socket2 options.
                if (this.deferredFlags != 0) {
                    this.applyDeferredOptions();
                }
                // On success the loop stops here and skips the handle replacement below.
                break;
            } catch (RuntimeException e) {
                exception = e;
            }

            // Replace the socket with a fresh InterNetwork one.
            this.createHandle(2);

            // exception is never null here, because success leaves the loop at the break. By the
            // time the last address's failure is rethrown, the socket has already been replaced by
            // a fresh InterNetwork handle.
            if (i == (addresses.length - 1)) {
                throw exception;
            }
        }
    }

    public void endConnect(IAsyncResult asyncResult) {
        this.nativeSocket.endConnect(asyncResult);
    }

    public IAsyncResult beginConnect(IPAddress address, int port,
                                     AsyncCallback requestCallback, Object state) {
        return this.nativeSocket.beginConnect(address, port, requestCallback, state);
    }

    /**
     * These overloads delegate directly: there is no disposed check, and deferred options are not
     * applied on this path.
     */
    public IAsyncResult beginConnect(IPAddress[] addresses, int port,
                                     AsyncCallback requestCallback, Object state) {
        return this.nativeSocket.beginConnect(addresses, port, requestCallback, state);
    }

    public IAsyncResult beginConnect(String host, int port,
                                     AsyncCallback requestCallback, Object state) {
        return this.nativeSocket.beginConnect(host, port, requestCallback, state);
    }

    @Override
    public void dispose() {
        this.disposeInternal(true);

        MemoryUtil.keepAlive(this);
    }

    protected void disposeInternal(boolean disposing) {
        // This check makes disposal idempotent. Later calls, and the finalizer after an explicit
        // dispose, return here.
        if (this.disposed) {
            return;
        }

        this.disposed = true;

        // Only an explicit dispose closes resources. From the finalizer, disposing is false and
        // the instance is only marked disposed. When a stream exists, the stream is closed instead
        // of the native socket, and nativeSocket keeps its reference.
        if (disposing) {
            NetworkStream cachedStream = this.cachedStream;
            this.cachedStream = null;

            if (cachedStream != null) {
                cachedStream.close();
                this.bound = false;
            } else if (this.nativeSocket != null) {
                this.nativeSocket.close();
                this.nativeSocket = null;
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        this.disposeInternal(false);

        super.finalize();
    }

    public NetworkStream getNetworkStream() {
        try {
            // Repeated calls return the same stream until setNativeSocket or disposal clears it.
            if (this.cachedStream == null) {
                this.cachedStream = new NetworkStream(this.nativeSocket, true);
            }

            return this.cachedStream;
        } finally {
            // The disposed check runs in finally, so a disposed instance throws
            // ObjectDisposedException instead of returning the stream.
            this.throwIfDisposed();
        }
    }
}
