/*
 * Declares the client-side channel that the server channel's accept forms are typed to yield.
 * Beside open, bind, address lookups and close, connect, read and write each take a caller
 * attachment and a CompletionHandler, whose result type is Void for connect and Integer for read
 * and write.
 */
package com.belvovio.signature.internal.net.socket.async;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;

/**
 * Asynchronous socket channel; every member throws {@link NotImplementedException2}.
 */
@SuppressWarnings("all")
public class AsyncSocketChannel
{
	public static AsyncSocketChannel open() throws IOException
	{
		throw new NotImplementedException2();
	}

	public InetSocketAddress getLocalAddress() throws ClosedChannelException, IOException
	{
		throw new NotImplementedException2();
	}

	public InetSocketAddress getRemoteAddress() throws ClosedChannelException, IOException
	{
		throw new NotImplementedException2();
	}

	public void bind(InetSocketAddress localEndpoint) throws IOException
	{
		throw new NotImplementedException2();
	}

	public void close() throws IOException
	{
		throw new NotImplementedException2();
	}

	public void connect(InetSocketAddress localEndpoint, Object attachment, CompletionHandler<Void, Object> completionHandler) throws SocketOperationException, IOException
	{
		throw new NotImplementedException2();
	}

	/**
	 * read declares ChannelBusyException and write declares PendingOperationException, so a caller
	 * handling both operations must catch each type separately.
	 */
	public void read(ByteBuffer dst, Object attachment, CompletionHandler<Integer, Object> completionHandler) throws ChannelBusyException
	{
		throw new NotImplementedException2();
	}

	public void write(ByteBuffer dst, Object attachment, CompletionHandler<Integer, Object> completionHandler) throws PendingOperationException
	{
		throw new NotImplementedException2();
	}
}
