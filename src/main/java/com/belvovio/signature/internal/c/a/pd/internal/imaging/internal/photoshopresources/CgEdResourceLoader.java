/*
 * Recognizes the CgEd resource by its eight-byte header and parses its body into a
 * BrightnessContrastDescriptor. createResource reads a length word at offset 8 and buffers that
 * many bytes to learn the block's extent. It then rewinds to the block start at offset 12 and
 * parses it as a descriptor: a version word that must be 16, a UTF-16 name, a class ID and a
 * counted list of items built by ResourceItemFactory. It ends by seeking to the end of the block,
 * so the final stream position does not depend on how many bytes the items consumed.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.photoshopresources;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.BinaryIo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.ResourceHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.SignatureRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.BrightnessContrastDescriptor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.DescriptorItem;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.DescriptorString;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.ResourceItemFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.codec.core.pd.internal.errors.DescriptorException;
import com.belvovio.signature.internal.c.a.pd.internal.streams.ImageStream;

public class CgEdResourceLoader implements ResourceHandler {
    @Override
    public final boolean canRead(ImageStream imageStream, int i) {
        boolean result = false;
        byte[] buffer = new byte[8];

        // Reads from the current position; fewer than eight bytes returns false.
        if (imageStream.read(buffer) == buffer.length) {
            int size = ByteConverter.readInt(buffer, 0);
            int key = ByteConverter.readInt(buffer, 4);

            result = size == 0x3842494D && 0x43674564 == key;
        }

        return result;
    }

    @Override
    public final SignatureRecord createResource(ImageStream stream, int i) {
        stream.seek(8, 0);

        // Read unknown block length
        int blockLength = ByteConverter.readInt(BinaryIo.readBytes(stream, 4), 0);

        // Unknown block
        long position = stream.getPosition();
        // position is 12 here, the first byte of the block; the buffered bytes serve to fix
        // bunknown.length for the final seek.
        byte[] bunknown = BinaryIo.readBytes(stream, blockLength);
        // Rewinds to offset 12 so parsing starts at the first byte of the block just buffered.
        stream.seek(12, 0);

        // Read version
        int version = ByteConverter.readInt(BinaryIo.readBytes(stream, 4), 0);
        // Any version other than 16 aborts with DescriptorException before any item is read.
        if (version != 16) {
            throw new DescriptorException("Wrong descriptor version specified for CgEd resource");
        }

        // Read descriptor
        BrightnessContrastDescriptor descriptorList = new BrightnessContrastDescriptor();
        // One-element arrays act as out parameters, so readDescriptorEntries can hand values back
        // to this method.
        String[] name = {null};
        DescriptorString[] classID = {null};
        BrightnessContrastDescriptor[] descriptorListInternal = {descriptorList};

        // Read
        readDescriptorEntries(stream, name, classID, descriptorListInternal);
        descriptorList = descriptorListInternal[0];

        // Example: a length word of 40 gives position 12 and a final position of 52, the end of
        // the block.
        stream.seek(position + bunknown.length, 0);

        return descriptorList;
    }

    /**
     * Reads the descriptor body from the current position: a length-prefixed UTF-16 name and a
     * length-prefixed class ID go into the first slots of name and classID. A four-byte item count
     * follows, then that many items, each added to descriptorList[0] in order. A count of zero or
     * less adds nothing.
     */
    private static void readDescriptorEntries(ImageStream stream, String[] name, DescriptorString[] classID, BrightnessContrastDescriptor[] descriptorList) {
        // Read name
        name[0] = BinaryIo.readPrefixedUtf16String(stream);

        // Read classID
        classID[0] = new DescriptorString(BinaryIo.readPrefixedBytes(stream));

        // Read items
        int totalCount = ByteConverter.readInt(BinaryIo.readBytes(stream, 4), 0);
        for (int i = 0; i < totalCount; i++) {
            DescriptorItem entry = ResourceItemFactory.createItem(stream.getBaseStream());
            descriptorList[0].addProperty(entry);
        }
    }
}
