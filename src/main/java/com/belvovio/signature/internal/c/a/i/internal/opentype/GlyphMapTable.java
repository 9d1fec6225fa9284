/*
 * Base for tables that map glyph ids to integers, such as a class or coverage index, kept in a
 * TreeMap ordered by glyph id value. load seeks to the table offset, reads the format number and
 * hands the reader to the format 1 or format 2 callback a subclass registered. That callback fills
 * the map through putEntry. getEntry answers lookups with -1 for a missing glyph. The read-only
 * flag only changes how putEntry treats an ArgumentException.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.array.CadHandle;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.async.AsyncDispatcher;
import com.belvovio.signature.internal.c.a.i.internal.async.AsyncOperation;
import com.belvovio.signature.internal.c.a.i.system.AsyncCallback;
import com.belvovio.signature.internal.c.a.i.system.IAsyncResult;
import com.belvovio.signature.internal.c.a.i.system.MulticastDelegate;

import java.util.Comparator;
import java.util.TreeMap;

abstract class GlyphMapTable extends OtTable {
    /**
     * Shared with subclasses, which read it directly for containment checks and views.
     */
    protected TreeMap<GlyphId, Integer> entries;
    /**
     * Holds the format number read by load; it is 0 until load runs.
     */
    protected int format;
    private boolean readOnly;
    private GlyphMapTable.ReadVisitorB formatOneReader;
    private GlyphMapTable.ReadVisitor formatTwoReader;

    GlyphMapTable(long offset, long size, String tag) {
        super(offset, size);
        this.initialize(tag);
    }

    GlyphMapTable(long offset, String tag) {
        super(offset);
        this.initialize(tag);
    }

    boolean isReadOnly() {
        return this.readOnly;
    }

    void setReadOnly(boolean value) {
        this.readOnly = value;
    }

    private void initialize(String tag) {
        // The tag passed in only labels the comparator's error message.
        this.entries = new TreeMap(new GlyphMapTable.GlyphIdComparer(tag));
        this.setReadOnly(false);
    }

    protected abstract String getTableName();

    /**
     * For an equal glyph id, the map's put replaces the previous value. An ArgumentException from
     * put becomes a DuplicateGlyphException naming the glyph and the table, or is ignored while
     * the table is read-only.
     */
    protected void putEntry(GlyphId glyphId, int classValue) {
        try {
            this.entries.put(glyphId, classValue);
        } catch (ArgumentException e) {
            if (!this.isReadOnly()) {
                throw new DuplicateGlyphException(glyphId, this.getTableName(), e);
            }
        }
    }

    /**
     * Returns -1 for a glyph with no entry; ClassDefTable.getClass maps that to class 0.
     */
    protected int getEntry(GlyphId glyphId) {
        Integer index = (Integer)this.entries.get(glyphId);
        return index == null ? -1 : index;
    }

    @Override
    void load(FontDataReader reader) {
        reader.seek(TypeHelper.toUInt32(Long.valueOf(this.offset), 10));
        this.format = TypeHelper.toUInt16(Integer.valueOf(reader.readUShort()), 8);
        // A format 1 or 2 with no registered reader reads the number and adds no entries.
        if (this.format == 1) {
            if (this.getFormatOneReader() != null) {
                this.getFormatOneReader().read(reader);
            }
        } else {
            // Any other format fails. For example, 3 in a Coverage table gives "Incorrect format
            // number(3) for table of type Coverage".
            if (this.format != 2) {
                throw new FontFormatException3(StringFormatter.format("Incorrect format number({0}) for table of type {1}", new Object[]{TypeHelper.box(this.format), this.getTableName()}));
            }

            if (this.getFormatTwoReader() != null) {
                this.getFormatTwoReader().read(reader);
            }
        }

    }

    GlyphMapTable.ReadVisitorB getFormatOneReader() {
        return this.formatOneReader;
    }

    void setFormatOneReader(GlyphMapTable.ReadVisitorB reader) {
        this.formatOneReader = reader;
    }

    GlyphMapTable.ReadVisitor getFormatTwoReader() {
        return this.formatTwoReader;
    }

    void setFormatTwoReader(GlyphMapTable.ReadVisitor reader) {
        this.formatTwoReader = reader;
    }

    /**
     * Orders glyph ids by their LongValue value. When asLongValue yields null for either id, it
     * throws IllegalArgumentException naming the table, so every key put into the map needs a
     * LongValue.
     */
    static class GlyphIdComparer implements Comparator {
        private String tableName;

        public GlyphIdComparer(String tag) {
            this.tableName = tag;
        }

        public int compareGlyphIds(GlyphId idA, GlyphId idB) {
            LongValue valueA = idA.asLongValue();
            LongValue valueB = idB.asLongValue();
            if (valueA != null && valueB != null) {
                return CadHandle.compare(valueA.getValue(), valueB.getValue());
            } else {
                throw new IllegalArgumentException(StringFormatter.format("Incorrect GlyphId instance in {0} list!", new Object[]{this.tableName}));
            }
        }

        @Override
        public int compare(Object first, Object second) {
            return this.compareGlyphIds((GlyphId)first, (GlyphId)second);
        }
    }

    /**
     * Callback type for format 2. beginRead and endRead run read through AsyncDispatcher as a
     * begin/end pair.
     */
    abstract static class ReadVisitor extends MulticastDelegate {
        public abstract void read(FontDataReader reader);

        public final IAsyncResult beginRead(final FontDataReader reader, AsyncCallback callback, Object state) {
            return AsyncDispatcher.beginInvoke(new AsyncOperation(this, callback, state) {
                @Override
                public void invoke() {
                    ReadVisitor.this.read(reader);
                }
            });
        }

        public final void endRead(IAsyncResult result) {
            AsyncDispatcher.endInvoke(this, result);
        }
    }

    /**
     * Same shape as ReadVisitor, but used for format 1, so each format has its own setter type.
     */
    abstract static class ReadVisitorB extends MulticastDelegate {
        public abstract void read(FontDataReader reader);

        public final IAsyncResult beginRead(final FontDataReader reader, AsyncCallback callback, Object state) {
            return AsyncDispatcher.beginInvoke(new AsyncOperation(this, callback, state) {
                @Override
                public void invoke() {
                    ReadVisitorB.this.read(reader);
                }
            });
        }

        public final void endRead(IAsyncResult result) {
            AsyncDispatcher.endInvoke(this, result);
        }
    }
}
