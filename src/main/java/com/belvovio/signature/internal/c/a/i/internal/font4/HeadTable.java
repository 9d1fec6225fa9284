/*
 * Reads a font header table from a BinaryReader and writes it back in the same field order. The
 * constructor throws NotSupportedException for any version whose low 32 bits are not 0x10000, so
 * constructing this object can fail on input. write masks flags and indexToLocFormat to their low
 * 16 bits and emits every other field as held.
 */
package com.belvovio.signature.internal.c.a.i.internal.font4;

import com.belvovio.signature.internal.shaded.platform.core.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.shaded.platform.core.internal.fontio.BinaryReader;
import com.belvovio.signature.internal.fonts6.BinaryWriter;

public class HeadTable extends ArgumentValue {
    public HeadTable(BinaryReader reader) {
        super();
        this.version = reader.readInt64();
        // Only the low 32 bits are compared; any upper bits of the value read stay in version and
        // are written back unchanged.
        if ((this.version & 0xFFFFFFFFL) != 0x10000) //0x0001_0000
        {
            throw new NotSupportedException("Unsupported font head version.");
        }

        // The reads here must match the order in write exactly; moving a read or a write on one
        // side shifts every field after it.
        this.fontRevisionHigh = reader.readInt16();
        this.fontRevisionLow = reader.readInt16();
        this.checkSumAdjustmentHigh = reader.readInt16();
        this.flags = reader.readUInt32();
        this.unitsPerEm = reader.readInt16();
        this.createdHigh = reader.readInt16();
        this.createdLow = reader.readInt16();
        this.modifiedHigh = reader.readInt16();
        this.modifiedLow = reader.readInt16();
        this.xMin = reader.readInt16();
        this.yMin = reader.readInt16();
        this.xMax = reader.readInt16();
        this.yMax = reader.readInt16();
        this.macStyle = reader.readInt16();
        this.lowestRecPpem = reader.readInt16();
        // Read as an int and written back as its low 16 bits, like flags.
        this.indexToLocFormat = reader.readUInt32();
    }

    /**
     * Holds the whole value read, not only the part checked above.
     */
    public long version;
    public short fontRevisionHigh;
    public short fontRevisionLow;
    public short checkSumAdjustmentHigh;
    public int flags;
    public short unitsPerEm;
    public short createdHigh;
    public short createdLow;
    public short modifiedHigh;
    public short modifiedLow;
    public short xMin;
    public short yMin;
    public short xMax;
    public short yMax;
    public short macStyle;
    public short lowestRecPpem;
    public int indexToLocFormat;

    @Override
    public void write(BinaryWriter writer) {
        writer.writeInt64(this.version);

        writer.writeInt16(this.fontRevisionHigh);
        writer.writeInt16(this.fontRevisionLow);
        writer.writeInt16(this.checkSumAdjustmentHigh);
        writer.writeInt16(this.flags & 0xFFFF);
        writer.writeInt16(this.unitsPerEm);
        writer.writeInt16(this.createdHigh);
        writer.writeInt16(this.createdLow);
        writer.writeInt16(this.modifiedHigh);
        writer.writeInt16(this.modifiedLow);
        writer.writeInt16(this.xMin);
        writer.writeInt16(this.yMin);
        writer.writeInt16(this.xMax);
        writer.writeInt16(this.yMax);
        writer.writeInt16(this.macStyle);
        writer.writeInt16(this.lowestRecPpem);
        writer.writeInt16(this.indexToLocFormat & 0xFFFF);
    }
}
