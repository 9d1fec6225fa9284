/*
 * Parses a maxp table in either the short version 0.5 form, which holds only numGlyphs, or the
 * full version 1.0 form with all the limits, and lets callers rewrite maxComponentElements and
 * maxComponentDepth in the raw bytes. Any other version, and any bytes left over after the fields
 * for the version, throw InvalidOperationException2.
 */
package com.belvovio.signature.internal.eot;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.ported.runtime.core.system.exceptions.InvalidOperationException2;

public class MaxpTable extends FontTable {
    private int maxComponentDepth;
    private int maxComponentElements;
    public int maxCompositeContours;
    public int maxCompositePoints;
    public int maxContours;
    public int maxFunctionDefs;
    public int maxInstructionDefs;
    public int maxPoints;
    public int maxSizeOfInstructions;
    public int maxStackElements;
    public int maxStorage;
    public int maxTwilightPoints;
    public int maxZones;
    public int numGlyphs;
    public int version;

    /**
     * maxComponentElements is at offset 26: 4 for version, 2 for numGlyphs and ten 16-bit limits;
     * a version 0.5 table is only 6 bytes, so this offset and the next lie past its end.
     */
    public final void setMaxComponentElements(int value) {
        writeInt(26, value);
        this.maxComponentElements = value;
    }

    /**
     * maxComponentDepth follows at offset 28.
     */
    public final void setMaxComponentDepth(int value) {
        writeInt(28, value);
        this.maxComponentDepth = value;
    }

    public MaxpTable(byte[] data) {
        super("maxp", data);
        TableBuffer reader = new TableBuffer(data);
        this.version = reader.readInt32();
        // As the error message states, 20480 (0x5000) is version 0.5 and 65536 (0x10000) is
        // version 1.0 in fixed-point form.
        if (this.version == 20480 || this.version == 65536) {
            this.numGlyphs = reader.readUInt16();
            if (this.version == 65536) {
                this.maxPoints = reader.readUInt16();
                this.maxContours = reader.readUInt16();
                this.maxCompositePoints = reader.readUInt16();
                this.maxCompositeContours = reader.readUInt16();
                this.maxZones = reader.readUInt16();
                this.maxTwilightPoints = reader.readUInt16();
                this.maxStorage = reader.readUInt16();
                this.maxFunctionDefs = reader.readUInt16();
                this.maxInstructionDefs = reader.readUInt16();
                this.maxStackElements = reader.readUInt16();
                this.maxComponentElements = reader.readUInt16();
                this.maxComponentDepth = reader.readUInt16();
                this.maxSizeOfInstructions = reader.readUInt16();
            }
            // A version 0.5 table must be exactly 6 bytes and a version 1.0 table exactly 32 (6
            // plus thirteen 16-bit fields).
            if (data.length != reader.getPosition()) {
                throw new InvalidOperationException2("Incorrect length of 'maxp' table");
            }
            return;
        }
        throw new InvalidOperationException2(StringUtils.format("Version of 'maxp' table is incorrect: {0}, expected {1} for v0.5 or {2} for v1.0",
                new Object[]{Integer.valueOf(this.version), Integer.valueOf(20480), Integer.valueOf(65536)}));
    }
}
