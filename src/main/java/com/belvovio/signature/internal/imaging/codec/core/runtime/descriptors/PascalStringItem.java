/*
 * Wraps a string as a keyed resource, written as a fixed type tag followed by the string through
 * TiffStrings.writePascalUtf16, with its size taken from sizeOfUtf16String.
 */
package com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ClassIdentifier;
import com.belvovio.signature.internal.c.a.a.g.linkdata.KeyedResource;

public final class PascalStringItem extends KeyedResource {
    private String value;

    public PascalStringItem(ClassIdentifier classId) {
        super(classId);
    }

    public PascalStringItem(ClassIdentifier classId, String value) {
        super(classId);
        this.value = value;
    }

    /**
     * Built through the one-argument constructor, which leaves value null until it is assigned, so
     * the result matches the two-argument constructor.
     */
    public static PascalStringItem create(ClassIdentifier classId, String value) {
        PascalStringItem item = new PascalStringItem(classId);
        item.value = value;
        return item;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int getDataLength() {
        // Uses sizeOfUtf16String as the counterpart of the writePascalUtf16 call in writeContent;
        // changing one without the other would misreport the length.
        return getTotalSize() + TiffStrings.sizeOfUtf16String(value);
    }

    @Override
    protected void writeContent(StreamSlice stream) {
        stream.write(ByteConverter.intToBytes(1413830740));
        TiffStrings.writePascalUtf16(stream, value);
    }
}
