/*
 * Declares a server channel API in the shape of java.nio's asynchronous server channel. It has a
 * static open factory, bind with a backlog, a local-address lookup, close, and two accept forms:
 * one returns a Future, the other reports to a CompletionHandler along with a caller-supplied
 * attachment.
 */
package com.belvovio.signature.internal.net.socket.async;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.UnknownHostException;
import java.nio.channels.ClosedChannelException;
import java.util.concurrent.Future;

/**
 * Asynchronous server socket channel; every member throws {@link NotImplementedException2}.
 */
@SuppressWarnings("all")
public class AsyncServerSocketChannel
{
	public static AsyncServerSocketChannel open() throws IOException
	{
		throw new NotImplementedException2();
	}

	public InetSocketAddress getLocalAddress() throws IOException
	{
		throw new NotImplementedException2();
	}

	public Future<AsyncSocketChannel> accept()
	{
		throw new NotImplementedException2();
	}

	public void close() throws IOException
	{
		throw new NotImplementedException2();
	}

	public void bind(SocketAddress localEndpoint, int backlog) throws ClosedChannelException, UnknownHostException, IOException
	{
		throw new NotImplementedException2();
	}

	/**
	 * The handler's type fixes the accepted result as AsyncSocketChannel, the same type the Future
	 * form yields.
	 */
	public void acceptWithHandler(Object attachment, CompletionHandler<AsyncSocketChannel, Object> handler)
	{
		throw new NotImplementedException2();
	}
}
