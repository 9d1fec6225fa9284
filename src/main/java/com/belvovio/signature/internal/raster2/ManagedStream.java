/*
 * Abstract base for a buffer tied to an OffsetStream that can reload its content from another
 * stream, a file or its own stream, and write itself back. loadFrom, replaceStream and
 * isStreamBound each get a CodecPool for the source, either by unwrapping and retaining it or by
 * opening it through StreamCache. They then lock on its value and close it in finally. When that
 * pool is the current stream's own pool and direct save is unsupported, flushBuffer runs first and
 * the read position is restored. save and same-file loads go through writeToStream, which fills a
 * fresh ByteBuffer2 through loadFrom and copies it into the stream; enterOperation and
 * exitOperation bracket operations using two reset events and the exclusive and saving flags.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.io.ByteBuffer2;
import com.belvovio.signature.internal.c.a.b.internal.io.FileInfo;
import com.belvovio.signature.internal.c.a.b.internal.io.FileStream2;
import com.belvovio.signature.internal.core.imaging.engine.internal.io.FileStreams;
import com.belvovio.signature.internal.core.imaging.engine.internal.tasks.AsyncCompletion;
import com.belvovio.signature.internal.core.imaging.engine.internal.tasks.DeferredOperation;
import com.belvovio.signature.internal.engine.core.base.internal.lang.EventSource;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.threading.ManualResetEvent2;
import com.belvovio.signature.internal.c.a.b.internal.xmp.XmpBaseException;
import com.belvovio.signature.internal.c.a.b.internal.xmp.XmpUnsupportedException;
import com.belvovio.signature.internal.core.imaging.engine.internal.arrayutil.AsyncBase;
import com.belvovio.signature.internal.raster2.CacheMode;
import com.belvovio.signature.internal.core.imaging.engine.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.SystemConsole;

public abstract class ManagedStream extends BufferBase {
	/**
	 * Wait limit passed to every waitOne in enterOperation; when a wait expires, only a console
	 * line is written and the operation still proceeds.
	 */
	protected int timeout = 5000;
	
	/**
	 * Passed to defaultHandler.writeBlock in storeData through a one-element array, and updated
	 * from that array afterwards.
	 */
	long offset;
	
	private OffsetStream stream;
	
	private boolean inUse = false;

	
	static Object staticLock = new Object();
	
	/**
	 * Starts signaled; reset when an operation takes the exclusive flag and set again in
	 * exitOperation, so a second enterOperation waits on it.
	 */
	final ManualResetEvent2 exclusiveDone = new ManualResetEvent2(true);
	
	/**
	 * Starts signaled; waited on at the start of enterOperation unless a save is in progress.
	 */
	final ManualResetEvent2 nonExclusiveDone = new ManualResetEvent2(true);
	
	boolean exclusive = false;
	
	int pendingCount = 0;
	protected Object streamLock = new Object();
	
	Object syncRoot = new Object();
	
	boolean saving = false;
	
	/**
	 * Assigned by the DefaultHandlerSource constructor, which the static initializer below runs
	 * when the class loads.
	 */
	static AsyncOperation defaultHandler;
	static final EventSource<AsyncOperation> defaultHandlerProvider;

	static {
		defaultHandlerProvider = new DefaultHandlerSource();
	}

	public final OffsetStream getStream() {
		return stream;
	}

	public final void setStream(OffsetStream value) {
		if (value == null) {
			throw new ArgumentNullException2("value");
		}

		// onStreamChanged sees the new stream before the old one is released; the finally assigns
		// the new stream even if the hook or the release throws.
		try {
			onStreamChanged(value);
			((StreamCache) StreamCache.getInstance()).releaseImage(this.stream);
		} finally {
			this.stream = value;
		}
	}

	public abstract boolean supportsDirectSave();

	final String getFileName() {
		String fileName = ErrorText.empty;
		// Only streams that are a DecodeContext carry a path; any other stream yields
		// ErrorText.empty.
		if (TypeHelper.isInstance(this.stream, DecodeContext.class)) {
			fileName = TypeHelper.cast(this.stream, DecodeContext.class).getPath();
		}
		return fileName;
	}

	final boolean isInUse() {
		return inUse;
	}

	final void setInUse(boolean value) {
		inUse = value;
	}



	public abstract void flushBuffer();

	protected ManagedStream() {
	}

	public void save() {
		throwIfDisposed();

		if (stream == null) {
			throw new XmpBaseException("Cannot perform save operation when underlying stream is not defined.");
		}

		writeToStream(true);
	}

	public final void loadFrom(AsyncStream newDataStream) {
		throwIfDisposed();

		CodecPool sourceCache = null;
		boolean reuseCache = false;
		try {
			CodecPool[] outputValue = new CodecPool[] { sourceCache };
			// tryUnwrap succeeds when the source already wraps a CodecPool; that pool is retained
			// so that the close in finally balances it, otherwise a new pool is opened through
			// StreamCache.
			reuseCache = CodecPool.tryUnwrap((Object) newDataStream, outputValue);
			sourceCache = outputValue[0];
			if (reuseCache) {
				sourceCache.retain();
			} else {
				sourceCache = StreamCache.getInstance().open(newDataStream);
			}
			synchronized (sourceCache.getValue()) {
				// Reloading from the stream this object is bound to: pending buffered content is
				// flushed into it first, and the position is put back so writeData reads from
				// where the caller left it.
				if (stream != null && sourceCache == stream.getBaseStream() && !supportsDirectSave()) {
					long lastPosition = sourceCache.getPosition();
					flushBuffer();
					sourceCache.setPosition(lastPosition);
				}
				// writeData fills this object from the source, then storeData passes the same
				// source to the default handler.
				writeData(sourceCache);
				storeData(sourceCache);
			}
		} finally {
			StreamCache.getInstance().close(sourceCache);
		}
	}

	/**
	 * Does the same unwrap, lock and flush as loadFrom when the source shares the current stream's
	 * pool, but loads nothing.
	 */
	final void replaceStream(AsyncStream source) {
		throwIfDisposed();
		CodecPool sourceCache = null, destinationCache = null;
		boolean reuseCache = false;
		try {
			CodecPool[] valueReference = new CodecPool[] { sourceCache };
			reuseCache = CodecPool.tryUnwrap((Object) source, valueReference);
			sourceCache = valueReference[0];
			if (reuseCache) {
				sourceCache.retain();
			} else {
				sourceCache = StreamCache.getInstance().open(source);
			}
			synchronized (sourceCache.getValue()) {
				valueReference = new CodecPool[] { destinationCache };
				reuseCache = CodecPool.tryUnwrap(stream, valueReference);
				destinationCache = valueReference[0];
				if (reuseCache && stream != null && sourceCache == destinationCache && !supportsDirectSave()) {
					long lastPosition = sourceCache.getPosition();
					flushBuffer();
					sourceCache.setPosition(lastPosition);
				}
			}
		} finally {
			StreamCache.getInstance().close(sourceCache);
		}
	}

	protected abstract void writeData(AsyncStream newDataStream);

	protected void storeData(AsyncStream newDataStream) {
		// Skipped while the object is in use or when no handler is installed; the handler may move
		// offset through the array.
		if (!isInUse() && defaultHandler != null) {
			long[] offsetReference = new long[] { offset };
			defaultHandler.writeBlock(offsetReference, newDataStream);
			offset = offsetReference[0];
		}
	}

	public final void loadFile(String fileName) {
		throwIfDisposed();
		FileStream2 s = null;
		// A file that is already the bound stream cannot be reopened and read; the current content
		// is rewritten into the stream from the start instead.
		if (isSameFile(fileName)) {
			writeToStream(true);
		} else {
			try {
				s = FileStreams.openReadWrite(fileName);
				loadFrom(s);
			} finally {
				if (s != null) {
					s.release();
				}
			}
		}
	}

	public void openFile(String fileName, boolean truncateFile) {
		throwIfDisposed();
		// Same file: the current content is rewritten, truncating first only when truncateFile is
		// set.
		if (isSameFile(fileName)) {
			writeToStream(truncateFile);
		} else if (truncateFile || !FileStreams.exists(fileName)) {
			FileStream2 fileStream = null;
			try {
				fileStream = FileStreams.openReadWrite(fileName);
				loadFrom(fileStream);
			} finally {
				if (fileStream != null) {
					fileStream.release();
				}
			}
		} else {
			FileStream2 fileStream = null;
			try {
				fileStream = FileStreams.openWithMode(fileName, 3, 2, 2);
				loadFrom(fileStream);
			} finally {
				if (fileStream != null) {
					fileStream.release();
				}
			}
		}
	}

	@Override
	protected void releaseManagedResources() {
		((StreamCache) StreamCache.getInstance()).releaseImage(this.stream);
		super.releaseManagedResources();
	}

	protected void onStreamChanged(OffsetStream newStream) {
	}

	/**
	 * Must be paired with endOperation; beginOperation enters and endOperation exits with
	 * saveOperation false.
	 */
	public final void beginOperation() {
		enterOperation(false);
	}

	protected final void endOperation() {
		exitOperation(false);
	}

	final void enterOperation(boolean saveOperation) {

		// During a save the waits are skipped, so nested operations started by the save do not
		// block on events the save itself holds.
		if (!saving && !nonExclusiveDone.waitOne(timeout, false)) {
			SystemConsole.writeLine("Timeout is reached for NonMutuallyExclusiveOperationIsNotRunningEvent");
		}

		// First operation: takes the flag and resets exclusiveDone. A second operation while the
		// flag is set waits up to timeout for exitOperation to signal, then proceeds even on
		// timeout.
		if (!exclusive) {
			exclusive = true;
			exclusiveDone.resetIfSignaled();
		} else {
			if (!saving && !exclusiveDone.waitOne(timeout, false)) {
				SystemConsole.writeLine("Timeout is reached for MutuallyExclusiveOperationIsNotRunningEvent");
			}
			exclusive = true;
		}

		if (saveOperation && !saving) {
			saving = true;
		}
	}

	final void exitOperation(boolean saveOperation) {
		// saving is cleared only by the matching save exit; exclusive is always released and
		// exclusiveDone signaled.
		if (saveOperation) {
			saving = false;
		}
		exclusive = false;
		exclusiveDone.set();
	}

	/**
	 * Requires a non-null stream: save checks it, and loadFile and openFile reach here only after
	 * isSameFile, which is false for a null stream.
	 */
	private void writeToStream(boolean seekToBegin) {
		synchronized (stream.getValue()) {
			AsyncStream data = null;
			try {
				data = new ByteBuffer2();
				if (!supportsDirectSave()) {
					long lastPosition = stream.getBaseStream().getPosition();
					flushBuffer();
					stream.getBaseStream().setPosition(lastPosition);
				}
				// loadFrom on the empty buffer runs writeData and storeData into it, so data ends
				// up holding the serialized content.
				loadFrom(data);
				// With seekToBegin the stream is truncated and rewound; otherwise it is not
				// truncated and is positioned with seek(0, 2) before the copy.
				if (seekToBegin) {
					stream.setLength(0);
					stream.rewind();
				} else {
					stream.seek(0, 2);
				}
				// Copies in 1 MiB chunks; for example 2.5 MiB of data goes as 1 MiB, 1 MiB, then
				// 0.5 MiB, and any short read throws.
				int bufferLength = 1024 * 1024;
				long remaining = data.getLength(), sourcePosition = 0;
				byte[] buffer = new byte[bufferLength];
				data.setPosition(0);
				while (remaining > 0) {
					int read = (int) MathUtil.min(remaining, bufferLength), actualRead = 0;
					data.setPosition(sourcePosition);
					if ((actualRead = data.read(buffer, 0, read)) != read) {
						throw new XmpUnsupportedException(ErrorText.format(
								"Failed to read {0} bytes from stream. Only {1} were read",
								new Object[] { read, actualRead }));
					}
					stream.write(buffer, 0, actualRead);
					remaining -= actualRead;
					sourcePosition += actualRead;
				}
			} finally {
				if (data != null) {
					data.release();
				}
			}
		}
	}

	private boolean isSameFile(String fileName) {
		boolean result = false;
		// No bound stream means no file to compare, so false.
		if (stream == null) {
			return result;
		}

		synchronized (stream.getValue()) {
			if (TypeHelper.isInstance(stream, DecodeContext.class)) {
				DecodeContext decodeContext = TypeHelper.cast(stream, DecodeContext.class);
				FileInfo file1 = new FileInfo(decodeContext.getPath()), file2 = new FileInfo(fileName);
				// Compares full paths, so relative and absolute forms of one file count as the
				// same.
				result = ErrorText.isEqual(file1.getFullPath(), file2.getFullPath());
			}
		}

		return result;
	}

	final boolean isStreamBound(AsyncStream source) {
		throwIfDisposed();
		CodecPool sourceCache = null, destinationCache = null;
		boolean result = false, reuseCache = false;
		try {
			CodecPool[] valueReference = new CodecPool[] { sourceCache };
			reuseCache = CodecPool.tryUnwrap((Object) source, valueReference);
			sourceCache = valueReference[0];
			if (reuseCache) {
				sourceCache.retain();
			} else {
				sourceCache = StreamCache.getInstance().open(source);
			}
			synchronized (sourceCache.getValue()) {
				valueReference = new CodecPool[] { destinationCache };
				reuseCache = CodecPool.tryUnwrap(stream, valueReference);
				destinationCache = valueReference[0];
				// True only when the bound stream unwraps to the very CodecPool instance obtained
				// for source.
				if (reuseCache) {
					result = sourceCache == destinationCache;
				}
			}
		} finally {
			StreamCache.getInstance().close(sourceCache);
		}
		return result;
	}

	/**
	 * Subclasses supply writeBlock; scheduleWrite runs it deferred through AsyncCompletion, and
	 * runAsync waits for it and copies back the updated offset.
	 */
	abstract static class AsyncOperation extends AsyncBase {
		public abstract void writeBlock(long[] offset, AsyncStream source);

		public final com.belvovio.signature.internal.core.imaging.engine.internal.arrayutil.AsyncOperation scheduleWrite(
				final long[] offset, final AsyncStream source, CacheMode caching, final Object state) {
			return AsyncCompletion.start(new DeferredOperation(this, caching, state) {
				@Override
				public void run() {
					AsyncOperation.this.writeBlock(offset, source);
					// The offset array is stored as element 0 of the result, which runAsync reads
					// back as a long[].
					AsyncOperation.this.setResult(new Object[] { offset });
				}
			});
		}

		public final void runAsync(long[] offset,
				com.belvovio.signature.internal.core.imaging.engine.internal.arrayutil.AsyncOperation operation) {
			AsyncCompletion.waitFor(this, operation);
			offset[0] = ((long[]) (long[]) getResult(0))[0];
		}
	}
}
