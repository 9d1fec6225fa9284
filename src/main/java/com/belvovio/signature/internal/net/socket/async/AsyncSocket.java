/*
 * Adapts asynchronous socket channels to the SocketHandler interface. Failures are reported either
 * through a one-element int array, using the codes described in the class comment, or as
 * exceptions thrown from the end methods. An instance holds a client channel or, after ioControl,
 * a listening server channel, and close and getLocalEndPoint look at the server channel first.
 * Each begin method starts a channel operation whose completion handler fills an AsyncResult
 * subclass and then invokes the callback; the matching end method waits on that result, rethrows
 * any stored failure and returns its data. Event-args methods report through SocketEventArgs
 * instead, and flatten and copyInto convert between segmented Byte lists and one contiguous byte
 * array.
 */
package com.belvovio.signature.internal.net.socket.async;

import com.belvovio.signature.internal.core.runtime.system.internal.async.AsyncCompletion;
import com.belvovio.signature.internal.core.runtime.system.internal.async.DeferredOperation;
import com.belvovio.signature.internal.collections2.BufferList;
import com.belvovio.signature.internal.c.a.b.internal.dns.Dns;
import com.belvovio.signature.internal.c.a.b.internal.dns.EndPoint;
import com.belvovio.signature.internal.c.a.b.internal.dns.HostEntry;
import com.belvovio.signature.internal.c.a.b.internal.dns.IPEndPoint;
import com.belvovio.signature.internal.c.a.b.internal.dns.ReceiveBuffer;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.arrayutil.ArraySegment;
import com.belvovio.signature.internal.arrayutil.AsyncAction;
import com.belvovio.signature.internal.arrayutil.AsyncOperation;
import com.belvovio.signature.internal.arrayutil.Delegate;
import com.belvovio.signature.internal.core.runtime.system.internal.messaging.SocketAsyncResult;
import com.belvovio.signature.internal.core.runtime.system.internal.socketexceptions.SocketErrorException;
import com.belvovio.signature.internal.c.a.b.internal.socket.SocketEventArgs;
import com.belvovio.signature.internal.c.a.b.internal.socket.SocketState;
import com.belvovio.signature.internal.c.a.b.internal.threading.ManualResetEvent2;
import com.belvovio.signature.internal.c.a.b.internal.threading.WaitHandle2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.channels.AlreadyConnectedException;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.ConnectionPendingException;
import java.nio.channels.NotYetBoundException;
import java.nio.channels.NotYetConnectedException;
import java.nio.channels.Selector;
import java.nio.channels.UnresolvedAddressException;
import java.nio.channels.UnsupportedAddressTypeException;
import java.util.Iterator;

// Error codes written to error[0] use Windows Sockets numbering.
public class AsyncSocket implements SocketHandler {

    /**
     * Client channel used by bind, connect and the read/write paths. close and ioControl set it to
     * null, and replaceChannel swaps it for an accepted connection.
     */
    AsyncSocketChannel channel;

    /**
     * Listening channel. Only ioControl creates it, and only close clears it. While it is
     * non-null, close and getLocalEndPoint act on it and ignore the client channel.
     */
    private AsyncServerSocketChannel serverChannel;

    /**
     * Opens a fresh client channel. An IOException is rethrown unchecked, so construction either
     * yields an open channel or throws.
     */
    public AsyncSocket() {
        try {
            channel = AsyncSocketChannel.open();
        } catch (IOException e) {
            throw new RuntimeException("Cannot open AsynchronousSocketChannel", e);
        }
    }

    /**
     * Wraps a channel that already exists; accept and the first beginAccept use it for each
     * accepted connection. The argument is not checked for null.
     */
    public AsyncSocket(AsyncSocketChannel channel) {
        this.channel = channel;
    }

    /**
     * Releases whatever the socket currently holds through close, using a throwaway error array
     * whose code is discarded, and then adopts the new channel. If a server channel is set, close
     * shuts and clears only that one. A listening socket therefore becomes the connected socket in
     * place.
     */
    private void replaceChannel(AsyncSocketChannel newChannel) {
        close(new int[1]);
        this.channel = newChannel;
    }

    /*
    SocketHandler
     */

    @Override
    public int getAvailable(int[] error) {
        return 0;
    }

    @Override
    public void setBlocking(boolean blocking, int[] error) {
    }

    /**
     * Returns null whenever no usable address exists: no channel, an unbound channel, a port of 0
     * or less, or an I/O failure. Only a ClosedChannelException leaves a nonzero code in error[0];
     * any other IOException returns null with code 0.
     */
    @Override
    public EndPoint getLocalEndPoint(int[] error) {
        error[0] = 0;
        InetSocketAddress address = null;

        try {
            if (serverChannel != null) {
                address = serverChannel.getLocalAddress();
            } else if (channel != null) {
                address = channel.getLocalAddress();
            }
        } catch (ClosedChannelException e) {
            // address stays null here, so the null check below also returns null after this code
            // is set.
            error[0] = 10057;
        } catch (IOException e) {
            address = null;
        }

        if (address == null || address.getAddress() == null || address.getPort() <= 0) {
            return null;
        }
        // The numeric address is resolved again, and the first address of the resulting entry is
        // returned, paired with the channel's port.
        HostEntry hostEntry = Dns.tryGetHostEntry(address.getAddress().getHostAddress());

        return new IPEndPoint(hostEntry.getAddressList()[0], address.getPort());
    }

    @Override
    public EndPoint getRemoteEndPoint(int[] error) {
        error[0] = 0;
        InetSocketAddress address = null;

        if (channel != null) {
            try {
                address = channel.getRemoteAddress();
            } catch (ClosedChannelException e) {
                error[0] = 10057;
            } catch (IOException e) {
                address = null;
            }
        }

        // This overwrites any earlier code, so a closed channel and an unconnected one both end
        // here with 10057.
        if (address == null || address.getAddress() == null || address.getPort() <= 0) {
            error[0] = 10057;
            return null;
        }
        HostEntry hostEntry = Dns.tryGetHostEntry(address.getAddress().getHostAddress());
        return new IPEndPoint(hostEntry.getAddressList()[0], address.getPort());
    }

    /**
     * Blocks the caller until a connection is accepted. Calling it without a server channel is a
     * usage error and throws, rather than setting an error code.
     */
    @Override
    public SocketHandler accept(int[] error) {
        error[0] = 0;

        if (serverChannel == null) {
            throw new InvalidOperationException2("You must call Bind and Listen before calling Accept.");
        }
        try {
            // get() waits for the pending accept. Any exception thrown while starting or waiting
            // for it goes to mapAcceptError, which matches only the exception's own type.
            AsyncSocketChannel accepted = serverChannel.accept().get();
            if (accepted == null) {
                // A null channel from the completed accept is reported as 10035 with a null
                // result, not as an exception.
                error[0] = 10035;
                return null;
            }
            return new AsyncSocket(accepted);
        } catch (Exception e) {
            error[0] = mapAcceptError(e);
            return null;
        }
    }

    /**
     * Binds the client channel, so the server channel that ioControl creates later reuses this
     * local address. Every path clears error[0] first, and at most one code is written.
     */
    @Override
    public void bind(EndPoint localEP, int[] error) {

        error[0] = 0;
        // A localEP that tryCast cannot turn into an IPEndPoint is rejected with 10044 before the
        // channel is touched.
        IPEndPoint ipEndPoint = TypeHelper.tryCast(localEP, IPEndPoint.class);
        if (ipEndPoint == null) {
            error[0] = 10044;
            return;
        }

        if (channel == null) {
            error[0] = 10022;
            return;
        }
        try {
            // The endpoint address goes through its string form and InetAddress.getByName, so a
            // failed lookup of that text shows up as the UnknownHostException code 11001.
            channel.bind(new InetSocketAddress(InetAddress.getByName(ipEndPoint.getAddress().toString()), ipEndPoint.getPort()));
        } catch (ConnectionPendingException e) {
            error[0] = 10037;
        } catch (SocketClosedException e) {
            error[0] = 10022;
        } catch (UnsupportedAddressTypeException e) {
            error[0] = 10049;
        } catch (ClosedChannelException e) {
            error[0] = 10058;
        } catch (UnknownHostException e) {
            error[0] = 11001;
        } catch (IOException e) {
            // ClosedChannelException and UnknownHostException are subclasses of IOException, so
            // they must stay above this catch. Every other I/O failure lands here as 10048.
            error[0] = 10048;
        }

    }

    /**
     * Closes at most one channel per call, preferring the server channel. A close that throws
     * still nulls the field and reports 10022, so calling close again does not retry that channel.
     */
    @Override
    public void close(int[] error) {

        error[0] = 0;
        if (serverChannel != null) {
            try {
                serverChannel.close();
            } catch (IOException e) {
                error[0] = 10022;
            }
            serverChannel = null;
        } else if (channel != null) {
            try {
                channel.close();
            } catch (IOException e) {
                error[0] = 10022;
            }
            channel = null;
        }

    }

    @Override
    public void connect(EndPoint endPoint, int[] error) {

    }

    @Override
    public void sendBuffers(int count, int flags, Object[] buffers,
                            int[] error) {

    }

    @Override
    public void receiveBuffers(int count, int remoteAddress,
                               byte[][] buffers,
                               int[] error) {

    }

    @Override
    public int getSocketOption(int level, byte[] optionName,
                               byte[] optionLength,
                               int[] error) {
        return 0;
    }

    // Replaces the client channel with a server channel bound to the same local address.
    @Override
    public void ioControl(int input,
                          int[] error) {
        // The client channel must still exist. After a first ioControl or a close it is null, and
        // the call only reports 10022.
        error[0] = 0;
        if (channel == null) {
            error[0] = 10022;
            return;
        }

        // The local address is read before anything is closed, so a failure here throws unchecked
        // and leaves the socket unchanged.
        InetSocketAddress address = null;
        try {
            address = channel.getLocalAddress();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        // Errors from closing the client channel are ignored. The field is cleared regardless, so
        // if opening or binding the server channel fails below, the socket holds neither channel.
        try {
            channel.close();
        } catch (IOException e1) {
        }
        channel = null;

        try {
            serverChannel = AsyncServerSocketChannel.open();
            // The server channel is bound to the address the client channel held, and input is
            // passed through as bind's second argument. The catch chain below uses the same code
            // table as bind.
            serverChannel.bind(address, input);
        } catch (ConnectionPendingException e) {
            error[0] = 10037;
        } catch (SocketClosedException e) {
            error[0] = 10022;
        } catch (UnsupportedAddressTypeException e) {
            error[0] = 10049;
        } catch (ClosedChannelException e) {
            error[0] = 10058;
        } catch (UnknownHostException e) {
            error[0] = 11001;
        } catch (IOException e) {
            error[0] = 10048;
        }

    }

    @Override
    public boolean poll(int microSeconds,
                        int selectMode,
                        SocketState socketState, int[] error) {
        return false;
    }

    @Override
    public int receive(byte[] buffer,
                       int offset,
                       int count,
                       int flags,
                       int[] error) {

        return 0;
    }

    @Override
    public int receiveMessage(byte[] buffer,
                              int offset,
                              int count,
                              int flags,
                              ReceiveBuffer[] receiveBuffer,
                              int[] error) {
        return 0;
    }

    @Override
    public int send(byte[] buffer,
                    int offset,
                    int count,
                    int flags,
                    int[] error) {
        return 0;
    }

    @Override
    public int sendTo(byte[] buffer,
                      int offset,
                      int count,
                      int flags,
                      EndPoint endPoint,
                      int[] error) {
        return 0;
    }

    @Override
    public void setSocketOption(int level,
                                int optionName,
                                Object optionValue,
                                byte[] optionValue2,
                                int optionLength,
                                int[] error) {

    }

    @Override
    public void shutdown(int how, int[] error) {

    }

    @Override
    public void registerWithSelector(Selector selector,
                                     int direction, SocketState state,
                                     int[] error) {

    }

    @Override
    public boolean isOpen() {
        return false;
    }

    @Override
    public SocketHandler bindTo(EndPoint localEndPoint) {
        return null;
    }

    /**
     * Judged only by whether a local address is present, client channel first and then server
     * channel. The remote address is never consulted, and an IOException counts as false.
     */
    @Override
    public boolean isConnected() {
        if (channel != null) {
            try {
                return channel.getLocalAddress() != null;
            } catch (IOException e) {
                return false;
            }
        } else if (serverChannel != null) {
            try {
                return serverChannel.getLocalAddress() != null;
            } catch (IOException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Only a server channel counts here. A client channel bound through bind still reports false.
     */
    @Override
    public boolean isBound() {
        if (serverChannel != null) {
            try {
                return serverChannel.getLocalAddress() != null;
            } catch (IOException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Starts an accept whose outcome is reported only through args. Exceptions thrown while
     * starting it set error[0]. A null server channel fails here with a NullPointerException,
     * which the generic catch maps to 10061, rather than the InvalidOperationException2 that
     * accept throws.
     */
    @Override
    public void acceptAsync(int[] error,
                            final SocketEventArgs args) {
        error[0] = 0;
        try {
            serverChannel.acceptWithHandler(null, new CompletionHandler<AsyncSocketChannel, Object>() {

                @Override
                public void completed(AsyncSocketChannel channel, Object arg1) {
                    // The socket updated is the owner of args' state, which need not be this
                    // object. Its channel is replaced by the accepted one, and the read below uses
                    // that new channel.
                    AsyncSocket s = (AsyncSocket) args.getState().owner();
                    s.replaceChannel(channel);
                    // With no buffer, or a count of 64 or less, the accept completes immediately
                    // with code 0 and bytes-transferred left as it was.
                    if (args.getBuffer() == null || args.getCount() <= 64) {
                        args.setSocketError(0); /* = Success */
                        args.raiseCompleted(args);
                        return;
                    }

                    // The read window is the count minus 64, starting at the caller's offset. With
                    // offset 0 and count 100, up to 36 bytes are read into buffer[0..35].
                    int count = args.getCount() - 64; /* Recv size */
                    ByteBuffer b = ByteBuffer.wrap(args.getBuffer(), args.getOffset(), count);
                    s.channel.read(b, null, new CompletionHandler<Integer, Object>() {

                        @Override
                        public void completed(Integer result, Object arg1) {
                            args.setBytesTransferred(result);
                            args.setSocketError(0); /* Success */
                            args.raiseCompleted(args);
                        }

                        @Override
                        public void failed(Throwable exc, Object arg1) {
                            // Any read failure reports zero bytes and 10061, whatever its cause.
                            args.setBytesTransferred(0);
                            args.setSocketError(10061);
                            args.raiseCompleted(args);
                        }
                    });
                }

                @Override
                public void failed(Throwable exc, Object arg1) {
                    // Accept failures after the start are reported as 10061 through args, whatever
                    // their cause.
                    args.setSocketError(10061);
                    args.raiseCompleted(args);
                }
            });
        } catch (SocketStateException e) {
            error[0] = 10037;
        } catch (NotYetBoundException e) {
            error[0] = 10022;
        } catch (SocketOperationException e) {
            error[0] = 995;
        } catch (final Exception e) {
            error[0] = 10061;
        }
    }

    /**
     * Unlike acceptAsync, the accepted connection becomes a new AsyncSocket stored in the result,
     * and this socket keeps its server channel.
     */
    @Override
    public AsyncOperation beginAccept(int[] error,
                                                                   final AsyncAction callback,
                                                                   Object state) {
        error[0] = 0;

        if (serverChannel == null) {
            throw new InvalidOperationException2("You must call Bind and Listen before calling Accept.");
        }

        try {
            // The result is created before the accept starts, so the handler always has an object
            // to fill, even if it runs before this method returns.
            final AcceptResult ar = new AcceptResult(state);

            serverChannel.acceptWithHandler(null, new CompletionHandler<AsyncSocketChannel, Object>() {

                @Override
                public void completed(AsyncSocketChannel channel,
                                      Object attachment) {
                    // The socket is stored before setCompleted, so an endAccept woken by the wait
                    // handle finds it set.
                    ar.setSocket(new AsyncSocket(channel));
                    ar.setCompleted(true);
                    callback.invoke(ar);
                }

                @Override
                public void failed(Throwable exc, Object attachment) {
                    // Storing the failure also marks the result completed, which wakes endAccept
                    // so it can rethrow. Only the success path invokes the callback.
                    ar.setException(exc);
                }
            });

            // A synchronous failure never reaches this line. It sets a code in the catches below,
            // and the method returns null instead of a result.
            return ar;

        } catch (SocketStateException e) {
            error[0] = 10037;
        } catch (NotYetBoundException e) {
            error[0] = 10022;
        } catch (SocketOperationException e) {
            error[0] = 995;
        } catch (final Exception e) {
            error[0] = 10061;
            return null;
        }

        return null;
    }

    /**
     * The accept-with-data variant reports synchronous failures by throwing SocketErrorException
     * with the code, since it has no error array. Like acceptAsync, it turns the owner of state
     * into the accepted connection, and then reads up to receiveSize bytes.
     */
    @Override
    public AsyncOperation beginAccept(
            SocketState state,
            final int receiveSize,
            final AsyncAction callback,
            Object asyncState) {

        try {
            final AcceptWithDataResult acceptData = new AcceptWithDataResult(state, asyncState);

            serverChannel.acceptWithHandler(null, new CompletionHandler<AsyncSocketChannel, Object>() {

                @Override
                public void completed(AsyncSocketChannel acceptSocketChannel, Object attachment) {

                    // A null server channel or a state owner that is not an AsyncSocket fails here
                    // or at the call above. Failures at the call become a thrown
                    // SocketErrorException.
                    AsyncSocket s = (AsyncSocket) state.owner();
                    s.replaceChannel(acceptSocketChannel);
                    // A new buffer of exactly receiveSize bytes is allocated for each accept. The
                    // whole array is handed to the result, so with receiveSize 256 and 40 bytes
                    // received, the buffer has length 256 and bytesReceived is 40.
                    final byte[] buffer = new byte[receiveSize];
                    ByteBuffer b = ByteBuffer.wrap(buffer, 0, receiveSize);
                    s.channel.read(b, null, new CompletionHandler<Integer, Object>() {

                        @Override
                        public void completed(Integer result_, Object arg1_) {
                            // Buffer and count are set before setCompleted, so a woken endAccept
                            // reads both.
                            acceptData.setBuffer(buffer);
                            acceptData.setBytesReceived(result_);
                            acceptData.setCompleted(true);
                            callback.invoke(acceptData);
                        }

                        @Override
                        public void failed(Throwable exc_, Object arg1_) {
                            acceptData.setException(exc_);
                        }
                    });
                }

                @Override
                public void failed(Throwable exc, Object attachment) {
                    acceptData.setException(exc);
                }

            });
            return acceptData;
        }

        catch (SocketStateException e) {
            throw new SocketErrorException(10037);
        } catch (NotYetBoundException e) {
            throw new SocketErrorException(10022);
        } catch (SocketOperationException e) {
            throw new SocketErrorException(995);
        } catch (Exception e) {
            throw new SocketErrorException(10061);
        }

    }

    /**
     * Accepts both kinds of result that beginAccept returns. The accept-with-data result goes
     * through the three-argument overload and returns the owner of its SocketState, which is the
     * socket whose channel was replaced. A plain accept result returns the new AsyncSocket made
     * for the connection.
     */
    @Override
    public SocketHandler endAccept(AsyncOperation asyncResult) {

        if (asyncResult == null) {
            throw new ArgumentNullException2("result");
        }

        AcceptWithDataResult acceptData = TypeHelper.tryCast(asyncResult, AcceptWithDataResult.class);
        if (acceptData != null) {
            // These arrays exist only to satisfy the overload. The received bytes and count are
            // discarded on this path.
            byte[][] buffers = {new byte[0]};
            int[] bytesReceived = {0};
            SocketState state = endAccept(buffers, bytesReceived, acceptData);
            return state.owner();
        }

        AcceptResult acceptResult = TypeHelper.tryCast(asyncResult, AcceptResult.class);
        if (acceptResult == null) {
            throw new ArgumentException2("Invalid IAsyncResult", "result");
        }

        // Blocks until the handler completes the result. getAsyncWaitHandle creates the handle
        // already signalled if completion happened first, so the wait does not hang on a finished
        // result.
        if (!asyncResult.isCompleted()) {
            asyncResult.getAsyncWaitHandle().waitOne();
        }
        // A stored failure is thrown here, a RuntimeException as-is and anything else wrapped,
        // before any socket is returned.
        acceptResult.throwIfException();
        return acceptResult.getSocket();
    }

    /**
     * Accepts only results from the accept-with-data beginAccept. After waiting and rethrowing, it
     * returns the full receive buffer and the byte count through the first slot of each out-array.
     */
    @Override
    public SocketState endAccept(byte[][] buffers, int[] bytesReceived, AsyncOperation result) {
        if (result == null) {
            throw new ArgumentNullException2("result");
        }

        AcceptWithDataResult acceptData = TypeHelper.tryCast(result, AcceptWithDataResult.class);
        if (acceptData == null) {
            throw new ArgumentException2("Invalid IAsyncResult", "result");
        }

        if (!result.isCompleted()) {
            result.getAsyncWaitHandle().waitOne();
        }
        acceptData.throwIfException();

        buffers[0] = acceptData.getBuffer();
        bytesReceived[0] = acceptData.getBytesReceived();
        return acceptData.getState2();
    }

    /**
     * Closes this socket through a deferred operation. The caller's error array is captured, so
     * the code that close writes lands there when execute runs.
     */
    @Override
    public AsyncOperation beginDisconnect(
            final int[] error,
            boolean reuseSocket,
            final AsyncAction callback,
            Object state) {
        error[0] = 0;
        return AsyncCompletion.start(new DeferredOperation(callback, callback, state) {

            @Override
            protected void execute() {
                AsyncSocket.this.close(error);
            }
        });
    }

    @Override
    public void endDisconnect(AsyncOperation asyncResult) {
        SocketAsyncResult sar = TypeHelper.tryCast(asyncResult, SocketAsyncResult.class);
        if (sar == null) {
            throw new ArgumentException2("Invalid IAsyncResult", "result");
        }
        // Finishing is left entirely to AsyncCompletion, using the delegate held by the
        // SocketAsyncResult that beginDisconnect returned.
        AsyncCompletion.complete((Delegate) sar.getDelegate(), asyncResult);
    }

    /**
     * Starts a connect whose outcome is reported through args. Exceptions thrown while starting it
     * set error[0]. As in bind, the address is resolved from its string form, so a failed lookup
     * is an UnknownHostException, which is not listed and falls to 10061.
     */
    @Override
    public void connectAsync(
            final int[] error,
            final SocketEventArgs args) {
        error[0] = 0;
        try {
            final IPEndPoint endPoint = TypeHelper.tryCast(args.getRemoteEndPoint(), IPEndPoint.class);
            // UnsupportedAddressTypeException maps to 10041 on this path but to 10049 in bind, so
            // the same exception yields different codes depending on the call.
            channel.connect(new InetSocketAddress(InetAddress.getByName(endPoint.getAddress().toString()), endPoint.getPort()), null, new CompletionHandler<Void, Object>() {

                @Override
                public void completed(Void arg0,
                                      Object arg1) {
                    args.setSocketError(0); /* Success */
                    args.raiseCompleted(args);
                }

                @Override
                public void failed(Throwable arg0,
                                   Object arg1) {
                    // Every connect failure is reported as 10061, whatever its cause.
                    args.setSocketError(10061);
                    args.raiseCompleted(args);
                    return;
                }

            });
        } catch (AlreadyConnectedException e) {
            error[0] = 10056;
        } catch (ConnectionPendingException e) {
            error[0] = 10037;
        } catch (UnresolvedAddressException e) {
            error[0] = 10039;
        } catch (UnsupportedAddressTypeException e) {
            error[0] = 10041;
        } catch (SocketOperationException e) {
            error[0] = 995;
        } catch (SecurityException e) {
            error[0] = 10013;
        } catch (Exception e) {
            error[0] = 10061;
        }
    }

    /**
     * Same connect path as connectAsync, but completion is recorded in a plain AsyncResult that
     * endConnect waits on. A synchronous failure sets error[0] and returns null instead of a
     * result.
     */
    @Override
    public AsyncOperation beginConnect(
            EndPoint remoteEP,
            int[] error,
            final AsyncAction callback,
            Object state) {
        error[0] = 0;
        try {
            final AsyncResult result = new AsyncResult(state);

            final IPEndPoint endPoint = TypeHelper.tryCast(remoteEP, IPEndPoint.class);

            channel.connect(new InetSocketAddress(InetAddress.getByName(endPoint.getAddress().toString()), endPoint.getPort()), null, new CompletionHandler<Void, Object>() {

                @Override
                public void completed(Void arg0,
                                      Object arg1) {
                    result.setCompleted(true);
                    callback.invoke(result);
                }

                @Override
                public void failed(Throwable arg0,
                                   Object arg1) {
                    // Storing the failure also completes the result, so endConnect wakes and
                    // rethrows it. The callback runs only on success.
                    result.setException(arg0);
                }

            });

            return result;
        } catch (AlreadyConnectedException e) {
            error[0] = 10056;
        } catch (ConnectionPendingException e) {
            error[0] = 10037;
        } catch (UnresolvedAddressException e) {
            error[0] = 10039;
        } catch (UnsupportedAddressTypeException e) {
            error[0] = 10041;
        } catch (SocketOperationException e) {
            error[0] = 995;
        } catch (SecurityException e) {
            error[0] = 10013;
        } catch (Exception e) {
            error[0] = 10061;
        }
        return null;
    }

    /**
     * Accepts only the plain AsyncResult from beginConnect. It waits if needed and rethrows any
     * stored failure; it returns nothing on success.
     */
    @Override
    public void endConnect(AsyncOperation result) {
        if (result == null) {
            throw new ArgumentNullException2("result");
        }

        AsyncResult connectResult = TypeHelper.tryCast(result, AsyncResult.class);
        if (connectResult == null) {
            throw new ArgumentException2("Invalid IAsyncResult", "result");
        }

        if (!result.isCompleted()) {
            result.getAsyncWaitHandle().waitOne();
        }
        connectResult.throwIfException();
    }

    /**
     * Uses the single buffer window when args has a buffer, and otherwise a flattened copy of the
     * buffer list. With neither, flatten fails on the null list and the generic catch writes
     * 10061.
     */
    @Override
    public void sendAsync(final int[] error, final SocketEventArgs args) {
        error[0] = 0;
        try {
            ByteBuffer b;
            if (args.getBuffer() != null) {
                b = ByteBuffer.wrap(args.getBuffer(), args.getOffset(), args.getCount());
            } else {
                b = ByteBuffer.wrap(flatten(args.getBufferList()));
            }

            channel.read(b, null, new CompletionHandler<Integer, Object>() {

                @Override
                public void completed(Integer result, Object attachment) {
                    if (args.getBufferList() != null) {
                        // With a buffer list, b wraps the flattened copy, so the transferred bytes
                        // reach the caller's segments only through this copy-back of the first
                        // result bytes.
                        copyInto(b.array(), result, args.getBufferList());
                    }
                    args.setBytesTransferred(result);
                    args.setSocketError(0);
                    args.raiseCompleted(args);
                }

                @Override
                public void failed(Throwable exc, Object attachment) {
                    args.setBytesTransferred(0);
                    args.setSocketError(10061);
                    args.raiseCompleted(args);
                }

            });
        } catch (IllegalArgumentException e) {
            error[0] = 10022;
            return;
        } catch (ChannelBusyException e) {
            error[0] = 10037;
        } catch (NotYetConnectedException e) {
            error[0] = 10057;
        } catch (SocketOperationException e) {
            error[0] = 995;
        } catch (Exception e) {
            error[0] = 10061;
        }

    }

    /**
     * Shares the whole path of sendAsync, including its codes and its copy-back.
     */
    @Override
    public void sendAsyncCopy(
            final int[] error,
            final SocketEventArgs args) {

        sendAsync(error, args);
    }

    /**
     * Pairs with endReceive, which accepts only SendResult. The count is recorded through
     * setBytesSent, and since this result has no buffer list, nothing is copied anywhere.
     */
    @Override
    public AsyncOperation beginReceive(
            byte[] buffer,
            int offset,
            int size,
            int socketFlags,
            int[] error,
            final AsyncAction callback,
            Object state) {
        try {
            ByteBuffer b = ByteBuffer.wrap(buffer, offset, size);

            // Any result from another begin method is rejected by endReceive with
            // ArgumentException2.
            final SendResult r = new SendResult(state);

            channel.read(b, null, new CompletionHandler<Integer, Object>() {

                @Override
                public void completed(Integer result, Object attachment) {
                    r.setBytesSent(result);
                    r.setCompleted(true);
                    callback.invoke(r);
                }

                @Override
                public void failed(Throwable exc, Object attachment) {
                    r.setException(exc);
                }
            });
            return r;
        } catch (IllegalArgumentException e) {
            error[0] = 10022;
        } catch (ChannelBusyException e) {
            error[0] = 10037;
        } catch (NotYetConnectedException e) {
            error[0] = 10057;
        } catch (SocketOperationException e) {
            error[0] = 995;
        } catch (Exception e) {
            error[0] = 10061;
        }
        return null;
    }

    /**
     * Transfers through one flattened array and copies the result back into the caller's segments
     * before completion is signalled.
     */
    @Override
    public AsyncOperation beginReceiveBuffers(
            final BufferList<ArraySegment<Byte>> buffers,
            int flags,
            int[] error,
            final AsyncAction callback,
            Object state) {

        try {

            final byte[] b = flatten(buffers);
            final ByteBuffer buffer = ByteBuffer.wrap(b, 0, b.length);
            // Passing the list and the ByteBuffer makes setBytesSent copy the first result bytes
            // back into the segments.
            final SendResult r = new SendResult(state, buffers, buffer);

            channel.read(buffer, null, new CompletionHandler<Integer, Object>() {

                @Override
                public void completed(Integer result,
                                      Object attachment) {
                    // setBytesSent runs before setCompleted, so by the time endReceive wakes or
                    // the callback runs, the segments already hold the data.
                    r.setBytesSent(result);
                    r.setCompleted(true);
                    callback.invoke(r);
                }

                @Override
                public void failed(Throwable exc,
                                   Object attachment) {
                    r.setException(exc);
                }
            });

            return r;
        } catch (IllegalArgumentException e) {
            error[0] = 10022;
        } catch (ChannelBusyException e) {
            error[0] = 10037;
        } catch (NotYetConnectedException e) {
            error[0] = 10057;
        } catch (SocketOperationException e) {
            error[0] = 995;
        } catch (Exception e) {
            error[0] = 10061;
        }
        return null;

    }

    /**
     * Waits for a SendResult, rethrows its failure, then returns the recorded byte count.
     */
    @Override
    public int endReceive(AsyncOperation asyncResult, int[] error) {

        if (asyncResult == null) {
            throw new ArgumentNullException2("result");
        }

        SendResult r = TypeHelper.tryCast(asyncResult, SendResult.class);

        if (r == null) {
            throw new ArgumentException2("Invalid IAsyncResult", "result");
        }

        if (!asyncResult.isCompleted()) {
            asyncResult.getAsyncWaitHandle().waitOne();
        }

        r.throwIfException();

        // AsyncResult has no setter for errorCode, so this always copies the initial 0.
        error[0] = r.getErrorCode();

        return r.getBytesSent();
    }

    /**
     * Buffer selection matches sendAsync: the window in args wins, and otherwise the list is
     * flattened. No copy-back happens on completion.
     */
    @Override
    public void receiveAsync(final int[] error, final SocketEventArgs args) {
        error[0] = 0;
        try {
            ByteBuffer b;

            if (args.getBuffer() != null) {
                b = ByteBuffer.wrap(args.getBuffer(), args.getOffset(), args.getCount());
            } else {
                byte[] buffer = flatten(args.getBufferList());
                b = ByteBuffer.wrap(buffer, 0, buffer.length);
            }

            // Failures after the start report zero bytes and 10061 through args.
            channel.write(b, null, new CompletionHandler<Integer, Object>() {

                @Override
                public void completed(Integer result, Object attachment) {
                    args.setBytesTransferred(result);
                    args.setSocketError(0);
                    args.raiseCompleted(args);

                }

                @Override
                public void failed(Throwable exc, Object attachment) {
                    args.setBytesTransferred(0);
                    args.setSocketError(10061);
                    args.raiseCompleted(args);
                }
            });
        } catch (PendingOperationException e) {
            error[0] = 10037;
        } catch (NotYetConnectedException e) {
            error[0] = 10057;
        } catch (SocketOperationException e) {
            error[0] = 995;
        } catch (Exception e) {
            error[0] = 10061;
        }
    }

    @Override
    public void receiveAsyncCopy(
            final int[] error,
            final SocketEventArgs args) {
        receiveAsync(error, args);
    }

    /**
     * Pairs with endSendTo, which accepts only ReceiveResult. The count from the channel is
     * recorded with setBytesReceived.
     */
    @Override
    public AsyncOperation beginSendTo(
            final byte[] buffer,
            int offset,
            int size,
            int socketFlags,
            int[] error,
            final AsyncAction callback,
            Object state) {

        try {
            ByteBuffer b = ByteBuffer.wrap(buffer, offset, size);

            final ReceiveResult r = new ReceiveResult(state);

            channel.write(b, null, new CompletionHandler<Integer, Object>() {

                @Override
                public void completed(Integer result, Object attachment) {
                    r.setBytesReceived(result);
                    r.setCompleted(true);
                    callback.invoke(r);
                }

                @Override
                public void failed(Throwable exc, Object attachment) {
                    r.setException(exc);
                }
            });

            return r;
        } catch (PendingOperationException e) {
            error[0] = 10037;
        } catch (NotYetConnectedException e) {
            error[0] = 10057;
        } catch (SocketOperationException e) {
            error[0] = 995;
        } catch (Exception e) {
            error[0] = 10061;
        }
        return null;
    }

    /**
     * The list is flattened when the call is made, so changes to the segments after this point do
     * not affect the bytes passed to the channel.
     */
    @Override
    public AsyncOperation beginSendBuffersTo(
            BufferList<ArraySegment<Byte>> buffers,
            int flags,
            int[] error,
            final AsyncAction callback,
            Object state) {
        try {
            byte[] buffer = flatten(buffers);
            ByteBuffer b = ByteBuffer.wrap(buffer, 0, buffer.length);
            final ReceiveResult r = new ReceiveResult(state);

            channel.write(b, null, new CompletionHandler<Integer, Object>() {

                @Override
                public void completed(Integer result, Object attachment) {
                    r.setBytesReceived(result);
                    r.setCompleted(true);
                    callback.invoke(r);
                }

                @Override
                public void failed(Throwable exc, Object attachment) {
                    r.setException(exc);
                }
            });

            return r;
        } catch (PendingOperationException e) {
            error[0] = 10037;
        } catch (NotYetConnectedException e) {
            error[0] = 10057;
        } catch (SocketOperationException e) {
            error[0] = 995;
        } catch (Exception e) {
            error[0] = 10061;
        }
        return null;
    }

    /**
     * Waits for a ReceiveResult, rethrows any stored failure, and returns the recorded count;
     * error[0] is always 0, as in endReceive.
     */
    @Override
    public int endSendTo(AsyncOperation asyncResult, int[] error) {
        if (asyncResult == null) {
            throw new ArgumentNullException2("result");
        }
        ReceiveResult r = TypeHelper.tryCast(asyncResult, ReceiveResult.class);
        if (r == null) {
            throw new ArgumentException2("Invalid IAsyncResult", "result");
        }
        if (!asyncResult.isCompleted()) {
            asyncResult.getAsyncWaitHandle().waitOne();
        }
        r.throwIfException();

        error[0] = r.getErrorCode();
        return r.getBytesReceived();
    }

    /**
     * Matches only the two exception types named here; everything else, including I/O failures,
     * becomes 10061.
     */
    private int mapAcceptError(final Exception e) {
        if (e instanceof SocketStateException) {
            return 10037;
        }
        if (e instanceof NotYetBoundException) {
            return 10022;
        }
        return 10061;
    }

    /**
     * Same table as the catch chains in bind and ioControl. ClosedChannelException and
     * UnknownHostException must be tested before IOException, because they are its subclasses.
     */
    private int mapError(final Exception e) {
        if (e instanceof ConnectionPendingException) {
            return 10037;
        }
        if (e instanceof SocketClosedException) {
            return 10022;
        }
        if (e instanceof UnsupportedAddressTypeException) {
            return 10049;
        }
        if (e instanceof ClosedChannelException) {
            return 10058;
        }
        if (e instanceof UnknownHostException) {
            return 11001;
        }
        if (e instanceof IOException) {
            return 10048;
        }
        return 10061;
    }

    /**
     * Shared completion state for the begin/end pairs. A handler records the outcome, and the end
     * methods wait on the lazily created handle.
     */
    private static class AsyncResult
            implements
            AsyncOperation {

        private Object state;
        private WaitHandle2 waitHandle;
        private boolean completed = false;
        private Throwable exception;
        /**
         * Starts at 0 and has no setter, so getErrorCode never returns anything else.
         */
        private int errorCode = 0; /* = Success */

        private AsyncResult(Object state) {
            this.state = state;
        }

        @Override
        public Object getState() {
            return state;
        }

        /**
         * Creates the handle under the lock, already signalled if the result is complete.
         * setCompleted signals under the same lock, so the handle is either signalled there or
         * created signalled here.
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

        @Override
        public boolean isCompletedSynchronously() {
            return false;
        }

        @Override
        public boolean isCompleted() {
            return completed;
        }

        /**
         * Only signals a handle that already exists. If none exists yet, the next
         * getAsyncWaitHandle call creates one in the signalled state.
         */
        public void setCompleted(boolean completed) {
            this.completed = completed;
            synchronized (this) {
                if (waitHandle != null && completed) {
                    ((ManualResetEvent2) waitHandle).set();
                }
            }
        }

        /**
         * Completing on failure is what lets the end methods wake and rethrow, since the failure
         * handlers never invoke the callback.
         */
        public void setException(Throwable exception) {
            this.exception = exception;
            setCompleted(true);
        }

        /**
         * A RuntimeException is thrown unchanged. A checked failure such as an IOException is
         * wrapped in a new RuntimeException with it as the cause.
         */
        public void throwIfException() {
            if (exception != null) {
                if (exception instanceof RuntimeException) {
                    throw (RuntimeException) exception;
                }
                throw new RuntimeException(exception);
            }
        }

        public int getErrorCode() {
            return errorCode;
        }
    }

    private static class AcceptResult
            extends AsyncResult {

        /**
         * Set by the beginAccept handler before completion, and null if the accept failed.
         */
        private AsyncSocket socket;

        private AcceptResult(Object state) {
            super(state);
        }

        public void setSocket(AsyncSocket socket) {
            this.socket = socket;
        }

        public AsyncSocket getSocket() {
            return socket;
        }
    }

    /**
     * Carries the receive buffer and count from the accept-with-data beginAccept, plus the
     * SocketState that endAccept returns as state2.
     */
    static class AcceptWithDataResult
            extends AsyncResult {

        /**
         * The SocketState passed to beginAccept. Its owner is the socket whose channel is replaced
         * on accept.
         */
        private SocketState state2;
        private byte[] buffer;
        private int bytesReceived;

        private AcceptWithDataResult(SocketState state, Object asyncState) {
            super(asyncState);
            this.state2 = state;
        }

        public byte[] getBuffer() {
            return buffer;
        }

        public void setBuffer(byte[] buffer) {
            this.buffer = buffer;
        }

        public int getBytesReceived() {
            return bytesReceived;
        }

        public void setBytesReceived(int bytesReceived) {
            this.bytesReceived = bytesReceived;
        }

        public SocketState getState2() {
            return state2;
        }
    }

    /**
     * Receive results from beginReceive and beginReceiveBuffers. When built with a buffer list and
     * its backing ByteBuffer, recording the count also copies data back into the segments.
     */
    private static class SendResult
            extends AsyncResult {

        private int bytesSent;

        /**
         * Both fields stay null for the one-argument constructor, and that is what setBytesSent
         * checks for.
         */
        private BufferList<ArraySegment<Byte>> buffers;
        private ByteBuffer buffer;

        private SendResult(Object state, BufferList<ArraySegment<Byte>> buffers, ByteBuffer buffer) {
            super(state);
            this.buffers = buffers;
            this.buffer = buffer;
        }

        private SendResult(Object state) {
            super(state);
        }

        public int getBytesSent() {
            return bytesSent;
        }

        public void setBytesSent(int bytesSent) {
            this.bytesSent = bytesSent;
            // buffer.array() is the flattened array from beginReceiveBuffers. The first bytesSent
            // bytes are spread back over the segments in list order.
            if (buffers != null) {
                copyInto(this.buffer.array(), bytesSent, buffers);
            }
        }
    }

    /**
     * Results from beginSendTo and beginSendBuffersTo, holding only the count that the channel
     * reports.
     */
    private static class ReceiveResult
            extends AsyncResult {

        private int bytesReceived;

        private ReceiveResult(Object state) {
            super(state);
        }

        public int getBytesReceived() {
            return bytesReceived;
        }

        public void setBytesReceived(int bytesReceived) {
            this.bytesReceived = bytesReceived;
        }
    }

    /**
     * Makes two passes over the list: the first sums the counts to size the array, and the second
     * copies each segment window in order. With segments (offset 2, count 3) and (offset 0, count
     * 2), the result has 5 bytes: the first array's [2..4] followed by the second's [0..1]. An
     * empty list gives a zero-length array.
     */
    private static byte[] flatten(BufferList<ArraySegment<Byte>> buffers) {
        int count = 0;
        // Each segment's array must really be a Byte[], or the cast below throws
        // ClassCastException.
        Iterator counting = buffers.iterator();
        while (counting.hasNext()) {
            count += ((ArraySegment) counting.next()).getCount();
        }
        byte[] result = new byte[count];
        int index = 0;
        Iterator segments = buffers.iterator();
        while (segments.hasNext()) {
            ArraySegment seg = (ArraySegment) segments.next();
            Byte[] array = (Byte[]) seg.getArray();
            int from = seg.getOffset();
            for (int i = from, until = from + seg.getCount(); i < until; ++i) {
                // A null Byte element is written as 0 instead of failing on unboxing.
                result[index++] = (array[i] == null) ? 0 : array[i];
            }
        }
        return result;
    }

    /**
     * Walks the segments in the same order as flatten, so position n of buffer goes back to the
     * slot it came from. With size 4 and segments of counts 3 and 2, all three slots of the first
     * segment are filled and one slot of the second.
     */
    private static void copyInto(byte[] buffer, int size, BufferList<ArraySegment<Byte>> buffers) {
        int index = 0;
        Iterator segments = buffers.iterator();
        while (segments.hasNext()) {
            ArraySegment seg = (ArraySegment) segments.next();
            Byte[] array = (Byte[]) seg.getArray();
            int from = seg.getOffset();
            for (int i = from, until = from + seg.getCount(); i < until; ++i) {
                array[i] = buffer[index++];
                // The check runs after each copy, so the loop stops as soon as size bytes have
                // been placed, in the middle of a segment if necessary.
                if (index >= size) {
                    return;
                }
            }
        }
    }
}
