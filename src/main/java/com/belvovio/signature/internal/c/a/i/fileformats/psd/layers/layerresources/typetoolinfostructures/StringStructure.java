/*
 * Holds one text value and writes it after a four-byte type tag in the form that
 * UnicodeStringSerializer produces. The constructor leaves the value null, while create sets it
 * together with the class identifier.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.typetoolinfostructures;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.ClassID;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.OSTypeStructure;
import com.belvovio.signature.internal.c.a.i.internal.conversion.BigEndianConverter;
import com.belvovio.signature.internal.c.a.i.internal.text.UnicodeStringSerializer;

/**
 * String Structure - 'TEXT' - Text string
 */
public final class StringStructure extends OSTypeStructure {
    private String value;

    public StringStructure(ClassID classID) {
        super(classID);
    }

    public static StringStructure create(ClassID classID, String value) {
        StringStructure structure = new StringStructure(classID);
        structure.value = value;
        return structure;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int getLength() {
        // The size comes from the same serializer that writes the string, so getLength and
        // writeData stay consistent if that encoding changes.
        return getHeaderLength() + UnicodeStringSerializer.getSize(value);
    }

    @Override
    protected void writeData(StreamContainer writer) {
        writer.write(BigEndianConverter.intToBytes(0x54_45_58_54)); // write 'TEXT' to stream
        UnicodeStringSerializer.write(writer, value);
    }
}
