package com.belvovio.signature.internal.fonts.writer;

import com.belvovio.signature.internal.c.a.s.internal.buffers.ByteWriter;
import com.belvovio.signature.internal.c.a.s.internal.codec.TableProvider;
import com.belvovio.signature.internal.c.a.s.internal.codec._KnownTag;
import com.belvovio.signature.internal.c.a.s.internal.tables.HeightTable;
import com.belvovio.signature.internal.c.a.s.internal.tables.ScaleTable;
import com.belvovio.signature.internal.c.a.s.internal.tables.SourceTable;
import com.belvovio.signature.internal.c.a.s.internal.tables.WidthTable;

/**
 Encodes a width table as unary-coded differences from widths predicted by the scale table and units per em.
 */
public class TransformTableEncoder {
    /**
     Creates an encoded width table for a specified font data table provider.
     @param provider The font data table provider of a source font.
     @return A buffer holding the encoded table.
     */
    public final ByteWriter buildTable(TableProvider provider) {
        WidthTable wt = (WidthTable) provider.get(_KnownTag.TWENTY_SEVEN);
        ScaleTable st = (ScaleTable) provider.get(_KnownTag.FIVE);
        HeightTable ht = (HeightTable) provider.get(_KnownTag.SIX);

        int em = ((SourceTable) provider.get(_KnownTag.THREE)).getUnitsPerEm();
        int maxX = wt.getCount();
        int maxY = ht.getCount();

        UnaryBitWriter writer = new UnaryBitWriter();

        for (int x = 0; x < maxX; x++) {
            int f = wt.getValue(x);

            for (int y = 0; y < maxY; y++) {
                // The prediction is in 1/64 units with round-to-nearest, so em must be nonzero.
                // For example, f 1000, scale 12, em 1000 gives (768000 + 500) / 1000 = 768, then
                // (768 + 32) / 64 = 12.
                int expected = (f * st.getScale(y) * 64 + (em / 2)) / em;
                expected = (expected + 32) / 64;
                // Only the residual is stored, so an exact prediction costs a single 0 bit.
                writer.writeSigned(wt.getValue(x, y) - expected);
            }
        }
        // The last partial byte is zero-padded. Without this flush its bits would be lost from
        // deltaTable.
        writer.flush();

        byte[] deltaTable = writer.toByteArray();
        // Layout: an 8-byte header, then 2 bytes per x entry, then the unary bit stream.
        ByteWriter compressed = ByteWriter.create(8 + (maxX << 1) + deltaTable.length);
        compressed.writeUInt16BE(0, 0);
        compressed.writeUInt16BE(2, maxX);
        compressed.writeUInt32(4, (long) wt.getFlags());

        for (int x = 0; x < maxX; x++) {
            // The value and the offset are each truncated to one byte.
            compressed.writeByte(8 + (x << 1), (byte) wt.getValue(x));
            compressed.writeByte(8 + (x << 1) + 1, (byte) wt.getOffset(x));
        }
        compressed.writeBytes(8 + (maxX << 1), deltaTable);

        return compressed;
    }
}
