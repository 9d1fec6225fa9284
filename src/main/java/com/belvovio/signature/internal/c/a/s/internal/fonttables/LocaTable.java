/*
 * Reads and rebuilds a table of glyph start offsets that holds numGlyphs + 1 entries, stored
 * either as 2-byte values halved (format 0) or as 4-byte values. A glyph's length is the
 * difference between its entry and the next one. The builder needs setNumGlyphs, and
 * setOffsetFormat if it is not 1, before data is set, because onDataSet decodes every entry into a
 * list right away. serialize writes that list back in the chosen format and then resets numGlyphs
 * to the list size minus one.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonttables;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.IndexOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.internal.buffers.ByteSink;
import com.belvovio.signature.internal.c.a.s.internal.buffers.ByteWriter;
import com.belvovio.signature.internal.c.a.s.internal.enumerators.Enumerator;
import com.belvovio.signature.internal.c.a.s.internal.tablebase.FontDataTable;
import com.belvovio.signature.internal.c.a.s.internal.tablebase.TableBase;
import com.belvovio.signature.internal.c.a.s.internal.tablebase.TableHeader;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

public class LocaTable extends TableBase {
    // Fields
    private int offsetFormat;
    /**
     * Glyph count. The table holds one more offset than this, marking the end of the last glyph.
     */
    private int numGlyphs;

    // Methods : Construction
    private LocaTable(TableHeader buffer, ByteSink data, int offsetFormat, int numGlyphs) {
        super(buffer, data);
        this.offsetFormat = offsetFormat;
        this.numGlyphs = numGlyphs;
    }

    // Methods : Support
    public final int getNumGlyphs() {
        return numGlyphs;
    }

    /**
     * Valid IDs run from 0 to numGlyphs - 1.
     */
    public final int getGlyphOffset(int glyphId) {
        if (glyphId < 0 || glyphId >= numGlyphs) {
            throw new IndexOutOfRangeException("Glyph ID is out of bounds.");
        }

        return readOffset(glyphId);
    }

    public final int getGlyphLength(int glyphId) {
        if (glyphId < 0 || glyphId >= numGlyphs) {
            throw new IndexOutOfRangeException("Glyph ID is out of bounds.");
        }

        // For example, with offsets 0, 20, 20, glyph 1 has length 0. The last glyph reads the
        // extra end entry.
        return readOffset(glyphId + 1) - readOffset(glyphId);
    }

    // Methods : Methods
    public final int readOffset(int glyphId) {
        // glyphId == numGlyphs is allowed so the end entry can be read. No lower bound is checked
        // here.
        if (glyphId > numGlyphs) {
            throw new IndexOutOfRangeException();
        }

        // Format 0 stores offset/2 in 2 bytes. A stored 0x0010 yields 32. Format 1 stores the
        // offset as is in 4 bytes.
        if (offsetFormat == 0) {
            return (2 * data.readUShort(glyphId * 2));
        } else {
            return data.readULongAsInt(glyphId * 4);
        }
    }

    /**
     * The iterator yields entries 0 through numGlyphs, which is numGlyphs + 1 values.
     */
    public final Enumerator newOffsetIterator() {
        return new OffsetIterator(this);
    }

    // Nested Class : OffsetIterator
    private static class OffsetIterator implements Enumerator {
        // Fields
        private int index;
        private LocaTable table;

        // Methods : Construction
        public OffsetIterator(LocaTable table) {
            this.table = table;
        }

        // Properties
        @Override
        public final boolean moveNext() {
            // moveNext does not advance the index. Only next() does, so callers must call next()
            // after each true result or the loop never ends.
            if (index <= table.numGlyphs) {
                return true;
            } else {
                return false;
            }
        }

        // Method : Public
        @Override
        public final Object next() {
            return table.readOffset(index++);
        }
    }

    // region Builder
    public static class LocaBuilder extends TableBase.Builder {
        // Fields
        private int offsetFormat = 1;
        /**
         * -1 means the count is unset. buildOffsets throws if data arrives while it is still
         * negative.
         */
        private int numGlyphs = -1;
        private List<Integer> offsets;

        // Methods : Construction 
        public static LocaBuilder create(TableHeader attrs, ByteWriter writer) {
            return new LocaBuilder(attrs, writer);
        }

        // Methods : Process

        private LocaBuilder(TableHeader attrs, ByteWriter data) {
            super(attrs, data);
        }

        /**
         * Decodes all offsets of the current data into the list, using the format and glyph count
         * set at that moment.
         */
        private void buildOffsets(ByteSink data) {
            // Clean out any existing data
            reset(false);

            if (offsets == null) {
                offsets = new List<Integer>();
            }

            // With no data, the list is left empty but not null, so canSerialize becomes true.
            if (data == null) {
                return;
            }

            // Read offsets from data
            if (numGlyphs < 0)
                throw new InvalidOperationException("numglyphs not set on LocaTable Builder.");

            // Open table as read only
            LocaTable table = new LocaTable(this.header(), data, offsetFormat, numGlyphs);

            // Iterate all the offsets and save them
            Enumerator iter = table.newOffsetIterator();
            while (iter.moveNext()) {
                // Each boxed offset is unboxed to int before it is stored.
                offsets.addItem(TypeHelper.castTo(iter.next(), int.class));
            }
        }

        /**
         * Passing false empties the list but keeps it. Passing true also drops it, which makes
         * canSerialize false.
         */
        private void reset(boolean clear) {
            if (offsets != null) {
                offsets.clear();
            }

            if (clear) {
                offsets = null;
            }

            // Decoding or clearing the offsets leaves the builder marked as unchanged.
            super.setChanged(false);
        }

        @Override
        protected FontDataTable createTable(ByteSink data) {
            // The table takes the builder's current offsetFormat and numGlyphs, so set these
            // before creating it.
            return new LocaTable(header(), data, offsetFormat, numGlyphs);
        }

        @Override
        protected void onDataSet() {
            buildOffsets(internalData());
        }

        /**
         * The default is 1, meaning 4-byte entries. Change it before data is set so that decoding
         * uses the right width.
         */
        public final void setOffsetFormat(int value) {
            offsetFormat = value;
        }

        public final void setNumGlyphs(int value) {
            numGlyphs = value;
        }

        @Override
        public int serializedSize() {
            int required;

            // Size is entries × 4 for format 1 and entries × 2 for any other value. For example,
            // 11 offsets in format 0 need 22 bytes.
            if (offsets == null) {
                required = 0;
            } else {
                if (offsetFormat == 1)
                    required = offsets.size() * 4;
                else
                    required = offsets.size() * 2;
            }
            return required;
        }

        @Override
        public boolean canSerialize() {
            return offsets != null;
        }

        @Override
        public int serialize(ByteWriter buffer) {
            int consumed = 0;

            Iterator<Integer> iterator = offsets.iterator();
            try {
                while (iterator.hasNext()) {
                    int offset = TypeHelper.castTo(iterator.next(), int.class).intValue();
                    if (offsetFormat == 1) {
                        // Each write returns its byte count, which also becomes the position of
                        // the next write.
                        consumed += buffer.writeUInt32BE(consumed, (long) offset);
                    } else {
                        // Halving drops the low bit, so offsets written this way must be even. An
                        // offset of 33 is stored as 16 and read back as 32.
                        consumed += buffer.writeUInt16BE(consumed, (offset / 2));
                    }
                }
            } finally {
                if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
            // The glyph count is taken from the list, one less than its entry count.
            numGlyphs = offsets.size() - 1;
            return consumed;
        }
    }
// endregion
}
