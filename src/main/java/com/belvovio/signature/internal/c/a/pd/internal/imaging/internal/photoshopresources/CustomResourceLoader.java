/*
 * Recognizes a custom descriptor resource by its eight-byte header and parses it into a
 * CustomDescriptor. createResource takes the block length from offset 12 and buffers the block
 * starting at offset 16, both to learn its extent and to keep its raw bytes. It then rewinds to
 * the block start and parses a version word that must be 16, a name and key stored as one entry,
 * and a counted list of items from ResourceItemFactory. A final seek to the block end makes the
 * ending position independent of how much the parsing consumed.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.photoshopresources;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.BinaryIo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.ResourceHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.SignatureRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.resourcedata.CustomDescriptor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.DescriptorItem;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.DescriptorString;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.ResourceItemFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.codec.core.pd.internal.errors.DescriptorException;
import com.belvovio.signature.internal.c.a.pd.internal.streams.ImageStream;

public class CustomResourceLoader implements ResourceHandler {
    @Override
    public final boolean canRead(ImageStream imageStream, int i) {
        boolean result = false;
        byte[] buffer = new byte[8];

        // A short read leaves result false.
        if (imageStream.read(buffer) == buffer.length) {
            int code = ByteConverter.readInt(buffer, 0);
            int key = ByteConverter.readInt(buffer, 4);

            result = code == 0x3842494D && 0x63757374 == key;
        }

        return result;
    }

    // Create SignatureRecord basing on stream
    @Override
    public final SignatureRecord createResource(ImageStream imageStream, int i) {
        imageStream.seek(8, 0);

        // Read unknown block length
        int unknownBlockLength = ByteConverter.readInt(BinaryIo.readBytes(imageStream, 8), 4);

        // Unknown block
        long position = imageStream.getPosition();
        // position is 16 here; the raw block bytes are kept and handed to the CustomDescriptor
        // constructor below.
        byte[] bunknown = BinaryIo.readBytes(imageStream, unknownBlockLength);
        // Rewinds so the version word is read as the first four bytes of the block just buffered.
        imageStream.seek(position, 0);

        // Read version
        int version = ByteConverter.readInt(BinaryIo.readBytes(imageStream, 4), 0);
        // Any version other than 16 throws before the descriptor is built.
        if (version != 16) {
            throw new DescriptorException("Wrong descriptor version specified for Cust resource");
        }

        // Initialize custom descriptor
        CustomDescriptor customDescriptor = new CustomDescriptor(bunknown);
        CustomDescriptor[] customDescriptorWrapper = {customDescriptor};
        readCustomEntries(imageStream, customDescriptorWrapper);
        customDescriptor = customDescriptorWrapper[0];

        // Example: a length of 48 leaves the stream at 16 + 48 = 64 after the call.
        imageStream.seek(position + bunknown.length, 0);
        return customDescriptor;
    }

    /**
     * Reads from the current position a length-prefixed UTF-16 name and a length-prefixed key,
     * stored together as one entry. A four-byte count follows, then that many items, appended in
     * order; a count of zero or less adds no items.
     */
    private static void readCustomEntries(ImageStream stream, CustomDescriptor[] customDescriptor) {
        String customStaticName = BinaryIo.readPrefixedUtf16String(stream);
        DescriptorString key = new DescriptorString(BinaryIo.readPrefixedBytes(stream));
        customDescriptor[0].addEntry(customStaticName, key);

        int totalCount = ByteConverter.readInt(BinaryIo.readBytes(stream, 4), 0);
        for (int i = 0; i < totalCount; i++) {
            DescriptorItem entry = ResourceItemFactory.createItem(stream.getBaseStream());
            customDescriptor[0].addItem(entry);
        }
    }
}
