/*
 * Pairs a raw table blob with the entry that identifies it, and supplies the builder side that
 * creates and finalises such items. Accessors on the item read through to its current entry. The
 * nested abstract builder chooses a concrete builder from the entry's object number. After
 * building, applyTo may swap the built item's entry for a fresh one sized from the result. Because
 * the entry is replaced rather than mutated, readers see whichever entry was last assigned.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fonttables2;

import com.belvovio.signature.internal.c.a.pd.internal.binaryio.FontWriter;
import com.belvovio.signature.internal.c.a.pd.internal.binaryio.TableBlob;
import com.belvovio.signature.internal.c.a.pd.internal.codec.IntCodec;
import com.belvovio.signature.internal.c.a.pd.internal.tabletypes.CmapTable;
import com.belvovio.signature.internal.c.a.pd.internal.sfnttables.FontNameTable;
import com.belvovio.signature.internal.c.a.pd.internal.tabletypes.GenericTable;
import com.belvovio.signature.internal.c.a.pd.internal.sfnttables.HheaTable;
import com.belvovio.signature.internal.c.a.pd.internal.sfnttables.HorizontalMetrics;
import com.belvovio.signature.internal.c.a.pd.internal.sfnttables.MaxpTable;
import com.belvovio.signature.internal.c.a.pd.internal.tabletypes.OS2Table;
import com.belvovio.signature.internal.c.a.pd.internal.tabletypes.PostTable;
import com.belvovio.signature.internal.c.a.pd.internal.sfnttables.TrueTypeFont;
import com.belvovio.signature.internal.c.a.pd.internal.glyphs.ComponentGlyph;
import com.belvovio.signature.internal.c.a.pd.internal.glyphs.ContourGlyph;
import com.belvovio.signature.internal.shaded.core.pd.internal.glyph.PairGlyph;
import com.belvovio.signature.internal.shaded.core.pd.internal.glyph.SegmentGlyph;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class CrossRefItem extends TableWrapper {
    /**
     * Replaced by applyTo during a build, so callers holding the old entry keep the old values.
     */
    protected CrossRefEntry entry;

    public CrossRefItem(CrossRefEntry entry, TableBlob table) {
        super(table);
        this.entry = entry;
    }

    public long getTableLength() {
        // Taken from the blob itself, which may differ from the size recorded in the entry.
        return this.table.getLength();
    }

    public CrossRefEntry getEntry() {
        return this.entry;
    }

    public int getObjectNumber() {
        // These getters go through getEntry on each call, so they follow any entry swapped in
        // later.
        return getEntry().getObjectNumber();
    }

    public int getGeneration() {
        return getEntry().getGeneration();
    }

    public int getSize() {
        return getEntry().getSize();
    }

    public long getOffset() {
        return getEntry().getOffset();
    }

    public String describe() {
        TextBuilder2 text = new TextBuilder2();
        text.append("[");
        // Reads the fields from the entry at call time, in the same order as
        // CrossRefEntry.toString: number, offset, generation, size.
        text.append(IntCodec.intToString(this.entry.getObjectNumber()));
        text.append(", cs=0x");
        text.append(StringHelper.format("{0:x}", new Object[]{Long.valueOf(this.entry.getOffset())}));
        text.append(", offset=0x");
        text.append(StringHelper.format("{0:x}", new Object[]{Integer.valueOf(this.entry.getGeneration())}));
        text.append(", size=0x");
        text.append(StringHelper.format("{0:x}", new Object[]{Integer.valueOf(this.entry.getSize())}));
        text.append("]");
        return text.toString();
    }

    public abstract static class CrossRefItemBuilder extends TableBuilder {
        private CrossRefEntry _entry;

        /**
         * Both protected constructors store the entry; they differ only in whether the superclass
         * starts from a writer or from an existing blob.
         */
        protected CrossRefItemBuilder(CrossRefEntry entry, FontWriter binWriter) {
            super(binWriter);
            this._entry = entry;
        }

        protected CrossRefItemBuilder(CrossRefEntry entry, TableBlob table) {
            super(table);
            this._entry = entry;
        }

        protected CrossRefItemBuilder(CrossRefEntry entry) {
            // The cast selects the writer overload; a bare null would match both two-argument
            // constructors.
            this(entry, (FontWriter) null);
        }

        public static CrossRefItemBuilder create(CrossRefEntry crossRefEntry, FontWriter binWriter) {
            // The object number doubles as the selector for which concrete builder to make, and
            // the first matching constant wins.
            int tag = crossRefEntry.getObjectNumber();
            if (tag == IntCodec.tag02) {
                return CmapTable.Editor.create(crossRefEntry, binWriter);
            } else if (tag == IntCodec.tag03) {
                // tag03 and tag46 both lead to the same horizontal metrics editor.
                return HorizontalMetrics.Editor.create(crossRefEntry, binWriter);
            } else if (tag == IntCodec.tag04) {
                return HheaTable.Editor.create(crossRefEntry, binWriter);
            } else if (tag == IntCodec.tag05) {
                return OS2Table.Editor.create(crossRefEntry, binWriter);
            } else if (tag == IntCodec.tag06) {
                return MaxpTable.Editor.create(crossRefEntry, binWriter);
            } else if (tag == IntCodec.tag07) {
                return FontNameTable.Editor.create(crossRefEntry, binWriter);
            } else if (tag == IntCodec.tag08) {
                return TrueTypeFont.Editor.create(crossRefEntry, binWriter);
            } else if (tag == IntCodec.tag09) {
                return PostTable.Editor.create(crossRefEntry, binWriter);
            } else if (tag == IntCodec.tag10) {
                return PairGlyph.Factory.create(crossRefEntry, binWriter);
            } else if (tag == IntCodec.tag12) {
                return ContourGlyph.Factory.create(crossRefEntry, binWriter);
            } else if (tag == IntCodec.tag13) {
                return ComponentGlyph.Factory.create(crossRefEntry, binWriter);
            } else if (tag == IntCodec.tag14) {
                return SegmentGlyph.Factory.create(crossRefEntry, binWriter);
            } else if (((tag == IntCodec.tag17) || (tag == IntCodec.tag18)) || (tag == IntCodec.tag19)) {
                return FontSubtable.create(crossRefEntry, binWriter);
            } else if (tag == IntCodec.tag27) {
                return GenericTable.Editor.create(crossRefEntry, binWriter);
            } else if (tag == IntCodec.tag46) {
                return HorizontalMetrics.Editor.create(crossRefEntry, binWriter);
            } else if ((tag == IntCodec.tag47) || (tag == IntCodec.tag48)) {
                return FontSubtable.create(crossRefEntry, binWriter);
            } else {
                return FontSubtable.create(crossRefEntry, binWriter);
            }
        }

        @Override
        public String toString() {
            // Uses the entry's toString, so the text shows the bracketed number, offset,
            // generation and size.
            return StringHelper.concat(new String[]{"Table Builder for - ", this._entry.toString()});
        }

        public CrossRefEntry getEntry() {
            return this._entry;
        }

        @Override
        protected void applyTo(TableWrapper tw) {
            // needsOffset and needsGeneration are inherited checks; when either holds, the item
            // gets a new entry.
            if (needsOffset() || needsGeneration()) {
                // Keeps the object number and takes the built wrapper's length as the size, with
                // offset and generation unset; the cast below throws if tw is not a CrossRefItem.
                CrossRefEntry entry = new CrossRefEntry(getEntry().getObjectNumber(), tw.getLength());
                ((CrossRefItem) tw).entry = entry;
            }
        }
    }
}
