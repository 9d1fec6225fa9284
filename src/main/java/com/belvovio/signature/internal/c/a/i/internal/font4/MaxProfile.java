/*
 * Reads and writes a maximum profile table. Both the constructor and write branch on the low 32
 * bits of version: 0x5000 carries only numGlyphs, 0x10000 adds thirteen more limits, and any other
 * value makes the constructor throw NotSupportedException. Each value is read as an int and
 * written back as its low 16 bits.
 */
package com.belvovio.signature.internal.c.a.i.internal.font4;

import com.belvovio.signature.internal.shaded.platform.core.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.shaded.platform.core.internal.fontio.BinaryReader;
import com.belvovio.signature.internal.fonts6.BinaryWriter;

public class MaxProfile extends ArgumentValue {
    public MaxProfile(BinaryReader reader) {
        super();
        this.version = reader.readInt64();
        this.numGlyphs = reader.readUInt32();

        // This short form stops after numGlyphs and leaves every limit field at 0. write makes the
        // same test, so it emits no limits for this form either.
        if ((this.version & 0xFFFFFFFFL) == 0x5000) //0x0000_5000
        {
            return;
        }

        // The check comes after numGlyphs is read, so a rejected table has already moved the
        // reader forward.
        if ((this.version & 0xFFFFFFFFL) != 0x10000) //0x0001_0000
        {
            throw new NotSupportedException("Unsupported maximum profile version.");
        }

        // These reads must match the writes below field for field and in the same order.
        this.maxPoints = reader.readUInt32();
        this.maxContours = reader.readUInt32();
        this.maxCompositePoints = reader.readUInt32();
        this.maxCompositeContours = reader.readUInt32();
        this.maxZones = reader.readUInt32();
        this.maxTwilightPoints = reader.readUInt32();
        this.maxStorage = reader.readUInt32();
        this.maxFunctionDefs = reader.readUInt32();
        this.maxInstructionDefs = reader.readUInt32();
        this.maxStackElements = reader.readUInt32();
        this.maxSizeOfInstructions = reader.readUInt32();
        this.maxComponentElements = reader.readUInt32();
        this.maxComponentDepth = reader.readUInt32();
    }

    public long version;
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
    public int maxSizeOfInstructions;
    public int maxComponentElements;
    public int maxComponentDepth;

    @Override
    public void write(BinaryWriter writer) {
        writer.writeInt64(this.version);
        writer.writeInt16(this.numGlyphs & 0xFFFF);

        // Must mirror the early return in the constructor, or the short form would gain thirteen
        // fields when written.
        if ((this.version & 0xFFFFFFFFL) == 0x5000) //0x0000_5000
        {
            return;
        }

        writer.writeInt16(this.maxPoints & 0xFFFF);
        writer.writeInt16(this.maxContours & 0xFFFF);
        writer.writeInt16(this.maxCompositePoints & 0xFFFF);
        writer.writeInt16(this.maxCompositeContours & 0xFFFF);
        writer.writeInt16(this.maxZones & 0xFFFF);
        writer.writeInt16(this.maxTwilightPoints & 0xFFFF);
        writer.writeInt16(this.maxStorage & 0xFFFF);
        writer.writeInt16(this.maxFunctionDefs & 0xFFFF);
        writer.writeInt16(this.maxInstructionDefs & 0xFFFF);
        writer.writeInt16(this.maxStackElements & 0xFFFF);
        writer.writeInt16(this.maxSizeOfInstructions & 0xFFFF);
        writer.writeInt16(this.maxComponentElements & 0xFFFF);
        writer.writeInt16(this.maxComponentDepth & 0xFFFF);
    }
}
