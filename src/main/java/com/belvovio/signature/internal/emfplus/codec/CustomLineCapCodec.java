/*
 * Reads and writes a custom line cap: a version via VersionCodec, a 32-bit type, then a body whose
 * layout depends on that type. Type 0 hands the body to CustomLineCapDataCodec and type 1 to
 * CustomLineCapArrowCodec. The start and end cap codecs both delegate here. The type-0 body may in
 * turn carry optional fill and outline paths.
 */
package com.belvovio.signature.internal.emfplus.codec;

import com.belvovio.signature.internal.embedded.graphics.imaging.fileformats.emf.emfplus.objects.EmfPlusCustomBaseLineCap;
import com.belvovio.signature.internal.embedded.graphics.imaging.fileformats.emf.emfplus.objects.EmfPlusCustomLineCap;
import com.belvovio.signature.internal.embedded.graphics.imaging.fileformats.emf.emfplus.objects.EmfPlusCustomLineCapArrowData;
import com.belvovio.signature.internal.embedded.graphics.imaging.fileformats.emf.emfplus.objects.EmfPlusCustomLineCapData;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.embedded.graphics.imaging.internal.binary.BinaryReader;
import com.belvovio.signature.internal.embedded.graphics.imaging.internal.binary.BinaryWriter;

public final class CustomLineCapCodec {
    public static EmfPlusCustomLineCap read(BinaryReader reader) {
        EmfPlusCustomLineCap result = new EmfPlusCustomLineCap();
        result.setVersion(VersionCodec.read(reader));
        result.setType(reader.readInt32());
        // For a type other than 0 or 1 no case matches, so this stays null and no body bytes are
        // consumed. The next read then starts directly after the type field.
        EmfPlusCustomBaseLineCap data = null;
        switch (result.getType()) {
            case 0:
                /* If CustomLineCapType == 0x00000000, CustomLineCapData MUST be a CustomLineCapDataTypeDefault object. */
                data = CustomLineCapDataCodec.read(reader);
                break;
            case 1:
                /* If the value of the CustomLineCapType field is 0x00000001, the object MUST be CustomLineCapDataTypeAdjustableArrow. */
                data = CustomLineCapArrowCodec.read(reader);
                break;
        }
        result.setCustomLineCapData(data);
        return result;
    }

    public static void write(EmfPlusCustomLineCap value, BinaryWriter writer) {
        VersionCodec.write(value.getVersion(), writer);
        writer.writeInt32(value.getType());
        // The body codec is chosen from the stored type, not from the runtime class of the data
        // object; TypeHelper.cast converts the stored object for the matching codec. For any other
        // type, only the version and type are written.
        switch (value.getType()) {
            case 0:
                CustomLineCapDataCodec.write(TypeHelper.cast(value.getCustomLineCapData(), EmfPlusCustomLineCapData.class), writer);
                break;
            case 1:
                CustomLineCapArrowCodec.write(TypeHelper.cast(value.getCustomLineCapData(), EmfPlusCustomLineCapArrowData.class), writer);
                break;
        }
    }

    // Prevents instantiating this class
    private CustomLineCapCodec() {
    }
}
