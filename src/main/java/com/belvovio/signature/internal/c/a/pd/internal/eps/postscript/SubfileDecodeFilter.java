/*
 * Exposes a SubfileStream as a PostScript filter and data source, forwarding reads, rewinds,
 * end-of-data checks and closing to that stream. Equality and hashing follow the wrapped stream. A
 * clone gets a filter over a cloned stream, while copy always throws.
 */
package com.belvovio.signature.internal.c.a.pd.internal.eps.postscript;

import java.io.IOException;
import java.io.InputStream;

/**
 * <p>
 * SubFileDecode filter that reads its input from a subfile stream.
 */
public class SubfileDecodeFilter extends StreamFilter implements DataSource {
    SubfileStream subfile;

    /**
     * The eod and eodChars arguments go straight to the SubfileStream, which decides where the
     * subfile ends.
     */
    public SubfileDecodeFilter(EpsDocument file, int eod, String eodChars) {
        super("SubfileDecodeFilter", true);
        subfile = new SubfileStream(file, eod, eodChars);
        flags = 2;
    }

    /**
     * Used by clone to wrap an already built stream.
     */
    private SubfileDecodeFilter(SubfileStream stream) {
        super("SubfileDecodeFilter", true);
        subfile = stream;
    }

    @Override
    public InputStream getInputStream() {
        return subfile;
    }

    /**
     * Drains the stream one byte at a time until it reports exhaustion, discarding every byte
     * read.
     */
    @Override
    public void skipToEnd() throws IOException {
        while (!subfile.isExhausted()) readByte();
    }

    @Override
    public boolean isEndOfData() {
        return subfile.isEndOfData();
    }

    @Override
    public void close() throws IOException {
        subfile.close();
    }

    @Override
    public int readByte() throws IOException {
        return subfile.read();
    }

    @Override
    public void rewind() throws IOException {
        subfile.rewind();
    }

    @Override
    public int hashCode() {
        return subfile.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SubfileDecodeFilter) {
            SubfileDecodeFilter s = (SubfileDecodeFilter) obj;
            return subfile.equals(s.subfile);
        }
        return false;
    }

    @Override
    public Object clone() {
        return new SubfileDecodeFilter((SubfileStream) subfile.clone());
    }

    @Override
    public StackCommand copy() {
        throw new RuntimeException("Filters cannot be copied");
    }
}
