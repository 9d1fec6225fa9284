/*
 * Holds a string value as a keyed resource. writeContent emits a fixed type tag, then the byte
 * count from getEncodedLength, then the bytes from TiffStrings.toAsciiBytes. getDataLength sizes
 * the item as the base size plus four plus that count.
 */
package com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.cad.core.api.common.helpers.ValueFactory;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ClassIdentifier;
import com.belvovio.signature.internal.c.a.a.g.linkdata.KeyedResource;

public final class AsciiStringItem extends KeyedResource {
    private String value;

    public AsciiStringItem(ClassIdentifier classId) {
        super(classId);
    }

    /**
     * Counts the value's bytes under the us-ascii encoding. A null value counts as zero, so an
     * unset item reports four bytes past the base size.
     */
    public int getEncodedLength() {
        int length = 0;
        if (value != null) {
            length = ValueFactory.ofName("us-ascii").getByteCount(getValue());
        }

        return length;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int getDataLength() {
        return getTotalSize() + 4 + this.getEncodedLength();
    }

    @Override
    protected void writeContent(StreamSlice stream) {
        stream.write(ByteConverter.intToBytes(1634494835));
        stream.write(ByteConverter.intToBytes(this.getEncodedLength()));
        stream.write(TiffStrings.toAsciiBytes(this.getValue()));
    }
}
