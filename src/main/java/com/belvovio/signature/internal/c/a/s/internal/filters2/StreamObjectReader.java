/*
 * Reads object records whose payload can be split across several consecutive records, reassembles
 * the pieces and decodes them by object type. Partial payloads wait in the record context's item
 * map, keyed by the low byte of the object ID. Every record for one object must therefore share
 * that context and arrive in order. A continuable record carries the total size and triggers
 * decoding only when the collected length equals it. A non-continuable record always completes the
 * object, joining any stored bytes first.
 */
package com.belvovio.signature.internal.c.a.s.internal.filters2;

import com.belvovio.signature.internal.emfplus.VersionedRecord;
import com.belvovio.signature.internal.c.a.s.internal.exceptions.WmfStrictException;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.reader.ArrayRecordReader;
import com.belvovio.signature.internal.c.a.s.internal.reader.BrushRecordReader;
import com.belvovio.signature.internal.c.a.s.internal.reader.ComplexRecordParser;
import com.belvovio.signature.internal.c.a.s.internal.reader.ExtendedInfoReader;
import com.belvovio.signature.internal.c.a.s.internal.reader.HeaderRecordReader;
import com.belvovio.signature.internal.c.a.s.internal.reader.ImageDataReader;
import com.belvovio.signature.internal.c.a.s.internal.reader.ImageRecordReader;
import com.belvovio.signature.internal.c.a.s.internal.reader.LengthPrefixedParser;
import com.belvovio.signature.internal.c.a.s.internal.reader.TypedEntryReader;
import com.belvovio.signature.internal.c.a.s.internal.records5.RecordHandler;
import com.belvovio.signature.internal.metafile.records7.ObjectRecord2;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

import java.io.ByteArrayOutputStream;

public class StreamObjectReader extends RecordHandler {
    /**
     * Largest byte count passed to one readBytes call in readData.
     */
    private static final int READ_CHUNK_SIZE = 81920;

    @Override
    public boolean readRecordBody(RecordBase3[] input, Stream2 recordDataReader) {
        ObjectRecord2 image = new ObjectRecord2(input[0]);
        BinaryReader reader = new BinaryReader(recordDataReader);
        byte[] current = null;
        // the object data may be split over several records; chunks are kept in the context until complete
        if (image.isContinuable()) {
            // In continuable records the first int32 of the body is the full object size across
            // all pieces.
            image.setTotalObjectSize(reader.readInt32());
            // The size field just read counts toward getDataSize(), so 4 is subtracted: a data
            // size of 100 leaves 96 payload bytes.
            current = readData(reader, image.getDataSize() - 4);
            image.setData(current);
            // Only the low 8 bits of the object ID form the key. IDs 0x0103 and 0x0203 would both
            // map to key 3 and share one buffer.
            if (image.getContext().getItems().containsKey(image.getObjectId() & 0x000000FF)) {
                // already in dictionary
                byte[] temp1 = (byte[]) image.getContext().getItems().get_Item(image.getObjectId() & 0x000000FF);
                // The new buffer is the stored bytes followed by this record's bytes. With 96
                // stored and 96 new, pos is 96 and temp holds 192 bytes.
                int pos = temp1.length;
                byte[] temp = new byte[temp1.length + current.length];
                SystemArray.copyFastPath(SystemArray.wrap(temp1), 0, SystemArray.wrap(temp), 0, temp1.length);
                SystemArray.copyFastPath(SystemArray.wrap(current), 0, SystemArray.wrap(temp), pos, current.length);
                // Still short of the total, say 192 of 300 bytes, so the grown buffer replaces the
                // stored one and the record is returned without object data.
                if (temp.length < image.getTotalObjectSize()) {
                    image.getContext().getItems().set_Item(image.getObjectId() & 0x000000FF, temp);
                    input[0] = image;
                    return true;
                } else if(temp.length == image.getTotalObjectSize()) {
                    image.setObjectData(createObject(image.getObjectType(), temp));
                    image.getContext().getItems().removeItemByKey(image.getObjectId() & 0x000000FF);
                    input[0] = image;
                    return true;
                } else {
                    throw new WmfStrictException("Object reading error. Was read more bytes than the object size.");
                }
            } else if (current.length < image.getTotalObjectSize()) {
                image.getContext().getItems().addItem(Integer.valueOf(image.getObjectId() & 0x000000FF), current);
                input[0] = image;
                return true;
            } else if (current.length == image.getTotalObjectSize()) {
                image.setObjectData(createObject(image.getObjectType(), current));
                input[0] = image;
                return true;
            } else {
                throw new WmfStrictException("Object reading error. Was read more bytes than the object size.");
            }
        }
        // A non-continuable record has no size prefix, so the full data size is payload.
        current = readData(reader, image.getDataSize());
        byte[] data = current;
        // Any bytes left by earlier continuable records for this key are put in front of this
        // payload. The entry is removed so the key starts fresh, and no total-size check is made
        // on this path.
        if (image.getContext().getItems().containsKey(image.getObjectId() & 0x000000FF)) {
            // already in dictionary
            byte[] temp1 = (byte[]) image.getContext().getItems().get_Item(image.getObjectId() & 0x000000FF);
            int pos = temp1.length;
            int dataSize = pos + current.length;
            data = new byte[dataSize];
            SystemArray.copyFastPath(SystemArray.wrap(temp1), 0, SystemArray.wrap(data), 0, temp1.length);
            SystemArray.copyFastPath(SystemArray.wrap(current), 0, SystemArray.wrap(data), pos, current.length);
            image.getContext().getItems().removeItemByKey(image.getObjectId() & 0x000000FF);
        }
        image.setObjectData(createObject(image.getObjectType(), data));
        input[0] = image;
        return true;
    }

    /**
     * Same chunked read as the continuable path uses. A count up to 81920 is one call, while
     * 200000 is read as 81920, 81920 and 36160, and the loop stops early if a piece comes back
     * short.
     */
    private static byte[] readData(BinaryReader reader, int count) {
        if (count <= READ_CHUNK_SIZE) {
            return reader.readBytes(count);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(READ_CHUNK_SIZE);
        int remaining = count;
        while (remaining > 0) {
            int requested = Math.min(remaining, READ_CHUNK_SIZE);
            byte[] chunk = reader.readBytes(requested);
            out.write(chunk, 0, chunk.length);
            remaining -= chunk.length;
            if (chunk.length < requested) {
                break;
            }
        }
        return out.toByteArray();
    }

    /**
     * Parses a complete payload with the reader chosen by objectType and returns its result as a
     * VersionedRecord. Types 1 to 9 each map to one reader, type 0 is rejected, and any other
     * value throws.
     */
    private VersionedRecord createObject(byte objectType, byte[] current) {
        VersionedRecord emfDataChunk = null;
        BinaryReader imageReader = new BinaryReader(new MemoryStream2(current));
        switch (objectType) {
            case 0:
                throw new WmfStrictException("The object is not a valid object.");
            case 1:
                // The brush and length-prefixed readers get the payload length up front, so they
                // know where the object ends inside the buffer.
                emfDataChunk = (VersionedRecord) new BrushRecordReader(current.length).read(imageReader);
                break;
            case 2:
                emfDataChunk = (VersionedRecord) new LengthPrefixedParser(current.length).read(imageReader);
                break;
            case 3:
                emfDataChunk = (VersionedRecord) new ImageDataReader().read(imageReader);
                break;
            case 4:
                emfDataChunk = (VersionedRecord) new ArrayRecordReader().read(imageReader);
                break;
            case 5:
                emfDataChunk = (VersionedRecord) new ImageRecordReader().read(imageReader);
                break;
            case 6:
                emfDataChunk = (VersionedRecord) new HeaderRecordReader().read(imageReader);
                break;
            case 7:
                emfDataChunk = (VersionedRecord) new ExtendedInfoReader().read(imageReader);
                break;
            case 8:
                emfDataChunk = (VersionedRecord) new ComplexRecordParser().read(imageReader);
                break;
            case 9:
                emfDataChunk = (VersionedRecord) new TypedEntryReader().read(imageReader);
                break;
            default:
                // Masking with 0xff reports the type as unsigned, so a byte value of -1 appears as
                // 255.
                throw new WmfStrictException("Unknown object type: " + (objectType & 0xff));
        }
        return emfDataChunk;
    }
}
