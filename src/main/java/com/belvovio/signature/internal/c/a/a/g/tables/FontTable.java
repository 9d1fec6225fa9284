/*
 * Represents one table of a font, either built in memory from a font file or backed by a byte
 * region (offset and length) of a source stream. Subclasses fill their fields through readBody,
 * which load calls once under a lock, or through read. write produces the table's bytes through
 * single-element output arrays for data, unpadded length and checksum. Source-backed tables copy
 * their region unchanged. Font-built subclasses serialize their own fields and then call finish,
 * which pads the bytes to four and computes the checksum.
 */
package com.belvovio.signature.internal.c.a.a.g.tables;

import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryReader;
import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryWriter;
import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.io.EndOfStreamException2;
import com.belvovio.signature.internal.c.a.a.g.fontsubset.TrueTypeFont;
import com.belvovio.signature.internal.c.a.a.g.render.RenderContext2;
import com.belvovio.signature.internal.rendering.RuntimeSettings;
import com.belvovio.signature.internal.io2.MemoryStream2;

public class FontTable
{
    /**
     * Lock object for load, so only one thread runs readBody for this table.
     */
    private Object syncRoot;
    private FontTables font;
    private RenderContext2 source;
    private long tableIndex;
    private long offset;
    private long length;
    /**
     * True for tables built from a font file; false for tables backed by an offset and length in
     * the source.
     */
    private boolean isFromFont;
    /**
     * Set after the first load attempt, whether or not it succeeded, so a failed read is not
     * retried.
     */
    private boolean loaded;
    
    public final FontTables getFont() {
        return this.font;
    }
    
    public final RenderContext2 getSource() {
        return this.source;
    }
    
    public final boolean isFromFont() {
        return this.isFromFont;
    }
    
    public final long getOffset() {
        return this.offset;
    }
    
    protected final long getLength() {
        return this.length;
    }
    
    /**
     * Font-built table: offset and length stay zero, and the source is a new context wrapping the
     * font file and its tables.
     */
    public FontTable(final FontTables font, final TrueTypeFont fontFile) {
        this.syncRoot = new Object();
        this.isFromFont = true;
        this.font = font;
        this.source = new RenderContext2(null, fontFile, font);
    }
    
    /**
     * Source-backed table: the owning font tables come from the source, and offset and length
     * locate the table's bytes in the source stream.
     */
    public FontTable(final RenderContext2 source, final long tableIndex, final long offset, final long length) {
        this.syncRoot = new Object();
        this.isFromFont = false;
        this.source = source;
        this.font = source.getTransform();
        this.tableIndex = tableIndex;
        this.offset = offset;
        this.length = length;
    }
    
    /**
     * Double-checked so that callers after the first skip the lock; the inner check stops a second
     * thread that waited on the lock from reading again.
     */
    final void load() {
        if (!this.loaded) {
            synchronized (this.syncRoot) {
                if (!this.loaded) {
                    try {
                        if (!this.isFromFont()) {
                            // Source-backed tables get a reader over the source stream, which is
                            // disposed even if readBody throws; font-built tables get null.
                            final BinaryReader br = new BinaryReader(this.getSource().getDefaultGlyph());
                            try {
                                this.readBody(br);
                            }
                            finally {
                                if (br != null) {
                                    br.dispose();
                                }
                            }
                        }
                        else {
                            this.readBody(null);
                        }
                    }
                    catch (EndOfStreamException2 ex) {
                        // In recovery mode 1 a truncated table is accepted with whatever readBody
                        // filled in; any other mode rethrows.
                        if (RuntimeSettings.getInstance().getRecoveryMode() != 1) {
                            throw ex;
                        }
                    }
                    finally {
                        this.loaded = true;
                    }
                }
            }
        }
    }
    
    /**
     * Hook that load calls at most once, with a reader over the source or null for font-built
     * tables; the base does nothing.
     */
    void readBody(final BinaryReader br) {
    }
    
    public void read(final BinaryReader br) {
    }
    
    /**
     * Copies the table's region from the source verbatim and hands it to finish, so fields changed
     * in memory are not reflected here.
     */
    public void write(final byte[][] data, final long[] length, final long[] chk) {
        try {
            final BinaryReader br = new BinaryReader(this.getSource().getDefaultGlyph());
            try {
                // The offset is treated as an unsigned 32-bit value.
                br.setPosition(this.getOffset() & 0xFFFFFFFFL);
                final MemoryStream2 ms = new MemoryStream2();
                try {
                    final BinaryWriter bw = new BinaryWriter(ms);
                    try {
                        bw.writeBytes(br.readBytes((int)this.getLength()));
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
            finally {
                if (br != null) {
                    br.dispose();
                }
            }
        }
        catch (EndOfStreamException2 ex) {
            if (RuntimeSettings.getInstance().getRecoveryMode() != 1) {
                throw ex;
            }
            // In recovery mode a source that ends early yields an empty table: length 0 and
            // checksum 0, since checksum of no bytes is 0.
            data[0] = new byte[0];
            length[0] = 0L;
            chk[0] = checksum(data[0]);
        }
    }
    
    /**
     * Length is the unpadded byte count, while data holds the padded bytes; for example 13 written
     * bytes give length 13, three zero bytes of padding, a 16-byte array and a checksum over all
     * 16.
     */
    final void finish(final BinaryWriter bw, final MemoryStream2 stream, final byte[][] data, final long[] length, final long[] chk) {
        length[0] = (bw.getPosition() & 0xFFFFFFFFL);
        // pad the table to a 4-byte boundary
        while (bw.getPosition() % 4L != 0L) {
            bw.writeByte((byte)0);
        }
        stream.close();
        data[0] = stream.toArray();
        chk[0] = checksum(data[0]);
    }
    
    // sums the data as big-endian 32-bit words, one byte lane at a time
    public static long checksum(final byte[] data) {
        // Only whole 4-byte words are summed, so any trailing 1 to 3 bytes are ignored; finish
        // pads first, so its data always has whole words.
        final int numlongs = data.length / 4;
        int checksum3 = 0;
        int checksum4 = 0;
        int checksum5 = 0;
        int checksum6 = 0;
        int idx = 0;
        for (int n = 0; n < numlongs; ++n) {
            checksum6 += ((data[idx++] & 0xFF) & 0xFF);
            checksum5 += ((data[idx++] & 0xFF) & 0xFF);
            checksum4 += ((data[idx++] & 0xFF) & 0xFF);
            checksum3 += ((data[idx++] & 0xFF) & 0xFF);
        }
        // Each lane is shifted into place and the int sum wraps modulo 2^32 like the word sum
        // would. For example, the bytes 00 00 01 02 00 00 00 03 give checksum4 = 1 and checksum3 =
        // 5, so the result is 256 + 5 = 261 = 0x102 + 0x3.
        return (long)(checksum3 + (checksum4 << 8) + (checksum5 << 16) + (checksum6 << 24)) & 0xFFFFFFFFL;
    }
}
