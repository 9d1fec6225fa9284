/*
 * Writes a resource block with id 1057 made of a 32-bit timestamp, a one-byte flag, a name and a
 * description as length-prefixed UTF-16 strings, and a 32-bit checksum, in that order.
 * getDataLength sums the same pieces, so any field added to write must be counted there too.
 */
package com.belvovio.signature.internal.metadata.records;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.formats2.ResourceBlock;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;

public final class NamedValueRecord extends ResourceBlock
{
    private long timestamp;
    private boolean flag;
    private String name;
    private String description;
    private long checksum;
    
    public NamedValueRecord() {
        this.setId((short)1057);
    }
    
    @Override
    public int getDataLength() {
        // The 9 counts the two 4-byte unsigned fields and the flag byte. Each string adds what
        // TiffStrings.sizeOfUtf16String reports, which has to match what writePascalUtf16 emits
        // for it.
        return 9 + TiffStrings.sizeOfUtf16String(this.name) + TiffStrings.sizeOfUtf16String(this.description);
    }
    
    public void setTimestamp(final long value) {
        this.timestamp = value;
    }
    
    public boolean isFlag() {
        return this.flag;
    }
    
    public void setFlag(final boolean value) {
        this.flag = value;
    }
    
    public String getName() {
        return this.name;
    }
    
    public void setName(final String value) {
        this.name = value;
    }
    
    public String getDescription() {
        return this.description;
    }
    
    public void setDescription(final String value) {
        this.description = value;
    }
    
    public void setChecksum(final long value) {
        this.checksum = value;
    }
    
    @Override
    protected void write(final StreamSlice stream) {
        stream.write(ByteConverter.uint32ToBytes(this.timestamp));
        // The flag is written as 1 or 0, filling the single byte counted in getDataLength.
        stream.writeByte((byte)(this.isFlag() ? 1 : 0));
        TiffStrings.writePascalUtf16(stream, this.name);
        TiffStrings.writePascalUtf16(stream, this.description);
        stream.write(ByteConverter.uint32ToBytes(this.checksum));
    }
}
