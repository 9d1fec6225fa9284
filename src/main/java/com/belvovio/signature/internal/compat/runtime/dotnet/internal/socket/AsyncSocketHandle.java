/*
 * Adapts an asynchronous socket wrapper (AsyncSocket for plain or connected sockets, AsyncListener
 * for listening ones) to the SocketHandle contract, reporting most failures as integer codes
 * written into errorCode[0]. A handle normally holds one of the two at a time: listen closes the
 * socket and replaces it with a listener bound to the same local address, and close releases
 * whichever is set. Each begin method starts an operation and returns an AsyncResultBase subtype
 * that a completion handler finishes; the matching end method waits on its wait handle, rethrows
 * any stored failure and reads the payload. SocketAsyncArgs methods instead report through
 * setSocketError and onCompleted, and segment lists are copied into one flat array by flatten and
 * back by scatter.
 */
package com.belvovio.signature.internal.compat.runtime.dotnet.internal.socket;

import com.belvovio.signature.internal.compat.runtime.dotnet.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.compat.runtime.dotnet.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.compat.runtime.dotnet.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.compat.runtime.dotnet.internal.Exceptions.Net.Sockets.SocketException;
import com.belvovio.signature.internal.compat.runtime.dotnet.internal.net.Dns;
import com.belvovio.signature.internal.compat.runtime.dotnet.internal.net.EndPoint;
import com.belvovio.signature.internal.compat.runtime.dotnet.internal.net.IPEndPoint;
import com.belvovio.signature.internal.compat.runtime.dotnet.internal.net.IPHostEntry;
import com.belvovio.signature.internal.compat.runtime.dotnet.internal.net.WSABuffer;
import com.belvovio.signature.internal.array.ArraySegment;
import com.belvovio.signature.internal.compat.runtime.dotnet.internal.sockets.SocketAsyncArgs;
import com.belvovio.signature.internal.c.a.i.internal.sockets.NativeSocket;
import com.belvovio.signature.internal.compat.runtime.dotnet.system.AsyncCallback;
import com.belvovio.signature.internal.compat.runtime.dotnet.system.IAsyncResult;
import com.belvovio.signature.internal.compat.runtime.dotnet.system.Threading.ManualResetEvent;
import com.belvovio.signature.internal.compat.runtime.dotnet.system.Threading.WaitHandle;
import com.belvovio.signature.internal.compat.runtime.dotnet.system.collections.Generic.IGenericList;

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

public class AsyncSocketHandle implements SocketHandle {

	/**
	 * The plain or connected channel; null after close or after listen has swapped it for a
	 * listener. It is package-visible so that completion handlers can reach the channel on another
	 * handle instance through sh.asyncSocket.
	 */
	AsyncSocket asyncSocket;
	/**
	 * Set only by listen; while non-null it takes priority over asyncSocket in close and
	 * getLocalEndPoint.
	 */
	private AsyncListener listener;

	/**
	 * The channel is opened at construction, so a new handle is ready for bind or connect; an
	 * IOException is rethrown unchecked because a constructor has no errorCode out-parameter.
	 */
	public AsyncSocketHandle() {
		try {
			asyncSocket = AsyncSocket.create();
		} catch (IOException e) {
			throw new RuntimeException("Cannot open AsynchronousSocketChannel",
					e);
		}
	}

	/**
	 * Wraps an already accepted channel, as accept and beginAccept do for each incoming
	 * connection.
	 */
	public AsyncSocketHandle(AsyncSocket asyncSocket) {
		this.asyncSocket = asyncSocket;
	}

	/**
	 * Used by accept completion handlers to move an accepted channel into a handle the caller
	 * created earlier; the close first releases whatever channel or listener that handle held, and
	 * its result code is dropped into a throwaway array.
	 */
	private void attach(AsyncSocket asyncSocket) {
		close(new int[] { 0 });
		this.asyncSocket = asyncSocket;
	}

	@Override
	public int available2(int[] errorCode) {
		return 0;
	}

	@Override
	public void setBlocking(boolean mode, int[] errorCode) {
		return;
	}

	@Override
	public EndPoint getLocalEndPoint(int[] errorCode) {
		// Cleared first so that a code from an earlier call never survives a successful lookup.
		errorCode[0] = 0;
		InetSocketAddress inetSocketAddress = null;
		try {
			// A listening handle has no asyncSocket, so the listener's address is read first.
			if (listener != null)
				inetSocketAddress = listener.getLocalAddress();
			else if (asyncSocket != null)
				inetSocketAddress = asyncSocket.getLocalEndPoint();
		} catch (ClosedChannelException e) {
			// A closed channel sets 10057, and because the address stays null the method then
			// returns null.
			errorCode[0] = 10057;
		} catch (IOException e) {
			inetSocketAddress = null;
		}
		// An unbound socket (no address, or port 0) yields null; errorCode stays 0 unless the
		// channel was closed.
		if (inetSocketAddress == null
				|| inetSocketAddress.getAddress() == null
				|| inetSocketAddress.getPort() <= 0)
			return null;
		// The returned address is the first entry Dns gives for the socket's numeric address.
		IPHostEntry iPHostEntry = Dns.getHostEntry(inetSocketAddress.getAddress().getHostAddress());
		return new IPEndPoint(iPHostEntry.getAddressList()[0],
				inetSocketAddress.getPort());
	}

	@Override
	public EndPoint getRemoteEndPoint(int[] errorCode) {
		// Unlike getLocalEndPoint, this method never consults the listener, so a listening handle
		// reports no remote endpoint.
		errorCode[0] = 0;
		InetSocketAddress inetSocketAddress = null;
		if (asyncSocket != null)
			try {
				inetSocketAddress = asyncSocket.getRemoteEndPoint();
			} catch (ClosedChannelException e) {
				errorCode[0] = 10057;
			} catch (IOException e) {
				inetSocketAddress = null;
			}
		// Any missing address sets 10057 here, so a socket that was never connected and one that
		// was closed report the same code.
		if (inetSocketAddress == null
				|| inetSocketAddress.getAddress() == null
				|| inetSocketAddress.getPort() <= 0) {
			errorCode[0] = 10057;
			return null;
		}
		IPHostEntry iPHostEntry = Dns.getHostEntry(inetSocketAddress.getAddress().getHostAddress());
		return new IPEndPoint(iPHostEntry.getAddressList()[0],
				inetSocketAddress.getPort());
	}

	@Override
	public SocketHandle accept(int[] errorCode) {
		errorCode[0] = 0;
		// A handle that never ran listen throws instead of writing a code.
		if (listener == null)
			throw new InvalidOperationException(
					"You must call Bind and Listen before calling Accept.");
		try {
			// get() blocks the caller until the listener's accept future finishes, which makes
			// this a synchronous accept built on the asynchronous listener.
			AsyncSocket asyncSocket = (AsyncSocket) listener.acceptFuture().get();
			// A null channel from the future is reported as 10035 with a null handle rather than
			// as an exception.
			if (asyncSocket == null) {
				errorCode[0] = 10035;
				return null;
			}
			return new AsyncSocketHandle(asyncSocket);
		} catch (Exception e) {
			// Every exception from the future, including its own wrapper exceptions, is passed to
			// acceptErrorCode as it is, without unwrapping a cause.
			errorCode[0] = acceptErrorCode(e);
		}
		return null;
	}

	@Override
	public void bind(EndPoint localEP, int[] errorCode) {
		errorCode[0] = 0;
		// Only an IPEndPoint is accepted; any other EndPoint kind, or null, gives 10044 without
		// touching the socket.
		IPEndPoint ipEndPoint = com.belvovio.signature.internal.compat.runtime.dotnet.internal.lang.Operators
				.as(localEP, IPEndPoint.class);
		if (ipEndPoint == null) {
			errorCode[0] = 10044;
			return;
		}
		if (asyncSocket == null) {
			errorCode[0] = 10022;
			return;
		}
		try {
			// The address is rebuilt from its string form through InetAddress.getByName; if that
			// lookup fails, the code is 11001.
			asyncSocket.bind(new InetSocketAddress(
					InetAddress.getByName(ipEndPoint.getAddress().toString()),
					ipEndPoint.getPort()));
		} catch (ConnectionPendingException e) {
			errorCode[0] = 10037;
		} catch (AlreadyBoundException e) {
			errorCode[0] = 10022;
		} catch (UnsupportedAddressTypeException e) {
			errorCode[0] = 10049;
		} catch (ClosedChannelException e) {
			errorCode[0] = 10058;
		} catch (UnknownHostException e) {
			errorCode[0] = 11001;
		} catch (IOException e) {
			errorCode[0] = 10048;
		}
	}

	@Override
	public void close(int[] errorCode) {
		// Only one object is closed per call, and the listener branch wins when both are set; a
		// handle holding neither leaves code 0.
		errorCode[0] = 0;
		if (listener != null) {
			try {
				listener.close();
			} catch (IOException e) {
				errorCode[0] = 10022;
			}
			// The field is cleared even when close threw, so a second close call becomes a no-op.
			listener = null;
		} else if (asyncSocket != null) {
			try {
				asyncSocket.close();
			} catch (IOException e) {
				errorCode[0] = 10022;
			}
			asyncSocket = null;
		}
	}

	@Override
	public void connect(EndPoint addr, int[] errorCode) {
	}

	@Override
	public void getOption(int optionLevel, int optionName,
			Object[] optionValue, int errorCode[]) {
	}

	@Override
	public void getOptionBytes(int optionLevel, int optionName,
			byte[] buf[], int errorCode[]) {
	}

	@Override
	public int ioControl(int ioControlCode, byte optionInValue[],
			byte optionOutValue[], int[] errorCode) {
		return 0;
	}

	@Override
	public void listen(int backlog, int[] errorCode) {
		errorCode[0] = 0;
		if (asyncSocket == null) {
			errorCode[0] = 10022;
			return;
		}
		// The local endpoint is captured before the socket is closed so the listener can bind the
		// same address; an IOException while reading it is thrown unchecked rather than reported.
		InetSocketAddress localEp;
		try {
			localEp = asyncSocket.getLocalEndPoint();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		try {
			// Closing releases the address for the listener's bind below; a failure is ignored
			// because the socket is discarded either way.
			asyncSocket.close();
		} catch (IOException ignore) {
		}
		// From here on the handle is in the listening state, and asyncSocket stays null even if
		// the listener's bind fails.
		asyncSocket = null;
		try {
			listener = AsyncListener.create();
			// Exceptions are mapped to the same codes as in bind.
			listener.bind(localEp, backlog);
		} catch (ConnectionPendingException e) {
			errorCode[0] = 10037;
		} catch (AlreadyBoundException e) {
			errorCode[0] = 10022;
		} catch (UnsupportedAddressTypeException e) {
			errorCode[0] = 10049;
		} catch (ClosedChannelException e) {
			errorCode[0] = 10058;
		} catch (UnknownHostException e) {
			errorCode[0] = 11001;
		} catch (IOException e) {
			errorCode[0] = 10048;
		}
	}

	@Override
	public boolean checkReady(int mode, int async, NativeSocket s2,
			int[] errorCode) {
		return false;
	}

	@Override
	public int receive2(byte[] buffer, int offset, int length, int flags,
			int[] errorCode) {
		return 0;
	}

	@Override
	public int receiveBuffers(byte[] buffer, int offset, int length,
			int flags, WSABuffer[] lpBuffers, int[] errorCode) {
		return 0;
	}

	@Override
	public int send(byte[] buf, int offset, int size, int flags,
			int[] errorCode) {
		return 0;
	}

	@Override
	public int sendTo(byte[] buf, int offset, int size, int flags, EndPoint to,
			int[] errorCode) {
		return 0;
	}

	@Override
	public void setOption(int optionLevel, int optionName, Object optionValue,
			byte[] value, int optionData, int[] errorCode) {
	}

	@Override
	public void shutdown(int how, int[] errorCode) {
	}

	@Override
	public void register(Selector selector, int selectMode,
			NativeSocket readyWith, int[] errorCode) {
	}

	@Override
	public boolean isBlocking() {
		return false;
	}

	@Override
	public SocketHandle withEndPoint(EndPoint ep) {
		return null;
	}

	@Override
	public boolean isReadable() {
		// Readable here means the socket, or otherwise the listener, reports a local address; any
		// I/O error counts as not readable.
		if (asyncSocket != null) {
			try {
				return asyncSocket.getLocalEndPoint() != null;
			} catch (IOException e) {
				return false;
			}
		} else if (listener != null) {
			try {
				return listener.getLocalAddress() != null;
			} catch (IOException e) {
				return false;
			}
		}
		return false;
	}

	@Override
	public boolean isWritable() {
		// Only a listener with a local address counts as writable; a handle holding only
		// asyncSocket always returns false.
		if (listener != null) {
			try {
				return listener.getLocalAddress() != null;
			} catch (IOException e) {
				return false;
			}
		}
		return false;
	}

	/**
	 * The accepted channel is attached to the handle of request.getAcceptSocket() instead of a new
	 * handle, so the caller's preallocated socket becomes the connection. Exceptions thrown while
	 * starting the accept go to errorCode; a failed accept or receive sets socket error 10061 and
	 * calls onCompleted. A null listener raises a NullPointerException that the last catch maps to
	 * 10061.
	 */
	public void acceptAsync(int[] errorCode, final SocketAsyncArgs request) {
		errorCode[0] = 0;
		try {
			listener.acceptAsync(null, new AsyncHandler<AsyncSocket, Object>() {
				@Override
				public void completed(AsyncSocket socket, Object s) {
					AsyncSocketHandle sh = (AsyncSocketHandle) request.getAcceptSocket()
							.getHandle();
					sh.attach(socket);
					// leaves the last 64 bytes of the buffer out of the first receive
					if (request.getBuffer() != null && request.getCount() > 64) {
						// For example, offset 10 and count 100 give an offset of 36, so the first
						// receive fills bytes 10 to 45.
						int offset = request.getCount() - 64;
						ByteBuffer buf = ByteBuffer.wrap(request.getBuffer(),
								request.getOffset(), offset);
						sh.asyncSocket.beginReceive(buf, null,
								new AsyncHandler<Integer, Object>() {
									@Override
									public void completed(Integer bytesRead, Object s) {
										request.setBytesTransferred(bytesRead);
										request.setSocketError(0);
										request.onCompleted(request);
									}

									@Override
									public void failed(Throwable e, Object s) {
										request.setBytesTransferred(0);
										request.setSocketError(10061);
										request.onCompleted(request);
									}
								});
					} else {
						// With no buffer, or a count of 64 or less, completion is reported at once
						// with no receive and BytesTransferred left unchanged.
						request.setSocketError(0);
						request.onCompleted(request);
					}
				}

				@Override
				public void failed(Throwable e, Object s) {
					request.setSocketError(10061);
					request.onCompleted(request);
				}
			});
		} catch (AcceptPendingException e) {
			errorCode[0] = 10037;
		} catch (NotYetBoundException e) {
			errorCode[0] = 10022;
		} catch (ConnectFailedException e) {
			errorCode[0] = 995;
		} catch (Exception e) {
			errorCode[0] = 10061;
		}
	}

	/**
	 * Each accepted connection gets a fresh AsyncSocketHandle stored on the result, and the
	 * callback runs only after complete(true), so endAccept can read the handle without waiting.
	 * On failure the result is only marked failed, for endAccept to rethrow.
	 */
	public IAsyncResult beginAccept(int[] errorCode, final AsyncCallback callback,
			Object asyncState) {
		errorCode[0] = 0;
		if (listener == null) {
			throw new InvalidOperationException(
					"You must call Bind and Listen before calling Accept.");
		}
		try {
			final AcceptResult result = new AcceptResult(asyncState);
			listener.acceptAsync(null, new AsyncHandler<AsyncSocket, Object>() {
				@Override
				public void completed(AsyncSocket s, Object attachment) {
					result.setHandle(new AsyncSocketHandle(s));
					result.complete(true);
					callback.invoke(result);
				}

				@Override
				public void failed(Throwable e, Object attachment) {
					result.fail(e);
				}
			});
			// Returned right away; the handler may complete it before or after this return.
			return result;
		} catch (AcceptPendingException e) {
			errorCode[0] = 10037;
		} catch (NotYetBoundException e) {
			errorCode[0] = 10022;
		} catch (ConnectFailedException e) {
			errorCode[0] = 995;
		} catch (Exception e) {
			errorCode[0] = 10061;
		}
		return null;
	}

	/**
	 * Accepts one connection from this handle's listener, attaches it to the handle of the given
	 * socket, then reads up to count bytes into a new array. The result carries that array, the
	 * byte count and the socket, all read back by the three-argument endAccept. Failures while
	 * starting the accept throw SocketException with the mapped code, since this method has no
	 * errorCode parameter.
	 */
	@Override
	public IAsyncResult beginRegister(final NativeSocket socket, final int count,
			final AsyncCallback callback, Object state) {
		try {
			final ReceiveFromResult result = new ReceiveFromResult(socket,
					state);
			listener.acceptAsync(null, new AsyncHandler<AsyncSocket, Object>() {
				@Override
				public void completed(AsyncSocket s, Object attachment) {
					AsyncSocketHandle sh = (AsyncSocketHandle) socket.getHandle();
					sh.attach(s);
					// A new array per call, sized to count, so the data handed to the result never
					// shares storage with a caller buffer.
					final byte[] buffer = new byte[count];
					ByteBuffer buf = ByteBuffer.wrap(buffer, 0, count);
					sh.asyncSocket.beginReceive(buf, null,
							new AsyncHandler<Integer, Object>() {
								@Override
								public void completed(Integer bytesRead, Object s) {
									result.setData(buffer);
									result.setReceived(bytesRead);
									result.complete(true);
									callback.invoke(result);
								}

								@Override
								public void failed(Throwable e, Object s) {
									result.fail(e);
								}
							});
				}

				@Override
				public void failed(Throwable e, Object attachment) {
					result.fail(e);
				}
			});
			return result;
		} catch (AcceptPendingException e) {
			throw new SocketException(10037);
		} catch (NotYetBoundException e) {
			throw new SocketException(10022);
		} catch (ConnectFailedException e) {
			throw new SocketException(995);
		} catch (Exception e) {
			throw new SocketException(10061);
		}
	}

	/**
	 * Accepts either result kind: a ReceiveFromResult from beginRegister is passed to the
	 * three-argument overload with throwaway out-arrays, and the handle of its socket is returned;
	 * anything else must be an AcceptResult from beginAccept.
	 */
	public SocketHandle endAccept(IAsyncResult result) {
		if (result == null)
			throw new ArgumentNullException("result");
		ReceiveFromResult receiveFromResult = com.belvovio.signature.internal.compat.runtime.dotnet.internal.lang.Operators
				.as(result, ReceiveFromResult.class);
		if (receiveFromResult != null)
			return endAccept(new byte[1][0], new int[1], receiveFromResult)
					.getHandle();
		AcceptResult acceptResult = com.belvovio.signature.internal.compat.runtime.dotnet.internal.lang.Operators
				.as(result, AcceptResult.class);
		if (acceptResult == null)
			throw new ArgumentException("Invalid IAsyncResult", "result");
		// Waits for completion, then rethrows a stored failure before reading the handle, so a
		// failed accept throws here instead of returning null.
		if (!result.isCompleted())
			result.getAsyncWaitHandle().waitOne();
		acceptResult.rethrowIfFailed();
		return acceptResult.getHandle();
	}

	/**
	 * The out-parameters buffer[0] and bytesRead[0] receive the array and the count from the
	 * receive; the return value is the socket passed to beginRegister.
	 */
	@Override
	public NativeSocket endAccept(byte[][] buffer, int[] bytesRead,
			IAsyncResult result) {
		if (result == null)
			throw new ArgumentNullException("result");
		ReceiveFromResult receiveFromResult = com.belvovio.signature.internal.compat.runtime.dotnet.internal.lang.Operators
				.as(result, ReceiveFromResult.class);
		if (receiveFromResult == null)
			throw new ArgumentException("Invalid IAsyncResult", "result");
		if (!result.isCompleted())
			result.getAsyncWaitHandle().waitOne();
		receiveFromResult.rethrowIfFailed();
		buffer[0] = receiveFromResult.getData();
		bytesRead[0] = receiveFromResult.getReceived();
		return receiveFromResult.getRemote();
	}

	/**
	 * remote is fixed at construction, while data and received are set by the receive handler
	 * before complete(true) releases any waiter.
	 */
	static class ReceiveFromResult extends AsyncResultBase {
		private byte[] data;

		private int received;
		private NativeSocket remote;

		private ReceiveFromResult(NativeSocket sh, Object state) {
			super(state);
			this.remote = sh;
		}

		public byte[] getData() {
			return data;
		}

		public void setData(byte[] data) {
			this.data = data;
		}

		public int getReceived() {
			return received;
		}

		public void setReceived(int received) {
			this.received = received;
		}

		public NativeSocket getRemote() {
			return remote;
		}
	}

	/**
	 * handle is set before complete(true), so a waiter released by the wait handle reads a
	 * non-null value on success.
	 */
	private static class AcceptResult extends AsyncResultBase {
		private AsyncSocketHandle handle;

		private AcceptResult(Object state) {
			super(state);
		}

		public void setHandle(AsyncSocketHandle handle) {
			this.handle = handle;
		}

		public AsyncSocketHandle getHandle() {
			return handle;
		}
	}

	/**
	 * Only two exception types get their own codes; every other exception maps to 10061.
	 */
	private int acceptErrorCode(Exception e) {
		if (e instanceof AcceptPendingException) {
			return 10037;
		}
		if (e instanceof NotYetBoundException)
			return 10022;
		return 10061;
	}

	/**
	 * The remote endpoint comes from e; completion sets socket error 0 or 10061 and then calls
	 * onCompleted. Exceptions while starting the connect are mapped to codes, with
	 * SecurityException caught before the general Exception catch so that it keeps its own code.
	 */
	public void connectAsync(int[] errorCode, final SocketAsyncArgs e) {
		errorCode[0] = 0;
		try {
			EndPoint endPoint = e.getRemoteEndPoint();
			IPEndPoint ipEndPoint = com.belvovio.signature.internal.compat.runtime.dotnet.internal.lang.Operators
					.as(endPoint, IPEndPoint.class);
			asyncSocket.beginConnect(new InetSocketAddress(
					InetAddress.getByName(ipEndPoint.getAddress().toString()),
					ipEndPoint.getPort()), null,
					new AsyncHandler<Void, Object>() {
						@Override
						public void completed(Void result, Object s) {
							e.setSocketError(0);
							e.onCompleted(e);
						}

						@Override
						public void failed(Throwable x, Object s) {
							e.setSocketError(10061);
							e.onCompleted(e);
						}
					});
		} catch (AlreadyConnectedException ex) {
			errorCode[0] = 10056;
		} catch (ConnectionPendingException ex) {
			errorCode[0] = 10037;
		} catch (UnresolvedAddressException ex) {
			errorCode[0] = 10039;
		} catch (UnsupportedAddressTypeException ex) {
			errorCode[0] = 10041;
		} catch (ConnectFailedException ex) {
			errorCode[0] = 995;
		} catch (SecurityException ex) {
			errorCode[0] = 10013;
		} catch (Exception ex) {
			errorCode[0] = 10061;
		}
	}

	/**
	 * The result is a plain AsyncResultBase with no payload, because endConnect only needs to wait
	 * and to rethrow a failure.
	 */
	public IAsyncResult beginConnect(EndPoint remoteEP, int[] errorCode, AsyncCallback id,
			Object asyncState) {
		errorCode[0] = 0;
		try {
			final AsyncResultBase result = new AsyncResultBase(asyncState);
			IPEndPoint ipEndPoint = com.belvovio.signature.internal.compat.runtime.dotnet.internal.lang.Operators
					.as(remoteEP, IPEndPoint.class);
			asyncSocket.beginConnect(new InetSocketAddress(
					InetAddress.getByName(ipEndPoint.getAddress().toString()),
					ipEndPoint.getPort()), null,
					new AsyncHandler<Void, Object>() {
						@Override
						public void completed(Void aVoid, Object attachment) {
							result.complete(true);
							id.invoke(result);
						}

						@Override
						public void failed(Throwable e, Object attachment) {
							result.fail(e);
						}
					});
			return result;
		} catch (AlreadyConnectedException ex) {
			errorCode[0] = 10056;
		} catch (ConnectionPendingException ex) {
			errorCode[0] = 10037;
		} catch (UnresolvedAddressException ex) {
			errorCode[0] = 10039;
		} catch (UnsupportedAddressTypeException ex) {
			errorCode[0] = 10041;
		} catch (ConnectFailedException ex) {
			errorCode[0] = 995;
		} catch (SecurityException ex) {
			errorCode[0] = 10013;
		} catch (Exception ex) {
			errorCode[0] = 10061;
		}
		return null;
	}

	/**
	 * Any AsyncResultBase subclass passes the type check, so a result from another begin method is
	 * also accepted and only waited on.
	 */
	public void endConnect(IAsyncResult asyncResult) {
		if (asyncResult == null)
			throw new ArgumentNullException("result");
		AsyncResultBase result = com.belvovio.signature.internal.compat.runtime.dotnet.internal.lang.Operators
				.as(asyncResult, AsyncResultBase.class);
		if (result == null)
			throw new ArgumentException("Invalid IAsyncResult", "result");
		if (!asyncResult.isCompleted())
			asyncResult.getAsyncWaitHandle().waitOne();
		result.rethrowIfFailed();
	}

	/**
	 * close runs inside the AsyncWork, so errorCode[0] is set to 0 here and again by close when
	 * the work executes; the callback is passed to AsyncWork in both of its first two arguments.
	 */
	public IAsyncResult beginClose(int[] errorCode, boolean wait,
			AsyncCallback callback, Object state) {
		errorCode[0] = 0;
		return com.belvovio.signature.internal.compat.runtime.dotnet.internal.tasks.AsyncInvoker
				.begin(new com.belvovio.signature.internal.compat.runtime.dotnet.internal.tasks.AsyncWork(
						callback, callback, state) {
					@Override
					protected void execute() {
						close(errorCode);
					}

				});
	}

	/**
	 * Only a messaging AsyncResult is accepted; its async delegate and the result are handed to
	 * AsyncInvoker.end.
	 */
	public void endClose(IAsyncResult result) {
		com.belvovio.signature.internal.compat.runtime.dotnet.internal.messaging.AsyncResult asyncResult = com.belvovio.signature.internal.compat.runtime.dotnet.internal.lang.Operators
				.as(result, com.belvovio.signature.internal.compat.runtime.dotnet.internal.messaging.AsyncResult.class);
		if (asyncResult == null) {
			throw new ArgumentException("Invalid IAsyncResult", "result");
		}
		com.belvovio.signature.internal.compat.runtime.dotnet.internal.tasks.AsyncInvoker.end(
				(com.belvovio.signature.internal.array.Delegate) asyncResult.getAsyncDelegate(), result);
	}

	/**
	 * A single buffer is received straight into the caller's array; with a segment list, a
	 * flattened copy is received into and then scattered back. For example, segments of 3 and 5
	 * bytes give an 8-byte array, and 6 bytes read fill the first segment and 3 bytes of the
	 * second.
	 */
	public void receiveAsync(int[] errorCode, final SocketAsyncArgs e) {
		errorCode[0] = 0;
		try {
			ByteBuffer buffer;
			if (e.getBuffer() != null) {
				buffer = ByteBuffer.wrap(e.getBuffer(), e.getOffset(), e.getCount());
			} else
				buffer = ByteBuffer.wrap(flatten(e.getBufferList()));
			asyncSocket.beginReceive(buffer, null,
					new AsyncHandler<Integer, Object>() {
						@Override
						public void completed(Integer bytesRead, Object s) {
							if (e.getBufferList() != null) {
								// copy from array to buffers
								scatter(buffer.array(), bytesRead.intValue(), e
										.getBufferList());
							}
							e.setBytesTransferred(bytesRead);
							e.setSocketError(0);
							e.onCompleted(e);
						}

						@Override
						public void failed(Throwable x, Object s) {
							e.setBytesTransferred(0);
							e.setSocketError(10061);
							e.onCompleted(e);
						}
					});
		} catch (IllegalArgumentException ex) {
			errorCode[0] = 10022;
		} catch (ReadPendingException ex) {
			errorCode[0] = 10037;
		} catch (NotYetConnectedException ex) {
			errorCode[0] = 10057;
		} catch (ConnectFailedException ex) {
			errorCode[0] = 995;
		} catch (Exception ex) {
			errorCode[0] = 10061;
		}
	}

	/**
	 * Takes the same path as receiveAsync, which picks between buffer and segment list.
	 */
	public void receiveBufferAsync(int[] errorCode, SocketAsyncArgs e) {
		receiveAsync(errorCode, e);
	}

	/**
	 * errorCode is written only when starting the receive throws, and it is not cleared first; on
	 * success the result is returned and the code comes later from endReceive.
	 */
	@Override
	public IAsyncResult receive2Async(byte[] buffer, int position, int length,
			int flags, final int[] errorCode, final AsyncCallback callback, Object state) {
		try {
			ByteBuffer buf = ByteBuffer.wrap(buffer, position, length);
			final ReceiveResult result = new ReceiveResult(state);
			asyncSocket.beginReceive(buf, null,
					new AsyncHandler<Integer, Object>() {
						@Override
						public void completed(Integer bytesRead, Object s) {
							result.setBytesReceived(bytesRead);
							result.complete(true);
							callback.invoke(result);
						}

						@Override
						public void failed(Throwable exc, Object s) {
							result.fail(exc);
						}
					});
			return result;
		} catch (IllegalArgumentException ex) {
			errorCode[0] = 10022;
		} catch (ReadPendingException ex) {
			errorCode[0] = 10037;
		} catch (NotYetConnectedException ex) {
			errorCode[0] = 10057;
		} catch (ConnectFailedException ex) {
			errorCode[0] = 995;
		} catch (Exception ex) {
			errorCode[0] = 10061;
		}
		return null;
	}

	@Override
	public int endReceive(IAsyncResult asyncResult, int[] errorCode) {
		if (asyncResult == null)
			throw new ArgumentNullException("result");
		ReceiveResult result = com.belvovio.signature.internal.compat.runtime.dotnet.internal.lang.Operators
				.as(asyncResult, ReceiveResult.class);
		if (result == null)
			throw new ArgumentException("Invalid IAsyncResult", "result");
		if (!asyncResult.isCompleted())
			asyncResult.getAsyncWaitHandle().waitOne();
		result.rethrowIfFailed();
		// AsyncResultBase has no setter for its error code, so this is 0 whenever no failure was
		// rethrown.
		errorCode[0] = result.getErrorCode();
		return result.getBytesReceived();
	}

	/**
	 * The result receives both the segment list and the flat buffer so that setBytesReceived can
	 * copy the data back into the segments before complete and the callback run.
	 */
	@Override
	public IAsyncResult beginReceiveBuffers(IGenericList<ArraySegment<Byte>> buffers,
			int flags, final int[] errorCode, final AsyncCallback callback, Object state) {
		try {
			ByteBuffer buffer = ByteBuffer.wrap(flatten(buffers));
			final ReceiveResult result = new ReceiveResult(state, buffers,
					buffer);
			asyncSocket.beginReceive(buffer, null,
					new AsyncHandler<Integer, Object>() {
						@Override
						public void completed(Integer bytesRead, Object s) {
							result.setBytesReceived(bytesRead);
							result.complete(true);
							callback.invoke(result);
						}

						@Override
						public void failed(Throwable exc, Object s) {
							result.fail(exc);
						}
					});
			return result;
		} catch (IllegalArgumentException ex) {
			errorCode[0] = 10022;
		} catch (ReadPendingException ex) {
			errorCode[0] = 10037;
		} catch (NotYetConnectedException ex) {
			errorCode[0] = 10057;
		} catch (ConnectFailedException ex) {
			errorCode[0] = 995;
		} catch (Exception ex) {
			errorCode[0] = 10061;
		}
		return null;
	}

	/**
	 * A segment list is flattened into a new array before sending, so the bytes sent are a copy
	 * taken at this call, with null Byte entries sent as 0.
	 */
	public void sendAsync(int[] errorCode, final SocketAsyncArgs e) {
		errorCode[0] = 0;
		try {
			ByteBuffer buf = null;
			if (e.getBuffer() != null) {
				buf = ByteBuffer.wrap(e.getBuffer(), e.getOffset(),
						e.getCount());
			} else {
				byte[] b = flatten(e.getBufferList());
				buf = ByteBuffer.wrap(b, 0, b.length);
			}
			asyncSocket.beginSend(buf, null,
					new AsyncHandler<Integer, Object>() {
						@Override
						public void completed(Integer bytesWritten, Object s) {
							e.setBytesTransferred(bytesWritten);
							e.setSocketError(0);
							e.onCompleted(e);
						}

						@Override
						public void failed(Throwable x, Object s) {
							e.setBytesTransferred(0);
							e.setSocketError(10061);
							e.onCompleted(e);
						}
					});
		} catch (WritePendingException ex) {
			errorCode[0] = 10037;
		} catch (NotYetConnectedException ex) {
			errorCode[0] = 10057;
		} catch (ConnectFailedException ex) {
			errorCode[0] = 995;
		} catch (Exception ex) {
			errorCode[0] = 10061;
		}
	}

	/**
	 * Subclass checks come before the IOException check, so each keeps its own code; anything that
	 * is not an IOException maps to 10061.
	 */
	private int connectErrorCode(Exception ex) {
		if (ex instanceof ConnectionPendingException)
			return 10037;
		if (ex instanceof AlreadyBoundException)
			return 10022;
		if (ex instanceof UnsupportedAddressTypeException)
			return 10049;
		if (ex instanceof ClosedChannelException)
			return 10058;
		if (ex instanceof UnknownHostException)
			return 11001;
		if (ex instanceof IOException)
			return 10048;
		return 10061;
	}

	/**
	 * Takes the same path as sendAsync, which picks between buffer and segment list.
	 */
	public void sendBufferAsync(int[] errorCode, SocketAsyncArgs e) {
		sendAsync(errorCode, e);
	}

	/**
	 * As in receive2Async, errorCode is written only when starting the send throws, and endSend
	 * reports the byte count.
	 */
	@Override
	public IAsyncResult beginSend(byte[] buffer, int position, int length,
			int flags, int[] errorCode, final AsyncCallback callback, Object state) {
		try {
			ByteBuffer buf = ByteBuffer.wrap(buffer, position, length);
			final SendResult result = new SendResult(state);
			asyncSocket.beginSend(buf, null,
					new AsyncHandler<Integer, Object>() {
						@Override
						public void completed(Integer bytesWritten, Object s) {
							result.setBytesSent(bytesWritten);
							result.complete(true);
							callback.invoke(result);
						}

						@Override
						public void failed(Throwable exc, Object s) {
							result.fail(exc);
						}
					});
			return result;
		} catch (WritePendingException ex) {
			errorCode[0] = 10037;
		} catch (NotYetConnectedException ex) {
			errorCode[0] = 10057;
		} catch (ConnectFailedException ex) {
			errorCode[0] = 995;
		} catch (Exception ex) {
			errorCode[0] = 10061;
		}
		return null;
	}

	/**
	 * Waits for completion and rethrows a stored failure before the count is read, so errorCode[0]
	 * is only written on success.
	 */
	@Override
	public int endSend(IAsyncResult asyncResult, int[] errorCode) {
		if (asyncResult == null)
			throw new ArgumentNullException("result");
		SendResult result = com.belvovio.signature.internal.compat.runtime.dotnet.internal.lang.Operators
				.as(asyncResult, SendResult.class);
		if (result == null)
			throw new ArgumentException("Invalid IAsyncResult", "result");
		if (!asyncResult.isCompleted())
			asyncResult.getAsyncWaitHandle().waitOne();
		result.rethrowIfFailed();
		errorCode[0] = result.getErrorCode();
		return result.getBytesSent();
	}

	/**
	 * Sends a flattened copy of the segments; the result records only the byte count, since there
	 * is nothing to copy back.
	 */
	@Override
	public IAsyncResult beginSendBuffers(IGenericList<ArraySegment<Byte>> buffers,
			int flags, int[] errorCode, final AsyncCallback callback, Object state) {
		try {
			byte[] b = flatten(buffers);
			ByteBuffer buf = ByteBuffer.wrap(b, 0, b.length);
			final SendResult result = new SendResult(state);
			asyncSocket.beginSend(buf, null,
					new AsyncHandler<Integer, Object>() {
						@Override
						public void completed(Integer bytesWritten, Object s) {
							result.setBytesSent(bytesWritten);
							result.complete(true);
							callback.invoke(result);
						}

						@Override
						public void failed(Throwable exc, Object s) {
							result.fail(exc);
						}
					});
			return result;
		} catch (WritePendingException ex) {
			errorCode[0] = 10037;
		} catch (NotYetConnectedException ex) {
			errorCode[0] = 10057;
		} catch (ConnectFailedException ex) {
			errorCode[0] = 995;
		} catch (Exception ex) {
			errorCode[0] = 10061;
		}
		return null;
	}

	/**
	 * Two passes: the first sums the segment counts to size the array, and the second copies each
	 * range from offset to offset plus count in list order. For example, a segment with offset 2
	 * and count 2 followed by one with offset 0 and count 1 gives a 3-byte array. Null Byte
	 * entries become 0, and an empty list gives an empty array.
	 */
	private static byte[] flatten(IGenericList<ArraySegment<Byte>> buffers) {
		int count = 0;
		for (ArraySegment<Byte> s : buffers) {
			count += s.getCount();
		}
		byte[] result = new byte[count];
		int counter = 0;
		for (ArraySegment<Byte> b : buffers) {
			Byte[] array = b.getArray();
			int start = b.getOffset();
			int lessThanThis = start
					+ b.getCount();
			for (int i = start; i < lessThanThis; i++) {
				result[counter++] = (array[i] == null ? 0 : array[i]);
			}
		}
		return result;
	}

	/**
	 * Copies bytes from the flat array back into the segments in list order, stopping once count
	 * bytes are written and leaving the rest of the segments unchanged.
	 */
	private static void scatter(byte[] array, int count,
			IGenericList<ArraySegment<Byte>> buffers) {
		int counter = 0;
		for (ArraySegment<Byte> b : buffers) {
			Byte[] array2 = b.getArray();
			int start = b.getOffset();
			int lessThanThis = start
					+ b.getCount();
			for (int i = start; i < lessThanThis; i++) {
				array2[i] = array[counter++];
				if (counter >= count)
					return;
			}
		}
	}

	/**
	 * bytesSent is set by the completion handler before complete(true), so endSend reads it after
	 * the wait.
	 */
	private static class SendResult extends AsyncResultBase {
		private int bytesSent;

		private SendResult(Object state) {
			super(state);
		}

		public int getBytesSent() {
			return bytesSent;
		}

		public void setBytesSent(int bytesSent) {
			this.bytesSent = bytesSent;
		}
	}

	/**
	 * When built with segments, setBytesReceived copies the received bytes from the flat buffer
	 * into them, so the segments are filled before the result completes.
	 */
	private static class ReceiveResult extends AsyncResultBase {
		private int bytesReceived;
		private IGenericList<ArraySegment<Byte>> buffers;
		private ByteBuffer buffer;

		private ReceiveResult(Object state) {
			super(state);
		}

		private ReceiveResult(Object state,
				IGenericList<ArraySegment<Byte>> buffers, ByteBuffer buffer) {
			super(state);
			this.buffers = buffers;
			this.buffer = buffer;
		}

		public int getBytesReceived() {
			return bytesReceived;
		}

		public void setBytesReceived(int bytesReceived) {
			this.bytesReceived = bytesReceived;
			if (buffers != null) {
				scatter(buffer.array(), bytesReceived, buffers);
			}
		}
	}

	/**
	 * Holds the completion flag, a stored failure and a wait handle created on first request. Both
	 * getAsyncWaitHandle and complete lock on this instance: a handle created after completion
	 * starts signaled, and one created before it is set by complete, so a waiter is released
	 * either way.
	 */
	private static class AsyncResultBase implements IAsyncResult {
		private boolean completed = false;
		private int errorCode = 0;
		private Throwable error;
		private Object state;
		private WaitHandle waitHandle;

		private AsyncResultBase(Object state) {
			this.state = state;
		}

		@Override
		public Object getAsyncState() {
			return state;
		}

		@Override
		public WaitHandle getAsyncWaitHandle() {
			synchronized (this) {
				if (waitHandle == null)
					waitHandle = new ManualResetEvent(completed);
			}
			return waitHandle;
		}

		@Override
		public boolean getCompletedSynchronously() {
			// Reported as false for every result, whatever the timing of the completion.
			return false;
		}

		@Override
		public boolean isCompleted() {
			return completed;
		}

		public void complete(boolean completed) {
			this.completed = completed;
			synchronized (this) {
				if (waitHandle != null && completed)
					((ManualResetEvent) waitHandle).set();
			}
		}

		/**
		 * The error is stored before complete(true), so a waiter released by the wait handle
		 * always finds it for rethrowIfFailed.
		 */
		public void fail(Throwable error) {
			this.error = error;
			complete(true);
		}

		/**
		 * Unchecked exceptions are rethrown as they are, while checked throwables are wrapped in a
		 * RuntimeException; a result without an error returns normally.
		 */
		public void rethrowIfFailed() {
			if (error != null) {
				if (error instanceof RuntimeException) {
					throw (RuntimeException) error;
				}
				throw new RuntimeException(error);
			}
		}

		public int getErrorCode() {
			return errorCode;
		}
	}

}
