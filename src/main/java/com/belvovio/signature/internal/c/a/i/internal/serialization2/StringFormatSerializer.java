/*
 * Writes a StringFormat as a presence flag, seven int settings, the first tab offset and the tab
 * stops array. read rebuilds an equivalent StringFormat from that same fixed order. Format flags
 * go through the constructor and the other settings through setters. Tab stops are applied only
 * when the stored offset and array are usable.
 */
package com.belvovio.signature.internal.c.a.i.internal.serialization2;

import com.belvovio.signature.internal.c.a.i.StringFormat;
import com.belvovio.signature.internal.vendor.libs.imaging.internal.binary.BinaryReader;
import com.belvovio.signature.internal.vendor.libs.imaging.internal.binary.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.internal.serializers.Serializer;
import com.belvovio.signature.internal.c.a.i.internal.serializers.SerializerFactory;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class StringFormatSerializer implements Serializer {

    @Override
    public final void write(Object anObject, BinaryWriter writer) {
        // The flag lets read return null without reading further, and it is also what
        // StringFormatDataSerializers sees when decoding a stored null.
        writer.write(anObject != null);
        if (anObject == null) {
            return;
        }

        StringFormat stringFormat = (StringFormat) anObject;
        // read takes back each of these seven values with readInt32 in this same order, so their
        // widths and order must match.
        writer.write(stringFormat.getFormatFlags());
        writer.write(stringFormat.getAlignment());
        writer.write(stringFormat.getLineAlignment());
        writer.write(stringFormat.getHotkeyPrefix());
        writer.write(stringFormat.getTrimming());
        writer.write(stringFormat.getDigitSubstitutionMethod());
        writer.write(stringFormat.getDigitSubstitutionLanguage());
        writer.writeFloat(stringFormat.getFirstTabOffset());

        Serializer floatArraySerializer = SerializerFactory.getSerializer(
                TypeHelper.typeOf(float[].class));
        // Tab stops come last, after the offset they pair with in setTabStops.
        floatArraySerializer.write(stringFormat.getTabStops(), writer);
    }

    @Override
    public final Object read(BinaryReader reader) {
        if (!reader.readBoolean()) {
            return null;
        }

        final int formatFlags = reader.readInt32();
        final int alignment = reader.readInt32();
        final int lineAlignment = reader.readInt32();
        final int hotkeyPrefix = reader.readInt32();
        final int trimming = reader.readInt32();
        final int digitSubstitutionMethod = reader.readInt32();
        final int digitSubstitutionLanguage = reader.readInt32();
        final float firstTabOffset = reader.readFloat();

        Serializer floatArraySerializer = SerializerFactory.getSerializer(
                TypeHelper.typeOf(float[].class));
        final float[] tabStops = TypeHelper.castArray(floatArraySerializer.read(reader), float[].class);

        // Format flags can only be passed through the constructor here; every other int setting is
        // applied by its setter afterwards.
        StringFormat format = new StringFormat(formatFlags);
        format.setAlignment(alignment);
        format.setLineAlignment(lineAlignment);
        format.setHotkeyPrefix(hotkeyPrefix);
        format.setTrimming(trimming);
        format.setDigitSubstitutionMethod(digitSubstitutionMethod);
        format.setDigitSubstitutionLanguage(digitSubstitutionLanguage);

        // Offset and stops are set together because setTabStops takes both; for example, an offset
        // of -1 or a null array leaves the new format's default tab stops.
        if (firstTabOffset >= 0 && tabStops != null) {
            format.setTabStops(firstTabOffset, tabStops);
        }

        return format;
    }
}
