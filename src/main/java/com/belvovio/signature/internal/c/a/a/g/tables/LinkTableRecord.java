/*
 * Reads a table of glyph-pair adjustments. read defers to the base class, and readBody then seeks
 * to the table offset and walks each subtable header. For subtables whose coverage high byte is
 * zero, it stores every glyph-index pair with its signed adjustment in a TrueTypeMetrics built
 * from the source transform.
 */
package com.belvovio.signature.internal.c.a.a.g.tables;

import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryReader;
import com.belvovio.signature.internal.rendering.IntKey;
import com.belvovio.signature.internal.c.a.a.g.render.RenderContext2;
import com.belvovio.signature.internal.c.a.a.g.fontsubset.TrueTypeMetrics;

/// Font table of adjustment values for glyph pairs.
public class LinkTableRecord extends FontTable {
    /// Glyph pair adjustments.
    private TrueTypeMetrics graph;

    /// Creates new link table record from existing font.
    public LinkTableRecord(RenderContext2 parent, long type, long position, long size) {
        super(parent, type, position, size);
    }

    @Override
    public void read(BinaryReader reader) {
        super.read(reader);
    }

    /// Reads table body.
    @Override
    void readBody(BinaryReader reader) {
        super.readBody(reader);
        // A new store is made on each body read, so pairs from any earlier read are dropped.
        this.graph = new TrueTypeMetrics(getSource().getTransform());
        reader.setPosition(getOffset() & 0xFFFFFFFFL);
        reader.readUInt16(); // version
        int count = reader.readUInt16(); // number of subtables

        for (int j = 0; j < (count & 0xFFFF); j++) {
            // Two leading 16-bit fields of the subtable header are skipped before the coverage
            // word.
            reader.readUInt16();
            reader.readUInt16();
            int cover = reader.readUInt16();
            // only subtables whose high byte is 0 are read
            if ((((cover & 0xFFFF) & 0xFF00) >> 8) == 0) {
                int num = reader.readUInt16();
                // Three 16-bit fields after the pair count are skipped so the reader lands on the
                // first pair.
                reader.readUInt16();
                reader.readUInt16();
                reader.readUInt16();
                for (int i = 0; i < (num & 0xFFFF); i++) {
                    int index1 = reader.readUInt16();
                    int index2 = reader.readUInt16();
                    short link = reader.readShort();

                    // Indices are masked to 0..65535, while the adjustment stays signed, so the
                    // bytes 0xFFF6 give -10.
                    this.graph.addGlyphLink(new IntKey(index1 & 0xFFFF), new IntKey(index2 & 0xFFFF), link);
                }
            }
        }
    }
}
