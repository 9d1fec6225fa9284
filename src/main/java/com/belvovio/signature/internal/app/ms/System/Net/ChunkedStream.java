package com.belvovio.signature.internal.app.ms.System.Net;

import com.belvovio.signature.internal.c.a.pd.internal.interop.NotNull;
import com.belvovio.signature.internal.c.a.pd.internal.interop.Nullable;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.AsyncResult;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FileMode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

class ChunkedStream extends AsyncStreamBase {
    private ChunkDecoder decoder;
    private HttpContext context;
    private boolean endReached;
    private boolean closed;

    /**
     * Carries the caller's buffer across asynchronous chunk reads. total - remaining is the byte
     * count reported. For example, if 30 bytes are decoded up front from a request of 100, then
     * remaining is 70 and total is 70 + 30 = 100. After 50 more bytes are decoded, 100 - 20 = 80
     * is reported.
     */
    private static class ReadState {
        public byte[] buffer;
        public int offset;
        public int remaining;
        public int total;
        public ReadResult asyncResult;

        public ReadState(byte[] buffer, int offset, int remaining, ReadResult asyncResult) {
            this.buffer = buffer;
            this.offset = offset;
            this.remaining = remaining;
            this.total = remaining;
            this.asyncResult = asyncResult;
        }
    }

    /**
     * Initializes a new instance of the ChunkedStream class with an instance
     * of the abstract Stream class and byte array.
     * @param context The context that receives the data.
     * @param stream The Stream class.
     * @param initial The byte array.
     * @param offset The offset within the byte array.
     * @param length The length of the data.
     */
    public ChunkedStream(HttpContext context, Stream stream, byte[] initial, int offset, int length) {
        super(stream, initial, offset, length);
        this.context = context;

        ConnectionState state = (ConnectionState) context.getRequest().getConnectionState();
        this.decoder = new ChunkDecoder(state);
    }

    /**
     * Gets the decoder for the ChunkedStream.
     */
    public ChunkDecoder getDecoder() {
        return decoder;
    }

    public void setDecoder(ChunkDecoder decoder) {
        this.decoder = decoder;
    }

    /**
     * Reads data from the ChunkedStream into an array of bytes.
     * @param buffer	The buffer to read the data into.
     * @param offset		The offset for the buffer.
     * @param count		The maximum number of bytes to read.
     * @return Number of bytes read.
     */
    @Override
    public int read(@NotNull @Nullable byte[] buffer, int offset, int count) {
        // A synchronous read is a begin/end pair, so it blocks in endRead until the chunked data
        // arrives.
        return endRead(beginRead(buffer, offset, count, null, null));
    }

    /**
     * Begins an asynchronous read operation.
     * @param buffer	The buffer to read the data into.
     * @param offset		The offset for the buffer.
     * @param count		The maximum number of bytes to read.
     * @param callback The delegate that is called when the read operation is complete.
     * @param state State of the operation
     * @return An IAsyncResult referencing the read.
     */
    @Override
    public AsyncResult beginRead(byte[] buffer, int offset, int count, FileMode callback, Object state) {
        if (closed) {
            throw new com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectDisposedException2(ObjectHelper.getType(this).toString());
        }

        if (buffer == null) {
            throw new ArgumentNullException2("buffer");
        }

        int length = ArrayHelper.wrap(buffer).length();
        if (offset < 0 || offset > length) {
            throw new ArgumentOutOfRangeException2("offset exceeds the size of buffer");
        }

        // Writing offset > length - count keeps the check free of overflow in offset + count.
        if (count < 0 || offset > (length - count)) {
            throw new ArgumentOutOfRangeException2("offset+size exceeds the size of buffer");
        }

        ReadResult result = new ReadResult();
        result.callback = callback;
        result.asyncState = state;

        // Once the end has been seen, every later read completes at once without setting a count.
        if (endReached) {
            result.complete();
            return result;
        }

        // Bytes already held by the decoder are served first, before any read from the underlying
        // stream.
        int nread = decoder.decode(buffer, offset, count);
        offset += nread;
        count -= nread;
        if (count == 0) {
            result.count = nread;
            result.complete();
            return result;
        }

        // When the decoder is not complete, whatever was decoded is returned. A read that yields
        // nothing marks the end of the stream.
        if (!decoder.isComplete()) {
            endReached = (nread == 0);
            result.count = nread;
            result.complete();
            return result;
        }

        // Further input is read through a separate 8192-byte buffer, then fed to the decoder,
        // which writes into the caller's buffer.
        result.buffer = new byte[8192];
        result.offset = 0;
        result.count = 8192;

        ReadState rs = new ReadState(buffer, offset, count, result);
        rs.total += nread;
        super.beginRead(result.buffer, result.offset, result.count, new FileMode() {
            @Override
            public void invoke(AsyncResult asyncResult) {
                onChunkRead(asyncResult);
            }
        }, rs);
        return result;
    }

    private void onChunkRead(AsyncResult ar) {
        ReadState rs = (ReadState) ar.getState();
        ReadResult result = rs.asyncResult;
        try {
            int nread = super.endRead(ar);
            decoder.feed(result.buffer, result.offset, nread);
            nread = decoder.decode(rs.buffer, rs.offset, rs.remaining);
            rs.offset += nread;
            rs.remaining -= nread;
            // Stops when the caller's buffer is full, the decoder stops being complete, or a pass
            // decodes nothing. The end is recorded only in the last two cases together.
            if (rs.remaining == 0 || !decoder.isComplete() || nread == 0) {
                endReached = !decoder.isComplete() && nread == 0;
                result.count = rs.total - rs.remaining;
                result.complete();
                return;
            }

            result.offset = 0;
            // The next read is the decoder's remaining count plus 6, capped at 8192. For example,
            // 100 remaining gives 106 and 10000 remaining gives 8192.
            result.count = MathHelper.min(8192, decoder.getRemaining() + 6);
            super.beginRead(result.buffer, result.offset, result.count, new FileMode() {
                @Override
                public void invoke(AsyncResult asyncResult) {
                    onChunkRead(asyncResult);
                }
            }, rs);
        } catch (CssException e) {
            context.getResponse().sendError(e.getMessage(), 400);
            result.setError(e);
            result.complete();
        }
    }

    /**
     * Ends an asynchronous read operation.
     * @param asyncResult An IAsyncResult referencing the read.
     * @return Number of bytes read.
     */
    @Override
    public int endRead(AsyncResult asyncResult) {
        if (closed) {
            throw new com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectDisposedException2(ObjectHelper.getType(this).toString());
        }

        ReadResult result = TypeConverter.<ReadResult>cast(asyncResult, ReadResult.class);
        if (asyncResult == null) {
            throw new ArgumentException3("Invalid IAsyncResult", "ares");
        }

        // Blocks until the asynchronous read started in beginRead completes.
        if (!asyncResult.isCompleted()) {
            asyncResult.getWaitHandle().waitOne();
        }

        if (result.error != null) {
            throw new HttpException(400, StringHelper.concat(new String[]{"I/O operation aborted: ", result.error.getMessage()}));
        }

        return result.count;
    }

    /**
     * Closes the ChunkedStream; further reads throw.
     */
    @Override
    public void close() {
        // Repeated calls close the base stream only once.
        if (!closed) {
            closed = true;
            super.close();
        }
    }
}
