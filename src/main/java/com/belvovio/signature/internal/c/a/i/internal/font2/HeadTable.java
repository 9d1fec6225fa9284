/*
 * Holds the font header table, read field by field from a BinaryReader, and writes it back with
 * writeTo in the same field order. The first value is read with readInt64 and checked before
 * anything else, so an unsupported header stops construction with NotSupportedException. The two
 * fields checksumAdjustmentLow and yMax are read with readUInt32 into ints and masked to their low
 * 16 bits when written.
 */
package com.belvovio.signature.internal.c.a.i.internal.font2;

import com.belvovio.signature.internal.core.runtime.lib.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.support.io.BinaryReader;
import com.belvovio.signature.internal.support.io.BinaryWriter;

/**
 * Font Header Table
 */
class HeadTable extends FontTable {
    
        
    long version;
                
    short fontRevisionHigh;
                
    short fontRevisionLow;
                
    short checksumAdjustmentHigh;
                
    int checksumAdjustmentLow;
                
    short magicNumberHigh;
                
    short magicNumberLow;
                
    short flags;
                
    short unitsPerEm;
                
    short createdHigh;
                
    short createdLow;
                
    short modifiedHigh;
                
    short modifiedLow;
                
    short xMin;
                
    short yMin;
                
    short xMax;
                
    int yMax;

    

    HeadTable(BinaryReader reader) {
        version = reader.readInt64();

        // Only the low 32 bits are compared; the upper bits are kept in version unchanged and
        // written back as they are.
        if ((version & 0xffffffffl) != 0x00010000) {
            throw new NotSupportedException("Unsupported font head version.");
        }

        fontRevisionHigh = reader.readInt16();
        fontRevisionLow = reader.readInt16();
        checksumAdjustmentHigh = reader.readInt16();
        checksumAdjustmentLow = reader.readUInt32();
        magicNumberHigh = reader.readInt16();
        magicNumberLow = reader.readInt16();
        flags = reader.readInt16();
        unitsPerEm = reader.readInt16();
        createdHigh = reader.readInt16();
        createdLow = reader.readInt16();
        modifiedHigh = reader.readInt16();
        modifiedLow = reader.readInt16();
        xMin = reader.readInt16();
        yMin = reader.readInt16();
        xMax = reader.readInt16();
        yMax = reader.readUInt32();
    }

    /**
     * The order must match the constructor so the written fields line up with the ones read; the
     * masks keep only the low 16 bits of the two int fields, so 0x12345 is written as 0x2345.
     */
    @Override
    void writeTo(BinaryWriter writer) {
        writer.writeInt64(version);
        writer.writeInt16(fontRevisionHigh);
        writer.writeInt16(fontRevisionLow);
        writer.writeInt16(checksumAdjustmentHigh);
        writer.writeInt16(checksumAdjustmentLow & 0xffff);
        writer.writeInt16(magicNumberHigh);
        writer.writeInt16(magicNumberLow);
        writer.writeInt16(flags);
        writer.writeInt16(unitsPerEm);
        writer.writeInt16(createdHigh);
        writer.writeInt16(createdLow);
        writer.writeInt16(modifiedHigh);
        writer.writeInt16(modifiedLow);
        writer.writeInt16(xMin);
        writer.writeInt16(yMin);
        writer.writeInt16(xMax);
        writer.writeInt16(yMax & 0xffff);
    }

}
