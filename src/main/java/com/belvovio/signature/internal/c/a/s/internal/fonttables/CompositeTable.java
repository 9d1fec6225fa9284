/*
 * Table over glyph data that builds a glyph entry from an offset and a length, plus a builder that
 * sizes and writes a list of GlyphAdapter items. The table reads through super.data, and the
 * builder writes each item back to back. onDataSet drops the items and clears the changed flag, so
 * serializedSize is 0 and canSerialize is false until the item list is filled again.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonttables;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.buffers.ByteSink;
import com.belvovio.signature.internal.c.a.s.internal.buffers.ByteWriter;
import com.belvovio.signature.internal.c.a.s.internal.tablebase.ContainerTable;
import com.belvovio.signature.internal.c.a.s.internal.tablebase.FontDataTable;
import com.belvovio.signature.internal.c.a.s.internal.tablebase.TableHeader;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

import java.util.Iterator;

public class CompositeTable extends ContainerTable {
    private CompositeTable(TableHeader buffer, ByteSink data) {
        super(buffer, data);
    }

    /**
     * GlyphEntry.newGlyph chooses a simple or a composite glyph from the sign of the contour count
     * read at glyphOffset.
     */
    public final GlyphEntry createGlyph(int glyphOffset, int glyphLength) {
        return GlyphEntry.newGlyph(this, super.data, glyphOffset, glyphLength);
    }

    // region Builder
    public static class CompositeBuilder extends ContainerTable.Builder {
        // Fields
        private List<GlyphAdapter> items;

        // Methods : Construction 
        public static CompositeBuilder create(TableHeader attrs, ByteWriter writer) {
            return new CompositeBuilder(attrs, writer);
        }

        // Methods : Process

        protected CompositeBuilder(TableHeader attrs, ByteWriter data) {
            super(attrs, data);
        }

        @Override
        protected FontDataTable createTable(ByteSink data) {
            // The new table uses the builder's own header together with the data it is given.
            return new CompositeTable(header(), data);
        }

        @Override
        protected void onDataSet() {
            items = null;
            super.setChanged(false);
        }

        @Override
        public int serializedSize() {
            // A missing or empty item list reports size 0.
            if (items == null || items.size() == 0)
                return 0;

            boolean hasLoca = false;
            int size = 0;
            Iterator<GlyphAdapter> iterator = items.iterator();
            try {
                while (iterator.hasNext()) {
                    int tmp = iterator.next().serializedSize();
                    // Each item's size is added as an absolute value, and any item reporting zero
                    // or less sets the flag.
                    size += MathUtil.abs(tmp);
                    hasLoca |= tmp <= 0;
                }
            } finally {
                if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
            // A set flag negates the total. For example, item sizes 10 and -4 give 14 and return
            // -14.
            return hasLoca ? -size : size;
        }

        @Override
        public boolean canSerialize() {
            if (items == null)
                return false;
            return true;
        }

        @Override
        public int serialize(ByteWriter data) {
            int consumed = 0;
            Iterator<GlyphAdapter> iterator = items.iterator();
            try {
                while (iterator.hasNext()) {
                    // Each item writes into the tail that starts after the bytes already written,
                    // so items are laid out contiguously in list order.
                    consumed += iterator.next().serialize((ByteWriter) data.tail(consumed));
                }
            } finally {
                if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
            return consumed;
        }
    }
// endregion
}
