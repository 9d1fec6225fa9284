/*
 * Holds one string in a resource block with id 1045. It is written by TiffStrings.writePascalUtf16
 * and sized by TiffStrings.sizeOfUtf16String, so the two helpers must agree on the encoding.
 */
package com.belvovio.signature.internal.metadata.records;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.formats2.ResourceBlock;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;

public final class StringRecord extends ResourceBlock
{
    /**
     * Null until setText is called; both helpers then receive null.
     */
    private String text;
    
    public StringRecord() {
        this.setId((short)1045);
    }
    
    @Override
    public int getDataLength() {
        return TiffStrings.sizeOfUtf16String(this.text);
    }
    
    public void setText(final String value) {
        this.text = value;
    }
    
    @Override
    protected void write(final StreamSlice stream) {
        TiffStrings.writePascalUtf16(stream, this.text);
    }
}
