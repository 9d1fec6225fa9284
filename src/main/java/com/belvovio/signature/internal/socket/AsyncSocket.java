/*
 * Declares an asynchronous socket contract: a static factory, queries for the local and remote
 * InetSocketAddress, bind and close, and begin-style connect, receive and send calls that each
 * take an opaque state object and an AsyncHandler callback, with connect typed to a Void result
 * and receive and send to an Integer count.
 */
package com.belvovio.signature.internal.socket;

import com.belvovio.signature.internal.ported.framework.runtime.internal.Exceptions.NotImplementedException;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;

public class AsyncSocket {

    public static AsyncSocket create() throws IOException {
        throw new NotImplementedException();
    }

    public InetSocketAddress getLocalEndPoint() throws ClosedChannelException, IOException {
        throw new NotImplementedException();
    }

    public InetSocketAddress getRemoteEndPoint() throws ClosedChannelException, IOException {
        throw new NotImplementedException();
    }

    public void bind(InetSocketAddress address) throws IOException {
        throw new NotImplementedException();
    }

    public void close() throws IOException {
        throw new NotImplementedException();
    }

    public void beginConnect(InetSocketAddress address, Object state, AsyncHandler<Void, Object> callback) throws ConnectFailedException, IOException {
        throw new NotImplementedException();
    }

    /**
     * Receive and send take a ByteBuffer rather than an array with offset and size, and each
     * declares its own checked failure type alongside the handler.
     */
    public void beginReceive(ByteBuffer buffer, Object state, AsyncHandler<Integer, Object> callback) throws ReceiveFailedException {
        throw new NotImplementedException();
    }

    public void beginSend(ByteBuffer buffer, Object state, AsyncHandler<Integer, Object> callback) throws SendFailedException {
        throw new NotImplementedException();
    }
}
