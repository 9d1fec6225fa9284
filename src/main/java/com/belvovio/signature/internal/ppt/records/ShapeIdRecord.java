/*
 * A record of type 61763 whose 4-byte body is one signed 32-bit shape id, read and written
 * unchanged.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

/** 
 Shape ID record.
*/
public class ShapeIdRecord extends Record
{
    private int shapeId;

    public ShapeIdRecord()
    {
        getHeader().setType(61763);
    }

    @Override
    protected void read(BinaryReader reader)
    {
        shapeId = reader.readInt32();
    }

    @Override
    public void write(BinaryWriter writer)
    {
        writer.writeInt32(shapeId);
    }

    @Override
    public int getSize()
    {
        // Matches the single int32 that read and write handle.
        return 4;
    }

    public final int getShapeId()
    {
         return shapeId;
    }
    public final void setShapeId(int value)
    {
         shapeId = value;
    }
}
