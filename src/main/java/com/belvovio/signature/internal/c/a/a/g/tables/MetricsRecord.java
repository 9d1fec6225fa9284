/*
 * Holds font-wide horizontal metric values. read parses them in a fixed order from the table
 * offset before running the base read. When isFromFont is true, write first recomputes the advance
 * and bearing bounds from the font's per-glyph metric entries and rendered glyph widths, then
 * emits the same field order with four zero words. Otherwise the base class writes the table.
 * computeBounds reads the owning font's glyph count and metric table, so those must be populated
 * before write.
 */
package com.belvovio.signature.internal.c.a.a.g.tables;

import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryReader;
import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryWriter;
import com.belvovio.signature.internal.rendering.GlyphLayout;
import com.belvovio.signature.internal.rendering.GlyphRenderContext;
import com.belvovio.signature.internal.c.a.a.g.render.RenderContext2;
import com.belvovio.signature.internal.c.a.a.g.fontsubset.TrueTypeFont;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io2.MemoryStream2;

/// Font table with horizontal metrics header values.
/// Bounds are recomputed from the glyphs before the table is written.
public class MetricsRecord extends FontTable {
    private float scale;
    private short originX;
    private short originY;
    private short shift;
    /**
     * Largest advance, read as unsigned 16-bit and recomputed by computeBounds on write.
     */
    private int columnCount;
    private short bearing;
    private short minLeft;
    private short maxRight;
    private short minTop;
    private short maxTop;
    private short maxBottom;
    private short extra;
    /**
     * Read last as unsigned 16-bit and written back unchanged unless setIndex replaces it.
     */
    private int index;

    /// Creates new metrics record for a new font.
    public MetricsRecord(FontTables parent, TrueTypeFont font) {
        super(parent, font);
        // Only the new-font constructor sets the scale to 1.0; the other constructor leaves it at
        // 0 until read.
        this.scale = 1.0f;
    }

    /// Creates new metrics record from existing font.
    public MetricsRecord(RenderContext2 parent, long type, long position, long size) {
        super(parent, type, position, size);
    }

    public final int getIndex() {
        return index;
    }

    public final void setIndex(int value) {
        index = value;
    }

    public final int getColumnCount() {
        return columnCount;
    }

    public final short getOriginX() {
        return originX;
    }

    public final short getOriginY() {
        return originY;
    }

    @Override
    public void read(BinaryReader reader) {
        // The mask treats the stored offset as an unsigned 32-bit position.
        reader.setPosition(getOffset() & 0xFFFFFFFFL);

        this.scale = reader.readFixed();
        this.originX = reader.readShort();
        this.originY = reader.readShort();
        this.shift = reader.readShort();

        // Read unsigned, so a stored 0xFFFF gives 65535, not -1.
        this.columnCount = reader.readUShort();

        this.bearing = reader.readShort();
        this.minLeft = reader.readShort();
        this.maxRight = reader.readShort();

        this.minTop = reader.readInt16();
        this.maxTop = reader.readInt16();
        this.maxBottom = reader.readInt16();
        // four reserved values
        reader.readInt16();
        reader.readInt16();
        reader.readInt16();
        reader.readInt16();
        this.extra = reader.readInt16();
        this.index = reader.readUInt16();

        // The base read runs only after the header fields have been parsed.
        super.read(reader);
    }

    @Override
    public void write(byte[][] data, long[] offsets, long[] lengths) {
        if (this.isFromFont()) {
            MemoryStream2 stream = new MemoryStream2();
            try {
                BinaryWriter writer = new BinaryWriter(stream, true);
                try {
                    // Recompute bounds before writing
                    computeBounds(new GlyphRenderContext());

                    writer.writeFixed(this.scale);
                    writer.writeInt16(this.originX);
                    writer.writeInt16(this.originY);
                    writer.writeInt16(this.shift);
                    writer.writeUInt16(this.columnCount);
                    writer.writeInt16(this.bearing);
                    writer.writeInt16(this.minLeft);
                    writer.writeInt16(this.maxRight);

                    writer.writeShort(this.minTop);
                    writer.writeShort(this.maxTop);
                    writer.writeShort(this.maxBottom);
                    writer.writeShort((short) 0);
                    writer.writeShort((short) 0);
                    writer.writeShort((short) 0);
                    writer.writeShort((short) 0);
                    writer.writeShort(this.extra);
                    writer.writeUShort(this.index);

                    finish(writer, stream, data, offsets, lengths);
                }
                finally {
                    if (writer != null) {
                        writer.dispose();
                    }
                }
            }
            finally {
                if (stream != null) {
                    stream.dispose();
                }
            }
        } else {
            super.write(data, offsets, lengths);
        }
    }

    /// Computes bounds.
    /// context: glyph rendering context for calculating glyph bounds.
    private void computeBounds(GlyphRenderContext context) {
        // Maxima start at 0 and minima at Short.MAX_VALUE, so the first real value replaces each
        // sentinel.
        this.columnCount = 0;
        this.maxRight = 0;
        double rx = 0;
        this.bearing = Short.MAX_VALUE;
        this.minLeft = Short.MAX_VALUE;
        try {

            if (getFont().getHmtx() != null) {
                // With one entry, the advance comes from that entry and the bearing from values[0]
                // alone. minLeft is then advance minus bearing: for 1000 and 50 it is 950, with
                // the short cast wrapping results above 32767.
                if (getFont().getHmtx().getEntries().size() == 1) {
                    this.columnCount = getFont().getHmtx().getEntries().getEntry(0).key;
                    if (getFont().getHmtx().getValues().length > 0) {
                        if (getFont().getHmtx().getValues()[0] < this.bearing) {
                            this.bearing = getFont().getHmtx().getValues()[0];
                        }
                        this.minLeft = (short) ((this.columnCount & 0xFFFF) - this.bearing);
                    }
                }
                else {
                    // Render each glyph to calculate the bounds
                    for (int index = 0; index < (getFont().getMaxp().getGlyphCount() & 0xFFFF); index++) {
                        GlyphLayout glyph = getSource().getContext().getGlyph(index, context);
                        int adv = 0;
                        short lsb;
                        // Glyphs covered by an entry update all four bounds. Glyphs past the
                        // entries only lower the bearing, using the trailing values array.
                        if (index <= getFont().getHmtx().getEntries().size() - 1) {
                            adv = getFont().getHmtx().getEntries().getEntry(index).key;
                            lsb = getFont().getHmtx().getEntries().getEntry(index).value;
                            // Calculate bounds
                            if ((adv & 0xFFFF) > (this.columnCount & 0xFFFF)) {
                                this.columnCount = adv;
                            }

                            if (lsb < this.bearing) {
                                this.bearing = lsb;
                            }

                            // Space right of the outline is the advance minus lsb minus the drawn
                            // width. For advance 600, lsb 40 and width 500 this gives 60, and
                            // minLeft keeps the smallest such value.
                            rx = ((adv & 0xFFFF) - lsb) - (glyph.getCache().maxX - glyph.getCache().minX);
                            if (rx < this.minLeft) {
                                this.minLeft = TypeUtils.toShort(rx);
                            }

                            // The rightmost extent is lsb plus width, giving 540 in the same
                            // example, and maxRight keeps the largest.
                            rx = (lsb + (glyph.getCache().maxX - glyph.getCache().minX));
                            if (rx > this.maxRight) {
                                this.maxRight = TypeUtils.toShort(rx);
                            }

                        } else {
                            // Calculate left side bearing
                            int sidx = index - getFont().getHmtx().getEntries().size();
                            if (sidx >= 0 && sidx < getFont().getHmtx().getValues().length) {
                                if (getFont().getHmtx().getValues()[sidx] < this.bearing) {
                                    this.bearing = getFont().getHmtx().getValues()[sidx];
                                }
                            }
                        }
                    }
                }
            }
        }
        finally {
            // The finally block runs even if rendering throws. Any sentinel still unchanged, such
            // as when the metric table is null, is reported as 0.
            if (this.bearing == Short.MAX_VALUE) {
                this.bearing = 0;
            }
            if (this.minLeft == Short.MAX_VALUE) {
                this.minLeft = 0;
            }
        }
    }
}
