/*
 * Serves and writes out only the glyphs whose IDs are in a set. setGlyphIds must be called before
 * getGlyph or readChecksummed, because both read that set. getGlyph returns a glyph from the
 * font's glyph table only for IDs in the set, and null otherwise. readChecksummed first sums the
 * byte sizes of the chosen glyphs into offsets[0]. It then copies each chosen glyph's bytes from
 * the font stream into a memory stream, in ascending ID order, and passes the result to
 * readPadded.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

import java.util.Iterator;

public class GlyphLoader extends GlyphCache {
    private SynchronizedFont glyphIds;

    public GlyphLoader(GlyphCache glyphCache) {
        // Only the font source of the given cache is kept, and the three numeric base arguments
        // are zero.
        super(glyphCache.getFontSource(), 0L, 0L, 0L);
    }

    public final void setGlyphIds(SynchronizedFont value) {
        glyphIds = value;
    }

    @Override
    public ShapeObject getGlyph(int code) {
        if (glyphIds.getLock().contains(code)) {
            return getFontSource().getTableSet().getGlyphTable().getGlyphAt(code);
        }

        return null;
    }

    @Override
    public void readChecksummed(byte[][] tableBlocks, long[] offsets, long[] sums) {
        BigEndianReader reader = new BigEndianReader(getFontSource().getStream());
        try {
            offsets[0] = 0;
            Iterator iterator = glyphIds.getLock().iterator();
            try {
                while (iterator.hasNext()) {
                    int glyphId = TypeHelper.castTo(iterator.next(), int.class).intValue();
                    long offs = getFontTables().getLocaTable().getOffsets().getOffset(glyphId);
                    long offsNext = getFontTables().getLocaTable().getOffsets().getOffset(glyphId + 1);
                    // A glyph's size is the gap between its loca offset and the next one: offsets
                    // 100 and 140 give 40 bytes. The masks keep the running total as an unsigned
                    // 32-bit value.
                    offsets[0] = (offsets[0] & 0xffffffffL) + (MathUtil.abs((int) offsNext - (int) offs) & 0xffffffffL) & 0xffffffffL;
                }
            } finally {
                if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }

            MemoryStream2 outStream = new MemoryStream2();
            try {
                BinaryWriter2 writer = new BinaryWriter2(outStream, true);
                try {
                    byte[] glyphData = new byte[256];
                    // The loop walks every loca index rather than the set, so glyphs are written
                    // in ascending ID order whatever order the set iterates in.
                    for (int i = 0; i < getFontTables().getLocaTable().getOffsets().getCount(); i++) {
                        if (glyphIds.getLock().contains(i)) {
                            long offs = getFontTables().getLocaTable().getOffsets().getOffset(i);
                            long offsNext = getFontTables().getLocaTable().getOffsets().getOffset(i + 1);
                            // Glyph bytes are read from the head table's offset plus the glyph's
                            // loca offset, cut to 32 bits.
                            reader.seek((getFontTables().getHeadTable().getTableOffset() & 0xffffffffL) + (long) offs & 0xffffffffL);
                            int toRead = MathUtil.abs((int) offsNext - (int) offs);
                            glyphIds.getFontTables().getLocaTable().getOffsets().getOffset(i);
                            // The buffer starts at 256 bytes and is replaced only when a glyph is
                            // larger, so one buffer is reused across glyphs. writeBytesWithCount
                            // writes just the first toRead bytes of it.
                            if (glyphData.length < toRead) {
                                glyphData = new byte[toRead];
                            }
                            reader.readBytesInto(toRead, glyphData, 0);
                            writer.writeBytesWithCount(glyphData, toRead);
                        }
                    }

                    // readPadded receives the writer, the stream and the caller's three arrays to
                    // fill.
                    readPadded(writer, outStream, tableBlocks, offsets, sums);
                } finally {
                    // Writer, stream and reader are released in reverse order of creation, each in
                    // its own finally block.
                    if (writer != null) {
                        writer.dispose();
                    }
                }
            } finally {
                if (outStream != null) {
                    outStream.dispose();
                }
            }
        } finally {
            if (reader != null) {
                reader.dispose();
            }
        }
    }
}
