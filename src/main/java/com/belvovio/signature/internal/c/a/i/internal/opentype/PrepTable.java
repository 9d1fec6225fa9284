/*
 * Holds the raw bytes of the prep table, read in one block from the table's offset and length. On
 * output it writes those bytes back unchanged when the table is top-level and otherwise defers to
 * the inherited writer.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

public class PrepTable extends TableRecord2 {
    final static String TAG = "prep";
    final static String TAG_NAME = "prep";
    byte[] data;

    PrepTable(OpenTypeFont font, TrueTypeFont tt2) {
        super(font, tt2);
    }

    PrepTable(FontSource3 source, long offset, long size, long checksum) {
        super(source, offset, size, checksum);
    }

    public static String getTableTag() {
        return TAG;
    }

    /**
     * Returns the loaded bytes rather than a tag; ensureLoaded triggers the read first.
     */
    public byte[] getTag() {
        ensureLoaded();
        return data;
    }

    @Override
    void load(FontDataReader fdr) {
        super.load(fdr);
    }

    @Override
    void readData(FontDataReader fdr) {
        super.readData(fdr);
        // Offset and length are treated as unsigned 32-bit, and the length is narrowed to int for
        // the read.
        fdr.seek(getOffset() & 0xffffffffL);
        data = fdr.readBytes((int) (getLength() & 0xffffffffL));
    }

    @Override
    void write(byte[][] buffers, long[] offsets, long[] sizes) {
        // With null data no bytes are written before writeTable receives the stream and the
        // caller's output arrays; writer and stream are disposed in finally blocks, the writer
        // first.
        if (isTopLevel()) {
            MemoryStream ms = new MemoryStream();
            try {
                FontDataWriter2 fdw = new FontDataWriter2(ms, true);
                try {
                    if (data != null) {
                        fdw.writeBytes(data);
                    }
                    writeTable(fdw, ms, buffers, offsets, sizes);
                } finally {
                    if (fdw != null) {
                        fdw.dispose();
                    }
                }
            } finally {
                if (ms != null) {
                    ms.dispose();
                }
            }
        } else {
            super.write(buffers, offsets, sizes);
        }
    }

}
