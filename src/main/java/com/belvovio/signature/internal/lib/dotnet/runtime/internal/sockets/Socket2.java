/*
 * Wraps one native SocketHandle and exposes blocking and asynchronous socket calls over it. Every
 * native call reports failure through a one-element int array, and a nonzero code is turned into a
 * SocketException. Asynchronous receives and sends go into two separate queues. Only the head of
 * each queue runs; when it completes, it dequeues itself and starts the next entry. If the socket
 * has been disposed, it drains the rest instead. The connected flag is shared state, updated after
 * each connect, poll and transfer.
 */
package com.belvovio.signature.internal.lib.dotnet.runtime.internal.sockets;

import com.belvovio.signature.internal.lib.dotnet.runtime.Collections.Queue;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.s.exceptions.ObjectDisposedException;
import com.belvovio.signature.internal.lib.dotnet.runtime.internal.delegates.AsyncCall;
import com.belvovio.signature.internal.lib.dotnet.runtime.internal.delegates.AsyncInvoker;
import com.belvovio.signature.internal.lib.dotnet.runtime.internal.nativesockets.SocketHandle;
import com.belvovio.signature.internal.lib.dotnet.runtime.internal.nativesockets.SocketHandleFactory;
import com.belvovio.signature.internal.lib.dotnet.runtime.internal.net.EndPoint;
import com.belvovio.signature.internal.lib.dotnet.runtime.internal.net.IPAddress;
import com.belvovio.signature.internal.lib.dotnet.runtime.internal.net.IPEndPoint;
import com.belvovio.signature.internal.lib.dotnet.runtime.internal.net.SocketAddress;
import com.belvovio.signature.internal.lib.dotnet.runtime.internal.net.SocketSettings;
import com.belvovio.signature.internal.threading.EventWaitHandle;
import com.belvovio.signature.internal.lib.dotnet.runtime.internal.threading.ManualResetEvent;
import com.belvovio.signature.internal.threading.ObjectAction;
import com.belvovio.signature.internal.lib.dotnet.runtime.internal.threading.ThreadPool;
import com.belvovio.signature.internal.lib.dotnet.runtime.internal.types.Operators;
import com.belvovio.signature.internal.lib.dotnet.runtime.ms.System.AsyncCallback;
import com.belvovio.signature.internal.lib.dotnet.runtime.ms.System.AsyncResult;
import com.belvovio.signature.internal.lib.dotnet.runtime.ms.System.GC;
import com.belvovio.signature.internal.lib.dotnet.runtime.ms.System.IDisposable;
import com.belvovio.signature.internal.lib.dotnet.runtime.ms.System.MulticastDelegate2;
import com.belvovio.signature.internal.lib.dotnet.runtime.ms.System.ObjectExtensions;
import com.belvovio.signature.internal.lib.dotnet.runtime.ms.System.SystemArray;
import com.belvovio.signature.internal.lib.dotnet.runtime.ms.System.TypeInfo2;

public class Socket2 implements IDisposable
{
	/**
	 * Set to null by releaseResources; from then on, hashCode returns -1.
	 */
	private SocketHandle handle;
	private int addressFamily;
	private int socketType;
	private int protocolType;
	/**
	 * Package-private so that SocketAsyncResult can copy it. Changed only after the native
	 * setBlocking call succeeds.
	 */
	boolean blocking = true;
	/**
	 * Pending asynchronous receive results; the head is the one in progress. Every access is
	 * guarded by synchronizing on the queue object itself.
	 */
	private Queue receiveQueue = new Queue(2);
	/**
	 * Pending asynchronous send results, with the same head-runs and lock-on-queue rules as
	 * receiveQueue.
	 */
	private Queue sendQueue = new Queue(2);
	/**
	 * Tri-state cache shared by all instances: -1 not yet probed, 1 supported, 0 not supported.
	 */
	private static int ipv4Supported = -1;
	/**
	 * Same encoding as ipv4Supported, but a failed IPv6 probe leaves the value at -1, so the probe
	 * is tried again on the next call.
	 */
	private static int ipv6Supported = -1;
	private boolean connected = false;
	private boolean disposing;
	boolean disposed;
	private static Object sharedLock = null;
	private static TypeInfo2 sharedCallback = null;

	private SocketHandle createHandle(int family, int type, int protocol, int[] err)
	{
		return SocketHandleFactory.create(family, type, protocol, err);
	}

	/**
	 * The family, type and protocol fields are stored before the handle is created; if creation
	 * reports an error, the constructor throws and no usable handle is kept.
	 */
	public Socket2(int addressFamily, int socketType, int protocolType) {
		this.addressFamily = addressFamily;
		this.socketType = socketType;
		this.protocolType = protocolType;
		int zero = 0;
		int[] err = new int[] { 0 };
		this.handle = createHandle(addressFamily, socketType, protocolType, err);
		int errorCode = err[0];
		if (errorCode != 0) {
			throw new SocketException(errorCode);
		}
	}

	private void setHandleBlocking(SocketHandle l, boolean value, int[] err)
	{
		l.setBlocking(value, err);
	}

	public boolean isBlocking() {
		return this.blocking;
	}

	/**
	 * The cached flag is written only after the native call succeeds, so a failing call leaves
	 * isBlocking() reporting the old mode.
	 */
	public void setBlocking(boolean blocking) {
		checkDisposed();
		int zero = 0;
		int[] err = new int[] { 0 };
		setHandleBlocking(this.handle, blocking, err);
		int errorCode = err[0];
		if (errorCode != 0) {
			throw new SocketException(errorCode);
		}
		this.blocking = blocking;
	}

	/**
	 * Shows the outcome of the latest operation, not a live check. Connect, a true poll and a
	 * successful transfer set it. A transfer error other than 10035 or 10036 clears it, and so
	 * does releaseResources.
	 */
	public boolean isConnected() {
		return this.connected;
	}

	public int getSocketType() {
		return this.socketType;
	}

	public static boolean isIPv4Supported() {
		probeAddressFamilies();
		return ipv4Supported == 1;
	}

	public static boolean isIPv6Supported() {
		probeAddressFamilies();
		return ipv6Supported == 1;
	}

	/**
	 * Probes each family by opening and closing a throwaway socket. The family values 2 and 23 are
	 * the InterNetwork and InterNetworkV6 constants of AddressFamily. Any RuntimeException from
	 * the IPv4 attempt records 0.
	 */
	public static void probeAddressFamilies() {
		if (ipv4Supported == -1) {
			try {
				new Socket2(2, 1, 6).close();
				ipv4Supported = 1;
			} catch (RuntimeException e) {
				ipv4Supported = 0;
			}
		}
		if (ipv6Supported == -1) {
			SocketSettings probe = null;
			if (probe != null)
				ipv6Supported = probe.ipv6Enabled ? -1 : 0;
			if (ipv6Supported != 0)
				try {
					new Socket2(23, 1, 6).close();
					ipv6Supported = 1;
				}catch (RuntimeException e) {
				}
		}
	}

	/**
	 * Validates the range, then enqueues a receive result (operation type 2). A worker is started
	 * only when this result is the sole queue entry. For example, with two calls in a row, the
	 * first starts at once and the second waits until the first's complete() dequeues it and
	 * starts the second.
	 */
	public AsyncResult beginReceive(byte[] buffer, int offset, int size, int flags, AsyncCallback callback, Object state)
	{
		checkDisposed();
		if (buffer == null)
			throw new ArgumentNullException("buffer");
		// offset equal to the buffer length is accepted, but then size must be 0.
		if ((offset < 0) || (offset > SystemArray.wrap(buffer).getLength()))
			throw new ArgumentOutOfRangeException("offset");
		if ((size < 0) || (offset + size > SystemArray.wrap(buffer).getLength()))
			throw new ArgumentOutOfRangeException("size");
		SocketAsyncResult result;
		// Enqueueing and the size check share the queue lock with complete(), so the head cannot
		// be removed between them and leave a new entry that never starts.
		synchronized (this.receiveQueue) {
			result = new SocketAsyncResult(this, state, callback, 2);
			result.buffer = buffer;
			result.offset = offset;
			result.size = size;
			result.flags = flags;
			this.receiveQueue.enqueue(result);
			if (this.receiveQueue.size() == 1) {
				OperationRunner runner = new OperationRunner(result);
				new AsyncOperation(){
					@Override
					public void run() {
						runner.runReceive();						
					} }
				.startAsync(null, result);
			}
		}
		return result;
	}

	/**
	 * Same queueing as beginReceive, but uses the send queue and operation type 4. A partial
	 * native send is continued by OperationRunner.runSend until the whole range is written.
	 */
	public AsyncResult beginSend(byte[] buffer, int offset, int size, int flags, AsyncCallback callback, Object state)
	{
		checkDisposed();
		if (buffer == null)
			throw new ArgumentNullException("buffer");
		if (offset < 0)
			throw new ArgumentOutOfRangeException("offset must be >= 0");
		if (size < 0)
			throw new ArgumentOutOfRangeException("size must be >= 0");
		if (offset + size > SystemArray.wrap(buffer).getLength()) {
			throw new ArgumentOutOfRangeException("offset + size exceeds the buffer length");
		}
		SocketAsyncResult result;
		synchronized (this.sendQueue) {
			result = new SocketAsyncResult(this, state, callback, 4);
			result.buffer = buffer;
			result.offset = offset;
			result.size = size;
			result.flags = flags;
			this.sendQueue.enqueue(result);
			if (this.sendQueue.size() == 1) {
				OperationRunner runner = new OperationRunner(result);
				new AsyncOperation(){
					@Override
					public void run() {
						runner.runSend();						
					} }
				.startAsync(null, result);
			}
		}
		return result;
	}

	private void bindHandle(SocketHandle l, EndPoint localEndPoint, int[] err)
	{
		l.bind(localEndPoint, err);
	}

	public void bind(EndPoint localEndPoint) {
		checkDisposed();
		if (localEndPoint == null)
			throw new ArgumentNullException("local_end");
		int zero = 0;
		int[] err = new int[] { 0 };
		bindHandle(this.handle, localEndPoint, err);
		int errorCode = err[0];
		if (errorCode != 0)
			throw new SocketException(errorCode);
	}

	private void closeHandle(SocketHandle l, int[] err)
	{
		l.close(err);
	}

	public void close() {
		dispose();
	}

	private void connectHandle(SocketHandle l, EndPoint remoteEndPoint, int[] err)
	{
		l.connect(remoteEndPoint, err);
	}

	/**
	 * A wildcard address (IPv4 or IPv6 ANY) is rejected with error 10049 before any native call.
	 * connected becomes true only after the native connect succeeds.
	 */
	public void connect(EndPoint remoteEndPoint) {
		checkDisposed();
		if (remoteEndPoint == null)
			throw new ArgumentNullException("remoteEP");
		if (Operators.isInstanceOf(remoteEndPoint, IPEndPoint.class)) {
			IPEndPoint c = (IPEndPoint)remoteEndPoint;
			if ((c.getAddress().equals(IPAddress.ANY)) || (c.getAddress().equals(IPAddress.IPV6_ANY)))
				throw new SocketException(10049);
		}
		int zero = 0;
		int[] err = new int[] { 0 };
		connectHandle(this.handle, remoteEndPoint, err);
		int errorCode = err[0];
		if (errorCode != 0) {
			throw new SocketException(errorCode);
		}
		this.connected = true;
	}

	/**
	 * Blocks until the operation completes, then rethrows the stored failure or returns the byte
	 * count. Only SocketAsyncResult objects from this class are accepted.
	 */
	public int endReceive(AsyncResult asyncResult)
	{
		checkDisposed();
		if (asyncResult == null)
			throw new ArgumentNullException("result");
		SocketAsyncResult result = Operators.safeCast(asyncResult, SocketAsyncResult.class);
		if (result == null)
			throw new ArgumentException("Invalid IAsyncResult", "result");
		// Checking isCompleted first avoids creating a wait handle for an operation that has
		// already finished.
		if (!asyncResult.isCompleted()) {
			asyncResult.getAsyncWaitHandle().waitOne();
		}
		result.throwIfFailed();
		return result.getBytesTransferred();
	}

	public int endSend(AsyncResult asyncResult)
	{
		checkDisposed();
		if (asyncResult == null)
			throw new ArgumentNullException("result");
		SocketAsyncResult result = Operators.safeCast(asyncResult, SocketAsyncResult.class);
		if (result == null)
			throw new ArgumentException("Invalid IAsyncResult", "result");
		if (!asyncResult.isCompleted()) {
			asyncResult.getAsyncWaitHandle().waitOne();
		}
		result.throwIfFailed();
		return result.getBytesTransferred();
	}

	public int ioControl(long code, byte[] optionInValue, byte[] optionOutValue)
	{
		throw new NotImplementedException();
	}

	private boolean pollHandle(SocketHandle l, int mode, int microSeconds, int[] err)
	{
		return l.poll(mode, microSeconds, this, err);
	}

	/**
	 * Only modes 0, 1 and 2 are accepted; any other value throws before the handle is touched. A
	 * true result marks the socket connected.
	 */
	public boolean poll(int microSeconds, int mode) {
		checkDisposed();
		if ((mode != 0) && (mode != 1) && (mode != 2))
			throw new NotSupportedException("'mode' parameter is not valid.");
		int zero = 0;
		int[] err = new int[] { 0 };
		boolean result = pollHandle(this.handle, mode, microSeconds, err);
		int errorCode = err[0];
		if (errorCode != 0)
			throw new SocketException(errorCode);
		if (result) {
			this.connected = true;
		}
		return result;
	}

	private int receiveHandle(SocketHandle l, byte[] buffer, int offset, int size, int flags, int[] err)
	{
		return l.receive(buffer, offset, size, flags, err);
	}

	public int receive(byte[] buffer, int offset, int size, int flags) {
		checkDisposed();
		if (buffer == null)
			throw new ArgumentNullException("buffer");
		if ((offset < 0) || (offset > SystemArray.wrap(buffer).getLength()))
			throw new ArgumentOutOfRangeException("offset");
		if ((size < 0) || (offset + size > SystemArray.wrap(buffer).getLength())) {
			throw new ArgumentOutOfRangeException("size");
		}
		return receiveInternal(buffer, offset, size, flags);
	}

	/**
	 * Shared by receive() and the asynchronous runner. Errors 10035 and 10036 leave connected
	 * unchanged; any other error clears it; success sets it.
	 */
	private int receiveInternal(byte[] buffer, int offset, int size, int flags) {
		int zero = 0;
		int[] err = new int[] { 0 };
		int result = receiveHandle(this.handle, buffer, offset, size, flags, err);
		int errorCode = err[0];
		if (errorCode != 0) {
			if ((errorCode != 10035) && (errorCode != 10036)) {
				this.connected = false;
			}
			throw new SocketException(errorCode);
		}
		this.connected = true;
		return result;
	}

	private int receiveFromHandle(SocketHandle l, byte[] buffer, int offset, int size, int flags, SocketAddress[] remotes, int[] err)
	{
		return l.receiveFrom(buffer, offset, size, flags, remotes, err);
	}

	/**
	 * remoteEndPoints is a one-element in/out array, and its element must be non-null because it
	 * is serialized first. After a successful receive, the native layer may replace the address;
	 * if it does, the endpoint is rebuilt from the new address through create().
	 */
	private int receiveFrom(byte[] buffer, int offset, int size, int flags, EndPoint[] remoteEndPoints) {
		checkDisposed();
		SocketAddress remote = remoteEndPoints[0].serialize();
		int zero = 0;
		SocketAddress[] remotes = { remote };
		int[] err = { 0 };
		int result = receiveFromHandle(this.handle, buffer, offset, size, flags, remotes, err);
		SocketAddress updated = remotes[0];
		int errorCode = err[0];
		if (errorCode != 0) {
			if ((errorCode != 10035) && (errorCode != 10036)) {
				this.connected = false;
			}
			throw new SocketException(errorCode);
		}
		this.connected = true;

		// If the native call leaves the address null, the caller's original endpoint is kept.
		if (updated != null) {
			remoteEndPoints[0] = remoteEndPoints[0].create(updated);
		}
		return result;
	}

	private int sendHandle(SocketHandle l, byte[] buffer, int offset, int size, int flags, int[] err)
	{
		return l.send(buffer, offset, size, flags, err);
	}

	public int send(byte[] buffer, int offset, int size, int flags) {
		checkDisposed();
		if (buffer == null)
			throw new ArgumentNullException("buffer");
		if ((offset < 0) || (offset > SystemArray.wrap(buffer).getLength()))
			throw new ArgumentOutOfRangeException("offset");
		if ((size < 0) || (offset + size > SystemArray.wrap(buffer).getLength())) {
			throw new ArgumentOutOfRangeException("size");
		}
		return sendInternal(buffer, offset, size, flags);
	}

	/**
	 * A zero-length send returns 0 without any native call. The connected flag is left as it was.
	 */
	private int sendInternal(byte[] buffer, int offset, int size, int flags) {
		if (size == 0)
			return 0;
		int zero = 0;
		int[] err = new int[] { 0 };
		int result = sendHandle(this.handle, buffer, offset, size, flags, err);
		int errorCode = err[0];
		if (errorCode != 0) {
			if ((errorCode != 10035) && (errorCode != 10036)) {
				this.connected = false;
			}
			throw new SocketException(errorCode);
		}
		this.connected = true;
		return result;
	}

	private int sendToHandle(SocketHandle l, byte[] buffer, int offset, int size, int flags, EndPoint remoteEndPoint, int[] err)
	{
		return l.sendTo(buffer, offset, size, flags, remoteEndPoint, err);
	}

	/**
	 * Reached only through OperationRunner.runSendTo, and does no argument checks of its own. It
	 * follows the same connected-flag rules as sendInternal.
	 */
	private int sendTo(byte[] buffer, int offset, int size, int flags, EndPoint remoteEndPoint)
	{
		int zero = 0;
		int[] err = new int[] { 0 };
		int result = sendToHandle(this.handle, buffer, offset, size, flags, remoteEndPoint, err);
		int errorCode = err[0];
		if (errorCode != 0) {
			if ((errorCode != 10035) && (errorCode != 10036)) {
				this.connected = false;
			}
			throw new SocketException(errorCode);
		}
		this.connected = true;
		return result;
	}

	private void setOptionHandle(SocketHandle l, int level, int optionName, Object optionValue, byte[] optionValueBytes, int optionLength, int[] err)
	{
		l.setSocketOption(level, optionName, optionValue, optionValueBytes, optionLength, err);
	}

	/**
	 * The integer value travels in the option-length argument, with both value objects null.
	 */
	public void setOption(int level, int optionName, int optionValue) {
		checkDisposed();
		int zero = 0;
		int[] err = new int[] { 0 };
		setOptionHandle(this.handle, level, optionName, null, null, optionValue, err);
		int errorCode = err[0];
		if (errorCode != 0)
			throw new SocketException(errorCode);
	}

	@Override
	public int hashCode()
	{
		if (this.handle == null)
			return -1;
		return this.handle.hashCode();
	}

	/**
	 * Throws only when both flags are set. releaseResources sets disposing only if a handle was
	 * still present.
	 */
	private void checkDisposed()
	{
		if ((this.disposed) && (this.disposing))
			throw new ObjectDisposedException(ObjectExtensions.getType(this).getFullName());
	}

	/**
	 * Idempotent because of the disposed check. disposed and connected are set before the native
	 * close, so a close that fails still leaves the socket disposed. The field is cleared before
	 * closing, so it never points at a closed handle.
	 */
	protected void releaseResources(boolean disposing)
	{
		if (this.disposed)
			return;
		this.disposed = true;
		this.connected = false;
		if (this.handle != null) {
			int zero = 0;
			this.disposing = true;
			SocketHandle handle = this.handle;
			this.handle = null;
			int[] err = { 0 };
			closeHandle(handle, err);
			int errorCode = err[0];
			if (errorCode != 0)
				throw new SocketException(errorCode);
		}
	}

	/**
	 * Maps the boolean to 1 or 0 and passes it through setOption, so the disposed check and error
	 * handling apply.
	 */
	public void setNoDelay(boolean value) {
		setOption(6, 1, value ? 1 : 0);
	}

	public int getAvailable() {
		throw new NotImplementedException();
	}

	/**
	 * Writes the option directly on the handle, passing the timeout in the length argument in the
	 * same way as setOption.
	 */
	public void setTimeoutOption(int timeout) {
		int zero = 0;
		int[] err = { 0 };
		this.handle.setSocketOption(65535, 4102, null, null, timeout, err);
		int errorCode = err[0];
		if (errorCode != 0)
			throw new SocketException(errorCode);
	}

	public int getLingerTime()
	{
		throw new NotImplementedException();
	}

	public void setLingerTime(int lingerTime)
	{
	}

	/**
	 * Releases the handle and then suppresses finalization, so finalize does not repeat the
	 * release.
	 */
	@Override
	public void dispose() {
		releaseResources(true);
		GC.suppressFinalize(this);
	}

	/**
	 * Runs releaseResources(false); if dispose already ran, the disposed check makes this a no-op.
	 */
	@Override
	protected void finalize() throws Throwable {
		releaseResources(false);
		super.finalize();
	}

	/**
	 * A runnable unit that startAsync hands to AsyncInvoker. The AsyncCall's beginInvoke calls
	 * back into run().
	 */
	static abstract class AsyncOperation extends MulticastDelegate2
	{
		public abstract void run();

		public final AsyncResult startAsync(AsyncCallback callback, Object state)
		{
			return AsyncInvoker.start(new AsyncCall(this, callback, state) {
				@Override
				public void beginInvoke() {
					AsyncOperation.this.run();
				}
			});
		}
	}

	/**
	 * Runs one queued operation for its result. bytesDone adds up across the resubmissions that
	 * runSend and runSendTo make after a partial write.
	 */
	static final class OperationRunner
	{
		Socket2.SocketAsyncResult result;
		private int bytesDone;

		public OperationRunner(Socket2.SocketAsyncResult result)
		{
			this.result = result;
		}

		/**
		 * Performs a single receive with no retry. The byte count may be smaller than the
		 * requested size. A failure is stored on the result and completes it.
		 */
		public void runReceive() {
			int zero = 0;
			int received;
			try {
				received = this.result.socket.receiveInternal(this.result.buffer, this.result.offset, this.result.size, this.result.flags);
			}
			catch (RuntimeException x) {
				this.result.setException(x);
				return;
			}

			this.result.complete(received);
		}

		/**
		 * Copies the possibly replaced endpoint back into the result, so the caller sees the
		 * sender's address.
		 */
		public void runReceiveFrom() {
			int zero = 0;
			int received;
			try {
				EndPoint[] endPoints = { this.result.endPoint };
				received = this.result.socket.receiveFrom(this.result.buffer, this.result.offset, this.result.size, this.result.flags, endPoints);
				this.result.endPoint = endPoints[0];
			} catch (RuntimeException x) {
				this.result.setException(x);
				return;
			}

			this.result.complete(received);
		}

		/**
		 * Moves the window forward past the bytes written. Example: offset 0, size 100 and a send
		 * of 60 give offset 60, size 40 and bytesDone 60.
		 */
		private void advance(int count) {
			if (this.result.errorCode == 0) {
				this.bytesDone += count;
				this.result.offset += count;
				this.result.size -= count;
			}
		}

		/**
		 * Keeps resubmitting itself asynchronously until size reaches 0, and only then records the
		 * total and completes. Because the result stays at the queue head across resubmissions,
		 * later sends cannot interleave. Example: 100 bytes sent as 60 then 40 completes with 100.
		 */
		public void runSend() {
			int zero = 0;
			try {
				advance(this.result.socket.sendInternal(this.result.buffer, this.result.offset, this.result.size, this.result.flags));
				if (this.result.size > 0) {
					new AsyncOperation()
					{
						@Override
						public void run() {
							Socket2.OperationRunner.this.runSend();
						}
					}
					.startAsync(null, this.result);
					return;
				}
				this.result.setBytesTransferred(this.bytesDone);
			} catch (RuntimeException x) {
				this.result.setException(x);
				return;
			}

			this.result.complete();
		}

		/**
		 * Same partial-write loop as runSend, using sendTo with the result's endpoint.
		 */
		public void runSendTo()
		{
			int zero = 0;
			try {
				advance(this.result.socket.sendTo(this.result.buffer, this.result.offset, this.result.size, this.result.flags, this.result.endPoint));
				if (this.result.size > 0) {
					new AsyncOperation()
					{
						@Override
						public void run() {
							Socket2.OperationRunner.this.runSendTo();
						}
					}
					.startAsync(null, this.result);
					return;
				}
				this.result.setBytesTransferred(this.bytesDone);
			} catch (RuntimeException x) {
				this.result.setException(x);
				return;
			}

			this.result.complete();
		}
	}

	/**
	 * Holds the state of one asynchronous operation. Its buffer, offset and size are changed in
	 * place by OperationRunner as data moves.
	 */
	static final class SocketAsyncResult
			implements AsyncResult
	{
		public Socket2 socket;
		public SocketHandle handle;
		private Object state;
		private AsyncCallback callback;
		private EventWaitHandle waitHandle;
		private RuntimeException exception;
		public EndPoint endPoint;
		public byte[] buffer;
		public int offset;
		public int size;
		public int flags;
		private int bytesTransferred;
		private boolean completed;
		public boolean blocking;
		int errorCode;
		private int operationType;

		SocketAsyncResult()
		{
		}

		public SocketAsyncResult(Socket2 socket, Object state, AsyncCallback callback, int operationType)
		{
			this.socket = socket;
			// The blocking mode and the handle are captured at creation, so later changes on the
			// socket do not affect this result.
			this.blocking = socket.blocking;
			this.handle = socket.handle;
			this.state = state;
			this.callback = callback;
			this.operationType = operationType;
			this.flags = 0;
		}

		/**
		 * A stored exception takes priority over errorCode.
		 */
		public void throwIfFailed() {
			if (this.exception != null)
				throw this.exception;
			if (this.errorCode != 0)
				throw new SocketException(this.errorCode);
		}

		/**
		 * Takes a snapshot of the queue and clears it, then completes each entry on the thread
		 * pool. Those completions find the queue empty, so none of them dequeues or starts
		 * anything. Drained sends get ObjectDisposedException from complete(); drained receives
		 * finish with no error and 0 bytes.
		 */
		private void completeQueued(Queue queue)
		{
			Object[] items = queue.toArray(new Object[0]);
			queue.clear();
			Object ignored = null;
			for (int i = 0; i < SystemArray.wrap((Object) items).getLength(); i++) {
				final SocketAsyncResult result = (SocketAsyncResult)items[i];
				ThreadPool.queueUserWorkItem(new ObjectAction(){
					@Override
					public void invoke(Object state) {
						result.onCompleted(state);						
					} }
				, null);
			}
		}

		private void onCompleted(Object state)
		{
			complete();
		}

		/**
		 * The order matters. Completion is marked first, which releases any endReceive/endSend
		 * waiter. Then this result leaves its queue, and the next one is started, or the whole
		 * queue is drained if the socket is disposed. The user callback runs last.
		 */
		public void complete()
		{
			// For every type except receive (2), a disposed socket replaces any exception already
			// stored, including one from setException, with ObjectDisposedException.
			if ((this.operationType != 2) && 
					(this.socket.disposed)) {
				this.exception = new ObjectDisposedException(Operators.typeOf(this.socket.getClass()).toString());
			}
			setCompleted(true);

			Queue queue = null;
			// Types 2 and 3 use the receive queue and types 4 and 5 the send queue; any other type
			// touches no queue.
			if ((this.operationType != 2) && (this.operationType != 3)) {
				if ((this.operationType == 4) || (this.operationType == 5)) {
					queue = this.socket.sendQueue;
				}
			}
			else queue = this.socket.receiveQueue;

			if (queue != null) {
				AsyncOperation operation = null;
				SocketAsyncResult next = null;
				synchronized (queue)
				{
					// Removes this result if it is still the queue head. Results drained by
					// completeQueued are no longer queued.
					if ((queue.size() > 0) && (queue.peek() == this))
						queue.dequeue();
					if (queue.size() > 0) {
						next = (SocketAsyncResult)queue.peek();
						if (!this.socket.disposed) {
							operation = createOperation(new OperationRunner(next), next.operationType);
						}
						else {
							completeQueued(queue);
						}
					}
				}if (operation != null) {
					operation.startAsync(null, next);
				}
			}
			// The callback runs on whichever thread called complete, after the next queued
			// operation has already been started.
			if (this.callback != null)
				this.callback.invoke(this);
		}

		// operation types: 2 receive, 3 receive from, 4 send, 5 send to
		private AsyncOperation createOperation(final OperationRunner runner, int operationType)
		{
			// An unknown type returns null, so nothing starts and that entry stays at the queue
			// head.
			switch (operationType) {
			case 2:
				return new AsyncOperation() {
					@Override
					public void run() {
						runner.runReceive();
					}
				};
			case 3:
				return new AsyncOperation() {
					@Override
					public void run() {
						runner.runReceiveFrom();						
					}
				};
			case 4:
				return new AsyncOperation() {
					@Override
					public void run() {
						runner.runSend();
					}
				};
			case 5:
				return new AsyncOperation() {
					@Override
					public void run() {
						runner.runSendTo();						
					}
				};
			}
			return null;
		}

		/**
		 * Stores the count before complete() runs the callback, so endReceive sees it.
		 */
		public void complete(int bytesTransferred)
		{
			this.bytesTransferred = bytesTransferred;
			complete();
		}

		/**
		 * Completes the operation as failed; the exception is rethrown by throwIfFailed in
		 * endReceive/endSend.
		 */
		public void setException(RuntimeException exception)
		{
			this.exception = exception;
			complete();
		}

		@Override
		public Object getAsyncState()
		{
			return this.state;
		}

		/**
		 * The wait handle is created lazily under the lock and starts in the current completed
		 * state. Since setCompleted signals under the same lock, a waiter cannot miss a completion
		 * that races with handle creation.
		 */
		@Override
		public EventWaitHandle getAsyncWaitHandle() {
			synchronized (this) {
				if (this.waitHandle == null) {
					this.waitHandle = new ManualResetEvent(this.completed);
				}
			}
			return  this.waitHandle;
		}

		@Override
		public boolean isCompleted()
		{
			return this.completed;
		}

		/**
		 * Only a true value signals the handle; passing false never resets it.
		 */
		public void setCompleted(boolean completed)
		{
			this.completed = completed;
			synchronized (this) {
				if ((this.waitHandle != null) && (completed))
					((ManualResetEvent)this.waitHandle).set();
			}
		}

		public int getBytesTransferred()
		{
			return this.bytesTransferred;
		}

		/**
		 * The send runners call this with their running total before complete(), which does not
		 * overwrite it.
		 */
		public void setBytesTransferred(int bytesTransferred) {
			this.bytesTransferred = bytesTransferred;
		}
	}
}
