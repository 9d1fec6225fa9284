/*
 * Presents a sequence of streams as one read-only stream, reading each from its start in turn.
 * Streams come one at a time from the collection's enumerator; currentStream is the one being
 * read, and null means all are used up. Reads that reach the end of a stream dispose it and move
 * on to the next. Length, position and seek reflect only the current stream, not the whole
 * sequence.
 */
package com.belvovio.signature.internal.c.a.s.internal.pdfutils;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.c.a.s.exceptions.IndexOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.exceptions.NullReferenceException;
import com.belvovio.signature.internal.io4.Stream2;

public class ConcatenatedStream extends Stream2 {

    /**
     * Only moveToNextStream advances this enumerator, and it is never reset, so each stream is
     * visited once.
     */
    private IGenericEnumerator<Stream2> streamEnumerator;
    private Stream2 currentStream;

    public ConcatenatedStream(IGenericEnumerable<Stream2> coll) {
        this.streamEnumerator = coll.iterator();

        // An empty collection leaves currentStream null here, so every read returns -1 at once.
        moveToNextStream();
    }

    /**
     * Called by both read paths whenever the current stream yields no data, so exhausted streams
     * are released as soon as reading passes them.
     */
    private void disposeAndAdvance() {
        if (currentStream != null)
            currentStream.dispose();
        moveToNextStream();
    }

    private void moveToNextStream() {
        if (streamEnumerator.hasNext()) {
            currentStream = streamEnumerator.next();

            // A null element stops construction or reading with NullReferenceException instead of
            // being skipped.
            if (currentStream == null)
                throw new NullReferenceException("The next stream in the collection has null pointer");
            // origin 0: from the beginning of the stream
            currentStream.seek(0L, 0);
        } else {
            currentStream = null;
        }
    }

    @Override
    public boolean canRead() {
        return currentStream == null
                ? false
                : currentStream.canRead();
    }

    @Override
    public boolean canSeek() {
        return currentStream == null
                ? false
                : currentStream.canSeek();
    }

    @Override
    public boolean canWrite() {
        return false;
    }

    @Override
    public long getLength() {
        // With two 10-byte streams, this returns 10 while either stream is current, never 20.
        return currentStream == null
                ? 0L
                : currentStream.getLength();
    }

    @Override
    public long getPosition() {
        return currentStream == null
                ? 0L
                : currentStream.getPosition();
    }

    @Override
    public void setPosition(long value) {
        if (currentStream != null)
            currentStream.setPosition(value);
    }

    @Override
    public void close() {
        // Closes every stream not yet reached, using close rather than dispose, and ends with
        // currentStream null, so later reads return -1.
        while (currentStream != null) {
            currentStream.close();
            moveToNextStream();
        }
    }

    @Override
    public void flush() {
        throw new NotImplementedException();
    }

    @Override
    public int readByte() {
        int b;

        // A -1 from the current stream means it has ended, so the loop moves on, which also skips
        // empty streams in the middle.
        while (currentStream != null) {
            b = currentStream.readByte();
            if (b != -1)
                return b;

            disposeAndAdvance();
        }

        return -1;
    }

    @Override
    public int read(byte[] b, int off, int len) {
        if (currentStream == null)
            return -1;
        if (b == null)
            throw new NullReferenceException();

        if (off < 0 || len < 0 || len > b.length - off)
            throw new IndexOutOfRangeException();

        if (len == 0)
            return 0;

        int readCount;
        do {
            // Returns after the first read that yields bytes, so one call never spans two streams
            // and may return fewer than len; the next call continues from there.
            readCount = currentStream.read(b, off, len);
            if (readCount > 0)
                return readCount;

            // A result of 0 or -1 both count as the end of the current stream.
            disposeAndAdvance();

        } while (currentStream != null);

        return -1;
    }

    @Override
    public long seek(long offset, int origin) {
        return currentStream == null
                ? 0L
                : currentStream.seek(offset, origin);
    }

    @Override
    public void setLength(long m) {
        throw new NotImplementedException();
    }

    @Override
    public void write(byte[] b, int off, int len) {
        throw new NotImplementedException();
    }
}
