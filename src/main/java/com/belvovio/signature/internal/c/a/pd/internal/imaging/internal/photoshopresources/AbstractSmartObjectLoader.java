/*
 * Recognizes and parses a placed smart-object layer resource whose 8-byte header is the 8BIM
 * signature followed by a type code supplied by a subclass. canRead only looks at that header,
 * while load skips the header and a 4-byte length, then checks the soLD tag, version 4 and warp
 * descriptor version 16. It then fills a PlacedObjectItem that the subclass creates, using the
 * descriptor that follows. Subclasses provide the type code through getVersion and the empty
 * record through createDescriptor. readDescriptorItems is public and static; it parses one
 * descriptor's name, class id and item list, and recurses into nested objects.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.photoshopresources;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.ResourceHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.SignatureRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.DescriptorString;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.DescriptorItem;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.PlacedObjectItem;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.ResourceItemFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.WarpResource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.ByteStreamAnnotation;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.RawDataValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.BinaryIo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.Encoding2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.system.ImageStream;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

public abstract class AbstractSmartObjectLoader implements ResourceHandler {
    private static final String VERSION_ERROR_MESSAGE = "Wrong smart object resource vestion: must be 4";
    private static final String DATA_TYPE_ERROR_MESSAGE = StringUtils.joinStrings(new String[]{"Wrong smart object resource data type: must be ", "soLD"});
    private static final String WARP_VERSION_ERROR_MESSAGE = "Wrong WarpDescriptorVersion in the smart object resource: must be 16";

    /**
     * Returns the four-byte code that canRead compares against the second header word, so it is
     * matched as a type tag rather than used as a number.
     */
    public abstract int getVersion();

    /**
     * Supplies a fresh record for each load call; load then sets the version, warp version, items,
     * name and class id on it.
     */
    public abstract PlacedObjectItem createDescriptor();

    @Override
    public final boolean canRead(ImageStream stream, int providerId) {
        // Reads from the current position, so the caller must place the stream at the resource
        // start; a short read returns false instead of throwing.
        byte[] recognizer = new byte[8];
        if (stream.read(recognizer) != 8)
            return false;

        final int protoVersTag = 0x3842494D; // 8BIM
        final int prodPrivTag = getVersion();

        final int versionField = ByteConverter.readInt32(recognizer, 0);
        final int typeField = ByteConverter.readInt32(recognizer, 4);
        // Both words must match: the first against the fixed signature and the second against the
        // subclass tag.
        return (versionField == protoVersTag) && (prodPrivTag == typeField);
    }

    /**
     * Expects the stream at the resource start: the relative seek skips the 8-byte header and the
     * 4-byte read skips the length, so that length does not bound the parsing that follows.
     */
    @Override
    public final SignatureRecord load(ImageStream stream, int providerId) {
        // seek origin 1: relative to the current position
        stream.seek(8L, 1);
        // read and discard a 4-byte value
        ByteConverter.readUInt32(BinaryIo.readBytes(stream, 4), 0);
        // Marks where the payload begins; the padding step at the end measures the bytes consumed
        // from here.
        long payloadStart = stream.getPosition();
        PlacedObjectItem placedLayer = createDescriptor();
        byte[] sizes = BinaryIo.readBytes(stream, 8);
        // The first four bytes must spell soLD in ASCII, otherwise checkEqual reports the data
        // type message; the version word comes from the same 8-byte read.
        WarpResource.checkEqual(Encoding2.getASCII().getString(sizes, 0, 4), "soLD", DATA_TYPE_ERROR_MESSAGE);
        placedLayer.setVersion(ByteConverter.readInt32(sizes, 4));
        WarpResource.checkEqual(Integer.valueOf(placedLayer.getVersion()), Integer.valueOf(4), VERSION_ERROR_MESSAGE);

        placedLayer.setWarpDescriptorVersion(ByteConverter.readInt32(BinaryIo.readBytes(stream, 4), 0));
        WarpResource.checkEqual(Integer.valueOf(placedLayer.getWarpDescriptorVersion()), Integer.valueOf(16), WARP_VERSION_ERROR_MESSAGE);

        // Single-slot arrays serve as out parameters, so readDescriptorItems can hand back the
        // descriptor name and class id along with the items.
        String[] identifier = new String[1];
        DescriptorString[] messageStruct = new DescriptorString[1];
        placedLayer.setItems(readDescriptorItems(stream, identifier, messageStruct));
        placedLayer.setName(identifier[0]);
        placedLayer.setClassId(messageStruct[0]);
        // Pads the consumed length up to a multiple of 4; for example, 45 bytes consumed gives 45
        // % 4 = 1, so the seek skips 3 more bytes to reach 48.
        if ((stream.getPosition() - payloadStart) % 4 != 0)
            stream.seek(4 - ((stream.getPosition() - payloadStart) % 4), 1);

        return placedLayer;
    }

    /**
     * Reads one descriptor: a length-prefixed UTF-16 name, a length-prefixed class id, a 4-byte
     * item count, then that many items; the name and class id go into slot 0 of the caller's
     * arrays.
     */
    public static DescriptorItem[] readDescriptorItems(ImageStream stream, String[] name, DescriptorString[] dsc) {
        name[0] = BinaryIo.readPrefixedUtf16String(stream);
        dsc[0] = new DescriptorString(BinaryIo.readPrefixedBytes(stream));
        byte[] items = BinaryIo.readBytes(stream, 4);
        ObjectList list = new ObjectList();
        final int count = ByteConverter.readInt32(items, 0);
        for (int i = 0; i < count; i++) {
            // The factory is tried first on the base stream; a null result sends the item down the
            // custom path below, which reads its key and 4-byte type code itself.
            DescriptorItem currentItem = ResourceItemFactory.createItem(stream.getBaseStream());
            // custom items
            if (currentItem == null) {
                DescriptorString keyDscr = new DescriptorString(BinaryIo.readPrefixedBytes(stream)); // make subdescriptor key
                final int typVal = ByteConverter.readInt32(BinaryIo.readBytes(stream, 4), 0);
                if (typVal == 1952740449) { // tdta
                    // data
                    ByteStreamAnnotation an = new ByteStreamAnnotation(keyDscr);
                    // A 4-byte length precedes the raw bytes, so a tdta item consumes 4 + length
                    // bytes after its type code.
                    byte[] bytes = BinaryIo.readBytes(stream, ByteConverter.readInt32(BinaryIo.readBytes(stream, 4), 0)); // read binary stream
                    an.setData(bytes);
                    currentItem = an;
                } else if (typVal == 1331849827) { // Objc
                    // The nested descriptor is read recursively only to move the stream past it;
                    // its name, class id and items are not kept.
                    readDescriptorItems(stream, new String[1], new DescriptorString[1]);
                } else if (typVal == 1651470188) { // bool
                    RawDataValue itm = new RawDataValue(keyDscr, typVal);
                    // A boolean value takes exactly one byte.
                    byte[] bytes = BinaryIo.readBytes(stream, 1);
                    itm.setData(bytes);
                    currentItem = itm;
                } else {
                    // Any other type code keeps only the key and type; no value bytes are consumed
                    // here, so parsing resumes at the byte after the type code.
                    RawDataValue itm = new RawDataValue(keyDscr, typVal);
                    currentItem = itm;
                }
            }

            list.addItem(currentItem);
        }

        return (DescriptorItem[]) list.toArray(new DescriptorItem[0]);
    }
}
