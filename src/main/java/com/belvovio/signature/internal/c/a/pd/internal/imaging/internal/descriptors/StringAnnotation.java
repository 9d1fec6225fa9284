/*
 * Holds a string value under a key and writes it as the type tag followed by the value in Unicode
 * string form.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptor.ClassId;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptor.OSTypeStructure;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.iohelpers.StreamHelper;
import com.belvovio.signature.internal.c.a.pd.internal.streams.Stream;

public final class StringAnnotation extends OSTypeStructure {
    public static final int TYPE_TAG = 1413830740;
    private String value;

    /**
     * Gives the same result as the two-argument constructor: a new annotation keyed by header,
     * with the value set directly.
     */
    public static StringAnnotation create(ClassId header, String value) {
        StringAnnotation stringAnnotation = new StringAnnotation(header);
        stringAnnotation.value = value;
        return stringAnnotation;
    }

    public StringAnnotation(ClassId header) {
        super(header);
    }

    public StringAnnotation(ClassId header, String value) {
        super(header);
        this.value = value;
    }

    @Override
    public int getTypeTag() {
        return TYPE_TAG;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int getLength() {
        // Adds the key length to the Unicode string length that StreamHelper reports for the
        // value.
        return getKeyLength() + StreamHelper.getUnicodeStringLength(this.value);
    }

    @Override
    protected void saveData(Stream stream) {
        stream.write(ByteConverter.getInt32Bytes(TYPE_TAG));
        // Writes the value right after the tag, in the same Unicode form whose size getLength
        // takes from StreamHelper.
        StreamHelper.writeUnicodeString(stream, this.value);
    }
}
