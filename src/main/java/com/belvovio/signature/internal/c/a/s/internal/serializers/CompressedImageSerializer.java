/*
 * Writes a compressed image's data bytes as they are, with no length prefix or other framing.
 */
package com.belvovio.signature.internal.c.a.s.internal.serializers;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.emfplus.CompressedImage;
import com.belvovio.signature.internal.emfplus.SizedObject;

public class CompressedImageSerializer extends RecordSerializer {

    public void write(SizedObject t, BinaryWriter binaryReader) {
        CompressedImage compressedImage = (CompressedImage) t;
        binaryReader.writeBytes(compressedImage.getData());
    }
}
