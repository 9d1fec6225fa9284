/*
 * A type-12052 container whose body is an EncryptedDocumentHeader. read parses that body from the
 * reader's base stream, while write and getLength delegate to it. A separate flags value is kept
 * through the LongValueHolder methods and is neither read nor written.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;

public class TextRecord extends ContainerRecord4 implements LongValueHolder
{
    private EncryptedDocumentHeader textData;
    private long flags;

    /**
     * textData stays null here until read runs, so write and getLength need read to have run
     * first.
     */
    TextRecord()
    {
        getHeader().setRecordType(12052);
    }

    public TextRecord(String text)
    {
        getHeader().setRecordType(12052);//typecode
        getHeader().setInstance((short) 0);//instance
        getHeader().setVersion((byte) 15);
        textData = new EncryptedDocumentHeader(text);
    }

    public static TextRecord read(Stream2 stream)
    {
        // Reads the next record through RecordFactory; the cast fails when that record is not a
        // TextRecord.
        return (TextRecord) RecordFactory.readRecord(new BinaryReader(stream), null);
    }

    @Override
    protected void read(BinaryReader r)
    {
        textData = EncryptedDocumentHeader.readFrom(r.getBaseStream());
    }

    @Override
    public void write(BinaryWriter w)
    {
        textData.writeTo(w);
    }

    @Override
    public int getLength()
    {
        return textData.getSize();
    }

    public final EncryptedDocumentHeader getText()
    {
        return this.textData;
    }

    @Override
    public final long getValue()
    {
        return this.flags;
    }

    @Override
    public final void setValue(long value)
    {
        this.flags = value;
    }
}
