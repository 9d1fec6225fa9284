/*
 * Reads the GDEF table header and the subtables it points to. readBase seeks to the table start
 * and reads the version and four 16-bit offsets, plus a fifth offset only for version 1.2. It then
 * builds a ClassDefTable, MarkGlyphSetsTable or MarkLigatureTable for each nonzero offset, located
 * relative to the table start. Getters return the stored fields directly without loading, so
 * subtables stay null until readBase has read them. A DuplicateGlyphException,
 * FontFormatException2 or FontParseException during reading leaves loaded false.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class GdefTable extends FontTable2 implements Loadable {
    static final String TAG = "GDEF";
    static final String TAG_LOWER = "gdef";
    /**
     * Set only at the end of readBase, so it is true only when every read step succeeded.
     */
    protected boolean loaded = false;

    private float version;
    private ClassDefTable glyphClassDef = null;
    private ClassDefTable markAttachClassDef = null;
    private MarkGlyphSetsTable markGlyphSets = null;
    private MarkLigatureTable attachList = null;


    GdefTable(FontTables tables, TrueTypeFontProgram program) {
        super(tables, program);
    }

    GdefTable(LookupContext context, long offset, long length, long checksum) {
        super(context, offset, length, checksum);
    }

    public static String getTag() {
        return TAG;
    }

    public float getVersion() {
        return version;
    }


    public ClassDefTable getGlyphClassDef() {
        return glyphClassDef;
    }


    public ClassDefTable getMarkAttachClassDef() {
        return markAttachClassDef;
    }


    public MarkGlyphSetsTable getMarkGlyphSets() {
        return markGlyphSets;
    }


    @Override
    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Converts class type of GDEF tables to proper enum type
     *
     * @param classNumber class number
     * @return GDEF class type
     */

    public static byte toGlyphClass(int classNumber) {

        // Accepts 0 to 4, the range of the GlyphClass constants: 3 returns 3 (MARK), while -1 or 5
        // throw ArgumentException3.
        if (classNumber < 0 || classNumber > 4)
            throw new ArgumentException3(StringHelper.format("Incorrect class number = {0} passed to calculate GDEF class type", new Object[]{TypeConverter.convertObject(classNumber)}));
        return (byte) classNumber;
    }


    @Override
    void readBase(final FontDataReader reader) {
        try {
            reader.seek(TypeConverter.convert(getTableOffset(), 10));

            version = reader.readFixed();
            int glyphClassDefOffset = reader.readUInt16();
            int ligatureListOffset = reader.readUInt16();
            // This header field is read and discarded so the next read lands on the mark-attach
            // offset.
            reader.readUInt16();
            int markAttachClassDefOffset = reader.readUInt16();
            // The extra offset is present only when the version equals 1.2; for other versions it
            // is zero, meaning no mark glyph sets.
            int markGlyphSetsDefOffset = (version == TypeConverter.convertFloat(1.2, 14))
                    ? reader.readUInt16()
                    : TypeConverter.convertInt(0, 9);

            reader.getPosition();

            // A zero offset means the subtable is absent and its field stays null.
            if (TypeConverter.convertInt(glyphClassDefOffset, 8) != 0) {
                glyphClassDef = TableBase.<ClassDefTable>readTable(new ClassDefTable(TypeConverter.convert(getTableOffset(), 10), TypeConverter.convert(glyphClassDefOffset, 8)), reader);
            }

            if (TypeConverter.convertInt(markAttachClassDefOffset, 8) != 0) {
                markAttachClassDef = TableBase.<ClassDefTable>readTable(new ClassDefTable(TypeConverter.convert(getTableOffset(), 10), TypeConverter.convert(markAttachClassDefOffset, 8)), reader);
            }

            if (TypeConverter.convertInt(markGlyphSetsDefOffset, 8) != 0) {
                markGlyphSets = TableBase.<MarkGlyphSetsTable>readTable(new MarkGlyphSetsTable(TypeConverter.convert(getTableOffset(), 10), TypeConverter.convert(markGlyphSetsDefOffset, 8)), reader);
            }

            if (TypeConverter.convertInt(ligatureListOffset, 8) != 0) {
                attachList = TableBase.<MarkLigatureTable>readTable(new MarkLigatureTable(TypeConverter.convert(getTableOffset(), 10), TypeConverter.convert(ligatureListOffset, 8)), reader);
            }

            // The base read runs after the subtables; an exception anywhere before it skips both
            // this call and the loaded flag.
            super.readBase(reader);
            loaded = true;
        } catch (final DuplicateGlyphException | FontFormatException2 | FontParseException e) {
            // a malformed table stays unloaded
        }
    }


    /**
     * Byte constants for glyph classes; the static block registers names for values 1 to 4 only,
     * so NONE has no registered name.
     */
    static final class GlyphClass extends EnumBase {
        public static final byte BASE = 0x01;
        public static final byte LIGATURE = 0x02;
        public static final byte MARK = 0x03;
        public static final byte COMPONENT = 0x04;
        public static final byte NONE = 0x00;

        private GlyphClass() {
        }

        static {
            EnumBase.register(new EnumBase.EnumDefinition(GlyphClass.class, Byte.class) {
                {
                    addValue("BaseGlyph", 1L);
                    addValue("LigatureGlyph", 2L);
                    addValue("MarkGlyph", 3L);
                    addValue("ComponentGlyph", 4L);
                }
            })
            ;
        }
    }
}
