/*
 * Decodes a record that carries an object identified by a GUID. It reads the GUID in four parts,
 * then a 32-bit object ID, then a payload, and parses that payload from memory. The GUID's
 * position in a fixed table selects the parser. An unlisted GUID aborts with WmfStrictException.
 */
package com.belvovio.signature.internal.c.a.s.internal.filters2;

import com.belvovio.signature.internal.emfplus.AbstractEmfPlusData;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.c.a.s.internal.exceptions.WmfStrictException;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.reader.BooleanRecordReader;
import com.belvovio.signature.internal.c.a.s.internal.reader.ColorPaletteReader;
import com.belvovio.signature.internal.c.a.s.internal.reader.GenericRecordReader;
import com.belvovio.signature.internal.c.a.s.internal.reader.IntPairReader;
import com.belvovio.signature.internal.c.a.s.internal.reader.IntPairRecordReader;
import com.belvovio.signature.internal.c.a.s.internal.reader.IntTripleReader;
import com.belvovio.signature.internal.c.a.s.internal.reader.MatrixParser;
import com.belvovio.signature.internal.c.a.s.internal.reader.PairRecordReader;
import com.belvovio.signature.internal.c.a.s.internal.reader.PointParser;
import com.belvovio.signature.internal.c.a.s.internal.reader.UnsignedPairReader;
import com.belvovio.signature.internal.c.a.s.internal.reader.Vec3Parser;
import com.belvovio.signature.internal.c.a.s.internal.records5.RecordHandler;
import com.belvovio.signature.internal.metafile.records7.ObjectRecord;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;
import com.belvovio.signature.internal.c.a.s.internal.types.Guid;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.io.ByteArrayOutputStream;

public class GuidObjectReader extends RecordHandler {
    /**
     * Largest byte count requested from the reader in one readBytes call inside readData.
     */
    private static final int READ_CHUNK_SIZE = 81920;

    // the position of the object GUID in this table selects the reader for the object data
    private static final KeywordTable objectGuids = new KeywordTable("{633C80A4-1843-482B-9EF2-BE2834C5FDD4}",
            "{D3A1DBE1-8EC4-4C17-9F4C-EA97AD1C343D}",
            "{537E597D-251E-48DA-9664-29CA496B70F8}",
            "{DD6A0022-58E4-4A67-9D9B-D48EB881A53D}",
            "{A7CE72A9-0F7F-40D7-B3CC-D0C02D5C3212}",
            "{718F2615-7933-40E3-A511-5F68FE14DD74}",
            "{8B2DD6C3-EB07-4D87-A5F0-7108E26A9C5F}",
            "{99C354EC-2A31-4F3A-8C34-17A803B33A25}",
            "{74D29D05-69A4-4266-9549-3CC52836B632}",
            "{63CBF3EE-C526-402C-8F71-62C540BF5142}",
            "{1077AF00-2848-4441-9489-44AD4C2D7A2C}"
            );

    @Override
    public boolean readRecordBody(RecordBase3[] input, Stream2 recordDataReader) {
        ObjectRecord image = new ObjectRecord(input[0]);
        BinaryReader reader = new BinaryReader(recordDataReader);
        // The GUID is read as a 4-byte, two 2-byte and one 8-byte unsigned field, and the Guid
        // constructor receives them in that same order.
        long dataSize1 = reader.readUInt32();
        int dataSize2 = reader.readUInt16();
        int dataSize3 = reader.readUInt16();
        long dataSize4 = reader.readUInt64();

        Guid objectName = new Guid(dataSize1, dataSize2, dataSize3, dataSize4);
        image.setObjectName(objectName);
        // The object ID has to be read before the payload, because it is passed to readData as the
        // byte count.
        image.setObjectId(reader.readUInt32());
        image.setData(readData(reader, (int) image.getObjectId()));
        AbstractEmfPlusData emfDataChunk = null;
        // Parsing happens on a separate in-memory stream over the payload, so a sub-reader can
        // only consume the bytes already read and cannot run into the outer record stream.
        BinaryReader imageReader = new BinaryReader(new MemoryStream2(image.getData()));
        try {
            // The GUID's string form is looked up in objectGuids. Indexes 0 to 10 each pick one
            // parser, and any other result reaches the default branch, which throws with the GUID
            // in the message.
            switch (objectGuids.indexOf(image.getObjectName().toString())) {
                case 0:
                    emfDataChunk = new BooleanRecordReader().read(imageReader);
                    break;
                case 1:
                    emfDataChunk = new IntPairRecordReader().read(imageReader);
                    break;
                case 2:
                    emfDataChunk = new Vec3Parser().read(imageReader);
                    break;
                case 3:
                    emfDataChunk = new UnsignedPairReader().read(imageReader);
                    break;
                case 4:
                    emfDataChunk = new ColorPaletteReader().read(imageReader);
                    break;
                case 5:
                    emfDataChunk = new MatrixParser().read(imageReader);
                    break;
                case 6:
                    emfDataChunk = new IntTripleReader().read(imageReader);
                    break;
                case 7:
                    emfDataChunk = new PointParser().read(imageReader);
                    break;
                case 8:
                    emfDataChunk = new GenericRecordReader().read(imageReader);
                    break;
                case 9:
                    emfDataChunk = new PairRecordReader().read(imageReader);
                    break;
                case 10:
                    emfDataChunk = new IntPairReader().read(imageReader);
                    break;
                default:
                    throw new WmfStrictException(StringHelper.concat(new String[]{"Unknown ObjectGuid: ",
                            image.getObjectName().toString()}));
            }
        } finally {
            if (imageReader != null) {
                imageReader.dispose();
            }
        }
        // Every parser's result is stored as a SizedObject, so each must return that type.
        image.setImage((SizedObject) emfDataChunk);
        input[0] = image;
        return true;
    }

    /**
     * Reads count bytes. Counts up to READ_CHUNK_SIZE go to readBytes in one call. Larger counts
     * are read in pieces: for 200000 the requests are 81920, 81920 and 36160 bytes, collected into
     * one array.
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
            // A short piece means the stream ran out. The loop stops there, so the array returned
            // can be shorter than count rather than the method failing.
            if (chunk.length < requested) {
                break;
            }
        }
        return out.toByteArray();
    }
}
