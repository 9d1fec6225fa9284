/*
 * Matches a resource record by its 8-byte header and decodes a payload of variable length into a
 * RecordEntry. The fields present depend on the declared length: 4 bytes give only the code, 12
 * add a signature check and the unsigned timestamp, and 16 add the position.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.photoshopresources;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.RecordEntry;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.BinaryIo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.ResourceHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.SignatureRecord;
import com.belvovio.signature.internal.codec.core.pd.internal.errors.DescriptorException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageStream;

public class SectionDividerLoader implements ResourceHandler {
    @Override
    public boolean matches(ImageStream stream, int version) {
        byte[] header = new byte[8];
        boolean result;
        if (stream.read(header) == 8) {
            // "8BIM" signature followed by the resource key
            int signature = ByteConverter.readInt32(header, 0);
            int key = ByteConverter.readInt32(header, 4);
            result = signature == 943868237 && 1819501428 == key;
        } else {
            result = false;
        }

        return result;
    }

    @Override
    public SignatureRecord load(ImageStream stream, int version) {
        stream.seek(8L, 0);
        // The payload starts at offset 12, right after this length field.
        int length = ByteConverter.readInt32(BinaryIo.readBytes(stream, 4L), 0);
        byte[] data = BinaryIo.readBytes(stream, (long) length);
        RecordEntry entry = new RecordEntry();
        // The first four bytes are read whatever the length, so the payload needs at least four
        // bytes.
        entry.setCode(ByteConverter.readInt32(data, 0));
        if (length >= 12) {
            // Bytes 4 to 7 must repeat the same signature value that the header carries.
            if (ByteConverter.readInt32(data, 4) != 943868237) {
                throw new DescriptorException("Invalid section divider signature.");
            }

            // Read unsigned, so a stored value above Integer.MAX_VALUE is not read as negative.
            entry.setTimestamp(ByteConverter.readUnsignedInt32(data, 8));
            // A length of 12 to 15 leaves the position unset.
            if (length >= 16) {
                entry.setPosition(ByteConverter.readInt32(data, 12));
            }
        }

        return entry;
    }
}
