/*
 * Parses a glyph-to-class mapping from a binary font stream into a sorted dictionary. load seeks
 * to the table's absolute offset and reads a 16-bit format number. It then hands the reader,
 * positioned just after that number, to the format-1 or format-2 loader that a subclass installed
 * through the setters. Each loader reports its entries through addGlyph, which stores them in
 * glyphClasses ordered by GlyphIdComparer. The loaders must be set before load runs; an unset
 * loader for a valid format leaves the map empty.
 */
package com.belvovio.signature.internal.c.a.a.g.opentype;

import com.belvovio.signature.internal.core.engine.impl.fonts.errors.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.exceptions2.DuplicateGlyphException;
import com.belvovio.signature.internal.c.a.a.g.exceptions2.ValidationException;
import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryReader;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.core.engine.impl.fonts.comparison.ComparerBase;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.rendering.GlyphKey;
import com.belvovio.signature.internal.rendering.IntKey;
import com.belvovio.signature.internal.core.engine.impl.common.BaseFilter;
import com.belvovio.signature.internal.collections.sorted.Dictionary3;

/**
 * Subclasses supply getTypeName, used in error messages and by the comparer, and install the
 * format loaders in their constructors.
 */
public abstract class AbstractClassTable extends OpenTypeTable {
    /**
     * When true, addGlyph swallows insertion failures instead of raising DuplicateGlyphException;
     * initialize sets it to false.
     */
    private boolean ignoreMissingGlyphs;
    private Format1Loader format1Loader;
    private Format2Loader format2Loader;


    /**
     * Sorted by GlyphIdComparer, so every key must be an IntKey or insertion fails.
     */
    protected Dictionary3<GlyphKey, Integer> glyphClasses;
    /**
     * Holds the format number last read by load, 1 or 2 after a successful load.
     */
    protected int format;

    AbstractClassTable(long baseOffset, long relativeOffset) {
        super(baseOffset, relativeOffset);
        initialize();
    }

    AbstractClassTable(long offset) {
        super(offset);
        initialize();
    }


    final boolean isIgnoreMissingGlyphs() {
        return ignoreMissingGlyphs;
    }

    final void setIgnoreMissingGlyphs(boolean value) {
        ignoreMissingGlyphs = value;
    }

    private void initialize() {
        // getTypeName is called from the constructor chain, so subclasses must return it without
        // relying on their own fields.
        glyphClasses = new Dictionary3<GlyphKey, Integer>(new GlyphIdComparer(getTypeName()));
        this.setIgnoreMissingGlyphs(false);
    }

    protected abstract String getTypeName();

    /**
     * Any ArgumentException2 from addItem is caught, including the one GlyphIdComparer throws for
     * a non-IntKey key, and is reported as a duplicate unless ignoreMissingGlyphs is set.
     */
    final protected void addGlyph(GlyphKey gID, int classNumber) {
        try {
            glyphClasses.addItem(gID, classNumber);
        } catch (ArgumentException2 ex) {
            if (!isIgnoreMissingGlyphs()) {
                throw new DuplicateGlyphException(gID, getTypeName(), ex);
            }
        }
    }

    @Override
    void load(BinaryReader reader) {
        reader.setPosition(offset & 0xFFFFFFFFL);
        // The mask keeps the value in 0..65535 even if readUInt16 sign-extends.
        format = reader.readUInt16() & 0xFFFF;
        if (format == 1) {
            if (getFormat1Loader() != null) {
                getFormat1Loader().load(reader);
            }
        } else if (format == 2) {
            if (getFormat2Loader() != null) {
                getFormat2Loader().load(reader);
            }
        } else {
            // Any format other than 1 or 2 aborts loading.
            throw new ValidationException(StringUtils.format("Incorrect format number({0}) for table of type {1}", new Object[]{format, getTypeName()}));
        }
    }

    final Format1Loader getFormat1Loader() {
        return format1Loader;
    }

    final void setFormat1Loader(Format1Loader value) {
        format1Loader = value;
    }

    final Format2Loader getFormat2Loader() {
        return format2Loader;
    }

    final void setFormat2Loader(Format2Loader value) {
        format2Loader = value;
    }

    abstract static class Format1Loader extends BaseFilter {
        public abstract void load(BinaryReader reader);
    }

    abstract static class Format2Loader extends BaseFilter {
        public abstract void load(BinaryReader reader);
    }

    /**
     * Orders glyph keys by their integer values through NumberFormatter.compare; listName only
     * appears in the error message.
     */
    protected static class GlyphIdComparer extends ComparerBase {
        private String listName;

        public GlyphIdComparer(final String listName) {
            this.listName = listName;
        }

        public int compareGlyphs(GlyphKey x, GlyphKey y) {
            IntKey intX = TypeUtils.tryCast(x, IntKey.class);
            IntKey intY = TypeUtils.tryCast(y, IntKey.class);
            // Both keys must be IntKey instances; any other GlyphKey type aborts the comparison.
            if (intX == null || intY == null) {
                throw new ArgumentException2(StringUtils.format("Incorrect GlyphID instance in {0} list!", new Object[]{listName}));
            }
            return NumberFormatter.compare(intX.getValue(), intY.getValue());
        }

        @Override
        public int compare(Object gID1, Object gID2) {
            return compareGlyphs((GlyphKey) gID1, (GlyphKey) gID2);
        }
    }
}
