package com.belvovio.signature.internal.shaded.dotnet.imaging.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.shaded.dotnet.imaging.system.collections.Generic.List;

/**
 * A table entry holding a starting glyph id, a count and
 * count - 1 values, all read as unsigned 16-bit numbers.
 */
class GlyphTable extends OtTable {
    private GlyphId glyphId;
    private int count;
    private List<Integer> values = new List<Integer>();

    GlyphTable(long offset, long size) {
        super(offset, size);
    }

    /// Gets the count read from the table.
    public int getCount() {
        return TypeHelper.toInt(Integer.valueOf(this.count), 8);
    }

    /// Gets the values read after the count.
    public int[] getValues() {
        // Builds a new array on each call.
        int[] Values = new int[values.size()];
        for (int i = 0; i < values.size(); i++) {
            Values[i] = (int) values.get_Item(i);
        }
        return Values;
    }

    /// Gets the glyph id read first.
    public GlyphId getGlyphId() {
        return this.glyphId;
    }

    /**
     * Parses and loads the data from the provided font reader.
     *
     * @param reader The reader to read the data from.
     */
    @Override
    void load(FontDataReader reader) {
        // Seeks to the entry's own offset first, so the reader's current position does not matter.
        reader.seek(TypeHelper.toLongValue(Long.valueOf(this.offset), 10));
        // The first unsigned 16-bit value becomes the glyph id.
        this.glyphId = new LongValue(TypeHelper.toInt(Integer.valueOf(reader.readUShort()), 8));
        this.count = reader.readUShort();
        // Reads count - 1 values: count 5 reads 4, and count 0 or 1 reads none.
        for (int i = 0; i < TypeHelper.toInt(Integer.valueOf(this.count), 8) - 1; i++) {
            this.values.addItem(reader.readUShort());
        }
    }
}
