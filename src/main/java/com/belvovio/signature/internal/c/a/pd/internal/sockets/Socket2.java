/*
 * Wraps one NetworkSocket handle: each synchronous call (bind, connect, send, receive, options,
 * poll, shutdown) reads the native error slot, throws SocketException when it is nonzero, and
 * keeps cached connected and blocking flags up to date. The begin/end pairs for receive,
 * receiveFrom, send and sendTo share two per-socket queues of SocketAsyncResult. A begin call
 * enqueues under the queue lock and starts a Worker on the AsyncRunner only when its result is the
 * sole entry; SocketAsyncResult.complete then dequeues it and starts the next head. Accept and
 * connect run on a Worker with no queue, while the errorCode, Direct and Async methods hand the
 * work straight to the handle. Disposal runs once through releaseHandle, and once the socket is
 * disposed the next completion in a queue fails every operation still waiting there.
 */
package com.belvovio.signature.internal.c.a.pd.internal.sockets;

import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncAction;
import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncRunner;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.ArrayQueue;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.FloatListBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.collections.SocketList;
import com.belvovio.signature.internal.c.a.pd.internal.socketimpl.AsyncNetworkSocket;
import com.belvovio.signature.internal.c.a.pd.internal.transport.NetworkSocket;
import com.belvovio.signature.internal.c.a.pd.internal.transport.SelectorUtil;
import com.belvovio.signature.internal.c.a.pd.internal.threading2.Callback;
import com.belvovio.signature.internal.c.a.pd.internal.threading2.CallbackScheduler;
import com.belvovio.signature.internal.c.a.pd.internal.threading2.ManualResetEvent2;
import com.belvovio.signature.internal.c.a.pd.internal.threading2.WaitHandle2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Net.EndPoint;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Net.IPAddress;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Net.IPEndPoint;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Net.IPv6Probe;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Net.SocketAddress;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.AsyncCallback;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.AsyncResult;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ClsCompliant;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DelegateBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DisposeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NativeHandle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NullReferenceException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectDisposedException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Segment;

/*
Socket wrapper around a native network socket handle.
Native calls report their error code through a one-element int array.
 */
public class Socket2 implements Disposable {

    /**
     * Native handle that every operation goes through; disconnect and reconnect may replace it,
     * and releaseHandle sets it to null, which also changes the value hashCode returns.
     */
    private NetworkSocket handle;

    /**
     * The family, type and protocol given at construction are copied unchanged into sockets
     * produced by accept, endAcceptDirect, beginAccept and acceptAsync.
     */
    private int addressFamily;
    private int socketType;
    private int protocolType;
    /**
     * Cached blocking mode, starting at true; setBlocking updates it only after the native call
     * succeeds. beginConnect uses it to choose between an immediate native connect and a Worker,
     * and accepted sockets copy it.
     */
    boolean blocking = true;

    // Async
    private ArrayQueue receiveQueue = new ArrayQueue(2);
    /**
     * Together with receiveQueue this holds pending SocketAsyncResult objects; the head of each
     * queue is the operation in flight. Operations SEND and SEND_TO use this queue, RECEIVE and
     * RECEIVE_FROM use receiveQueue, and both queues are locked on themselves.
     */
    private ArrayQueue sendQueue = new ArrayQueue(2);

    /**
     * Static probe result shared by all instances: -1 means not yet probed, 0 unsupported, 1
     * supported. probeSupport fills it on first use, and a 0 is kept for good.
     */
    private static int ipv4Support = -1;

    /**
     * Same encoding as ipv4Support, but a failed probe leaves it at -1, so each later supportsIPv6
     * call probes again by opening a socket.
     */
    private static int ipv6Support = -1;

    /**
     * Set true by each successful send or receive, connect, a positive poll or select, and false
     * by failures other than codes 10035 and 10036, by release and by endDisconnect.
     */
    private boolean connected = false;

    /**
     * Set by releaseHandle only when it actually released a non-null handle, and by endDisconnect;
     * throwIfDisposed throws only when both closing and disposed are set.
     */
    private boolean closing;
    boolean disposed;

    private static Object syncRoot = null;
    private static ReflectedType socketContext = null;

    /**
     * acceptAsync rejects a non-null buffer whose Count is below this value, so a Count of 63 with
     * a buffer fails while 64 passes.
     */
    public static final int minAcceptBufferSize = 64;

    /**
     * Appends each socket of the list, then always one null separator, even when the list is null,
     * so three calls always produce at least three entries. A null element inside the list throws
     * ArgumentNullException2 naming argName.
     */
    static void addSocketsToSet(FloatListBuilder float_list_builder, SocketList socketList, String argName) {
        if (socketList != null) {
            for (Socket2 socket2 : (Iterable<Socket2>) socketList) {
                if (socket2 == null) {
                    throw new ArgumentNullException2(argName, "Contains a null element");
                }
                float_list_builder.add(socket2);
            }
        }
        // a null entry separates the read, write and error sets
        float_list_builder.addItem(null);
    }

    /**
     * The socket array is passed inside a one-element outer array so the native selector can put a
     * different array in its place; the caller reads socket2s[0] back after the call.
     */
    private static void selectSocketsNative(Socket2[][] socket2s, int i, int[] data) {
        SelectorUtil.selectSockets(socket2s, i, data);
    }

    /**
     * Flattens the three lists into one array of the form read-sockets, null, write-sockets, null,
     * error-sockets, null, has the selector rewrite it, then refills the caller's lists from the
     * rewritten array. The value i is passed through to the selector unchanged.
     */
    public static void select(SocketList socketList0, SocketList socketList1, SocketList socketList2, int i) {
        FloatListBuilder float_list_builder = new FloatListBuilder();
        addSocketsToSet(float_list_builder, socketList0, "checkRead");
        addSocketsToSet(float_list_builder, socketList1, "checkWrite");
        addSocketsToSet(float_list_builder, socketList2, "checkError");
        // Three entries means only the three separators were added, so every list was null or
        // empty; for example three empty lists give [null, null, null] and this throws.
        if (float_list_builder.size() == 3) {
            throw new ArgumentNullException2("checkRead, checkWrite, checkError", "All the lists are null or empty.");
        }
        Socket2[] socket2_buf = (Socket2[]) ArrayHelper.unwrap(float_list_builder.toArray(TypeConverter.typeOf(Socket2.class)));
        Socket2[][] s = new Socket2[][]{socket2_buf};
        int[] data = new int[]{0};
        selectSocketsNative(s, i, data);
        // The selector may have replaced the array, so the result must be read from s[0], not from
        // the local array built above.
        socket2_buf = s[0];
        int i1 = data[0];
        if (i1 != 0) {
            throw new SocketException(i1);
        }
        // The lists are cleared only after the selector reported no error; a SocketException
        // leaves the caller's lists as they were passed in.
        if (socketList0 != null) {
            socketList0.clear();
        }
        if (socketList1 != null) {
            socketList1.clear();
        }
        if (socketList2 != null) {
            socketList2.clear();
        }
        // A null result from the selector leaves all three lists empty.
        if (socket2_buf == null) {
            return;
        }
        int segment1 = 0;
        int socket2_buf_length_buf = socket2_buf.length;
        // Entries before the first separator belong to the read list.
        SocketList socketList = socketList0;
        // the returned array keeps the null separators; switch to the next list at each one
        for (int i_buf = 0; i_buf < socket2_buf_length_buf; i_buf++) {
            Socket2 socket2_buf_socket2 = socket2_buf[i_buf];
            if (socket2_buf_socket2 == null) {
                // Trace for [a, null, b, null, null]: a goes to list 0, the first null switches to
                // list 1 and b goes there, the second null switches to list 2, and the last null
                // keeps list 2.
                socketList = segment1 == 0 ? socketList1 : socketList2;
                segment1++;
            } else {
                if (socketList != null) {
                    // A socket reported as ready is marked connected; sockets in a set whose list
                    // was null are dropped rather than added anywhere.
                    socket2_buf_socket2.connected = true;
                    socketList.addItem(socket2_buf_socket2);
                }
            }
        }
    }

    /**
     * Wraps a handle that already exists, such as one returned by accept, so no native socket is
     * created and the socket counts as connected at once; callers set the blocking mode
     * afterwards.
     */
    private Socket2(int addressFamily, int socketType, int protocolType, NetworkSocket handle) {
        this.addressFamily = addressFamily;
        this.socketType = socketType;
        this.protocolType = protocolType;
        this.handle = handle;
        this.connected = true;
    }

    private NetworkSocket createHandle(int addressFamily, int socketType, int protocolType, int[] error) {
        return SelectorUtil.createHandle(addressFamily, socketType, protocolType, error);
    }

    /**
     * Creates a fresh native socket; the handle field is assigned before the error check, and a
     * nonzero error code throws SocketException out of the constructor.
     */
    public Socket2(int i, int i1, int i2) {
        this.addressFamily = i;
        this.socketType = i1;
        this.protocolType = i2;
        final int[] error = new int[]{0};
        this.handle = this.createHandle(i, i1, i2, error);
        final int i_buf = error[0];
        if (i_buf != 0) {
            throw new SocketException(i_buf);
        }
    }

    public int getAddressFamily() {
        return this.addressFamily;
    }

    private int availableNative(NetworkSocket socket, int[] data) {
        return socket.available(data);
    }

    /**
     * Returns the number of bytes available to be read from the socket.
     **/
    public int available() {
        // The count comes from the native handle; a nonzero error code throws instead of returning
        // a count.
        this.throwIfDisposed();
        final int[] error = new int[]{0};
        int i = this.availableNative(this.handle, error);
        final int i_buf = error[0];
        if (i_buf != 0) {
            throw new SocketException(i_buf);
        }
        return i;
    }

    private void setBlockingNative(NetworkSocket socket, boolean flag, int[] data) {
        socket.setBlocking(flag, data);
    }

    public boolean isBlocking() {
        return this.blocking;
    }

    /**
     * Sets the blocking mode of the socket handle of this instance.
     **/
    public void setBlocking(boolean flag) {
        // The cached flag changes only when the native call reports no error, so after a failure
        // isBlocking still reports the previous mode.
        this.throwIfDisposed();
        final int[] error = new int[]{0};
        this.setBlockingNative(this.handle, flag, error);
        final int i = error[0];
        if (i != 0) {
            throw new SocketException(i);
        }
        this.blocking = flag;
    }

    public boolean isConnected() {
        return this.connected;
    }

    public NativeHandle duplicate() {
        throw new NotSupportedException3();
    }

    public NetworkSocket getHandle() {
        return this.handle;
    }

    private EndPoint getLocalEndPointNative(NetworkSocket socket, int[] data) {
        return socket.getLocalEndPoint(data);
    }

    /**
     * connectAsync, receiveFromAsync and sendToAsync call this to compare address families, so
     * each of them can also throw the SocketException raised here.
     */
    public EndPoint getLocalEndPoint() {
        this.throwIfDisposed();
        final int[] error = new int[]{0};
        EndPoint ep = getLocalEndPointNative(this.handle, error);
        final int i = error[0];
        if (i != 0) {
            throw new SocketException(i);
        }
        return ep;
    }

    public int getProtocolType() {
        return this.protocolType;
    }

    private EndPoint getRemoteEndPointNative(NetworkSocket socket, int[] data) {
        return socket.getRemoteEndPoint(data);
    }

    public EndPoint getRemoteEndPoint() {
        this.throwIfDisposed();
        final int[] error = new int[]{0};
        EndPoint endPoint = getRemoteEndPointNative(this.handle, error);
        final int i = error[0];
        if (i != 0) {
            throw new SocketException(i);
        }
        return endPoint;
    }

    public int getSocketType() {
        return this.socketType;
    }

    /**
     * The first call probes by opening and closing a socket; later calls read the cached static
     * value.
     */
    public static boolean supportsIPv4() {
        probeSupport();
        return ipv4Support == 1;
    }

    public static boolean supportsIPv6() {
        probeSupport();
        return ipv6Support == 1;
    }

    /**
     * Each family is probed by constructing a Socket2 with type 1 and protocol 6 (family 2 for the
     * first probe, 23 for the second) and closing it at once. Any RuntimeException from
     * construction or close counts as failure.
     */
    public static void probeSupport() {
        if (ipv4Support == -1) {
            try {
                new Socket2(2, 1, 6).close();
                ipv4Support = 1;
            } catch (RuntimeException arg0) {
                ipv4Support = 0;
            }
        }
        if (ipv6Support == -1) {
            IPv6Probe probe = null;
            if (probe != null) {
                ipv6Support = probe.enabled ? -1 : 0;
            }
            // A probe that throws leaves ipv6Support unchanged, so it is retried on the next call
            // instead of being cached as unsupported.
            if (ipv6Support != 0) {
                try {
                    new Socket2(23, 1, 6).close();
                    ipv6Support = 1;
                } catch (RuntimeException arg0) {
                    // support stays unknown
                }
            }
        }
    }

    private NetworkSocket acceptNative(NetworkSocket socket, int[] data) {
        return socket.accept(data);
    }

    /**
     * Whether this blocks depends on the native handle's mode. The new Socket2 takes this socket's
     * family, type and protocol and is set to the same blocking mode, which is a second native
     * call that can throw.
     */
    public Socket2 accept() {
        this.throwIfDisposed();
        final int[] error = new int[]{0};
        NetworkSocket acceptedHandle = acceptNative(this.handle, error);
        int i = error[0];
        if (i != 0) {
            throw new SocketException(i);
        }
        Socket2 socket2 = new Socket2(getAddressFamily(), getSocketType(), getProtocolType(), acceptedHandle);
        socket2.setBlocking(isBlocking());
        return socket2;
    }

    /**
     * Operation ACCEPT (0) is not queued: each call starts its own Worker on the AsyncRunner. The
     * runner gets no callback; the caller's callback runs from SocketAsyncResult.complete once
     * accept finishes.
     */
    public AsyncResult beginAccept(AsyncCallback callback, Object state) {
        this.throwIfDisposed();
        SocketAsyncResult result = new SocketAsyncResult(this, state, callback, 0);
        Worker worker = new Worker(result);
        new WorkItem() {
            @Override
            public void execute() {
                worker.accept();
            }
        }.beginInvoke(null, result);
        return result;
    }

    /**
     * Operation CONNECT (1), not queued. An unspecified address completes the result at once with
     * SocketException 10049 instead of throwing, so the error only surfaces from endConnect.
     */
    public AsyncResult beginConnect(EndPoint endPoint, AsyncCallback callback, Object state) {
        this.throwIfDisposed();
        if (endPoint == null) {
            throw new ArgumentNullException2("end_point");
        }
        SocketAsyncResult result = new SocketAsyncResult(this, state, callback, 1);
        result.endPoint = endPoint;
        if (TypeConverter.isInstance(endPoint, IPEndPoint.class)) {
            IPEndPoint ipEndPoint = (IPEndPoint) endPoint;
            if (ipEndPoint.getAddress().equals(IPAddress.ANY) || ipEndPoint.getAddress().equals(IPAddress.IPV6_ANY)) {
                result.complete(new SocketException(10049), true);
                return result;
            }
        }
        int status = 0;
        // In non-blocking mode the connect is tried at once: 0 completes synchronously, 10035 or
        // 10036 fall through to the Worker below, and any other code completes synchronously with
        // that error.
        if (!this.blocking) {
            final int[] error = new int[]{0};
            connectNative(this.handle, endPoint, error);
            status = error[0];
            if (status == 0) {
                this.connected = true;
                result.complete(true);
            } else if (status != 10036 && status != 10035) {
                this.connected = false;
                result.complete(new SocketException(status), true);
            }
        }
        // Example: blocking mode always uses the Worker; non-blocking with status 10035 also does,
        // after clearing connected; non-blocking with status 0 completed above and skips this
        // block.
        if (this.blocking || status == 10036 || status == 10035) {
            this.connected = false;
            Worker worker = new Worker(result);
            new WorkItem() {
                @Override
                public void execute() {
                    worker.connect();
                }
            }.beginInvoke(null, result);
        }
        return result;
    }

    /**
     * Operation RECEIVE (2). offset may equal the buffer length only when size is 0; for a 10-byte
     * buffer, offset 4 with size 7 fails on size.
     */
    public AsyncResult beginReceive(byte[] buffer, int offset, int size, int flags, AsyncCallback callback, Object state) {
        this.throwIfDisposed();
        if (buffer == null) {
            throw new ArgumentNullException2("buffer");
        }
        if (offset >= 0 && offset <= ArrayHelper.toSegment(buffer).getLength()) {
            if (size >= 0 && offset + size <= ArrayHelper.toSegment(buffer).getLength()) {
                SocketAsyncResult result;
                synchronized (this.receiveQueue) {
                    result = new SocketAsyncResult(this, state, callback, 2);
                    result.buffer = buffer;
                    result.offset = offset;
                    result.size = size;
                    result.socketFlags = flags;
                    this.receiveQueue.enqueue(result);
                    // only the head of the queue is started; the rest follow on completion
                    if (this.receiveQueue.size() == 1) {
                        Worker worker = new Worker(result);
                        new WorkItem() {
                            @Override
                            public void execute() {
                                worker.receive();
                            }
                        }.beginInvoke(null, result);
                    }
                }
                return result;
            }
            throw new ArgumentOutOfRangeException2("size");
        }
        throw new ArgumentOutOfRangeException2("offset");
    }

    /**
     * Operation RECEIVE_FROM (3) shares receiveQueue with RECEIVE, so plain and from-receives on
     * one socket run one at a time in the order they began. remoteEndPoint must be a non-null
     * array; its first element is captured now and the sender endpoint is returned later by
     * endReceiveFrom.
     */
    public AsyncResult beginReceiveFrom(byte[] buffer, int offset, int size, int flags, EndPoint[] remoteEndPoint,
            AsyncCallback callback, Object state) {
        this.throwIfDisposed();
        if (buffer == null) {
            throw new ArgumentNullException2("buffer");
        }
        if (offset < 0) {
            throw new ArgumentOutOfRangeException2("offset must be >= 0");
        }
        if (size < 0) {
            throw new ArgumentOutOfRangeException2("size must be >= 0");
        }
        if (offset + size > ArrayHelper.toSegment(buffer).getLength()) {
            throw new ArgumentOutOfRangeException2("offset + size exceeds the buffer length");
        }
        SocketAsyncResult result;
        synchronized (this.receiveQueue) {
            result = new SocketAsyncResult(this, state, callback, 3);
            result.buffer = buffer;
            result.offset = offset;
            result.size = size;
            result.socketFlags = flags;
            result.endPoint = remoteEndPoint[0];
            this.receiveQueue.enqueue(result);
            // Only the head of the queue is started; the Worker for later entries is created by
            // SocketAsyncResult.complete when the earlier one finishes.
            if (this.receiveQueue.size() == 1) {
                Worker worker = new Worker(result);
                new WorkItem() {
                    @Override
                    public void execute() {
                        worker.receiveFrom();
                    }
                }.beginInvoke(null, result);
            }
        }
        return result;
    }

    /**
     * Operation SEND (4). The Worker keeps sending until size reaches 0, so one queued send
     * transfers the whole range before the next queued send or sendTo starts.
     */
    public AsyncResult beginSend(byte[] buffer, int offset, int size, int flags, AsyncCallback callback, Object state) {
        this.throwIfDisposed();
        if (buffer == null) {
            throw new ArgumentNullException2("buffer");
        }
        if (offset < 0) {
            throw new ArgumentOutOfRangeException2("offset must be >= 0");
        }
        if (size < 0) {
            throw new ArgumentOutOfRangeException2("size must be >= 0");
        }
        if (offset + size > ArrayHelper.toSegment(buffer).getLength()) {
            throw new ArgumentOutOfRangeException2("offset + size exceeds the buffer length");
        }
        SocketAsyncResult result;
        synchronized (this.sendQueue) {
            result = new SocketAsyncResult(this, state, callback, 4);
            result.buffer = buffer;
            result.offset = offset;
            result.size = size;
            result.socketFlags = flags;
            this.sendQueue.enqueue(result);
            if (this.sendQueue.size() == 1) {
                Worker worker = new Worker(result);
                new WorkItem() {
                    @Override
                    public void execute() {
                        worker.send();
                    }
                }.beginInvoke(null, result);
            }
        }
        return result;
    }

    /**
     * Operation SEND_TO (5) shares sendQueue with SEND; the remote endpoint is fixed at begin time
     * and reused for every partial send of this request.
     */
    public AsyncResult beginSendTo(byte[] buffer, int offset, int size, int flags, EndPoint remoteEndPoint,
            AsyncCallback callback, Object state) {
        this.throwIfDisposed();
        if (buffer == null) {
            throw new ArgumentNullException2("buffer");
        }
        if (offset < 0) {
            throw new ArgumentOutOfRangeException2("offset must be >= 0");
        }
        if (size < 0) {
            throw new ArgumentOutOfRangeException2("size must be >= 0");
        }
        if (offset + size > ArrayHelper.toSegment(buffer).getLength()) {
            throw new ArgumentOutOfRangeException2("offset + size exceeds the buffer length");
        }
        SocketAsyncResult result;
        synchronized (this.sendQueue) {
            result = new SocketAsyncResult(this, state, callback, 5);
            result.buffer = buffer;
            result.offset = offset;
            result.size = size;
            result.socketFlags = flags;
            result.endPoint = remoteEndPoint;
            this.sendQueue.enqueue(result);
            if (this.sendQueue.size() == 1) {
                Worker worker = new Worker(result);
                new WorkItem() {
                    @Override
                    public void execute() {
                        worker.sendTo();
                    }
                }.beginInvoke(null, result);
            }
        }
        return result;
    }

    private void bindNative(NetworkSocket socket, EndPoint endPoint, int[] data) {
        socket.bind(endPoint, data);
    }

    /**
     * A null endpoint throws before any native call; a native failure throws SocketException and
     * leaves the socket unbound.
     */
    public void bind(EndPoint localEndPoint) {
        this.throwIfDisposed();
        if (localEndPoint == null) {
            throw new ArgumentNullException2("local_end");
        }
        final int[] error = new int[]{0};
        bindNative(this.handle, localEndPoint, error);
        final int i = error[0];
        if (i != 0) {
            throw new SocketException(i);
        }
    }

    private void releaseNative(NetworkSocket handle, int[] data) {
        handle.release(data);
    }

    /**
     * Same effect as dispose: releases the handle once and suppresses finalization.
     */
    public void close() {
        dispose();
    }

    private void connectNative(NetworkSocket socket, EndPoint endPoint, int[] data) {
        socket.connect(endPoint, data);
    }

    /**
     * An unspecified address throws SocketException 10049 before the native call. connected
     * becomes true only on success; a failure throws and leaves the flag unchanged.
     */
    public void connect(EndPoint remoteEP) {
        this.throwIfDisposed();
        if (remoteEP == null) {
            throw new ArgumentNullException2("remoteEP");
        }
        if (TypeConverter.isInstance(remoteEP, IPEndPoint.class)) {
            IPEndPoint ipEndPoint = (IPEndPoint) remoteEP;
            if (ipEndPoint.getAddress().equals(IPAddress.ANY) || ipEndPoint.getAddress().equals(IPAddress.IPV6_ANY)) {
                throw new SocketException(10049);
            }
        }
        final int[] error = new int[]{0};
        connectNative(this.handle, remoteEP, error);
        final int i = error[0];
        if (i != 0) {
            throw new SocketException(i);
        }
        this.connected = true;
    }

    /**
     * The handle is asked to reopen with no endpoint; a non-null reply replaces the handle, a null
     * one keeps the current handle. Any RuntimeException is turned into SocketException 10045.
     */
    public void disconnect() {
        try {
            NetworkSocket reopened = this.handle.reopen((EndPoint) null);
            if (reopened != null) {
                this.handle = reopened;
            }
            return;
        } catch (RuntimeException e) {
            throw new SocketException(10045);
        }
    }

    /**
     * Steps: read the current remote endpoint with its error code ignored, create a new handle
     * with its error code ignored, connect it, then reopen it on the same endpoint. Returns false
     * when reopen gives null, with the new connected handle kept in place.
     */
    public boolean reconnect() {
        try {
            EndPoint remoteEndPoint = getRemoteEndPointNative(this.handle, new int[1]);
            this.handle = createHandle(this.addressFamily, this.socketType, this.protocolType, new int[1]);
            connect(remoteEndPoint);
            NetworkSocket reopened = this.handle.reopen(remoteEndPoint);
            if (reopened == null) {
                return false;
            }
            this.handle = reopened;
            return true;
        } catch (RuntimeException e) {
            throw new SocketException(10045);
        }
    }

    /**
     * Pairs only with a SocketAsyncResult from beginAccept(callback, state); any other AsyncResult
     * fails the tryCast and throws ArgumentException2.
     */
    public Socket2 endAccept(AsyncResult asyncResult) {
        this.throwIfDisposed();
        if (asyncResult == null) {
            throw new ArgumentNullException2("result");
        }
        SocketAsyncResult result = TypeConverter.tryCast(asyncResult, SocketAsyncResult.class);
        if (result == null) {
            throw new ArgumentException2("Invalid IAsyncResult", "result");
        }
        // getAsyncWaitHandle builds the event from the current completed flag under the same lock
        // setCompleted uses, so a completion that lands between this check and the wait still
        // signals it.
        if (!asyncResult.isCompleted()) {
            asyncResult.getAsyncWaitHandle().waitOne();
        }
        // A failure recorded by the Worker surfaces here as the exception it threw, so errors from
        // the background accept reach the caller on this thread.
        result.throwIfFailed();
        return result.getAcceptedSocket();
    }

    public void endConnect(AsyncResult asyncResult) {
        this.throwIfDisposed();
        if (asyncResult == null) {
            throw new ArgumentNullException2("result");
        }
        SocketAsyncResult result = TypeConverter.tryCast(asyncResult, SocketAsyncResult.class);
        if (result == null) {
            throw new ArgumentException2("Invalid IAsyncResult", "result");
        }
        if (!asyncResult.isCompleted()) {
            asyncResult.getAsyncWaitHandle().waitOne();
        }
        result.throwIfFailed();
    }

    /**
     * Ends through the handle, which must be an AsyncNetworkSocket or the cast throws. Afterwards
     * disposed and closing are both set, so every later call that checks throwIfDisposed throws,
     * although the handle itself is not released here.
     */
    public void endDisconnect(AsyncResult asyncResult) {
        this.throwIfDisposed();
        if (asyncResult == null) {
            throw new ArgumentNullException2("result");
        }
        ((AsyncNetworkSocket) this.handle).endDisconnect(asyncResult);
        this.disposed = true;
        this.connected = false;
        this.closing = true;
    }

    /**
     * The byte count is the total passed to complete(int) by the Worker's receive.
     */
    public int endReceive(AsyncResult asyncResult) {
        this.throwIfDisposed();
        if (asyncResult == null) {
            throw new ArgumentNullException2("result");
        }
        SocketAsyncResult result = TypeConverter.tryCast(asyncResult, SocketAsyncResult.class);
        if (result == null) {
            throw new ArgumentException2("Invalid IAsyncResult", "result");
        }
        if (!asyncResult.isCompleted()) {
            asyncResult.getAsyncWaitHandle().waitOne();
        }
        result.throwIfFailed();
        return result.getTotal();
    }

    /**
     * endPoint must be a non-null array; its first element receives the endpoint the Worker
     * rebuilt from the sender address.
     */
    public int endReceiveFrom(AsyncResult asyncResult, EndPoint[] endPoint) {
        this.throwIfDisposed();
        if (asyncResult == null) {
            throw new ArgumentNullException2("result");
        }
        SocketAsyncResult result = TypeConverter.tryCast(asyncResult, SocketAsyncResult.class);
        if (result == null) {
            throw new ArgumentException2("Invalid IAsyncResult", "result");
        }
        if (!asyncResult.isCompleted()) {
            asyncResult.getAsyncWaitHandle().waitOne();
        }
        result.throwIfFailed();
        endPoint[0] = result.endPoint;
        return result.getTotal();
    }

    /**
     * The count is the sum of all partial sends that Worker.send stored with setTotal before
     * completing.
     */
    public int endSend(AsyncResult asyncResult) {
        this.throwIfDisposed();
        if (asyncResult == null) {
            throw new ArgumentNullException2("result");
        }
        SocketAsyncResult result = TypeConverter.tryCast(asyncResult, SocketAsyncResult.class);
        if (result == null) {
            throw new ArgumentException2("Invalid IAsyncResult", "result");
        }
        if (!asyncResult.isCompleted()) {
            asyncResult.getAsyncWaitHandle().waitOne();
        }
        result.throwIfFailed();
        return result.getTotal();
    }

    public int endSendTo(AsyncResult asyncResult) {
        this.throwIfDisposed();
        if (asyncResult == null) {
            throw new ArgumentNullException2("result");
        }
        SocketAsyncResult result = TypeConverter.tryCast(asyncResult, SocketAsyncResult.class);
        if (result == null) {
            throw new ArgumentException2("Invalid IAsyncResult", "result");
        }
        if (!asyncResult.isCompleted()) {
            asyncResult.getAsyncWaitHandle().waitOne();
        }
        result.throwIfFailed();
        return result.getTotal();
    }

    /**
     * Checks disposal before reaching the native layer; the public getSocketOption overloads rely
     * on this check rather than making their own.
     */
    private void getSocketOptionNative(NetworkSocket socket, int i, int i1, Object[] data, int[] data1) {
        this.throwIfDisposed();
        socket.getSocketOption(i, i1, data, data1);
    }

    private void getSocketOptionBytesNative(NetworkSocket socket, int i, int i1, byte[][] data, int[] data1) {
        this.throwIfDisposed();
        socket.getSocketOptionBytes(i, i1, data, data1);
    }

    /**
     * The native value is narrowed by option name: 128 is cast to LingerOption, 12 and 13 to
     * MulticastOption, Integer values are re-boxed, and any other value is returned as given. A
     * cast on a mismatched value throws ClassCastException.
     */
    public Object getSocketOption(int optionLevel, int optionName) {
        int[] _error_buf_array = new int[]{0};
        Object[] object_internal_buf_array = new Object[]{null};
        getSocketOptionNative(this.handle, optionLevel, optionName, object_internal_buf_array, _error_buf_array);
        Object buf = object_internal_buf_array[0];
        int buf_2 = _error_buf_array[0];
        if (buf_2 != 0) {
            throw new SocketException(buf_2);
        }
        if (optionName == 128) {
            return (LingerOption) buf;
        }
        if (optionName != 12 && optionName != 13) {
            if (TypeConverter.isInstance(buf, Integer.class)) {
                return TypeConverter.box(TypeConverter.cast(buf, Integer.TYPE));
            }
            return buf;
        }
        return (MulticastOption) buf;
    }

    /**
     * Only writes the native layer makes into optionValue itself reach the caller; an array put in
     * its place in valueRef is not passed back.
     */
    public void getSocketOption(int optionLevel, int optionName, byte[] optionValue) {
        byte[][] valueRef = new byte[][]{optionValue};
        int[] error = new int[]{0};
        getSocketOptionBytesNative(this.handle, optionLevel, optionName, valueRef, error);
        int i = error[0];
        if (i != 0) {
            throw new SocketException(i);
        }
    }

    /**
     * Allocates optionLength bytes and returns whatever array the native call leaves in valueRef,
     * which may be that array or a replacement.
     */
    public byte[] getSocketOption(int optionLevel, int optionName, int optionLength) {
        byte[] optionValue = new byte[optionLength];
        byte[][] valueRef = new byte[][]{optionValue};
        int[] error = new int[]{0};
        getSocketOptionBytesNative(this.handle, optionLevel, optionName, valueRef, error);
        byte[] result = valueRef[0];
        int i = error[0];
        if (i != 0) {
            throw new SocketException(i);
        }
        return result;
    }

    private int ioControlNative(NetworkSocket socket, int ioControlCode, byte[] inValue, byte[] outValue, int[] data) {
        return socket.ioControl(ioControlCode, inValue, outValue, data);
    }

    /**
     * Checks the disposed flag alone, so unlike throwIfDisposed it throws as soon as disposed is
     * set. A native result of -1 is reported as an InvalidOperationException2 directing the caller
     * to the blocking setting.
     */
    public int ioControl(int ioControlCode, byte[] inValue, byte[] outValue) {
        if (this.disposed) {
            throw new ObjectDisposedException2(ObjectHelper.describe(this).toString());
        }
        int[] error = new int[]{0};
        int result = ioControlNative(this.handle, ioControlCode, inValue, outValue, error);
        int i = error[0];
        if (i != 0) {
            throw new SocketException(i);
        }
        if (result == -1) {
            throw new InvalidOperationException2("Must use Blocking property instead.");
        }
        return result;
    }

    public int ioControl(long ioControlCode, byte[] inValue, byte[] outValue) {
        throw new NotSupportedException3();
    }

    private void listenNative(NetworkSocket socket, int backlog, int[] data) {
        this.throwIfDisposed();
        socket.listen(backlog, data);
    }

    /**
     * Disposal is checked inside listenNative, before the native call.
     */
    public void listen(int backlog) {
        int[] error = new int[]{0};
        listenNative(this.handle, backlog, error);
        int i = error[0];
        if (i != 0) {
            throw new SocketException(i);
        }
    }

    private boolean pollNative(NetworkSocket socket, int i, int i1, int[] data) {
        return socket.poll(i, i1, this, data);
    }

    /**
     * The second argument is checked as the mode, only 0, 1 or 2, and is passed first to the
     * native poll with the first argument after it. A true result marks the socket connected;
     * false leaves the flag unchanged.
     */
    public boolean poll(int i, int i1) {
        this.throwIfDisposed();
        if (i1 != 0 && i1 != 1 && i1 != 2) {
            throw new NotSupportedException2("\'mode\' parameter is not valid.");
        }
        final int[] error = new int[]{0};
        boolean flag = this.pollNative(this.handle, i1, i, error);
        final int i_buf = error[0];
        if (i_buf != 0) {
            throw new SocketException(i_buf);
        }
        if (flag) {
            this.connected = true;
        }
        return flag;
    }

    /**
     * Receives into the whole buffer from offset 0.
     */
    public int receive(byte[] buffer) {
        this.throwIfDisposed();
        if (buffer == null) {
            throw new ArgumentNullException2("buffer");
        }
        return this.receiveInternal(buffer, 0, ArrayHelper.toSegment(buffer).getLength(), 0);
    }

    public int receive(byte[] buffer, int flags) {
        this.throwIfDisposed();
        if (buffer == null) {
            throw new ArgumentNullException2("buffer");
        }
        return this.receiveInternal(buffer, 0, ArrayHelper.toSegment(buffer).getLength(), flags);
    }

    /**
     * Starts at offset 0, so size may range from 0 up to the full buffer length.
     */
    public int receive(byte[] buffer, int size, int flags) {
        this.throwIfDisposed();
        if (buffer == null) {
            throw new ArgumentNullException2("buffer");
        }
        if (size >= 0 && size <= ArrayHelper.toSegment(buffer).getLength()) {
            return this.receiveInternal(buffer, 0, size, flags);
        }
        throw new ArgumentOutOfRangeException2("size");
    }

    private int receiveNative(NetworkSocket socket, byte[] buffer, int offset, int size, int flags, int[] error) {
        return socket.receive(buffer, offset, size, flags, error);
    }

    /**
     * Valid when 0 <= offset <= length and 0 <= size with offset + size <= length; an offset error
     * is reported before a size error.
     */
    public int receive(byte[] buffer, int offset, int size, int flags) {
        this.throwIfDisposed();
        if (buffer == null) {
            throw new ArgumentNullException2("buffer");
        }
        if (offset >= 0 && offset <= ArrayHelper.toSegment(buffer).getLength()) {
            if (size >= 0 && offset + size <= ArrayHelper.toSegment(buffer).getLength()) {
                return this.receiveInternal(buffer, offset, size, flags);
            }
            throw new ArgumentOutOfRangeException2("size");
        }
        throw new ArgumentOutOfRangeException2("offset");
    }

    /**
     * Shared by the synchronous receive overloads and Worker.receive. Codes 10035 and 10036 throw
     * but leave connected untouched; any other error clears it, and success sets it.
     */
    private int receiveInternal(byte[] buffer, int offset, int size, int flags) {
        final int[] _error_buf_array = new int[]{0};
        int i = this.receiveNative(this.handle, buffer, offset, size, flags, _error_buf_array);
        final int status = _error_buf_array[0];
        if (status != 0) {
            if (status != 10035 && status != 10036) {
                this.connected = false;
            }
            throw new SocketException(status);
        }
        this.connected = true;
        return i;
    }

    /**
     * remoteEP[0] must be non-null because receiveFromInternal serializes it to build the native
     * address and creates the result endpoint from it.
     */
    public int receiveFrom(byte[] buffer, EndPoint[] remoteEP) {
        this.throwIfDisposed();
        if (buffer == null) {
            throw new ArgumentNullException2("buffer");
        }
        if (remoteEP[0] == null) {
            throw new ArgumentNullException2("remoteEP");
        }
        return this.receiveFromInternal(buffer, 0, ArrayHelper.toSegment(buffer).getLength(), 0, remoteEP);
    }

    public int receiveFrom(byte[] buffer, int flags, EndPoint[] remoteEP) {
        this.throwIfDisposed();
        if (buffer == null) {
            throw new ArgumentNullException2("buffer");
        }
        if (remoteEP[0] == null) {
            throw new ArgumentNullException2("remoteEP");
        }
        return this.receiveFromInternal(buffer, 0, ArrayHelper.toSegment(buffer).getLength(), flags, remoteEP);
    }

    public int receiveFrom(byte[] buffer, int size, int flags, EndPoint[] remoteEP) {
        this.throwIfDisposed();
        if (buffer == null) {
            throw new ArgumentNullException2("buffer");
        }
        if (remoteEP[0] == null) {
            throw new ArgumentNullException2("remoteEP");
        }
        if (size >= 0 && size <= ArrayHelper.toSegment(buffer).getLength()) {
            return this.receiveFromInternal(buffer, 0, size, flags, remoteEP);
        }
        throw new ArgumentOutOfRangeException2("size");
    }

    private int receiveFromNative(NetworkSocket socket, byte[] buffer, int offset, int size, int flags,
            SocketAddress[] addresses, int[] errCode) {
        return socket.receiveFrom(buffer, offset, size, flags, addresses, errCode);
    }

    public int receiveFrom(byte[] buffer, int offset, int size, int flags, EndPoint[] remoteEP) {
        this.throwIfDisposed();
        if (buffer == null) {
            throw new ArgumentNullException2("buffer");
        }
        if (remoteEP[0] == null) {
            throw new ArgumentNullException2("remoteEP");
        }
        if (offset >= 0 && offset <= ArrayHelper.toSegment(buffer).getLength()) {
            if (size >= 0 && offset + size <= ArrayHelper.toSegment(buffer).getLength()) {
                return this.receiveFromInternal(buffer, offset, size, flags, remoteEP);
            }
            throw new ArgumentOutOfRangeException2("size");
        }
        throw new ArgumentOutOfRangeException2("offset");
    }

    /**
     * The caller's endpoint is serialized into a one-element SocketAddress array that the native
     * call may overwrite; a non-null address after the call is turned back into an endpoint of the
     * same kind through create. Error handling of connected matches receiveInternal.
     */
    private int receiveFromInternal(byte[] buffer, int offset, int size, int flags, EndPoint[] endPoints) {
        this.throwIfDisposed();
        SocketAddress address = endPoints[0].serialize();
        SocketAddress[] address_arr = new SocketAddress[]{address};
        int[] socketError = new int[]{0};
        int recvsize = this.receiveFromNative(this.handle, buffer, offset, size, flags, address_arr, socketError);
        SocketAddress senderAddress = address_arr[0];
        int buf = socketError[0];
        if (buf != 0) {
            if (buf != 10035 && buf != 10036) {
                this.connected = false;
            }
            throw new SocketException(buf);
        }
        this.connected = true;
        // rebuild the endpoint from the sender's address
        if (senderAddress != null) {
            endPoints[0] = endPoints[0].create(senderAddress);
        }
        return recvsize;
    }

    /**
     * Sends the whole buffer from offset 0 with no flags.
     */
    public int send(byte[] buffer) {
        this.throwIfDisposed();
        if (buffer == null) {
            throw new ArgumentNullException2("buffer");
        }
        return this.sendInternal(buffer, 0, ArrayHelper.toSegment(buffer).getLength(), 0);
    }

    public int send(byte[] buffer, int flags) {
        this.throwIfDisposed();
        if (buffer == null) {
            throw new ArgumentNullException2("buffer");
        }
        return this.sendInternal(buffer, 0, ArrayHelper.toSegment(buffer).getLength(), flags);
    }

    public int send(byte[] buffer, int size, int flags) {
        this.throwIfDisposed();
        if (buffer == null) {
            throw new ArgumentNullException2("buffer");
        }
        if (size >= 0 && size <= ArrayHelper.toSegment(buffer).getLength()) {
            return this.sendInternal(buffer, 0, size, flags);
        }
        throw new ArgumentOutOfRangeException2("size");
    }

    public int receive(byte[] buffer, int offset, int size, int flags, int[] errorCode) {
        throw new NotSupportedException3();
    }

    public int receive(IGenericList<Segment<Byte>> buffers) {
        throw new NotSupportedException3();
    }

    public int receive(IGenericList<Segment<Byte>> buffers, int flags) {
        throw new NotSupportedException3();
    }

    public int receive(IGenericList<Segment<Byte>> buffers, int flags, int[] errorCode) {
        throw new NotSupportedException3();
    }

    public int send(byte[] buffer, int offset, int size, int flags, int[] errorCode) {
        throw new NotSupportedException3();
    }

    public int send(IGenericList<Segment<Byte>> buffers) {
        throw new NotSupportedException3();
    }

    public int send(IGenericList<Segment<Byte>> buffers, int flags) {
        throw new NotSupportedException3();
    }

    public int send(IGenericList<Segment<Byte>> buffers, int flags, int[] errorCode) {
        throw new NotSupportedException3();
    }

    public int receiveMessageFrom(byte[] buffer, int offset, int size, int[] socketFlags, EndPoint[] endpoint_arr,
            SocketBuffer[] socketBufferBuf) {
        throw new NotSupportedException3();
    }

    public AsyncResult beginReceiveMessageFrom(byte[] buffer, int offset, int size, int socketFlags, EndPoint[] endpoint_arr,
            AsyncCallback callback, Object state) {
        throw new NotSupportedException3();
    }

    public int endReceiveMessageFrom(AsyncResult asyncResult, int[] socketFlags, EndPoint[] endpoint_arr, SocketBuffer[] buffer_buf) {
        throw new NotSupportedException3();
    }

    private int sendNative(NetworkSocket socket, byte[] buffer, int offset, int size, int flags, int[] error) {
        return socket.send(buffer, offset, size, flags, error);
    }

    /**
     * Same offset and size rules as receive; an offset error is reported before a size error.
     */
    public int send(byte[] buffer, int offset, int size, int flags) {
        this.throwIfDisposed();
        if (buffer == null) {
            throw new ArgumentNullException2("buffer");
        }
        if (offset >= 0 && offset <= ArrayHelper.toSegment(buffer).getLength()) {
            if (size >= 0 && offset + size <= ArrayHelper.toSegment(buffer).getLength()) {
                return this.sendInternal(buffer, offset, size, flags);
            }
            throw new ArgumentOutOfRangeException2("size");
        }
        throw new ArgumentOutOfRangeException2("offset");
    }

    /**
     * A zero size returns 0 at once without a native call, so connected is left unchanged. Codes
     * 10035 and 10036 keep connected as it was; other errors clear it.
     */
    private int sendInternal(byte[] buffer, int offset, int size, int flags) {
        if (size == 0) {
            return 0;
        }
        final int[] _error_buf_array = new int[]{0};
        int i = this.sendNative(this.handle, buffer, offset, size, flags, _error_buf_array);
        final int status = _error_buf_array[0];
        if (status != 0) {
            if (status != 10035 && status != 10036) {
                this.connected = false;
            }
            throw new SocketException(status);
        }
        this.connected = true;
        return i;
    }

    public int sendTo(byte[] buffer, EndPoint remoteEP) {
        this.throwIfDisposed();
        if (buffer == null) {
            throw new ArgumentNullException2("buffer");
        }
        if (remoteEP == null) {
            throw new ArgumentNullException2("remoteEP");
        }
        return this.sendToInternal(buffer, 0, ArrayHelper.toSegment(buffer).getLength(), 0, remoteEP);
    }

    public int sendTo(byte[] buffer, int flags, EndPoint remoteEP) {
        this.throwIfDisposed();
        if (buffer == null) {
            throw new ArgumentNullException2("buffer");
        }
        if (remoteEP == null) {
            throw new ArgumentNullException2("remoteEP");
        }
        return this.sendToInternal(buffer, 0, ArrayHelper.toSegment(buffer).getLength(), flags, remoteEP);
    }

    public int sendTo(byte[] buffer, int size, int flags, EndPoint remoteEP) {
        this.throwIfDisposed();
        if (buffer == null) {
            throw new ArgumentNullException2("buffer");
        }
        if (remoteEP == null) {
            throw new ArgumentNullException2("remoteEP");
        }
        if (size >= 0 && size <= ArrayHelper.toSegment(buffer).getLength()) {
            return this.sendToInternal(buffer, 0, size, flags, remoteEP);
        }
        throw new ArgumentOutOfRangeException2("size");
    }

    private int sendToNative(NetworkSocket socket, byte[] buffer, int offset, int size, int flags, EndPoint endPoint,
            int[] errCode) {
        return socket.sendTo(buffer, offset, size, flags, endPoint, errCode);
    }

    public int sendTo(byte[] buffer, int offset, int size, int flags, EndPoint remoteEP) {
        this.throwIfDisposed();
        if (buffer == null) {
            throw new ArgumentNullException2("buffer");
        }
        if (remoteEP == null) {
            throw new ArgumentNullException2("remoteEP");
        }
        if (offset >= 0 && offset <= ArrayHelper.toSegment(buffer).getLength()) {
            if (size >= 0 && offset + size <= ArrayHelper.toSegment(buffer).getLength()) {
                return this.sendToInternal(buffer, offset, size, flags, remoteEP);
            }
            throw new ArgumentOutOfRangeException2("size");
        }
        throw new ArgumentOutOfRangeException2("offset");
    }

    /**
     * Unlike sendInternal there is no zero-size shortcut, so a zero-length sendTo still reaches
     * the native layer and updates connected.
     */
    private int sendToInternal(byte[] buffer, int offset, int size, int flags, EndPoint endpoint) {
        int[] _error_buf_array = new int[]{0};
        int i = this.sendToNative(this.handle, buffer, offset, size, flags, endpoint, _error_buf_array);
        int buf = _error_buf_array[0];
        if (buf != 0) {
            if (buf != 10035 && buf != 10036) {
                this.connected = false;
            }
            throw new SocketException(buf);
        }
        this.connected = true;
        return i;
    }

    private void setSocketOptionNative(NetworkSocket socket, int i, int i1, Object optval, byte[] opt_byte, int oval,
            int[] data1) {
        socket.setSocketOption(i, i1, optval, opt_byte, oval, data1);
    }

    /**
     * Each setSocketOption overload fills exactly one of the three value slots passed to the
     * native call; this one passes the byte array with a null object and 0 as the int.
     */
    public void setSocketOption(int optlevel, int optname, byte[] obuf) {
        this.throwIfDisposed();
        int[] _error_buf_array = new int[]{0};
        this.setSocketOptionNative(this.handle, optlevel, optname, null, obuf, 0, _error_buf_array);
        int buf = _error_buf_array[0];
        if (buf != 0) {
            throw new SocketException(buf);
        }
    }

    public void setSocketOption(int optlevel, int optname, int oval) {
        this.throwIfDisposed();
        final int[] error = new int[]{0};
        this.setSocketOptionNative(this.handle, optlevel, optname, null, null, oval, error);
        final int i_buf = error[0];
        if (i_buf != 0) {
            throw new SocketException(i_buf);
        }
    }

    /**
     * A Boolean goes through the int slot as 1 or 0; every other object, an Integer included, goes
     * through the object slot unchanged.
     */
    public void setSocketOption(int optlevel, int optname, Object optionValue) {
        this.throwIfDisposed();
        if (optionValue == null) {
            throw new ArgumentNullException2("optionValue");
        }
        int status;
        // booleans are passed to the native layer as 0 or 1
        if (TypeConverter.isInstance(optionValue, Boolean.class)) {
            int oval = TypeConverter.cast(optionValue, boolean.class).booleanValue() ? 1 : 0;
            int[] error = new int[]{0};
            this.setSocketOptionNative(this.handle, optlevel, optname, null, null, oval, error);
            status = error[0];
        } else {
            int[] error = new int[]{0};
            this.setSocketOptionNative(this.handle, optlevel, optname, optionValue, null, 0, error);
            status = error[0];
        }
        if (status != 0) {
            throw new SocketException(status);
        }
    }

    /**
     * Same encoding as the Boolean branch above: true becomes 1, false becomes 0, passed in the
     * int slot.
     */
    public void setSocketOption(int optlevel, int optname, boolean flag) {
        this.throwIfDisposed();
        int oval = flag ? 1 : 0;
        int[] error = new int[]{0};
        this.setSocketOptionNative(this.handle, optlevel, optname, null, null, oval, error);
        int i = error[0];
        if (i != 0) {
            throw new SocketException(i);
        }
    }

    private void shutdownNative(NetworkSocket socket, int how, int[] data) {
        socket.shutdown(how, data);
    }

    /**
     * The how value is passed to the native layer unchecked.
     */
    public void shutdown(int how) {
        this.throwIfDisposed();
        final int[] error = new int[]{0};
        this.shutdownNative(this.handle, how, error);
        final int i_buf = error[0];
        if (i_buf != 0) {
            throw new SocketException(i_buf);
        }
    }

    /**
     * Derived from the current handle, so the hash changes when disconnect or reconnect replaces
     * the handle and becomes -1 once release has set it to null.
     */
    @Override
    public int hashCode() {
        return this.handle == null ? -1 : this.handle.hashCode();
    }

    /**
     * Throws only when both disposed and closing are set. releaseHandle sets closing only when it
     * had a handle to release, and endDisconnect sets both.
     */
    private void throwIfDisposed() {
        if (disposed && closing) {
            throw new ObjectDisposedException2(ObjectHelper.describe(this).getName());
        }
    }

    /**
     * Runs at most once: disposed is set before any native work, so a second call, including from
     * finalize, returns at once. The handle is cleared before the native release, so even when
     * that release throws SocketException the socket stays disposed with no handle.
     */
    protected void releaseHandle(boolean flag) {
        if (disposed) {
            return;
        }
        disposed = true;
        connected = false;
        if (handle != null) {
            closing = true;
            final NetworkSocket handle1 = handle;
            handle = null;
            final int[] error = new int[]{0};
            releaseNative(handle1, error);
            final int status = error[0];
            if (status != 0) {
                throw new SocketException(status);
            }
        }
    }

    public int getNativeFlags() {
        return this.handle.getFlags();
    }

    public void setReceiveBufferSize(int value) {
        throw new NotSupportedException3();
    }

    public int getReceiveBufferSize() {
        throw new NotSupportedException3();
    }

    public void setSendBufferSize(int value) {
        throw new NotSupportedException3();
    }

    public boolean getDontFragment() {
        throw new NotSupportedException3();
    }

    public void setDontFragment(boolean flag) {
        throw new NotSupportedException3();
    }

    /**
     * Reads option level 6, name 1 through getSocketOption and expects an Integer; a non-zero
     * value means true.
     */
    public boolean getNoDelay() {
        return ((Integer) this.getSocketOption(6, 1)).intValue() != 0;
    }

    /**
     * Writes the same option as getNoDelay through the int slot, 1 for true and 0 for false.
     */
    public void setNoDelay(boolean flag) {
        this.setSocketOption(6, 1, flag ? 1 : 0);
    }

    public boolean isBound() {
        throw new NotSupportedException3();
    }

    public boolean getEnableBroadcast() {
        throw new NotSupportedException3();
    }

    public void setEnableBroadcast(boolean flag) {
        throw new NotSupportedException3();
    }

    public boolean getExclusiveAddressUse() {
        throw new NotSupportedException3();
    }

    public void setExclusiveAddressUse(boolean flag) {
        throw new NotSupportedException3();
    }

    public boolean getMulticastLoopback() {
        throw new NotSupportedException3();
    }

    public void setMulticastLoopback(boolean flag) {
        throw new NotSupportedException3();
    }

    public boolean getUseOnlyOverlappedIO() {
        throw new NotSupportedException3();
    }

    public void setUseOnlyOverlappedIO(boolean flag) {
        throw new NotSupportedException3();
    }

    public short getTtl() {
        throw new NotSupportedException3();
    }

    public void setTtl(short ttl) {
        throw new NotSupportedException3();
    }

    public int getReceiveTimeout() {
        throw new NotSupportedException3();
    }

    /**
     * Goes straight to the handle with level 65535 and name 4102 in the int slot, skipping the
     * disposal check the other setters make.
     */
    public void setReceiveTimeout(int value) {
        final int[] error = new int[]{0};
        this.handle.setSocketOption(65535, 4102, null, null, value, error);
        final int i = error[0];
        if (i != 0) {
            throw new SocketException(i);
        }
    }

    public int getSendTimeout() {
        throw new NotSupportedException3();
    }

    public void setSendTimeout(int value) {
    }

    public AsyncResult beginConnect(IPAddress address, int port, AsyncCallback callback, Object state) {
        throw new NotSupportedException3();
    }

    public AsyncResult beginConnect(IPAddress[] addresses, int port, AsyncCallback callback, Object state) {
        throw new NotSupportedException3();
    }

    public AsyncResult beginConnect(String host, int port, AsyncCallback callback, Object state) {
        throw new NotSupportedException3();
    }

    /**
     * Delegates with a null accept socket, so a fresh socket is created for the accepted
     * connection.
     */
    public AsyncResult beginAccept(int receiveSize, AsyncCallback callback, Object state) {
        return beginAccept((Socket2) null, receiveSize, callback, state);
    }

    /**
     * The socket must already be bound and listening. A null acceptSocket is replaced by a new
     * Socket2 with this socket's family, type and protocol, which creates a native socket here; a
     * supplied socket must not be bound. The result comes from the handle, not from a
     * SocketAsyncResult.
     */
    public AsyncResult beginAccept(Socket2 acceptSocket, int receiveSize, AsyncCallback callback, Object state) {
        this.throwIfDisposed();
        if (receiveSize < 0) {
            throw new ArgumentOutOfRangeException2("receiveSize is less than 0");
        }
        if (!this.handle.isBound()) {
            throw new InvalidOperationException2("The accepting socket is not bound. You must call Bind and Listen before calling BeginAccept");
        }
        if (!this.handle.isListening()) {
            throw new InvalidOperationException2("The accepting socket is not listening for connections. You must call Bind and Listen before calling BeginAccept");
        }
        if (acceptSocket == null) {
            acceptSocket = new Socket2(getAddressFamily(), getSocketType(), getProtocolType());
        } else if (acceptSocket.handle.isBound()) {
            throw new InvalidOperationException2("The accepted socket is bound.");
        }
        return this.handle.beginAccept(acceptSocket, receiveSize, callback, state);
    }

    /**
     * The transferred byte count is written into a throwaway array and discarded.
     */
    public Socket2 endAccept(byte[][] buffer, AsyncResult asyncResult) {
        return endAccept(buffer, new int[1], asyncResult);
    }

    /**
     * Handed straight to the handle, the end side of the handle-based beginAccept above.
     */
    public Socket2 endAccept(byte[][] buffer, int[] bytesTransferred, AsyncResult asyncResult) {
        this.throwIfDisposed();
        return this.handle.endAccept(buffer, bytesTransferred, asyncResult);
    }

    /**
     * The handle must be an AsyncNetworkSocket or the cast throws; a nonzero error code throws
     * SocketException instead of returning a result.
     */
    public AsyncResult beginDisconnect(boolean reuseSocket, AsyncCallback callback, Object state) {
        this.throwIfDisposed();
        int[] error = new int[]{0};
        AsyncResult result = ((AsyncNetworkSocket) this.handle).beginDisconnect(error, reuseSocket, callback, state);
        int i = error[0];
        if (i != 0) {
            throw new SocketException(i);
        }
        return result;
    }

    /**
     * Turns the error code left by the errorCode overload into a SocketException.
     */
    public AsyncResult beginReceive(IGenericList<Segment<Byte>> buffers, int flags, AsyncCallback callback, Object state) {
        int[] error = new int[]{0};
        AsyncResult result = beginReceive(buffers, flags, error, callback, state);
        int i = error[0];
        if (i != 0) {
            throw new SocketException(i);
        }
        return result;
    }

    /**
     * The list must be non-null and non-empty; the errorCode array is filled by the handle, and
     * this overload does not inspect it.
     */
    @ClsCompliant(compliant = false)
    public AsyncResult beginReceive(IGenericList<Segment<Byte>> buffers, int flags, int[] errorCode, AsyncCallback callback,
            Object state) {
        this.throwIfDisposed();
        if (buffers == null) {
            throw new ArgumentNullException2("buffers");
        }
        if (buffers.size() == 0) {
            throw new ArgumentException2("The parameter buffers must contain one or more elements.", "buffers");
        }
        return this.handle.beginReceive(buffers, flags, errorCode, callback, state);
    }

    /**
     * Same range checks as beginSend, then handed to the handle without using receiveQueue, so
     * these receives are not ordered against the queued ones.
     */
    public AsyncResult beginReceive(byte[] buffer, int offset, int size, int flags, int[] errorCode, AsyncCallback callback,
            Object state) {
        this.throwIfDisposed();
        if (buffer == null) {
            throw new ArgumentNullException2("buffer");
        }
        if (offset < 0) {
            throw new ArgumentOutOfRangeException2("offset must be >= 0");
        }
        if (size < 0) {
            throw new ArgumentOutOfRangeException2("size must be >= 0");
        }
        if (offset + size > ArrayHelper.toSegment(buffer).getLength()) {
            throw new ArgumentOutOfRangeException2("offset + size exceeds the buffer length");
        }
        return this.handle.beginReceive(buffer, offset, size, flags, errorCode, callback, state);
    }

    /**
     * The handle writes any error into errorCode; the caller must check it, since nothing is
     * thrown here.
     */
    public int endReceive(AsyncResult asyncResult, int[] errorCode) {
        this.throwIfDisposed();
        return this.handle.endReceive(asyncResult, errorCode);
    }

    /**
     * Checks against buffer.length directly and bypasses sendQueue, so these sends are not ordered
     * against the queued ones.
     */
    public AsyncResult beginSend(byte[] buffer, int offset, int size, int flags, int[] errorCode, AsyncCallback callback,
            Object state) {
        this.throwIfDisposed();
        if (buffer == null) {
            throw new ArgumentNullException2("buffer");
        }
        if (offset >= 0 && offset <= buffer.length) {
            if (size >= 0 && offset + size <= buffer.length) {
                return this.handle.beginSend(buffer, offset, size, flags, errorCode, callback, state);
            }
            throw new ArgumentOutOfRangeException2("size");
        }
        throw new ArgumentOutOfRangeException2("offset");
    }

    /**
     * Turns the error code left by the errorCode overload into a SocketException.
     */
    @ClsCompliant(compliant = false)
    public AsyncResult beginSend(IGenericList<Segment<Byte>> buffers, int flags, AsyncCallback callback, Object state) {
        this.throwIfDisposed();
        int[] error = new int[]{0};
        AsyncResult result = beginSend(buffers, flags, error, callback, state);
        int i = error[0];
        if (i != 0) {
            throw new SocketException(i);
        }
        return result;
    }

    /**
     * The list must be non-null and non-empty; the handle fills errorCode.
     */
    @ClsCompliant(compliant = false)
    public AsyncResult beginSend(IGenericList<Segment<Byte>> buffers, int flags, int[] errorCode, AsyncCallback callback,
            Object state) {
        this.throwIfDisposed();
        if (buffers == null) {
            throw new ArgumentNullException2("buffers");
        }
        if (buffers.size() == 0) {
            throw new ArgumentException2("The parameter buffers must contain one or more elements.");
        }
        return this.handle.beginSend(buffers, flags, errorCode, callback, state);
    }

    public int endSend(AsyncResult asyncResult, int[] errorCode) {
        this.throwIfDisposed();
        return this.handle.endSend(asyncResult, errorCode);
    }

    public void sendFile(String fileName) {
        throw new NotSupportedException3();
    }

    public void sendFile(String fileName, byte[] preBuffer, byte[] postBuffer, int flags) {
        throw new NotSupportedException3();
    }

    public AsyncResult beginSendFile(String fileName, AsyncCallback callback, Object state) {
        throw new NotSupportedException3();
    }

    public AsyncResult beginSendFile(String fileName, byte[] preBuffer, byte[] postBuffer, int flags, AsyncCallback callback,
            Object state) {
        throw new NotSupportedException3();
    }

    public void endSendFile(AsyncResult asyncResult) {
        throw new NotSupportedException3();
    }

    public void setIPProtectionLevel(int level) {
        throw new NotSupportedException3();
    }

    public void connect(IPAddress address, int port) {
        throw new NotSupportedException3();
    }

    public void connect(IPAddress[] addresses, int port) {
        throw new NotSupportedException3();
    }

    public void connect(String host, int port) {
        throw new NotSupportedException3();
    }

    public void disconnect(boolean reuseSocket) {
        throw new NotSupportedException3();
    }

    public MessageBuffer getBuffer(int size) {
        throw new NotSupportedException3();
    }

    /**
     * Checks, in order: a non-negative Count, enough buffer space, a bound and listening socket,
     * and an accept socket that is created when absent and must not be bound. On success it
     * returns true, the only value it can return.
     */
    public boolean acceptAsync(SocketAsyncEventArgs e) {
        this.throwIfDisposed();
        if (e.getCount() < 0) {
            throw new ArgumentOutOfRangeException2("count");
        }
        if (e.getBuffer() != null && e.getCount() < minAcceptBufferSize) {
            throw new ArgumentException2("The Buffer space specified by the Count property is insufficient for the AcceptAsync method.");
        }
        if (!this.handle.isBound()) {
            throw new InvalidOperationException2("The accepting socket is not bound. You must call Bind and Listen before calling BeginAccept");
        }
        if (!this.handle.isListening()) {
            throw new InvalidOperationException2("The accepting socket is not listening for connections. You must call Bind and Listen before calling BeginAccept");
        }
        if (e.getAcceptSocket() == null) {
            e.setAcceptSocket(new Socket2(getAddressFamily(), getSocketType(), getProtocolType()));
        } else if (e.getAcceptSocket().handle.isBound()) {
            throw new InvalidOperationException2("The accepted socket must not be bound.");
        }
        int[] error = new int[]{0};
        ((AsyncNetworkSocket) this.handle).acceptAsync(error, e);
        int i = error[0];
        if (i != 0) {
            throw new SocketException(i);
        }
        return true;
    }

    /**
     * A buffer list, a null remote endpoint or a listening socket are rejected. getLocalEndPoint
     * is queried twice, and each query may throw SocketException; e is tied to this socket before
     * the native call.
     */
    public boolean connectAsync(SocketAsyncEventArgs e) {
        this.throwIfDisposed();
        if (e.getBufferList() != null) {
            throw new ArgumentException2("Multiple buffers cannot be used with this method.", "BufferList");
        }
        if (e.getRemoteEndPoint() == null) {
            throw new ArgumentNullException2("remoteEP");
        }
        if (this.handle.isListening()) {
            throw new InvalidOperationException2("You may not perform this operation after calling the Listen method.");
        }
        if (getLocalEndPoint() != null && getLocalEndPoint().getAddressFamily() != e.getRemoteEndPoint().getAddressFamily()) {
            throw new NotSupportedException2("Local endpoint and the SocketAsyncEventArgs.RemoteEndPoint are not the same address family");
        }
        e.setCurrentSocket(this);
        int[] error = new int[]{0};
        ((AsyncNetworkSocket) this.handle).connectAsync(error, e);
        int i = error[0];
        if (i != 0) {
            throw new SocketException(i);
        }
        return true;
    }

    /**
     * Exactly one of Buffer and BufferList must be set; neither throws NullReferenceException,
     * both throw ArgumentException2.
     */
    public boolean receiveAsync(SocketAsyncEventArgs e) {
        this.throwIfDisposed();
        if (e.getBuffer() == null && e.getBufferList() == null) {
            throw new NullReferenceException();
        }
        if (e.getBuffer() != null && e.getBufferList() != null) {
            throw new ArgumentException2("Buffer and BufferList properties cannot both be non-null.");
        }
        int[] error = new int[]{0};
        ((AsyncNetworkSocket) this.handle).receiveAsync(error, e);
        int i = error[0];
        if (i != 0) {
            throw new SocketException(i);
        }
        return true;
    }

    /**
     * Besides the buffer rule, needs a remote endpoint whose address family matches the local
     * endpoint, when there is one.
     */
    public boolean receiveFromAsync(SocketAsyncEventArgs e) {
        this.throwIfDisposed();
        if (e.getBuffer() == null && e.getBufferList() == null) {
            throw new NullReferenceException();
        }
        if (e.getBuffer() != null && e.getBufferList() != null) {
            throw new ArgumentException2("Buffer and BufferList properties cannot both be non-null.");
        }
        if (e.getRemoteEndPoint() == null) {
            throw new ArgumentNullException2("RemoteEndPoint");
        }
        if (getLocalEndPoint() != null && getLocalEndPoint().getAddressFamily() != e.getRemoteEndPoint().getAddressFamily()) {
            throw new NotSupportedException2("Local endpoint and the SocketAsyncEventArgs.RemoteEndPoint are not the same address family");
        }
        int[] error = new int[]{0};
        ((AsyncNetworkSocket) this.handle).receiveFromAsync(error, e);
        int i = error[0];
        if (i != 0) {
            throw new SocketException(i);
        }
        return true;
    }

    /**
     * Same buffer rule as receiveAsync; no endpoint is needed because the socket sends to its
     * connected peer.
     */
    public boolean sendAsync(SocketAsyncEventArgs e) {
        this.throwIfDisposed();
        if (e.getBuffer() == null && e.getBufferList() == null) {
            throw new NullReferenceException();
        }
        if (e.getBuffer() != null && e.getBufferList() != null) {
            throw new ArgumentException2("Buffer and BufferList properties cannot both be non-null.");
        }
        int[] error = new int[]{0};
        ((AsyncNetworkSocket) this.handle).sendAsync(error, e);
        int i = error[0];
        if (i != 0) {
            throw new SocketException(i);
        }
        return true;
    }

    /**
     * Same checks as receiveFromAsync: one buffer source, a remote endpoint, and a matching
     * address family.
     */
    public boolean sendToAsync(SocketAsyncEventArgs e) {
        this.throwIfDisposed();
        if (e.getBuffer() == null && e.getBufferList() == null) {
            throw new NullReferenceException();
        }
        if (e.getBuffer() != null && e.getBufferList() != null) {
            throw new ArgumentException2("Buffer and BufferList properties cannot both be non-null.");
        }
        if (e.getRemoteEndPoint() == null) {
            throw new ArgumentNullException2("RemoteEndPoint");
        }
        if (getLocalEndPoint() != null && getLocalEndPoint().getAddressFamily() != e.getRemoteEndPoint().getAddressFamily()) {
            throw new NotSupportedException2("Local endpoint and the SocketAsyncEventArgs.RemoteEndPoint are not the same address family");
        }
        int[] error = new int[]{0};
        ((AsyncNetworkSocket) this.handle).sendToAsync(error, e);
        int i = error[0];
        if (i != 0) {
            throw new SocketException(i);
        }
        return true;
    }

    public static boolean isInvalidSocket() {
        return false;
    }

    /**
     * Releases the handle and tells the runtime not to finalize, so finalize does not run
     * releaseHandle again.
     */
    @Override
    public void dispose() {
        this.releaseHandle(true);
        DisposeHelper.suppressFinalize(this);
    }

    /**
     * When dispose already ran, releaseHandle returns early because disposed is set.
     */
    @Override
    protected void finalize() throws Throwable {
        this.releaseHandle(false);
        super.finalize();
    }

    /**
     * Goes straight to the AsyncNetworkSocket handle without a SocketAsyncResult or Worker; pair
     * it with endAcceptDirect.
     */
    public AsyncResult beginAcceptDirect(AsyncCallback callback, Object state) {
        this.throwIfDisposed();
        int[] error = new int[]{0};
        AsyncResult result = ((AsyncNetworkSocket) this.handle).beginAccept(error, callback, state);
        int i = error[0];
        if (i != 0) {
            throw new SocketException(i);
        }
        return result;
    }

    /**
     * Wraps the accepted handle exactly as accept does: same family, type and protocol, and the
     * same blocking mode.
     */
    public Socket2 endAcceptDirect(AsyncResult asyncResult) {
        this.throwIfDisposed();
        NetworkSocket acceptedHandle = ((AsyncNetworkSocket) this.handle).endAccept(asyncResult);
        Socket2 socket2 = new Socket2(getAddressFamily(), getSocketType(), getProtocolType(), acceptedHandle);
        socket2.setBlocking(isBlocking());
        return socket2;
    }

    /**
     * connected is set as soon as the begin call reports no error, before endConnectDirect has
     * confirmed the connection.
     */
    public AsyncResult beginConnectDirect(EndPoint remoteEP, AsyncCallback callback, Object state) {
        this.throwIfDisposed();
        int[] error = new int[]{0};
        AsyncResult result = ((AsyncNetworkSocket) this.handle).beginConnect(remoteEP, error, callback, state);
        int i = error[0];
        if (i != 0) {
            throw new SocketException(i);
        }
        this.connected = true;
        return result;
    }

    /**
     * Any failure comes from the handle's endConnect; this method does not change connected.
     */
    public void endConnectDirect(AsyncResult asyncResult) {
        this.throwIfDisposed();
        ((AsyncNetworkSocket) this.handle).endConnect(asyncResult);
    }

    /**
     * Goes through the errorCode overload of beginSend and converts its error code into a
     * SocketException.
     */
    public AsyncResult beginSendDirect(byte[] buffer, int offset, int size, int flags, AsyncCallback callback, Object state) {
        this.throwIfDisposed();
        int[] error = new int[]{0};
        AsyncResult result = beginSend(buffer, offset, size, flags, error, callback, state);
        int i = error[0];
        if (i != 0) {
            throw new SocketException(i);
        }
        return result;
    }

    /**
     * Turns the error code from the handle's endSend into a SocketException instead of leaving it
     * for the caller.
     */
    public int endSendDirect(AsyncResult asyncResult) {
        this.throwIfDisposed();
        int[] error = new int[]{0};
        int sent = endSend(asyncResult, error);
        int i = error[0];
        if (i != 0) {
            throw new SocketException(i);
        }
        return sent;
    }

    /**
     * Goes through the errorCode overload of beginReceive, so it bypasses receiveQueue.
     */
    public AsyncResult beginReceiveDirect(byte[] buffer, int offset, int size, int flags, AsyncCallback callback, Object state) {
        this.throwIfDisposed();
        int[] error = new int[]{0};
        AsyncResult result = beginReceive(buffer, offset, size, flags, error, callback, state);
        int i = error[0];
        if (i != 0) {
            throw new SocketException(i);
        }
        return result;
    }

    /**
     * Turns the error code from the handle's endReceive into a SocketException.
     */
    public int endReceiveDirect(AsyncResult asyncResult) {
        this.throwIfDisposed();
        int[] error = new int[]{0};
        int received = endReceive(asyncResult, error);
        int i = error[0];
        if (i != 0) {
            throw new SocketException(i);
        }
        return received;
    }

    /**
     * Runs execute on the AsyncRunner. Socket2 always passes a null callback and the
     * SocketAsyncResult as state, so completion is reported through SocketAsyncResult.complete,
     * not through the runner.
     */
    abstract static class WorkItem extends DelegateBase {
        public abstract void execute();

        public final AsyncResult beginInvoke(AsyncCallback callback, Object state) {
            return AsyncRunner.begin(new AsyncAction(this, callback, state) {
                @Override
                public void run() {
                    WorkItem.this.execute();
                }
            });
        }

        public final void endInvoke(AsyncResult result) {
            AsyncRunner.end(this, result);
        }
    }

    /**
     * Runs one SocketAsyncResult's operation by calling the matching synchronous Socket2 method on
     * its socket, then turns the outcome into a complete call; a thrown RuntimeException is stored
     * and rethrown later by the end method.
     */
    static final class Worker {
        SocketAsyncResult result;
        SocketAsyncEventArgs args;
        /**
         * Running sum of bytes sent across the repeated send or sendTo passes of one request.
         */
        private int total;

        public Worker(SocketAsyncEventArgs args) {
            this.args = args;
            result = new SocketAsyncResult();
        }

        public Worker(SocketAsyncResult result) {
            this.result = result;
        }

        public void prepare() {
        }

        public void accept() {
            Socket2 acceptedSocket;
            try {
                // Calls accept on the listening socket, which blocks or not according to that
                // socket's mode.
                acceptedSocket = result.socket.accept();
            } catch (RuntimeException e) {
                result.complete(e);
                return;
            }
            result.complete(acceptedSocket);
        }

        public void connect() {
            try {
                // connect already sets connected on success; a failure is stored on the result
                // instead of propagating off the worker thread.
                result.socket.connect(result.endPoint);
                result.socket.connected = true;
            } catch (RuntimeException e) {
                result.complete(e);
                return;
            }
            result.complete();
        }

        public void receive() {
            int received;
            try {
                // Calls receiveInternal directly, so a socket disposed after begin is not checked
                // here; the count is stored by complete(int).
                received = result.socket.receiveInternal(result.buffer, result.offset, result.size, result.socketFlags);
            } catch (RuntimeException e) {
                result.complete(e);
                return;
            }
            result.complete(received);
        }

        public void receiveFrom() {
            int received;
            try {
                // The endpoint is wrapped so receiveFromInternal can replace it; the replacement
                // is copied back so endReceiveFrom can return it.
                EndPoint[] endPoints = {result.endPoint};
                received = result.socket.receiveFromInternal(result.buffer, result.offset, result.size, result.socketFlags,
                        endPoints);
                result.endPoint = endPoints[0];
            } catch (RuntimeException e) {
                result.complete(e);
                return;
            }
            result.complete(received);
        }

        // advances the buffer window after a partial transfer
        private void updateProgress(int transferred) {
            // A nonzero error stops the window from advancing, leaving total, offset and size as
            // they were.
            if (result.error == 0) {
                total += transferred;
                result.offset += transferred;
                result.size -= transferred;
            }
        }

        public void send() {
            try {
                updateProgress(result.socket.sendInternal(result.buffer, result.offset, result.size, result.socketFlags));
                // Example: size 100 and 60 bytes sent gives total 60, offset +60, size 40, so
                // another pass is scheduled on a new WorkItem; the result stays at the head of
                // sendQueue, so other sends wait until all 100 bytes are gone.
                if (result.size > 0) {
                    new WorkItem() {
                        @Override
                        public void execute() {
                            Worker.this.send();
                        }
                    }.beginInvoke(null, result);
                    return;
                }
                // The total is stored before completing because complete() does not take a count,
                // and endSend reads it through getTotal.
                result.setTotal(total);
            } catch (RuntimeException e) {
                result.complete(e);
                return;
            }
            result.complete();
        }

        public void sendTo() {
            try {
                updateProgress(result.socket.sendToInternal(result.buffer, result.offset, result.size, result.socketFlags,
                        result.endPoint));
                // Repeats sendTo on a new WorkItem until the whole range is sent, with the same
                // endpoint each time.
                if (result.size > 0) {
                    new WorkItem() {
                        @Override
                        public void execute() {
                            Worker.this.sendTo();
                        }
                    }.beginInvoke(null, result);
                    return;
                }
                result.setTotal(total);
            } catch (RuntimeException e) {
                result.complete(e);
                return;
            }
            result.complete();
        }
    }

    /**
     * Holds the state of one asynchronous operation: its request fields, which Worker reads and
     * updates in place, and its outcome (total, accepted socket, stored exception), which the end
     * methods read after waiting.
     */
    static final class SocketAsyncResult implements AsyncResult {
        public Socket2 socket;
        public NetworkSocket handle;
        private Object asyncState;
        private AsyncCallback callback;
        private WaitHandle2 waitHandle;
        private RuntimeException delayedException;
        public EndPoint endPoint;
        public byte[] buffer;
        public int offset;
        public int size;
        public int socketFlags;
        private Socket2 acceptedSocket;
        private int total;
        private boolean completedSynchronously;
        private boolean completed;
        public boolean blocking;
        /**
         * A nonzero value makes throwIfFailed throw SocketException and keeps updateProgress from
         * advancing.
         */
        int error;
        /**
         * One of the SocketOperation codes 0 to 5; it selects the queue in complete and the worker
         * method in createWorkItem.
         */
        private int operation;
        public Object userData;

        SocketAsyncResult() {
        }

        /**
         * Takes a snapshot of the socket's blocking flag and handle when the operation begins.
         */
        public SocketAsyncResult(Socket2 socket, Object asyncState, AsyncCallback callback, int operation) {
            this.socket = socket;
            blocking = socket.blocking;
            handle = socket.handle;
            this.asyncState = asyncState;
            this.callback = callback;
            this.operation = operation;
            socketFlags = 0;
        }

        /**
         * A stored exception takes precedence over the error code, so only one of the two is ever
         * thrown.
         */
        public void throwIfFailed() {
            if (delayedException != null) {
                throw delayedException;
            }
            if (error != 0) {
                throw new SocketException(error);
            }
        }

        /**
         * Called with the queue lock held: copies and empties the queue, then schedules each
         * pending result's completion on CallbackScheduler so the completions run later, outside
         * the lock.
         */
        private void completeAllOnDispose(ArrayQueue queue) {
            Object[] pending = queue.toArray(new Object[0]);
            queue.clear();
            for (int i = 0; i < ArrayHelper.toSegment((Object) pending).getLength(); i++) {
                SocketAsyncResult queued = (SocketAsyncResult) pending[i];
                CallbackScheduler.schedule(new Callback() {
                    @Override
                    public void invoke(Object state) {
                        queued.completeDisposed(state);
                    }
                }, null);
            }
        }

        /**
         * Completes through complete(); for every operation other than RECEIVE (2), complete
         * records an ObjectDisposedException because the socket is disposed.
         */
        private void completeDisposed(Object state) {
            complete();
        }

        /**
         * Order matters: the result is marked completed and waiters are released, then the next
         * queued operation is started or the queue is failed, and only then does the caller's
         * callback run.
         */
        public void complete() {
            if (operation != 2 && socket.disposed) {
                delayedException = new ObjectDisposedException2(TypeConverter.typeOf(socket.getClass()).toString());
            }
            setCompleted(true);
            ArrayQueue queue = null;
            // RECEIVE and RECEIVE_FROM map to receiveQueue, SEND and SEND_TO to sendQueue, and
            // ACCEPT and CONNECT to no queue, so their completion only signals and calls back.
            if (operation != 2 && operation != 3) {
                if (operation == 4 || operation == 5) {
                    queue = socket.sendQueue;
                }
            } else {
                queue = socket.receiveQueue;
            }
            if (queue != null) {
                WorkItem item = null;
                SocketAsyncResult next = null;
                // dequeue, peek and the disposed check run under the same queue lock that the
                // begin* methods hold while enqueueing. This keeps exactly one operation per queue
                // in flight. This result is removed only while it is still the head; results
                // drained by completeAllOnDispose are no longer queued.
                synchronized (queue) {
                    if (queue.size() > 0 && queue.peek() == this) {
                        queue.dequeue();
                    }
                    // start the next queued operation, or fail all of them if the socket is gone
                    if (queue.size() > 0) {
                        next = (SocketAsyncResult) queue.peek();
                        if (!socket.disposed) {
                            item = createWorkItem(new Worker(next), next.operation);
                        } else {
                            completeAllOnDispose(queue);
                        }
                    }
                }
                // The next operation is started after the lock is released, so a begin call on
                // another thread is not held while the runner is scheduled.
                if (item != null) {
                    item.beginInvoke(null, next);
                }
            }
            if (callback != null) {
                callback.invoke(this);
            }
        }

        /**
         * Maps a queued operation code to the Worker method that runs it; ACCEPT and CONNECT are
         * never queued, so their codes return null.
         */
        private WorkItem createWorkItem(Worker worker, int operation) {
            switch (operation) {
                case 2:
                    return new WorkItem() {
                        @Override
                        public void execute() {
                            worker.receive();
                        }
                    };
                case 3:
                    return new WorkItem() {
                        @Override
                        public void execute() {
                            worker.receiveFrom();
                        }
                    };
                case 4:
                    return new WorkItem() {
                        @Override
                        public void execute() {
                            worker.send();
                        }
                    };
                case 5:
                    return new WorkItem() {
                        @Override
                        public void execute() {
                            worker.sendTo();
                        }
                    };
                default:
                    return null;
            }
        }

        /**
         * Each complete overload stores its outcome field first, so it is in place before waiters
         * are released and the callback runs.
         */
        public void complete(boolean completedSynchronously) {
            this.completedSynchronously = completedSynchronously;
            complete();
        }

        public void complete(int total) {
            this.total = total;
            complete();
        }

        public void complete(RuntimeException delayedException, boolean completedSynchronously) {
            this.completedSynchronously = completedSynchronously;
            this.delayedException = delayedException;
            complete();
        }

        public void complete(RuntimeException delayedException) {
            this.delayedException = delayedException;
            complete();
        }

        public void complete(Socket2 acceptedSocket) {
            this.acceptedSocket = acceptedSocket;
            complete();
        }

        @Override
        public Object getAsyncState() {
            return asyncState;
        }

        /**
         * The event is created lazily under this object's lock, starting signaled when the
         * operation has already completed.
         */
        @Override
        public WaitHandle2 getAsyncWaitHandle() {
            synchronized (this) {
                if (waitHandle == null) {
                    waitHandle = new ManualResetEvent2(completed);
                }
            }
            return waitHandle;
        }

        public void setAsyncWaitHandle(WaitHandle2 waitHandle) {
            this.waitHandle = waitHandle;
        }

        @Override
        public boolean isCompletedSynchronously() {
            return completedSynchronously;
        }

        @Override
        public boolean isCompleted() {
            return completed;
        }

        /**
         * Waiters are signaled only if a handle was already created; a handle created later starts
         * signaled instead.
         */
        public void setCompleted(boolean completed) {
            this.completed = completed;
            synchronized (this) {
                if (waitHandle != null && completed) {
                    ((ManualResetEvent2) waitHandle).set();
                }
            }
        }

        public Socket2 getAcceptedSocket() {
            return acceptedSocket;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }

    /**
     * Names the operation codes stored in SocketAsyncResult.operation, from ACCEPT (0) to SEND_TO
     * (5), and registers the same names and values with EnumBase.
     */
    private static final class SocketOperation extends EnumBase {
        public static final int ACCEPT = 0;
        public static final int CONNECT = 1;
        public static final int RECEIVE = 2;
        public static final int RECEIVE_FROM = 3;
        public static final int SEND = 4;
        public static final int SEND_TO = 5;

        static {
            EnumBase.register(new EnumBase.SimpleEnum(Socket2.SocketOperation.class, Integer.class) {
                {
                    addConstant("Accept", 0L);
                    addConstant("Connect", 1L);
                    addConstant("Receive", 2L);
                    addConstant("ReceiveFrom", 3L);
                    addConstant("Send", 4L);
                    addConstant("SendTo", 5L);
                }
            });
        }
    }
}
