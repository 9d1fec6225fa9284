/*
 * Parses a TySh text-layer resource into a TextWarpResource. canRead checks for the 8BIM signature
 * and TySh tag at the current position. load skips the header and a 4-byte field, decodes a fixed
 * 56-byte block, then reads two descriptors in turn, with a 6-byte block between them and a
 * 16-byte bounds block after. Finally it pads to a 4-byte boundary. The private
 * readDescriptorItems follows the same layout as the public one in AbstractSmartObjectLoader and
 * reads both descriptors.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.photoshopresources;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.ResourceHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.SignatureRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.TextWarpResource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.DescriptorString;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.DescriptorItem;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.ResourceItemFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.ByteStreamAnnotation;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.RawDataValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.BinaryIo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.system.ImageStream;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

public class WarpResourceLoader implements ResourceHandler {
    /**
     * Size of the fixed block: a 2-byte orientation, six 8-byte doubles, a 2-byte shape type and
     * 4-byte flags, so 2 + 48 + 2 + 4 = 56.
     */
    public static final int WARP_DATA_SIZE = 56;
    /**
     * Number of doubles in the transform matrix, read from offset 2 of the fixed block.
     */
    public static final int CONTROL_POINT_COUNT = 6;
    public static final int DESCRIPTOR_VERSION = 16;

    @Override
    public boolean canRead(ImageStream stream, int providerId) {
        byte[] recognizer = new byte[8];
        // A short header read returns false; the stream is expected at the resource start.
        if (!(stream.read(recognizer) == 8))
            return false;

        final int protoVersTag = 0x3842494D; // 8BIM
        final int prodPrivTag = 0x54795368; // TySh

        final int versionField = ByteConverter.readInt32(recognizer, 0);
        final int typeField = ByteConverter.readInt32(recognizer, 4);
        return (versionField == protoVersTag) && (prodPrivTag == typeField);
    }


    @Override
    public SignatureRecord load(ImageStream stream, int providerId) {
        // seek origin 1: relative to the current position
        stream.seek(12L, 1);
        // The earlier relative seek skipped 12 bytes, the 8-byte header plus a 4-byte field;
        // payloadStart anchors the final padding.
        long payloadStart = stream.getPosition();
        // Built with two DescriptorStrings constructed from 0; the class ids read later are set
        // through setters.
        TextWarpResource resource = new TextWarpResource(new DescriptorString(0), new DescriptorString(0));
        byte[] layerData = BinaryIo.readBytes(stream, WARP_DATA_SIZE);
        resource.setOrientation(ByteConverter.readInt16(layerData, 0));
        double[] tmData = new double[CONTROL_POINT_COUNT];
        for (int i = 0; i < tmData.length; i++) {
            // The doubles start right after the 2-byte orientation, 8 bytes apart: index 5 is at 2
            // + 40 = 42 and ends at 50, where the shape type begins.
            tmData[i] = ByteConverter.readDouble(layerData, 2 + (i * 8));
        }

        resource.setTransformMatrix(tmData);
        resource.setShapeType(ByteConverter.readInt16(layerData, 50));
        resource.setFlags(ByteConverter.readInt32(layerData, 52));

        String[] identifierOne = new String[1];
        DescriptorString[] messageStructOne = new DescriptorString[1];
        // The first descriptor fills the secondary items, the label and the class id through
        // single-slot out arrays.
        resource.setSecondaryItems(readDescriptorItems(stream, identifierOne, messageStructOne));
        resource.setLabel(identifierOne[0]);
        resource.setClassId(messageStructOne[0]);

        // Six bytes separate the two descriptors: a 2-byte mode at offset 0 and a 4-byte value
        // read at offset 2.
        byte[] messageLeading = BinaryIo.readBytes(stream, 6);
        resource.setMode(ByteConverter.readInt16(messageLeading, 0));
        resource.setExtraLength(ByteConverter.readInt32(messageLeading, 4 - 2));
        // These arrays start with the first descriptor's values, but readDescriptorItems
        // overwrites slot 0 before it returns, so the name and warp class id come from the second
        // descriptor.
        String[] identifierTwo = {identifierOne[0]};
        DescriptorString[] messageStructTwo = {messageStructOne[0]};
        resource.setPrimaryItems(readDescriptorItems(stream, identifierTwo, messageStructTwo));
        resource.setName(identifierTwo[0]);
        resource.setWarpClassId(messageStructTwo[0]);

        // Sixteen bytes hold four 4-byte integers, stored in bottom, right, top, left order as the
        // setters below show.
        byte[] messageTrailing = BinaryIo.readBytes(stream, 16);
        resource.setBoundsBottom(ByteConverter.readInt32(messageTrailing, 0));
        resource.setBoundsRight(ByteConverter.readInt32(messageTrailing, 4));
        resource.setBoundsTop(ByteConverter.readInt32(messageTrailing, 8));
        resource.setBoundsLeft(ByteConverter.readInt32(messageTrailing, 0xC));

        // Pads the bytes consumed since payloadStart to a multiple of 4; for example, 130 bytes
        // leaves a remainder of 2, so 2 more bytes are skipped.
        if ((stream.getPosition() - payloadStart) % 4 != 0) {
            stream.seek(4 - ((stream.getPosition() - payloadStart) % 4), 1);
        }

        return resource;
    }

    /**
     * Reads the name and class id into slot 0 of the given arrays, then a 4-byte count and that
     * many items; items the factory returns null for are decoded below.
     */
    private static DescriptorItem[] readDescriptorItems(ImageStream stream, String[] identifier, DescriptorString[] messageStruct) {
        identifier[0] = BinaryIo.readPrefixedUtf16String(stream);
        messageStruct[0] = new DescriptorString(BinaryIo.readPrefixedBytes(stream));
        byte[] items = BinaryIo.readBytes(stream, 4);
        ObjectList list = new ObjectList();
        final int count = ByteConverter.readInt32(items, 0);
        // typVal is assigned only on the custom-item path.
        int typVal;
        for (int i = 0; i < count; i++) {
            DescriptorItem currentItem = ResourceItemFactory.createItem(stream.getBaseStream());
            if (currentItem == null) {
                // custome items
                DescriptorString keyDscr = new DescriptorString(BinaryIo.readPrefixedBytes(stream)); // make subdescriptor key
                typVal = ByteConverter.readInt32(BinaryIo.readBytes(stream, 4), 0);
                // Type codes are compared as four-character tags: tdta carries a length-prefixed
                // blob, Objc a nested descriptor that is read only to move the stream past it, and
                // bool a single byte.
                if (typVal == 0x74647461) // tdta
                {
                    // data
                    ByteStreamAnnotation an = new ByteStreamAnnotation(keyDscr);
                    // A length-prefixed payload: a 4-byte length, then that many bytes.
                    byte[] bytes = BinaryIo.readBytes(stream, ByteConverter.readInt32(BinaryIo.readBytes(stream, 4), 0)); // read binary stream
                    an.setData(bytes);
                    currentItem = an;
                } else if (typVal == 0x4F626A63) // Objc
                {
                    // subobject
                    readDescriptorItems(stream, new String[1], new DescriptorString[1]);
                } else if (typVal == 0x626F6F6C) // bool
                {
                    RawDataValue itm = new RawDataValue(keyDscr, typVal);
                    byte[] data = BinaryIo.readBytes(stream, 1);
                    itm.setData(data);
                    currentItem = itm;
                } else {
                    // Other types keep only the key and type code; no value bytes are consumed.
                    RawDataValue itm = new RawDataValue(keyDscr, typVal);
                    currentItem = itm;
                }
            }

            list.addItem(currentItem);
        }

        return (DescriptorItem[]) list.toArray(new DescriptorItem[0]);
    }
}
