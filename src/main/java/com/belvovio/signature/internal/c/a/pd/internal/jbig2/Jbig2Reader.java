/*
 * Decodes a JBIG2 stream into its page bitmap and serves that bitmap one byte at a time, with
 * every bit inverted. The optional globals stream is parsed first into its own SegmentReader. The
 * main reader is given that reader so it can resolve referred-to segments from it. The page bytes
 * are wrapped in a stream only when a page information segment was found.
 */
package com.belvovio.signature.internal.c.a.pd.internal.jbig2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

public class Jbig2Reader implements IDisposable {
    private SegmentReader reader = null;
    private MemoryStream stream;
    public static final int END_OF_STREAM = -1;

    public Jbig2Reader(Stream jbig2, Stream globals) {
        SegmentReader globalsReader = null;
        if (globals != null)
            globalsReader = new SegmentReader(globals, null);
        this.reader = new SegmentReader(jbig2, globalsReader);

        if (this.reader.getPageInfoBytes() != null)
            this.stream = new MemoryStream(this.reader.getPageInfoBytes());
    }

    void setDebugName(String debugName) {
        this.reader.getPageInfoFields().setDebugName(debugName);
    }

    // Returns the next byte inverted, or -1 once the end of the data is reached
    public int readInvertedByte() {
        int read = stream.readByte();
        // Example: a stored 0x0F is returned as 0xF0.
        return (read == -1)?-1:~read & 0xff;
    }

    public int peekByte() {
        long position = stream.getPosition();
        int value = readInvertedByte();
        // Restoring the saved position means the next read returns this same inverted byte.
        stream.setPosition(position);
        return value;

    }

    @Override
    public void dispose() {
        if (stream != null)
            stream.dispose();
        stream = null;
    }
}
