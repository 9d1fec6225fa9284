/*
 * Recognizes a resource by two fixed 32-bit signature values and turns its descriptor content into
 * a keyed record that holds shape origin entries. load reads a 32-bit content length, a mode that
 * becomes the record's flags, and a version that must be 16. readDescriptorItems then reads the
 * descriptor name, key and items from the stream. Only items keyed keyDescriptorList contribute:
 * each object with class VlLs in such a list becomes one entry, with its invalidated flag and
 * origin index taken from its sub-items. Afterwards load reads past any content bytes the
 * descriptor left, so the stream ends at the end of the resource.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.photoshopresources;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.DescriptorItem;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.DescriptorString;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.ResourceItemFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.KeyDescriptorResource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.ResourceHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.SignatureRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.BinaryIo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.ListValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.ObjectValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.BooleanValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.IntegerValue;
import com.belvovio.signature.internal.codec.core.pd.internal.errors.DescriptorException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageStream;
import com.belvovio.signature.internal.c.a.pd.internal.metafile.records.ShapeOriginInfo;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

public final class VogkResourceReader implements ResourceHandler {
    @Override
    public final boolean canRead(ImageStream dataStream, int numOfChannels) {
        boolean canRead = false;
        byte[] buffer = new byte[8];
        if (dataStream.read(buffer) == 8) {
            int mebc = ByteConverter.readInt32(buffer, 0);
            int mebc2 = ByteConverter.readInt32(buffer, 4);
            canRead = mebc == 943868237 && 1987012459 == mebc2;
        }

        return canRead;
    }

    @Override
    public final SignatureRecord load(ImageStream dataStream, int numOfChanels) {
        // Skips the signature; the content length is at offset 8.
        dataStream.seek((long)8, 0);
        byte[] lengthBuffer = new byte[4];
        lengthBuffer = BinaryIo.readBytes(dataStream, lengthBuffer.length);
        int length = ByteConverter.readInt32(lengthBuffer, 0);
        // Start of the content, used after parsing to find where the content ends.
        long contentStart = dataStream.getPosition();
        byte[] buffer = new byte[8];
        buffer = BinaryIo.readBytes(dataStream, buffer.length);
        // Mode and version are the first 8 content bytes; the mode is kept as the record's flags.
        int mode = ByteConverter.readInt32(buffer, 0);
        int version = ByteConverter.readInt32(buffer, 4);
        if (version != 16) {
            throw new DescriptorException("Wrong descriptor version specified for VogkResource.");
        }

        KeyDescriptorResource record = new KeyDescriptorResource();
        record.setFlags(mode);
        readDescriptorItems(dataStream, ((KeyDescriptorResource) record));
        // skip whatever is left of the resource content
        if (contentStart + length > dataStream.getPosition()) {
            // For example, with the content starting at 12, a length of 100 and the stream at 90,
            // this reads the remaining 22 bytes; if parsing went past the end, nothing is read.
            BinaryIo.readBytes(dataStream, contentStart + length - dataStream.getPosition());
        }

        return record;
    }

    /**
     * The name and key are stored on the record before the items are read, and the keys array is
     * set once, at the end, from all collected entries.
     */
    private static void readDescriptorItems(ImageStream dataStream, KeyDescriptorResource record) {
        String name;
        DescriptorString key;
        int numOfItems;
        name = BinaryIo.readPrefixedUtf16String(dataStream);
        key = new DescriptorString(BinaryIo.readPrefixedBytes(dataStream));
        ((KeyDescriptorResource) record).setNameAndKey(name, key);
        byte[] buffer = new byte[4];
        buffer = BinaryIo.readBytes(dataStream, buffer.length);
        // A count of zero or less leaves the keys array empty.
        numOfItems = ByteConverter.readInt32(buffer, 0);
        ShapeOriginInfo tempItem;

        ObjectList<ShapeOriginInfo> tempArray = new ObjectList<ShapeOriginInfo>();
        DescriptorItem descriptorItem;
        for (int i = 0; i < numOfItems; i++) {
            descriptorItem = ResourceItemFactory.create(dataStream.getBaseStream());
            // Items with any other key are created and then dropped.
            if ("keyDescriptorList".equals(descriptorItem.getKey().getValue())) {
                // An item with this key is cast to a list and each element to an object value; an
                // item of any other type raises ClassCastException.
                ListValue items = (ListValue) descriptorItem;
                ObjectValue item;
                for (int j = 0; j < items.getItems().length; j++) {
                    item = (ObjectValue) items.getItems()[j];
                    if ("VlLs".equals(item.getClassId().getValue())) {
                        // Starts with invalidated false and origin index 0, so a missing sub-item
                        // leaves these defaults in place.
                        tempItem = new ShapeOriginInfo(false, 0);

                        for (DescriptorItem subitem : item.getItems()) {
                            String subKeyValue = subitem.getKey().getValue();
                            // Sub-items with other keys are ignored; if a key repeats, the last
                            // value wins.
                            if (subKeyValue.equals("keyShapeInvalidated")) {
                                tempItem.setInvalidated(((BooleanValue) subitem).getValue());
                            } else {
                                if (subKeyValue.equals("keyOriginIndex")) {
                                    tempItem.setOriginIndex(((IntegerValue) subitem).getValue());
                                }
                            }
                        }

                        // Entries are added in list order, so they keep the order of the VlLs
                        // objects across all matching items.
                        tempArray.addItem(tempItem);
                    }
                }
            }
        }

        ((KeyDescriptorResource) record).setKeys(tempArray.toArray(new ShapeOriginInfo[0]));
    }
}
