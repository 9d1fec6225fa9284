/*
 * Parses a typed object record, either in one piece or assembled from several chunks. For a
 * chunked record, each call appends the chunk's bytes to a MemoryStream2 kept in the record's
 * container under its key byte. The call returns early until the collected length reaches
 * getSize(), and the call that completes it removes that buffer and parses from it. The parsed
 * object is chosen by getType(), checked against the allowed length, and stored in the container's
 * record table. The container is therefore state shared across calls.
 */
package com.belvovio.signature.internal.c.a.s.internal.ole;

import com.belvovio.signature.internal.c.a.s.internal.bitmapio.BrushReader;
import com.belvovio.signature.internal.c.a.s.internal.bitmapio.ChunkReader2;
import com.belvovio.signature.internal.c.a.s.internal.bitmapio.EmfPlusPathReader;
import com.belvovio.signature.internal.c.a.s.internal.bitmapio.HeaderInfoReader;
import com.belvovio.signature.internal.c.a.s.internal.bitmapio.HeaderReader2;
import com.belvovio.signature.internal.c.a.s.internal.bitmapio.ImageDataReader;
import com.belvovio.signature.internal.c.a.s.internal.bitmapio.ObjectReader;
import com.belvovio.signature.internal.c.a.s.internal.bitmapio.PenDataReader;
import com.belvovio.signature.internal.c.a.s.internal.bitmapio.PenReader;
import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.c.a.s.internal.emf2.StreamFilter;
import com.belvovio.signature.internal.c.a.s.internal.errors2.ThrowableWrapper;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.records.ObjectRecord;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.records3.ContainerRecord;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Reads an object record by its type; chunked objects are collected until complete.
 */
public class TypedObjectReader extends StreamFilter {

    @Override
    public boolean filter(RecordBase[] container, Stream2 stream) {
        ObjectRecord record = new ObjectRecord(container[0]);
        BinaryReader reader = new BinaryReader(stream);
        int limit;
        int count;
        ContainerRecord parsedObject;
        if (record.isChunked()) {
            record.setSize(record.getSize());
            // The chunk payload length is four less than getEndOffset(), and it must not exceed
            // the bytes left in the stream. For example, an end offset of 104 copies 100 bytes.
            limit = record.getEndOffset() - 4;
            record.setIndex(reader.readInt32());
            if (limit < 0 || limit > stream.getLength() - stream.getPosition()) {
                throw new ThrowableWrapper("Object chunk size is out of record bounds.");
            }
            count = record.getSize();
            // Masking with 0xFF keeps the key in 0 to 255, so each key byte gets one buffer that
            // survives between calls until its object is complete.
            if (!record.getContainer().getEntries().containsKey(record.getKey() & 0xFF)) {
                record.getContainer().getEntries().set_Item(record.getKey() & 0xFF, new MemoryStream2());
            }
            Stream2 entries = (Stream2) record.getContainer().getEntries().get_Item(record.getKey() & 0xFF);
            byte[] buffer = new byte[limit];
            reader.read(buffer, 0, buffer.length);
            entries.write(buffer, 0, buffer.length);
            // wait for the remaining chunks before parsing
            if (entries.getLength() < count) {
                // With getSize() 250 and chunks of 100, 100 and 50 bytes, the first two calls
                // return here with the partial record, and only the third reaches the parser.
                container[0] = record;
                return true;
            }
            record.getContainer().getEntries().removeItemByKey(record.getKey() & 0xFF);
            limit = count;
            // The completed buffer is rewound to its start and becomes the source for the type
            // readers, with limit set to the full object size.
            entries.seek(0L, 0);
            reader = new BinaryReader(entries);
        } else {
            // Unchunked objects are read straight from the stream, with both limit and count equal
            // to getSize().
            count = limit = record.getSize();
        }
        long startPosition = stream.getPosition();
        // Type 0 and any type above 9 throw. Types 1 to 9 each select one reader, and the brush,
        // chunk and image readers also receive the size values.
        switch (record.getType()) {
            case 0:
                throw new ThrowableWrapper("The object is not a valid object.");

            case 1:
                parsedObject = new BrushReader(count).read(reader);
                break;

            case 2:
                parsedObject = new ChunkReader2(count).read(reader);
                break;

            case 3:
                parsedObject = EmfPlusPathReader.read(reader);
                break;

            case 4:
                parsedObject = HeaderReader2.readHeader(reader);
                break;

            case 5:
                parsedObject = new ImageDataReader(null, limit, count).readImage(reader);
                break;

            case 6:
                parsedObject = PenReader.read(reader);
                break;

            case 7:
                parsedObject = HeaderInfoReader.readHeaderInfo(reader);
                break;

            case 8:
                parsedObject = PenDataReader.read(reader);
                break;

            case 9:
                parsedObject = ObjectReader.read(reader);
                break;

            default:
                throw new ThrowableWrapper(
                        StringHelper.concat(new String[]{"Unknown object type: ", Int32Helper.format(record.getType())}));
        }
        record.setRecord(parsedObject);
        int unusedEnd = limit;
        // usedLength is how far the outer stream advanced since startPosition. Going past limit
        // throws, and leaving more than four bytes unread reports a debug failure with both
        // numbers. So limit 40 with 34 bytes read trips it, while 37 bytes read does not.
        int usedLength = (int) (stream.getPosition() - startPosition);
        if (usedLength > unusedEnd) {
            throw new ThrowableWrapper("Stream position is out of object bounds.");
        }
        int unusedLength = unusedEnd - usedLength;
        Debug2.failIf(unusedLength > 4,
                StringHelper.concat(new String[]{ObjectUtils.getType(this).getName(), " Unparsed data remains in the stream. PartialSize = ",
                        Int32Helper.format(unusedEnd), ", ReadedBytes = ", Int32Helper.format(usedLength)}));
        // The parsed object is stored in the container's record table under the record's key,
        // converted through TypeHelper.
        record.getContainer().getRecords().set_Item(TypeHelper.convert(Byte.valueOf(record.getKey()), 6), parsedObject);
        container[0] = record;
        return true;
    }
}
