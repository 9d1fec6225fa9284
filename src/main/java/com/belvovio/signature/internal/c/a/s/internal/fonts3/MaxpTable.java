/*
 * Parses a 'maxp' font table from its raw bytes into public fields and checks both version and
 * length. Version 0x5000 holds only the glyph count, while 0x10000 adds thirteen more 16-bit
 * fields. The two setters update both the field and the matching bytes in the table data.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.TypeHelper;

class MaxpTable extends FontTableWriter {

    public int version;
    public int numGlyphs;
    public int maxPoints;
    public int maxContours;
    public int maxCompositePoints;
    public int maxCompositeContours;
    public int maxZones;
    public int maxTwilightPoints;
    public int maxStorage;
    public int maxFunctionDefs;
    public int maxInstructionDefs;
    public int maxStackElements;
    public int maxSegmentDepth;

    private int maxStackDepth;

    public final void setMaxStackDepth(int value) {
        // Position 26 follows the read order below: a 4-byte version, then 2-byte fields from
        // position 4, which puts the twelfth 16-bit field, maxStackDepth, at 4 + 11*2 = 26.
        writeValue(TypeHelper.convert(Integer.valueOf(26), 8), value);
        this.maxStackDepth = value;
    }

    private int maxInstructionDepth;

    public final void setMaxInstructionDepth(int value) {
        // Position 28 holds the field read right after maxStackDepth, so 26 + 2 = 28.
        writeValue(TypeHelper.convert(Integer.valueOf(28), 8), value);
        this.maxInstructionDepth = value;
    }

    public MaxpTable(byte[] data) {
        super("maxp", data);

        ByteReader reader = new ByteReader(data);

        // read version
        version = reader.readInt32();
        // Any version other than these two is rejected before any other field is read.
        if (version != 0x5000 && version != 0x10000) {
            throw new InvalidOperationException(StringHelper.format("Version of 'maxp' table is incorrect: {0}, expected {1} for v0.5 or {2} for v1.0", version, 0x5000, 0x10000));
        }

        // read values for version v0.5
        numGlyphs = reader.readUInt16();

        // read values for version v1.0
        if (version == 0x10000) {
            maxPoints = reader.readUInt16();
            maxContours = reader.readUInt16();
            maxCompositePoints = reader.readUInt16();
            maxCompositeContours = reader.readUInt16();
            maxZones = reader.readUInt16();
            maxTwilightPoints = reader.readUInt16();
            maxStorage = reader.readUInt16();
            maxFunctionDefs = reader.readUInt16();
            maxInstructionDefs = reader.readUInt16();
            maxStackElements = reader.readUInt16();
            maxStackDepth = reader.readUInt16();
            maxInstructionDepth = reader.readUInt16();
            maxSegmentDepth = reader.readUInt16();
        }

        // check the length
        if (data.length != reader.getPosition()) {
            // The table must end exactly where reading stopped: 6 bytes for version 0x5000 (4 +
            // 2), and 32 bytes for 0x10000 (4 + 2 + 13*2).
            throw new InvalidOperationException("Incorrect length of 'maxp' table");
        }
    }
}
