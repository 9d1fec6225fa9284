/*
 * Writes and reads a library reference record. write emits the name as record 0x0016 and record
 * 0x003E, then the type, then a size-prefixed library id followed by zero fields. read consumes
 * the size and those trailing fields, keeping only the library id, which getLibId returns and
 * write uses.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.TextEncoding;

final class VbaLibraryReference extends VbaReference
{
    private String libraryId;

    VbaLibraryReference(String name)
    {
        super(name);
    }

    //region Write
    @Override
    final void write(RecordWriter writer) throws Exception
    {
        writer.writeNamedString((short) 0x0016, getName());
        writer.writeStringRecord((short) 0x003E, TextEncoding.getDefaultEncoding(), getName());
        writer.writeShort((short) getType());

        byte[] data = writer.getEncoding().encode(getLibId());

        // The size is the library id's byte length in the writer's own encoding, plus 10.
        writer.writeInt(data.length + 10);
        writer.writeString(getLibId());
        writer.writeInt(0);
        writer.writeZeroShort((short) 0);
    }
    //endregion

    //region Read
    @Override
    final void read(ReaderWrapper wrapper) throws Exception
    {
        wrapper.readInt();
        // The only value kept; the other reads skip the size and the trailing fields.
        libraryId = wrapper.readString();
        wrapper.readInt();
        wrapper.readShortAfterInt();
    }
    //endregion

    @Override
    public final int getType() { return 0x000D; }

    @Override
    public final String getLibId() { return libraryId; }
}
