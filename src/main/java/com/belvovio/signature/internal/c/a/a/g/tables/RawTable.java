/*
 * Keeps a table's contents as an opaque byte array: a source-backed table loads it on demand from
 * its region, and a font-built table writes whatever array has been assigned, padded and
 * checksummed by finish.
 */
package com.belvovio.signature.internal.c.a.a.g.tables;

import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryReader;
import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryWriter;
import com.belvovio.signature.internal.c.a.a.g.fontsubset.TrueTypeFont;
import com.belvovio.signature.internal.c.a.a.g.render.RenderContext2;
import com.belvovio.signature.internal.io2.MemoryStream2;

public class RawTable extends FontTable
{
    /**
     * For font-built tables only code outside this class sets it; load never fills it, because
     * readBody gets a null reader for them.
     */
    public byte[] data;
    
    public RawTable(final FontTables font, final TrueTypeFont fontFile) {
        super(font, fontFile);
    }
    
    public RawTable(final RenderContext2 source, final long tableIndex, final long offset, final long length) {
        super(source, tableIndex, offset, length);
    }
    
    /**
     * Triggers the one-time load, so the first call on a source-backed table reads the bytes from
     * the source.
     */
    final byte[] getData() {
        this.load();
        return this.data;
    }
    
    @Override
    public void read(final BinaryReader br) {
        super.read(br);
    }
    
    @Override
    void readBody(final BinaryReader br) {
        super.readBody(br);
        // Only source-backed tables get a reader; the whole region of the table's length is read
        // from its offset.
        if (br != null) {
            br.setPosition(this.getOffset() & 0xFFFFFFFFL);
            this.data = br.readBytes((int)this.getLength());
        }
    }
    
    @Override
    public void write(final byte[][] data, final long[] length, final long[] chk) {
        if (this.isFromFont()) {
            final MemoryStream2 ms = new MemoryStream2();
            try {
                final BinaryWriter bw = new BinaryWriter(ms, true);
                try {
                    // A null array produces an empty table with length 0 and checksum 0.
                    if (this.data != null) {
                        bw.writeBytes(this.data);
                    }
                    this.finish(bw, ms, data, length, chk);
                }
                finally {
                    if (bw != null) {
                        bw.dispose();
                    }
                }
            }
            finally {
                if (ms != null) {
                    ms.dispose();
                }
            }
        }
        else {
            super.write(data, length, chk);
        }
    }
}
