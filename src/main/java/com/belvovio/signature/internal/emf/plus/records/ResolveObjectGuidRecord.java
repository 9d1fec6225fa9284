/*
 * Reads an object record from the data: a GUID built from a 32-bit value, two 16-bit values and a
 * tail, then a 32-bit byte count and that many payload bytes. The payload is parsed on its own
 * reader by one of eleven readers, chosen by the GUID's position in a fixed table. The parsed
 * value goes onto a StringRecord that replaces the record in slot zero. A negative count or a GUID
 * outside the table raises ValidationException.
 */
package com.belvovio.signature.internal.emf.plus.records;

import com.belvovio.signature.internal.c.a.a.g.exceptions.ValidationException;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.metafile.records2.ValueRecordBase;
import com.belvovio.signature.internal.emf.plus.reader.RecordHandler;
import com.belvovio.signature.internal.metafile.emfplus.reader.ColorRecordReader;
import com.belvovio.signature.internal.metafile.emfplus.reader.ColorTableReader;
import com.belvovio.signature.internal.metafile.emfplus.reader.ExtentReader;
import com.belvovio.signature.internal.common.lib.core.drawing.readers.FilterReader;
import com.belvovio.signature.internal.metafile.emfplus.reader.HeaderReader;
import com.belvovio.signature.internal.metafile.emfplus.reader.MatrixReader;
import com.belvovio.signature.internal.metafile.emfplus.reader.PaintStyleReader;
import com.belvovio.signature.internal.metafile.emfplus.reader.PenReader;
import com.belvovio.signature.internal.metafile.emfplus.reader.RectReader;
import com.belvovio.signature.internal.metafile.emfplus.reader.RegionRecordReader;
import com.belvovio.signature.internal.metafile.emfplus.reader.TripleReader;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.StringRecord;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.guid.Guid2;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.io2.MemoryStream2;
import java.io.ByteArrayOutputStream;

public class ResolveObjectGuidRecord extends RecordHandler {

    /**
     * Positions in this table are the case labels in handle, so inserting, removing or reordering
     * an entry changes which reader parses each GUID; entries are compared with the text form of
     * the record's name.
     */
    private static final KeywordTable ObjectGuids = new KeywordTable(
        "{633C80A4-1843-482B-9EF2-BE2834C5FDD4}",
        "{D3A1DBE1-8EC4-4C17-9F4C-EA97AD1C343D}",
        "{537E597D-251E-48DA-9664-29CA496B70F8}",
        "{DD6A0022-58E4-4A67-9D9B-D48EB881A53D}",
        "{A7CE72A9-0F7F-40D7-B3CC-D0C02D5C3212}",
        "{718F2615-7933-40E3-A511-5F68FE14DD74}",
        "{8B2DD6C3-EB07-4D87-A5F0-7108E26A9C5F}",
        "{99C354EC-2A31-4F3A-8C34-17A803B33A25}",
        "{74D29D05-69A4-4266-9549-3CC52836B632}",
        "{63CBF3EE-C526-402C-8F71-62C540BF5142}",
        "{1077AF00-2848-4441-9489-44AD4C2D7A2C}");

    /**
     * Caps both the buffer's initial capacity and each read request, so a large declared count
     * does not allocate its full size up front.
     */
    private static final int PAYLOAD_CHUNK_SIZE = 8192;

    /**
     * Reads up to count bytes in chunks and returns what was actually read, which can be shorter
     * than count; a count of zero returns an empty array without touching the reader.
     */
    private static byte[] readPayload(DataReader reader, int count) {
        if (count < 0)
        {
            throw new ValidationException(StringUtils.concat(new Object[]{"Invalid payload size: ", Integer.valueOf(count)}));
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.min(count, PAYLOAD_CHUNK_SIZE));
        int remaining = count;
        while (remaining > 0)
        {
            // For a count of 20000 the requests are 8192, 8192 and 3616 bytes, as long as each
            // read returns all it was asked for.
            int requested = Math.min(remaining, PAYLOAD_CHUNK_SIZE);
            byte[] chunk = reader.readBytes(requested);
            buffer.write(chunk, 0, chunk.length);
            remaining -= chunk.length;
            // A chunk shorter than requested ends the loop, and the returned array then holds
            // fewer than count bytes.
            if (chunk.length < requested)
            {
                break;
            }
        }
        return buffer.toByteArray();
    }

    @Override
    public boolean handle(Record[] resultRecord, ColorSpace2 data) {
        StringRecord record = new StringRecord(resultRecord[0]);
        DataReader reader = new DataReader(data);
        // Java evaluates constructor arguments left to right, so the GUID parts are taken in
        // stream order: 32-bit, 16-bit, 16-bit, then the tail.
        record.setName(new Guid2(reader.readInt32(), reader.readInt16(), reader.readInt16(), reader.readGuidTail()));
        record.setCount(reader.readInt32());
        record.setPayload(readPayload(reader, record.getCount()));

        DataReader subReader = null;
        ValueRecordBase handler = null;
        try
        {
            // The payload gets its own reader over an in-memory copy, so however many bytes the
            // chosen reader consumes, the outer reader's position stays right after the payload.
            subReader = new DataReader(new MemoryStream2(record.getPayload()));
            // The object data is parsed by the reader registered for the record's GUID
            switch (ObjectGuids.indexOf(record.getName().toString()))
            {
                case 0:
                    handler = PaintStyleReader.readPaintStyle(subReader);
                    break;

                case 1:
                    handler = PenReader.readPen(subReader);
                    break;

                case 2:
                    handler = TripleReader.readTriple(subReader);
                    break;

                case 3:
                    handler = HeaderReader.readHeader(subReader);
                    break;

                case 4:
                    handler = ColorTableReader.readColorTable(subReader);
                    break;

                case 5:
                    handler = MatrixReader.readMatrix(subReader);
                    break;

                case 6:
                    handler = RegionRecordReader.readRegionRecord(subReader);
                    break;

                case 7:
                    handler = ColorRecordReader.readColorRecord(subReader);
                    break;

                case 8:
                    handler = FilterReader.readFilter(subReader);
                    break;

                case 9:
                    handler = RectReader.readRect(subReader);
                    break;

                case 10:
                    handler = ExtentReader.readExtent(subReader);
                    break;

                // Any index other than 0 to 10 lands here; the finally block still disposes the
                // sub-reader before the exception leaves.
                default:
                    throw new ValidationException(StringUtils.concat(new Object[]{"Unknown ObjectGuid: ", record.getName()}));
            }
        }
        finally
        {
            // subReader stays null if building the stream or its reader throws, and then there is
            // nothing to dispose.
            if (subReader != null)
            {
                subReader.dispose();
            }
        }

        record.setHandler(handler);
        resultRecord[0] = record;
        return true;
    }
}
