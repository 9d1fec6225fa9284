/*
 * Captures a shmd resource as raw bytes: canRead checks for the 8BIM signature and shmd tag at the
 * current position, and load reads the 4-byte length and then that many payload bytes into a
 * SmartObjectResource without interpreting them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.photoshopresources;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.ResourceHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.SignatureRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.SmartObjectResource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.BinaryIo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.system.ImageStream;

public class SmartObjectLoader implements ResourceHandler {
    @Override
    public final boolean canRead(ImageStream stream, int providerId) {
        byte[] recognizer = new byte[8];
        if (stream.read(recognizer) != 8)
            return false;

        final int protoVersTag = 0x3842494D; // 8BIM
        final int prodPrivTag = 0x73686D64; // shmd

        final int versionField = ByteConverter.readInt32(recognizer, 0);
        final int typeField = ByteConverter.readInt32(recognizer, 4);
        return (versionField == protoVersTag) && (prodPrivTag == typeField);
    }

    @Override
    public final SignatureRecord load(ImageStream stream, int providerId) {
        // seek origin 0: from the beginning of the stream
        stream.seek(8, 0);
        // Offset 8 is absolute, so the header must start the stream; the size field is then read
        // from offsets 8 to 11.
        int dataSize = ByteConverter.readInt32(BinaryIo.readBytes(stream, 4), 0);
        long payloadStart = stream.getPosition();
        byte[] data = BinaryIo.readBytes(stream, dataSize);
        // Returns to the payload start before the record is built; the final seek then leaves the
        // stream at payloadStart plus the number of bytes actually returned.
        stream.seek(payloadStart, 0);
        SmartObjectResource record = new SmartObjectResource(data);
        stream.seek(payloadStart + data.length, 0);
        return record;
    }
}
