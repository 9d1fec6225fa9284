/*
 * Reads the GDEF table header and the subtables it points to: glyph class definitions, attachment
 * list, mark attachment classes and, in version 1.2, mark glyph sets. Offsets are relative to the
 * table start, and a zero offset leaves the matching field null. The table counts as loaded only
 * when the whole header was read without one of the caught format exceptions. toGlyphClass and the
 * nested GlyphClass constants cover the class numbers 0 to 4.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.bundled.ported.engine.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.bundled.ported.engine.system.Enum;

class GdefTable extends TableRecord2 implements LayoutTable {
    static final String TAG = "GDEF";
    static final String TAG_LOWER_CASE = "gdef";
    /**
     * Set true only at the end of a successful readHeader; isLoaded reports it.
     */
    protected boolean loaded3 = false;
    private float version;
    private ClassDefTable glyphClassDef = null;
    private ClassDefTable markAttachClassDef = null;
    private MarkGlyphSetsTable markGlyphSets = null;
    private MarkBasePosTable attachList = null;

    GdefTable(OpenTypeFont parent, TrueTypeFont sourceFont) {
        super(parent, sourceFont);
    }

    GdefTable(FontSource3 fr, long offset, long length, long checksum) {
        super(fr, offset, length, checksum);
    }

    public static String getTag() {
        return TAG;
    }

    public float getVersion() {
        return version;
    }

    public ClassDefTable getGlyphClassDef() {
        return this.glyphClassDef;
    }

    public ClassDefTable getMarkAttachClassDef() {
        return this.markAttachClassDef;
    }

    public MarkGlyphSetsTable getMarkGlyphSets() {
        return this.markGlyphSets;
    }

    @Override
    public boolean isLoaded() {
        return this.loaded3;
    }

    /**
     * Accepts exactly 0 to 4, the values of GlyphClass, and returns them as a byte; for example 3
     * gives 3 and 5 throws ArgumentException.
     */
    public static byte toGlyphClass(int glyphClassNumber) {
        if ((glyphClassNumber >= 0) && (glyphClassNumber <= 4)) {
            return (byte) glyphClassNumber;
        }
        throw new ArgumentException(StringFormatter.format(
                "Incorrect class number = {0} passed to calculate GDEF class type",
                new Object[]{TypeHelper.intText(glyphClassNumber)}));
    }

    @Override
    void readHeader(FontDataReader d2) {
        try {
            d2.seek(TypeHelper.widen(getOffset(), 10));
            version = d2.readFixed();
            int glyphClassDefOffset = d2.readUShort();
            int attachListOffset = d2.readUShort();
            // The ligature caret list offset is read and skipped so the following fields are read
            // from the right position.
            d2.readUShort();
            int markAttachClassDefOffset = d2.readUShort();
            // The mark glyph sets offset is read only when the version equals 1.2; otherwise the
            // offset stays 0 and that subtable is skipped.
            int markGlyphSetsOffset = version == TypeHelper.toFloat(1.2, 14) ? d2.readUShort()
                    : TypeHelper.toInt(0, 9);
            d2.getPosition();
            // Each subtable is read from the table start plus its offset; a zero offset means the
            // subtable is absent.
            if (TypeHelper.toInt(glyphClassDefOffset, 8) != 0) {
                this.glyphClassDef = OffsetTableReader.readTable(new ClassDefTable(TypeHelper.widen(getOffset(), 10),
                        TypeHelper.widen(glyphClassDefOffset, 8)), d2);
            }
            if (TypeHelper.toInt(markAttachClassDefOffset, 8) != 0) {
                this.markAttachClassDef = OffsetTableReader.readTable(new ClassDefTable(TypeHelper.widen(getOffset(), 10),
                        TypeHelper.widen(markAttachClassDefOffset, 8)), d2);
            }
            if (TypeHelper.toInt(markGlyphSetsOffset, 8) != 0) {
                this.markGlyphSets = OffsetTableReader.readTable(new MarkGlyphSetsTable(TypeHelper.widen(getOffset(), 10),
                        TypeHelper.widen(markGlyphSetsOffset, 8)), d2);
            }
            if (TypeHelper.toInt(attachListOffset, 8) != 0) {
                this.attachList = OffsetTableReader.readTable(
                        new MarkBasePosTable(TypeHelper.widen(getOffset(), 10),
                                TypeHelper.widen(attachListOffset, 8)), d2);
            }
            // The base header is read only after every subtable has been read, and loaded3 is set
            // last, so any exception above leaves it false.
            super.readHeader(d2);
            this.loaded3 = true;
            return;
        } catch (DuplicateGlyphException e) {
            return;
        } catch (FontFormatException2 e2) {
            return;
        } catch (FontFormatException3 e3) {
            return;
        }
    }

    /**
     * Byte constants for the glyph classes; only classes 1 to 4 are registered with names, so
     * UNASSIGNED (0) has none.
     */
    static final class GlyphClass extends Enum {
        public static final byte BASE_GLYPH = 1;
        public static final byte LIGATURE_GLYPH = 2;
        public static final byte MARK_GLYPH = 3;
        public static final byte COMPONENT_GLYPH = 4;
        public static final byte UNASSIGNED = 0;

        static {
            register(new Enum.SimpleEnum(GlyphClass.class, Byte.class) {
                {
                    addConstant("BaseGlyph", 1L);
                    addConstant("LigatureGlyph", 2L);
                    addConstant("MarkGlyph", 3L);
                    addConstant("ComponentGlyph", 4L);
                }
            });
        }

        /**
         * Private so the class works only as a holder of constants.
         */
        private GlyphClass() {
        }
    }
}
