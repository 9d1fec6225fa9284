/*
 * Base for a cmap-style table that reads a format number at its offset and hands the rest of the
 * read to a pluggable subtable delegate for format 1 or 2. Subclasses record glyph-to-index pairs
 * in a map sorted by glyph ID through addGlyphIndex and look them up through getGlyphIndex. The
 * valid flag starts false after construction and decides whether a duplicate glyph raises
 * DuplicateGlyphException or is silently dropped. A subtable delegate must be set before read, or
 * that format's body is skipped.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.compat.runtime.system.Collections.Generic.SortedDictionary;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.KeyNotFoundException;
import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.compat.runtime.system.ms.System.Int32Helper;
import com.belvovio.signature.internal.compat.runtime.system.ms.System.MulticastDelegate2;
import com.belvovio.signature.internal.compat.runtime.system.ms.System.StringHelper;

import java.util.Comparator;

public abstract class CmapTableBase extends OffsetTable {

    protected int formatNumber;
    /**
     * Ordered by GlyphIdComparer, so every key must be a GlyphId; any comparison involving another
     * Token type throws ArgumentException naming this table.
     */
    protected SortedDictionary<Token, Integer> glyphIndexMap; // Collection of pairs: GlyphID -> Index
    protected String tableName;
    private boolean valid;
    private Format1Subtable format1Subtable;
    private Format2Subtable format2Subtable;

    /**
     * Constructor.
     *
     * @param offset The offset.
     * @param size   The size.
     */
    public CmapTableBase(long offset, long size, String tableName) {
        super(offset, size);
        initialize(tableName);
    }

    /**
     * Constructor.
     *
     * @param offset The offset.
     */
    public CmapTableBase(long offset, String tableName) {
        super(offset);
        initialize(tableName);
    }


    /**
     * Getter/Setter for Valid.
     */
    public final boolean getValid() {
        return valid;
    }

    public final void setValid(boolean value) {
        valid = value;
    }

    private void initialize(String tableName) {
        this.tableName = tableName;
        // The comparer is given the table name so its error message can say which list held the
        // bad token.
        glyphIndexMap = new SortedDictionary<Token, Integer>(new GlyphIdComparer(this.tableName));
        setValid(false);
    }

    /**
     * Adds new glyph pair GlyphID and its index in glyphList.
     *
     * @param glyph      GlyphID of glyph.
     * @param glyphIndex Index of this glyph in glyphList.
     */
    protected final void addGlyphIndex(Token glyph, int glyphIndex) {
        try {
            // When the map rejects the key with ArgumentException, such as for a repeated glyph
            // ID, the first pair stays in place. A table not yet marked valid turns this into
            // DuplicateGlyphException, with the original as its cause. A valid table ignores the
            // new pair.
            glyphIndexMap.addItem(glyph, (Integer) glyphIndex);
        } catch (ArgumentException obj) {
            if (!getValid()) {
                throw new DuplicateGlyphException(glyph, this.tableName, obj);
            }
        }
    }

    /**
     * Gets the index by glyph
     *
     * @param glyph The glyph.
     */
    protected final int getGlyphIndex(Token glyph) {
        try {
            // A glyph with no entry yields -1 instead of an exception, so callers must test for
            // it.
            return ((Integer) glyphIndexMap.get_Item(glyph)).intValue();
        } catch (KeyNotFoundException knf) {
            return -1;
        }
    }

    @Override
    public void read(BigEndianReader binaryReader) {
        // The offset is masked so it is treated as an unsigned 32-bit position. The format number
        // is the first uint16 there, and the delegate continues reading right after it.
        binaryReader.seek(offset & 0xffffffffL);
        formatNumber = binaryReader.readUInt16() & 0xffff;
        if (formatNumber == 1) { // Char Format1
            if (getFormat1Subtable() != null) {
                getFormat1Subtable().read(binaryReader);
            }
        } else if (formatNumber == 2) { // Char Format 2
            if (getFormat2Subtable() != null) {
                getFormat2Subtable().read(binaryReader);
            }
        } else {
            // An unknown format only logs a debug message; read never changes the valid flag in
            // any branch.
            Debug2.writeFormat("Incorrect format number({0}) for table of type {1}", formatNumber, tableName);
        }
    }

    /**
     * Delegate types that the owner installs to parse the body of a format 1 or format 2 subtable.
     */
    public abstract static class Format1Subtable extends MulticastDelegate2 {

        public abstract void read(BigEndianReader binaryReader);
    }

    public abstract static class Format2Subtable extends MulticastDelegate2 {

        public abstract void read(BigEndianReader binaryReader);
    }

    protected static class GlyphIdComparer implements Comparator {

        private String listName;

        public GlyphIdComparer(String listName) {
            this.listName = listName;
        }

        /**
         * Orders tokens numerically by glyph ID; for example, IDs 5 and 12 compare as negative, so
         * 5 sorts first.
         */
        public final int compareGlyphIds(Token token1, Token token2) {
            GlyphId glyph1 = TypeHelper.tryCast(token1, GlyphId.class);
            GlyphId glyph2 = TypeHelper.tryCast(token2, GlyphId.class);

            if (glyph1 == null || glyph2 == null) {
                throw new ArgumentException(
                        StringHelper.format("Incorrect GlyphID instance in {0} list!", new Object[]{this.listName}));
            }

            return Int32Helper.compare(glyph1.getGlyphId(), glyph2.getGlyphId());
        }

        @Override
        public int compare(Object o1, Object o2) {
            // Raw Comparator bridge: an argument that is not a Token fails with ClassCastException
            // before the GlyphId check runs.
            return compareGlyphIds((Token) o1, (Token) o2);
        }
    }

    /**
     * Getter/Setter for Subtable such as Format1Subtable.
     */
    public final Format1Subtable getFormat1Subtable() {
        return format1Subtable;
    }

    public final void setFormat1Subtable(Format1Subtable value) {
        format1Subtable = value;
    }

    /**
     * Getter/Setter for Subtable such as Format2Subtable.
     */
    public final Format2Subtable getFormat2Subtable() {
        return format2Subtable;
    }

    public final void setFormat2Subtable(Format2Subtable value) {
        format2Subtable = value;
    }
}
