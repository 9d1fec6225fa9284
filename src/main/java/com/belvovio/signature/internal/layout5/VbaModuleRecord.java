/*
 * Reads and writes one reference record that carries a libId, a description, a 16-byte guid and
 * flags, with a fixed type of 47. write emits the name twice, in records 22 and 62, then the type,
 * then libId and description each behind a length prefix, then guid and flags. read starts at the
 * libId's length prefix and checks for an optional record 22 between the two strings.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.TextEncoding;

class VbaModuleRecord extends VbaReference
{
    private String libId;
    private String description;
    private byte[] guid;
    private int flags;
    
    VbaModuleRecord(final String name) {
        super(name);
    }
    
    @Override
    void write(final RecordWriter recordWriter) throws Exception {
        recordWriter.writeNamedString((short)22, this.getName());
        recordWriter.writeStringRecord((short)62, TextEncoding.unicode(), this.getName());
        recordWriter.writeShort((short)this.getType());
        final TextEncoding encoding = recordWriter.getEncoding();
        // The length prefix is the libId's byte count in the writer's current encoding plus 10, so
        // a 20-byte libId is written as 30.
        recordWriter.writeInt(encoding.encode(this.libId).length + 10);
        recordWriter.writeString(this.libId);
        recordWriter.writeInt(0);
        recordWriter.writeZeroShort((short)0);
        recordWriter.writeShort((short)48);
        final TextEncoding encoding2 = recordWriter.getEncoding();
        recordWriter.writeInt(encoding2.encode(this.description).length + 30);
        recordWriter.writeString(this.description);
        recordWriter.writeInt(0);
        recordWriter.writeZeroShort((short)0);
        recordWriter.writeBytes(this.guid);
        recordWriter.writeInt(this.flags);
    }
    
    @Override
    void read(final ReaderWrapper readerWrapper) throws Exception {
        // The length prefixes are read and discarded rather than used.
        readerWrapper.readInt();
        this.libId = readerWrapper.readString();
        readerWrapper.readInt();
        readerWrapper.readShortAfterInt();
        if (readerWrapper.readUnsignedShortAndRewind() == 22) {
            readerWrapper.readStringOrDefault(22, 62);
        }
        readerWrapper.readShortAfterInt();
        readerWrapper.readInt();
        this.description = readerWrapper.readString();
        readerWrapper.readInt();
        readerWrapper.readShortAfterInt();
        // The guid always takes 16 bytes when read.
        this.guid = readerWrapper.readBytes(16);
        this.flags = readerWrapper.readInt();
    }
    
    @Override
    public int getType() {
        return 47;
    }
    
    @Override
    public String getLibId() {
        return this.libId;
    }
}
