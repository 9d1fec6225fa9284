package com.belvovio.signature.internal.pd.internal.io;

import com.belvovio.signature.internal.bundled.core.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.bundled.core.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.bundled.core.pd.internal.imaging.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.bundled.core.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.bundled.core.pd.internal.imaging.internal.adapters.ColorSpaceBlock;
import com.belvovio.signature.internal.bundled.core.pd.internal.imaging.internal.adapters.Entity2;
import com.belvovio.signature.internal.bundled.core.pd.internal.imaging.internal.adapters.InputStreamAdapter;
import com.belvovio.signature.internal.bundled.core.pd.internal.imaging.internal.annotations.ByteArrayBlock;
import com.belvovio.signature.internal.bundled.core.pd.internal.imaging.internal.annotations.NotNull;
import com.belvovio.signature.internal.bundled.core.pd.internal.imaging.internal.async.ActionWrapper;
import com.belvovio.signature.internal.bundled.core.pd.internal.imaging.internal.async.AsyncTasks;
import com.belvovio.signature.internal.bundled.core.pd.internal.imaging.internal.conversion.StreamConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ResourceManager;
import com.belvovio.signature.internal.bundled.core.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.bundled.core.pd.internal.system.Action;
import com.belvovio.signature.internal.bundled.core.pd.internal.system.AsyncResult;
import com.belvovio.signature.internal.bundled.core.pd.internal.system.Attribute2;
import com.belvovio.signature.internal.bundled.core.pd.internal.system.Disposable;
import com.belvovio.signature.internal.bundled.core.pd.internal.system.ExecutionContext;
import com.belvovio.signature.internal.bundled.core.pd.internal.threading.WaitHandle;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

@Attribute2
/// Provides a generic view of a sequence of bytes. 
public abstract class BaseStream implements Disposable {
	/**
	 * Counts begun async reads and writes not yet ended. The wait handle is created on the first
	 * begin and closed when this count returns to zero.
	 */
	private final AtomicInteger pendingOperations = new AtomicInteger(0);
	private WaitHandle waitHandle;
	private AsyncReader pendingRead;
	private AsyncWriter pendingWrite;

	/**
	 * A 1-byte buffer used by ReadByte and WriteByte to read and write a single
	 * byte.
	 */
	private final byte[] singleByteBuffer = new byte[1];

	/**
	 * Gets a value indicating whether the current stream supports reading.
	 */
	public abstract boolean canRead();

	/**
	 * When overridden in a derived class, gets a value indicating whether the
	 * current stream supports seeking.
	 */
	public abstract boolean canSeek();

	/**
	 * Gets a value indicating whether the current stream supports writing.
	 */
	public abstract boolean canWrite();

	/**
	 * Gets the length in bytes of the stream.
	 */
	public abstract long getLength();

	/**
	 * Gets the position within the current stream.
	 */
	abstract public long getPosition();

	/**
	 * Sets the position.
	 */
	abstract public void setPosition(long value);

	/**
	 * Closes the current stream and releases any resources associated with the
	 * current stream.
	 */
	public void close() {
		// dispose(true) runs before the release so subclass cleanup sees the stream still
		// registered.
		this.dispose(true);
		ResourceManager.releaseObject(this);
	}

	/**
	 * Read timeouts are not supported; always throws.
	 */
	public int getReadTimeout() {
		throw new InvalidOperationException("Timeouts are not supported on this stream.");
	}

	public void setReadTimeout(int value) {
		throw new InvalidOperationException("Timeouts are not supported on this stream.");
	}

	/**
	 * Write timeouts are not supported; always throws.
	 */
	public int getWriteTimeout() {
		throw new InvalidOperationException("Timeouts are not supported on this stream.");
	}

	public void setWriteTimeout(int value) {
		throw new InvalidOperationException("Timeouts are not supported on this stream.");
	}

	@Override
	public void dispose() {
		// Routes to close(), so both paths run dispose(true) and the ResourceManager release. A
		// subclass overriding dispose() skips both.
		this.close();
	}

	protected void dispose(boolean disposing) {
		// Disposing while a handle exists counts as ending one pending operation. The handle is
		// closed only if that brings the count to zero.
		if (disposing && this.waitHandle != null) {
			this.releaseWaitHandle(this.pendingOperations.decrementAndGet());
		}
	}

	public static BaseStream Null = new NullStream();

	public boolean canTimeout() {
		return false;
	}

	protected BaseStream() {
	}

	/**
	 * Creates a wrapper that provides synchronized (thread-safe) access to the
	 * specified stream.
	 *
	 * @param stream <see cref="BaseStream"/> stream.
	 * @return <see cref="BaseStream"/> stream.
	 */
	public static BaseStream _synchronized(BaseStream stream) {
		return new SynchronizedStream(stream);
	}

	/**
	 * When overridden in a derived class, clears all buffers for this stream
	 * and causes any buffered data to be written to the underlying device.
	 */
	abstract public void flush();

	abstract public int read(@NotNull @ByteArrayBlock byte[] array, int offset, int count);

	public AsyncResult beginRead(@NotNull @ByteArrayBlock byte[] buffer, int offset, int count, ExecutionContext callback, Object state) {
		if (!this.canRead()) {
			throw new NotSupportedException("Stream does not support reading.");
		}

		// The count is raised before the handle is touched, so an end call on another thread
		// cannot drop it to zero and close the handle this call is about to wait on.
		this.pendingOperations.incrementAndGet();
		AsyncReader pendingRead = new AsyncReader() {
			@Override
			public int readChunk(@NotNull @ByteArrayBlock byte[] buffer, int offset, int count) {
				return BaseStream.this.read(buffer, offset, count);
			}

		};
		// Double-checked creation under the instance lock, so concurrent first calls share one
		// handle.
		if (this.waitHandle == null) {
			synchronized (this) {
				if (this.waitHandle == null) {
					this.waitHandle = new WaitHandle(true);
				}
			}
		}

		// Each begin waits on the handle and each matching end calls set(), pairing one begin with
		// one end before the next proceeds.
		this.waitHandle.waitOne();
		// A single slot: endRead completes whatever read is stored here, not necessarily the one
		// that produced its asyncResult.
		this.pendingRead = pendingRead;
		return pendingRead.beginInvoke(buffer, offset, count, callback, state);
	}

	/**
	 * Waits for the pending asynchronous read to complete.
	 *
	 * @param asyncResult The reference to the pending asynchronous request to
	 * finish.
	 * @return The number of bytes read from the stream.
	 */
	public int endRead(AsyncResult asyncResult) {
		int bytesRead;
		if (asyncResult == null) {
			throw new ArgumentNullException("asyncResult");
		}

		if (this.pendingRead == null) {
			throw new ArgumentException("Either the IAsyncResult object did not come from the corresponding async method on this type, or EndRead was called multiple times with the same IAsyncResult.");
		}

		try {
			bytesRead = this.pendingRead.endInvoke(asyncResult);
		} finally {
			this.pendingRead = null;
			this.waitHandle.set();
			this.releaseWaitHandle(this.pendingOperations.decrementAndGet());
		}

		return bytesRead;
	}

	/**
	 * Reads a byte from the stream and advances the position within the stream
	 * by one byte, or returns -1 if at the end of the stream.
	 *
	 * @return The unsigned byte cast to an Integer, or -1 if at the
	 * end of the stream.
	 */
	public int readByte() {
		// readByte and writeByte share this one-byte buffer, so they must not run concurrently on
		// one instance.
		byte[] oneByteArray = this.singleByteBuffer;
		// Any result other than 1, including 0 from an empty stream, is reported as end of stream.
		if (this.read(oneByteArray, 0, 1) == 1) {
			// Masking maps the signed byte into 0..255, so a stored (byte) -1 returns 255 and -1
			// stays reserved for end of stream.
			return oneByteArray[0] & 0xff;
		} else {
			return -1;
		}
	}

	abstract public long seek(long offset, int origin);

	abstract public void setLength(long value);

	abstract public void write(byte[] array, int offset, int count);

	/**
	 * Writes a byte to the current position in the stream and advances the
	 * position within the stream by one byte.
	 *
	 * @param value The byte to write to the stream.
	 */
	public void writeByte(byte value) {
		byte[] oneByteArray = this.singleByteBuffer;
		oneByteArray[0] = value;
		this.write(oneByteArray, 0, 1);
	}

	public AsyncResult beginWrite(byte[] buffer, int offset, int count, ExecutionContext callback, Object state) {
		if (!this.canWrite()) {
			throw new NotSupportedException("Stream does not support writing.");
		}

		// Same ordering as beginRead: count first, then handle creation, then wait.
		this.pendingOperations.incrementAndGet();
		AsyncWriter pendingWrite = new AsyncWriter() {
			@Override
			public void writeChunk(byte[] buffer, int offset, int count) {
				BaseStream.this.write(buffer, offset, count);
			}

		};
		if (this.waitHandle == null) {
			synchronized (this) {
				if (this.waitHandle == null) {
					this.waitHandle = new WaitHandle(true);
				}
			}
		}

		this.waitHandle.waitOne();
		this.pendingWrite = pendingWrite;
		return pendingWrite.beginInvoke(buffer, offset, count, callback, state);
	}

	/**
	 * Ends an asynchronous write operation.
	 *
	 * @param asyncResult A reference to the outstanding asynchronous I/O
	 * request.
	 */
	public void endWrite(AsyncResult asyncResult) {
		if (asyncResult == null) {
			throw new ArgumentNullException("asyncResult");
		}

		if (this.pendingWrite == null) {
			throw new ArgumentException("Either the IAsyncResult object did not come from the corresponding async method on this type, or EndWrite was called multiple times with the same IAsyncResult.");
		}

		try {
			this.pendingWrite.endInvoke(asyncResult);
		} finally {
			// Cleared, signalled and decremented even on failure, so the next begin is not
			// blocked.
			this.pendingWrite = null;
			this.waitHandle.set();
			this.releaseWaitHandle(this.pendingOperations.decrementAndGet());
		}
	}

	/**
	 * Closes the wait handle once no asynchronous operations are pending.
	 *
	 * @param pending the number of pending operations.
	 */
	private void releaseWaitHandle(int pending) {
		// Only the call that brings the count to zero closes the handle. Nulling it makes the next
		// begin create a fresh one.
		if (this.waitHandle != null && pending == 0) {
			this.waitHandle.close();
			this.waitHandle = null;
		}
	}

	public OutputStream toOutputStream() {
		return new Entity2(this);
	}

	public InputStream toInputStream() {
		return new InputStreamAdapter(this);
	}

	/**
	 * Null in gives null out. An adapter made by toInputStream is unwrapped to its original stream
	 * instead of being wrapped again.
	 */
	public static BaseStream fromJava(InputStream inputStream) {
		if (inputStream == null) {
			return null;
		}

		if (inputStream instanceof InputStreamAdapter) {
			return ((InputStreamAdapter) inputStream).getBaseStream();
		}

		return StreamConverter.fromInputStream(inputStream);
	}

	public static BaseStream fromJava(OutputStream outputStream) {
		if (outputStream == null) {
			return null;
		}

		// An Entity2 made by toOutputStream is unwrapped to the stream it came from.
		if (outputStream instanceof Entity2) {
			return ((Entity2) outputStream).getBaseStream();
		}

		return new ColorSpaceBlock(outputStream);
	}

	public static InputStream toJava(BaseStream stream) {
		if (stream == null) {
			return null;
		}

		return stream.toInputStream();
	}

	private abstract static class AsyncWriter extends Action {
		public abstract void writeChunk(byte[] buffer, int offset, int count);

		public final AsyncResult beginInvoke(final byte[] buffer, final int offset, final int count, ExecutionContext context, Object state) {
			return AsyncTasks.begin(new ActionWrapper(this, context, state) {
				@Override
				public void run() {
					AsyncWriter.this.writeChunk(buffer, offset, count);
				}

			});
		}

		public final void endInvoke(AsyncResult asyncResult) {
			AsyncTasks.end(this, asyncResult);
		}


	}

	private abstract static class AsyncReader extends Action {
		public abstract int readChunk(@NotNull @ByteArrayBlock byte[] buffer, int offset, int count);

		public final AsyncResult beginInvoke(@NotNull @ByteArrayBlock final byte[] buffer, final int offset, final int count, ExecutionContext callback, Object state) {
			return AsyncTasks.begin(new ActionWrapper(this, callback, state) {
				@Override
				public void run() {
					// The byte count is stored with pushResult so endInvoke can return it. The
					// write path has no result to store.
					AsyncReader.this.pushResult(AsyncReader.this.readChunk(buffer, offset, count));
				}
			});
		}

		public final int endInvoke(AsyncResult asyncResult) {
			AsyncTasks.end(this, asyncResult);
			// The stored count is read only after AsyncTasks.end returns.
			return TypeHelper.cast(this.peekResult(), Integer.TYPE).intValue();
		}


	}
}
