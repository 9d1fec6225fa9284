/*
 * Recognizes one resource kind by an eight-byte header and loads it as a ByteBlock. canRead
 * compares two four-byte words, read from the stream's current position, against fixed constants.
 * createResource ignores that position: it seeks to offset 8, passes over a four-byte length word
 * and wraps the next four bytes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.photoshopresources;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.BinaryIo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.ResourceHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.SignatureRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.resourcedata.ByteBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.streams.ImageStream;

public class ByteBlockResourceLoader implements ResourceHandler {
    @Override
    public final boolean canRead(ImageStream imageStream, int i) {
        boolean result = false;
        byte[] buffer = new byte[8];

        // A short read, such as at the end of the stream, leaves result false, so a truncated
        // header never matches.
        if (imageStream.read(buffer) == buffer.length) {
            int key = ByteConverter.readInt(buffer, 0);
            int key2 = ByteConverter.readInt(buffer, 4);

            result = key == 0x3842494D && 0x696E6678 == key2;
        }

        return result;
    }

    // Instantiate resource
    @Override
    public final SignatureRecord createResource(ImageStream imageStream, int i) {
        // Absolute offset 8 is just past the header, so this works whatever position canRead left
        // behind.
        imageStream.seek(8, 0);

        // Read unknown
        ByteConverter.readInt(BinaryIo.readBytes(imageStream, 4), 0);
        // Exactly four bytes are taken here, whatever the length word just above holds.
        byte[] bunknown2 = BinaryIo.readBytes(imageStream, 4);
        return new ByteBlock(bunknown2);
    }
}
