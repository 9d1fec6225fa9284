/*
 * Record wrapping one nested record behind a file-type byte and a zero byte. readFields copies the
 * rest of the body into a memory stream and parses it through RecordFactory, and writeTo writes
 * the two leading bytes followed by the nested record.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.MemoryStream2;

public class ExObjectRecord extends Record
{
    private byte fileType;
    private BaseRecord2 object;

    public ExObjectRecord()
    {
        getHeader().setType(2041);
    }

    @Override
    protected void readFields(BinaryReader input)
    {
        fileType = input.readByte();
        input.readByte();
        // The body length minus the two leading bytes is the nested record's whole encoding;
        // reading it into its own stream keeps parsing within this record's body.
        MemoryStream2 ms = new MemoryStream2(input.readBytes(getHeader().getLength() - 2), false);
        BinaryReader reader = new BinaryReader(ms);
        object = (PersistentRecordBase)RecordFactory.readRecord(reader, null);
        reader.close();
    }

    @Override
    public int getSize()
    {
        return 2 + object.getSize() + 8;
    }

    @Override
    public void writeTo(BinaryWriter writer)
    {
        writer.writeByte(fileType);
        writer.writeByte((byte)0);
        object.writeTo(writer);
    }

    public final void setFileType(int value)
    {
        // Only the low 8 bits of the value are kept.
        fileType = (byte)value;
    }

    public final BaseRecord2 getObject()
    {
        return object;
    }

    public final void setObject(BaseRecord2 value)
    {
        object = value;
    }
}
