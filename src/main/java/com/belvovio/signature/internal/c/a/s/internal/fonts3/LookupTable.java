/*
 * Parses a glyph-definition header. It reads a Fixed version, then 16-bit offsets to the glyph
 * class definitions, the attach list, one field it discards, and the mark-attach class
 * definitions. The mark glyph sets offset follows only when the version is 1.2. Each nonzero
 * offset becomes a subtable built from the same base position the reader first seeks to. The base
 * class payload is read after that.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringExtensions;

public class LookupTable extends FontTableEntry {
    private float version;
    private ClassDefTable glyphClassDef = null;
    private ClassDefTable markAttachClassDef = null;
    private MarkGlyphSetsTable markGlyphSets = null;
    private RecordTable attachList = null;

    public LookupTable(TreeNode parent, long id, long offset, long length) {
        super(parent, id, offset, length);
    }

    public final ClassDefTable getGlyphClassDef() {
        return this.glyphClassDef;
    }

    public final ClassDefTable getMarkAttachClassDef() {
        return this.markAttachClassDef;
    }

    public final MarkGlyphSetsTable getMarkGlyphSets() {
        return this.markGlyphSets;
    }

    /**
     * Class numbers 1 to 4 come back unchanged as a byte. Any other value, including 0, throws
     * ArgumentException.
     */
    public static byte toClassType(int clazz) {
        if (clazz >= 1 && clazz <= 4) {
            return (byte) clazz;
        }
        throw new ArgumentException(StringExtensions.format("Incorrect class number = {0} passed to calculate GDEF class type", new Object[]{Integer.valueOf(clazz)}));
    }

    @Override
    public void readPayload(BigEndianReader reader) {
        reader.seek(getLength() & 4294967295L);
        this.version = reader.readFixed();
        int classDefOffset = reader.readUInt16();
        int attachListOffset = reader.readUInt16();
        // This field is read only to move past it, so that the offsets after it line up.
        reader.readUInt16();
        int markAttachCLassDefOffset = reader.readUInt16();
        // The version must equal 1.2f exactly. Any other version leaves the offset at 0, so mark
        // glyph sets stay null.
        int markGlyphSetsOffset = this.version == 1.2f ? reader.readUInt16() : 0;
        reader.getPosition();
        // A zero offset means the subtable is absent, and its field keeps its null default.
        if ((classDefOffset & 0xffff) != 0) {
            this.glyphClassDef = OffsetTable.readTable(new ClassDefTable(getLength() & 4294967295L, classDefOffset & 0xffff), reader);
        }
        if ((markAttachCLassDefOffset & 0xffff) != 0) {
            this.markAttachClassDef = OffsetTable.readTable(new ClassDefTable(getLength() & 4294967295L, markAttachCLassDefOffset & 0xffff), reader);
        }
        if ((markGlyphSetsOffset & 0xffff) != 0) {
            this.markGlyphSets = OffsetTable.readTable(new MarkGlyphSetsTable(getLength() & 4294967295L, markGlyphSetsOffset & 0xffff), reader);
        }
        if ((attachListOffset & 0xffff) != 0) {
            this.attachList = OffsetTable.readTable(new RecordTable(getLength() & 4294967295L, attachListOffset & 0xffff), reader);
        }
        // This runs after every subtable has been read.
        super.readPayload(reader);
    }
}
