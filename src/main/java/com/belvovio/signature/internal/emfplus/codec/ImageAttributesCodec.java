/*
 * Reads and writes image attributes: version, a reserved int, wrap mode, clamp color, object
 * clamp, and a second reserved int. Both reserved values are dropped on read and written as zero,
 * so a round trip does not keep what the source held there.
 */
package com.belvovio.signature.internal.emfplus.codec;

import com.belvovio.signature.internal.common.graphics.imaging.fileformats.emf.emfplus.objects.EmfPlusImageAttributes;
import com.belvovio.signature.internal.common.graphics.imaging.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.common.graphics.imaging.internal.binaryio.BinaryWriter;

/**
 * Image attributes.
 * 
 */
public final class ImageAttributesCodec
{
    public static EmfPlusImageAttributes read(BinaryReader reader)
    {
        EmfPlusImageAttributes result = new EmfPlusImageAttributes();

        result.setVersion(VersionCodec.read(reader));
        reader.readInt(); /* // Reserved */
        result.setWrapMode(reader.readInt());
        result.setClampArgb32Color(IntCodec.readInt(reader));
        result.setObjectClamp(reader.readInt());
        // The trailing reserved int must still be consumed so the stream ends after this record's
        // last field.
        reader.readInt(); /* // Reserved */
        return result;
    }

    public static void write(EmfPlusImageAttributes attributes, BinaryWriter writer)
    {
        VersionCodec.write(attributes.getVersion(), writer);
        writer.writeInt(0); /* // Reserved */
        writer.writeInt(attributes.getWrapMode());
        IntCodec.writeInt(attributes.getClampArgb32Color(), writer);
        writer.writeInt(attributes.getObjectClamp());
        writer.writeInt(0); /* // Reserved */
    }

    private ImageAttributesCodec()
    {
    }
}
