/*
 * Serializes a FontDescriptor as a family header string, a float weight, ascent and descent ints,
 * a reserved int, and a length-prefixed font name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization;

import com.belvovio.signature.internal.c.a.pd.internal.data.FontDescriptor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.diagnostics.Logger2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.strings.StringCodec;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;

public final class FontDescriptorSerializer {

    private FontDescriptorSerializer() {
    }

    public static FontDescriptor read(DataReader reader) {
        FontDescriptor descriptor = new FontDescriptor();
        descriptor.setFamilyName(StreamWriter2.read(reader));
        descriptor.setWeight(reader.readFloat());
        descriptor.setAscent(reader.readInt());
        descriptor.setDescent(reader.readInt());
        // The reserved int is discarded here; write always puts 0 in its place.
        reader.readInt();
        // The length read is a count of two-byte units, not bytes, as write stores it.
        descriptor.setFontName(StringCodec.readString(reader.readInt(), reader));
        return descriptor;
    }

    public static void write(FontDescriptor descriptor, DataWriter writer) {
        StreamWriter2.write(descriptor.getFamilyName(), writer);
        writer.write(descriptor.getWeight());
        writer.writeInt(descriptor.getAscent());
        writer.writeInt(descriptor.getDescent());
        writer.writeInt(0);
        byte[] bytes = StringCodec.toBytes(descriptor.getFontName());
        // The name bytes must have even length; 10 bytes are written with a count of 5.
        Logger2.check(bytes.length % 2 == 0);
        writer.writeInt(bytes.length / 2);
        writer.write(bytes, 0, bytes.length);
    }
}
