/*
 * Defines an abstract byte stream whose subclasses supply synchronous read, write, seek, length
 * and flush. On top of those calls the base adds begin/end asynchronous pairs, single-byte helpers
 * and conversions to and from java.io streams. A beginRead or beginWrite adds one to pendingCount,
 * creates the shared asyncEvent signal if needed, waits on it and stores its helper in readResult
 * or writeResult. The matching endRead or endWrite must then be called once to collect the
 * outcome, set the signal and drop the count. When the count reaches zero the signal is disposed
 * and cleared, and the next begin call creates it again.
 */
package com.belvovio.signature.internal.c.a.b.internal.io;

import com.belvovio.signature.internal.thirdparty.imaging.core.internal.streams.InputStreamAdapter2;
import com.belvovio.signature.internal.thirdparty.imaging.core.internal.streams.OutputStreamAdapter;
import com.belvovio.signature.internal.compat.dotnet.system.internal.adapters.StreamInputAdapter;
import com.belvovio.signature.internal.thirdparty.imaging.core.internal.streams.StreamOutputAdapter;
import com.belvovio.signature.internal.interop.ArrayArg;
import com.belvovio.signature.internal.interop.PointerArg;
import com.belvovio.signature.internal.compat.dotnet.system.internal.async.AsyncCompletion;
import com.belvovio.signature.internal.compat.dotnet.system.internal.async.DeferredOperation;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.arrayutil.AsyncAction;
import com.belvovio.signature.internal.compat.dotnet.system.internal.lang.AsyncBase;
import com.belvovio.signature.internal.arrayutil.AsyncOperation;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.arrayutil.MemoryUtil;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.c.a.b.internal.threading.ManualResetSignal;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

@FormatInfoMarker
public abstract class AsyncStream implements Releasable {

    /**
     * Incremented by each begin call and decremented by each end call and by dispose(true); the
     * signal is released only when a decrement yields exactly 0.
     */
    private AtomicInteger pendingCount = new AtomicInteger(0);
    /**
     * Created on demand with double-checked locking on this inside the begin methods; null before
     * the first begin call and again after the count returns to zero.
     */
    private ManualResetSignal asyncEvent;
    /**
     * Holds only the helper of the latest beginRead, so a second beginRead before endRead replaces
     * it and endRead resolves through whichever helper is stored.
     */
    private AsyncReader readResult;
    private AsyncWriter writeResult;
    /**
     * One-byte scratch array reused by readByte and writeByte so single-byte calls allocate
     * nothing; all calls on the same instance share it.
     */
    private byte[] singleByte = new byte[1];
    public static AsyncStream nullStream = new NullStream();

    protected AsyncStream() {
    }

    public abstract boolean canRead();

    public abstract boolean canSeek();

    public abstract boolean canWrite();

    public boolean canUseAsync() {
        return false;
    }

    public abstract long getPosition();

    public abstract long getLength();

    public abstract void setPosition(long value);

    /**
     * Delegates to finish, so both closing entry points run the same steps.
     */
    public void release() {
        finish();
    }

    /**
     * Acts only when disposing is true and a signal exists: the count is decremented once and the
     * signal released if that reaches 0, e.g. one unmatched begin call (count 1) drops to 0.
     */
    protected void dispose(boolean disposing) {
        if (disposing && asyncEvent != null)
            releaseAsyncEventIfIdle(pendingCount.decrementAndGet());
    }

    /**
     * dispose(true) runs before MemoryUtil.release(this), so subclass cleanup such as closing a
     * file happens first.
     */
    public void finish() {
        dispose(true);
        MemoryUtil.release(this);
    }

    /**
     * All four timeout accessors throw InvalidOperationException2 by default; a stream that
     * supports timeouts has to override each of them.
     */
    public int getReadTimeout() {
        throw new InvalidOperationException2("Timeouts are not supported on this stream.");
    }

    public void setReadTimeout(int value) {
        throw new InvalidOperationException2("Timeouts are not supported on this stream.");
    }

    public int getWriteTimeout() {
        throw new InvalidOperationException2("Timeouts are not supported on this stream.");
    }

    public void setWriteTimeout(int value) {
        throw new InvalidOperationException2("Timeouts are not supported on this stream.");
    }

    public static AsyncStream synchronizedStream(AsyncStream stream) {
        return new SynchronizedStream(stream);
    }

    public abstract void flush();

    public abstract int read(@ArrayArg @PointerArg byte[] buf, int index, int count);

    /**
     * canRead is checked before pendingCount changes, so a refused call leaves the count as it
     * was. The anonymous reader forwards to this stream's own read, so the deferred operation runs
     * the subclass's synchronous read with the same arguments.
     */
    public AsyncOperation beginRead(@ArrayArg @PointerArg byte[] buf, int index, int size, AsyncAction callback, Object state) {
        if (!canRead())
            throw new NotSupportedException2("Stream does not support reading.");
        pendingCount.incrementAndGet();
        AsyncReader reader = new AsyncReader() {
            @Override
            public int read(byte[] buf, int index, int size) {
                return AsyncStream.this.read(buf, index, size);
            }
        };
        if (asyncEvent == null) {
            synchronized (this) {
                if (asyncEvent == null)
                    asyncEvent = new ManualResetSignal(true);
            }
        }
        // Blocks until the shared signal is set; endRead and endWrite set it once they finish.
        asyncEvent.waitOne();
        readResult = reader;
        return reader.beginRead(buf, index, size, callback, state);
    }

    /**
     * Throws ArgumentException2 when no read is stored, which also rejects a repeated endRead
     * because the finally block clears readResult. That block also sets the signal and decrements
     * the count when the read threw, so a failed read does not leave the stream counted as busy.
     */
    public int endRead(AsyncOperation asyncResult) {
        if (asyncResult == null)
            throw new ArgumentNullException2("asyncResult");
        if (readResult == null)
            throw new ArgumentException2("Either the IAsyncResult object did not come from the corresponding async method on this type, or EndRead was called multiple times with the same IAsyncResult.");
        int num = -1;
        try {
            return readResult.endRead(asyncResult);
        } finally {
            readResult = null;
            asyncEvent.set();
            releaseAsyncEventIfIdle(pendingCount.decrementAndGet());
        }
    }

    /**
     * Masks the byte to 0..255, e.g. a stored -1 becomes 255; -1 is returned only when read
     * delivers something other than one byte.
     */
    public int readByte() {
        byte[] buff = singleByte;
        if (read(buff, 0, 1) == 1)
            return buff[0] & 255;
        return -1;
    }

    public abstract long seek(long offset, int origin);

    public abstract void setLength(long value);

    public abstract void write(byte[] buf, int index, int size);

    public void writeByte(byte value) {
        byte[] buff = singleByte;
        buff[0] = value;
        write(buff, 0, 1);
    }

    /**
     * Mirrors beginRead: canWrite is checked before the count changes, and the helper forwards to
     * this stream's synchronous write.
     */
    public AsyncOperation beginWrite(byte[] buf, int index, int size, AsyncAction callback, Object state) {
        if (!canWrite())
            throw new NotSupportedException2("Stream does not support writing.");
        pendingCount.incrementAndGet();
        AsyncWriter writer = new AsyncWriter() {
            @Override
            public void write(byte[] buf, int index, int size) {
                AsyncStream.this.write(buf, index, size);
            }
        };
        if (asyncEvent == null) {
            synchronized (this) {
                if (asyncEvent == null)
                    asyncEvent = new ManualResetSignal(true);
            }
        }
        asyncEvent.waitOne();
        writeResult = writer;
        return writer.beginWrite(buf, index, size, callback, state);
    }

    /**
     * Mirrors endRead, including clearing writeResult, setting the signal and decrementing the
     * count in the finally block.
     */
    public void endWrite(AsyncOperation asyncResult) {
        if (asyncResult == null)
            throw new ArgumentNullException2("asyncResult");
        if (writeResult == null)
            throw new ArgumentException2("Either the IAsyncResult object did not come from the corresponding async method on this type, or EndWrite was called multiple times with the same IAsyncResult.");
        try {
            writeResult.endWrite(asyncResult);
        } finally {
            writeResult = null;
            asyncEvent.set();
            releaseAsyncEventIfIdle(pendingCount.decrementAndGet());
        }
    }

    /**
     * Receives the value just produced by a decrement; at exactly 0 it disposes and clears the
     * signal so the next begin call creates a fresh one.
     */
    private void releaseAsyncEventIfIdle(int number) {
        if (asyncEvent != null && number == 0) {
            asyncEvent.dispose();
            asyncEvent = null;
        }
    }

    public OutputStream asOutputStream() {
        return new StreamOutputAdapter(this);
    }

    public InputStream asInputStream() {
        return new StreamInputAdapter(this);
    }

    /**
     * Null maps to null. An adapter made by asInputStream is unwrapped to its stream instead of
     * being wrapped again, so fromInputStream(s.asInputStream()) returns s; any other InputStream
     * is wrapped in InputStreamAdapter2.
     */
    public static AsyncStream fromInputStream(InputStream source) {
        if (source == null)
            return null;
        if (source instanceof StreamInputAdapter) {
            return ((StreamInputAdapter)source).getStream();
        }
        return new InputStreamAdapter2(source);
    }

    /**
     * Same unwrapping rule for output: an adapter from asOutputStream yields its stream, and any
     * other OutputStream is wrapped.
     */
    public static AsyncStream fromOutputStream(OutputStream destination) {
        if (destination == null)
            return null;
        if (destination instanceof StreamOutputAdapter) {
            return ((StreamOutputAdapter)destination).getStream();
        }
        return new OutputStreamAdapter(destination);
    }

    /**
     * Inverse of fromInputStream: an InputStreamAdapter2 yields the InputStream it wraps, and any
     * other stream gets a new adapter from asInputStream.
     */
    public static InputStream toInputStream(AsyncStream source) {
        if (source == null)
            return null;
        if (source instanceof InputStreamAdapter2) {
            return ((InputStreamAdapter2)source).getInputStream();
        }
        return source.asInputStream();
    }

    /**
     * Runs the synchronous read inside a DeferredOperation and stores its byte count as the
     * AsyncBase result, which endRead unboxes to int after AsyncCompletion.end returns.
     */
    private abstract class AsyncReader extends AsyncBase {

        AsyncReader() {

        }

        public abstract int read(@ArrayArg @PointerArg byte[] buf, int index, int size);

        public final AsyncOperation beginRead(@ArrayArg @PointerArg byte[] buf, int index, int size, AsyncAction callback, Object state) {
            return AsyncCompletion.begin(new DeferredOperation(this, callback, state) {
                @Override
                public void execute() {
                    AsyncReader.this.setResult(AsyncReader.this.read(buf, index, size));
                }
            });
        }

        public final int endRead(AsyncOperation asyncResult) {
            AsyncCompletion.end(this, asyncResult);
            return TypeHelper.unbox(this.getResult(), int.class);
        }
    }

    /**
     * Same pattern as AsyncReader without a result value; endWrite returns once
     * AsyncCompletion.end returns for the operation.
     */
    private abstract class AsyncWriter extends AsyncBase {

        AsyncWriter() {

        }

        public abstract void write(byte[] buf, int index, int size);

        public final AsyncOperation beginWrite(byte[] buf, int index, int size, AsyncAction callback, Object state) {
            return AsyncCompletion.begin(new DeferredOperation(this, callback, state) {
                @Override
                public void execute() {
                    AsyncWriter.this.write(buf, index, size);
                }
            });
        }

        public final void endWrite(AsyncOperation asyncResult) {
            AsyncCompletion.end(this, asyncResult);
        }
    }
}
