/*
 * Anchor record of type 3998 in a given collection, whose body is one signed 32-bit value of
 * exactly four bytes.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class SizeRecord extends AbstractAnchorRecord
{
    private int value;

    /**
     * The collection goes to AbstractAnchorRecord; only the header type is set here.
     */
    public SizeRecord(RecordCollection2 collection)
        {
            super(collection);
            getHeader().setType(3998);

        }

    @Override
    protected void read(BinaryReader reader)
    {
        value = reader.readInt32();
    }

    @Override
    public void write(BinaryWriter writer)
    {
        writer.writeInt32(value);
    }

    /**
     * Four bytes, matching the single Int32 read and written.
     */
    @Override
    public int getSize()
    {
        return 4;
    }

    public final int getValue()
    {
        return value;
    }
    public final void setValue(int value)
    {
        this.value = value;
    }
}
