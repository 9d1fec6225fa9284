/*
 * Packs and unpacks a version word: the upper 20 bits hold the metafile signature and the lower 12
 * the graphics version, so 0x12345678 splits into 0x12345 and 0x678.
 */
package com.belvovio.signature.internal.emfplus.codec;

import com.belvovio.signature.internal.common.graphics.imaging.fileformats.emf.emfplus.objects.EmfPlusGraphicsVersion;
import com.belvovio.signature.internal.common.graphics.imaging.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.common.graphics.imaging.internal.binaryio.BinaryWriter;

/**
 * Version.
 * 
 */
public final class VersionCodec
{
    public static EmfPlusGraphicsVersion read(BinaryReader reader)
    {
        EmfPlusGraphicsVersion result = new EmfPlusGraphicsVersion();

        int value = reader.readInt();
        // Masking with a long constant keeps the shifted result a non-negative 20-bit value even
        // when the int is negative.
        result.setMetafileSignature((int) ((value & 0xfffff000L) >> 12));
        result.setGraphicsVersion(value & 0x00000fff);
        return result;
    }

    public static void write(EmfPlusGraphicsVersion version, BinaryWriter writer)
    {
        // Each part is masked to its width before packing, so excess upper bits are dropped.
        writer.writeInt(((version.getMetafileSignature() & 0xfffff) << 12) | (version.getGraphicsVersion() & 0xfff));
    }

    private VersionCodec()
    {
    }
}
