/*
 * Wraps another InputStream and passes every call through to it, counting the bytes that read
 * calls return and keeping a name for the source. The package-private constructor starts from a
 * given count and turns counting off. After that, getBytesRead always returns that fixed value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import java.io.IOException;
import java.io.InputStream;

public class CountingInputStream extends InputStream {
    private final String fullName;
    private long bytesRead = 0;
    private boolean countBytes = true;

    private final InputStream inner;

    public CountingInputStream(InputStream inner, String fullName) {
        this.inner = inner;
        this.fullName = fullName;
    }

    CountingInputStream(InputStream inner, String fullName, long bytesRead) {
        this.inner = inner;
        this.fullName = fullName;
        this.bytesRead = bytesRead;
        this.countBytes = false;
    }

    public String getFullName() {
        return this.fullName;
    }

    InputStream getInner() {
        return inner;
    }

    @Override
    public int read() throws IOException {
        int result = inner.read();
        // A result of -1 means end of stream and is not counted.
        if (countBytes && result >= 0) {
            ++bytesRead;
        }
        return result;
    }

    @Override
    public int read(byte[] b) throws IOException {
        // the three-argument overload already counts the bytes
        int result = this.read(b, 0, b.length);
        return result;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int result = inner.read(b, off, len);
        // A result of -1 at end of stream leaves the count unchanged. Otherwise the number of
        // bytes actually read is added, which may be fewer than len.
        if (countBytes && result >= 0) {
            bytesRead += result;
        }
        return result;
    }

    @Override
    public int available() throws IOException {
        return inner.available();
    }

    @Override
    public boolean markSupported() {
        return inner.markSupported();
    }

    @Override
    public void mark(int readlimit) {
        inner.mark(readlimit);
    }

    @Override
    public void reset() throws IOException {
        inner.reset();
    }

    @Override
    public long skip(long n) throws IOException {
        // Skipped bytes are not added to bytesRead.
        return this.inner.skip(n);
    }

    @Override
    public void close() throws IOException {
        this.inner.close();
    }

    long getBytesRead() {
        return this.bytesRead;
    }
}
