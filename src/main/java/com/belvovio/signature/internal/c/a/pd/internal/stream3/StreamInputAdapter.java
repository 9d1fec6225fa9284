/*
 * Presents the library's own Stream as a java.io.InputStream, passing each call on to it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.stream3;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

import java.io.InputStream;

public final class StreamInputAdapter extends InputStream {
    Stream stream;

    public StreamInputAdapter(Stream str){
        stream = str;
    }

    @Override
    public int read() {
        return stream.readByte();
    }

    @Override
    public int read(byte[] buffer, int offset, int length) {
        // A zero-length request returns 0 without touching the stream, as InputStream requires, so
        // a 0 from the stream below can mean end of data.
        if (length == 0){
            return 0;
        }
        int ret = stream.read(buffer, offset, length);
        // the stream reports end of data as 0, InputStream expects -1
        if (ret == 0){
            ret = -1;
        }
        return ret;
    }

    @Override
    public long skip(long n) {
        // The seek result minus the old position is the count actually skipped: from position 10,
        // skip(5) seeks to 15 and returns 5.
        long pos = stream.getPosition();
        // origin 1: relative to the current position
        return stream.seek(n, 1) - pos;
    }

    @Override
    public int available() {
        return (int)(stream.getLength() - stream.getPosition());
    }
    @Override
    public void close() {
        stream.close();
    }
    public Stream getStream() {
        return stream;
    }
}
