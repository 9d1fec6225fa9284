/*
 * Serializes XmpMetadata as UTF-8 XML in a resource block with id 1060. setValue encodes once to
 * cache the byte count for getDataLength, and write encodes the XML again to produce the bytes.
 */
package com.belvovio.signature.internal.metadata.records;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.shaded.imaging.core.impl.encoding.Encoding;
import com.belvovio.signature.internal.c.a.a.g.formats2.ResourceBlock;
import com.belvovio.signature.internal.engine.common.lib.xmp.XmpMetadata;

public final class StringRefRecord extends ResourceBlock
{
    private XmpMetadata value;
    private int encodedLength;
    
    public StringRefRecord() {
        this.setId((short)1060);
    }
    
    public final XmpMetadata getValue() {
        return this.value;
    }
    
    public final void setValue(final XmpMetadata value) {
        this.value = value;
        // Reset first so a null value gives a length of 0; write then emits nothing, which
        // matches.
        this.encodedLength = 0;
        if (this.value != null) {
            final String xml = this.value.toXml();
            final byte[] encode = Encoding.getValueOf("utf-8").encode(xml);
            this.encodedLength = encode.length;
        }
    }
    
    @Override
    public int getDataLength() {
        // The cached count matches what write emits only while toXml returns the same text as when
        // setValue ran, so a change to the metadata needs another setValue.
        return this.encodedLength;
    }
    
    @Override
    protected void write(final StreamSlice stream) {
        if (this.value != null) {
            final String xml = this.value.toXml();
            final byte[] encode = Encoding.getValueOf("utf-8").encode(xml);
            stream.write(encode);
        }
    }
}
