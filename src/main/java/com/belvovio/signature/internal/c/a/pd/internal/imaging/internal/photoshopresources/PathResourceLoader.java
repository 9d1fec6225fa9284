/*
 * Reads a Txt2 resource: canRead checks for the 8BIM signature and Txt2 tag at the current
 * position, and load copies the length-prefixed payload into a Txt2Resource and passes that record
 * to a StyleSerializer before returning it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.photoshopresources;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.ResourceHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.SignatureRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.Txt2Resource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.StyleSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.BinaryIo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.system.ImageStream;

public class PathResourceLoader implements ResourceHandler {
    @Override
    public boolean canRead(ImageStream stream, int providerId) {
        // A short read of the 8-byte header returns false.
        byte[] recognizer = new byte[8];
        if (stream.read(recognizer) != 8) {
            return false;
        }

        final int protoVersTag = 0x3842494D; // 8BIM
        final int prodPrivTag = 0x54787432; // Txt2

        final int versionField = ByteConverter.readInt32(recognizer, 0);
        final int typeField = ByteConverter.readInt32(recognizer, 4);
        return (versionField == protoVersTag) && (prodPrivTag == typeField);
    }

    @Override
    public SignatureRecord load(ImageStream stream, int providerId) {
        // seek origin 0: from the beginning of the stream
        stream.seek(8L, 0);
        // The absolute seek to offset 8 assumes the resource header starts the stream; the next 4
        // bytes give the payload length, which sets the size of the following read.
        byte[] size = BinaryIo.readBytes(stream, 4);
        byte[] data = BinaryIo.readBytes(stream, ByteConverter.readInt32(size, 0));
        Txt2Resource res = new Txt2Resource();
        res.setData(data);

        StyleSerializer serializer = new StyleSerializer();
        // The serializer receives the record that holds the raw bytes, and that same record is
        // what load returns.
        serializer.load(res);
        return res;
    }
}
