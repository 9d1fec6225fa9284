/*
 * Models a record block that holds a count-prefixed list of child records, either parsed from
 * bytes or defaulting to a single ImageItem. When built from bytes, the original array is kept and
 * used verbatim by both getLength and writeContent, so changes to the parsed items do not reach
 * the output. The item list is serialized only when no raw data exists. firstImage holds the first
 * ImageItem found once items are set.
 */
package com.belvovio.signature.internal.c.a.a.g.linkdata;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.psd.FormatDetector;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.io2.MemoryStream2;

/**
 Block with key shmd holding a list of records
 */
public class ObjectCollection extends SignatureRecord {
    private SignatureRecord[] items;

    private ImageItem firstImage;

    private byte[] data;

    public ObjectCollection() {
        initDefault();
        findImageItem();
    }

    public ObjectCollection(byte[] requiredData) {
        // Stored before parsing, so even when parsing fails and the default item is used, length
        // and output still come from these bytes.
        data = requiredData;
        try {
            items = parseItems(requiredData);
        } catch (RuntimeException ex) {
            initDefault();
        }
        findImageItem();
    }

    @Override
    public int getSignatureCode() {
        return 0x3842494D;
    }

    @Override
    public int getId() {
        return 0x73686D64;
    }

    @Override
    public int getLength() {
        if (data != null) {
            return data.length;
        }

        // Four bytes for the item count, then each item's content plus a 16-byte header; for
        // example, two items of lengths 10 and 20 give 4 + 26 + 36 = 66 before alignment.
        int len = 4;
        for (SignatureRecord item : items) {
            len += ((item.getLength()) + 16);
        }

        return PaddingUtil.alignUp(len);
    }

    public final SignatureRecord[] getItems() {
        return items;
    }

    @Override
    public void writeContent(StreamSlice stream, int level) {
        this.writeHeader(stream);
        if (data != null) // raw
        {
            stream.write(data);
        } else {
            // The count is written as a 4-byte int, matching the 4-byte count that parseItems
            // reads.
            stream.write(ByteConverter.intToBytes(items.length));
            for (SignatureRecord item : items) {
                item.writeContent(stream, level);
            }
        }
    }

    private void initDefault() {
        final ImageItem imageItem = new ImageItem();
        items = new SignatureRecord[]{imageItem};
    }

    private static SignatureRecord[] parseItems(byte[] bytes) {
        MemoryStream2 mem = new MemoryStream2();
        mem.write(bytes, 0, bytes.length);
        mem.setPosition(0L);
        StreamSlice stream = new StreamSlice(mem, true);
        try {
            stream.seek(0L, 0);
            ItemList2<SignatureRecord> items = new ItemList2<SignatureRecord>();
            int count = ByteConverter.readInt(TiffStrings.readBytes(stream, 4L), 0);
            for (int i = 0; i < count; i++) {
                SignatureRecord item;
                // check image first
                item = FormatDetector.loadImage(stream.getBaseStream(), 1);
                if (item == null) {
                    byte[] header = TiffStrings.readBytes(stream, 16L);
                    item = new RawRecord(ByteConverter.readInt(header, 0), ByteConverter.readInt(header, 4));
                    // Header ints at offsets 0 and 4 identify the raw record, and offset 12 holds
                    // its payload length, which must be non-negative and fit in the bytes left
                    // after the header, otherwise parsing aborts.
                    int len = ByteConverter.readInt(header, 12);
                    if (len < 0 || len > bytes.length - stream.getPosition()) {
                        throw new IllegalArgumentException("Record length exceeds available data");
                    }
                    TypeUtils.<RawRecord>cast(item, RawRecord.class).setData(TiffStrings.readBytes(stream, len));
                }

                items.addItem(item);
            }
            return items.toArray(new SignatureRecord[0]);
        } finally {
            stream.close();
        }
    }

    private void findImageItem() {
        // Leaves firstImage null when no item is an ImageItem.
        for (SignatureRecord item : items) {
            if (TypeUtils.isInstance(item, ImageItem.class)) {
                firstImage = (ImageItem) item;
                return;
            }
        }
    }
}
