package com.belvovio.signature.internal.c.a.b.internal.records2;

import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.drawing4.Size2;
import com.belvovio.signature.internal.c.a.b.internal.geometry2.UnitConverter;
import com.belvovio.signature.internal.c.a.b.internal.io.BinaryWriter;
import com.belvovio.signature.internal.c.a.b.internal.io.ByteBuffer2;
import com.belvovio.signature.internal.core.imaging.render.internal.io.Candidate;
import com.belvovio.signature.internal.core.imaging.render.internal.io.ResultMerger;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.records.GroupRecord;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.records.Record;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.records.TimestampRecord;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.records3.LongPointRecord;
import com.belvovio.signature.internal.records3.RectRecord;

import java.util.Iterator;

/**
 * This class stands for complete MMR document writer.
 */
public class DocumentWriter
{
    /**
     * One registry is shared by every DocumentWriter, so the handler table is built once, when the
     * class loads.
     */
    protected static RecordHandlerRegistry registry = new RecordHandlerRegistry();

    /**
     * Constructs and writes the MMR document.
     *
     * @param stream   The stream to save the image to.
     * @param settings The MMR file settings.
     * @param records  The records list.
     */
    public void write(ResultMerger stream, PageSettings settings, GenericList<Record> records)
    {
        // Work on a copy so that appending the timestamp and inserting the header leave the
        // caller's list unchanged.
        GenericList<Record> outputRecords = new GenericList<Record>();
        outputRecords.addRange(records);
        // add timestamp
        outputRecords.append(new TimestampRecord());
        // construct header
        outputRecords.insertItem(0, createHeader(settings, outputRecords));
        ByteBuffer2 byteBuffer = new ByteBuffer2();
        BinaryWriter writer = new BinaryWriter(byteBuffer);
        // Records are written in list order: the header first, the caller's records next, and the
        // timestamp last.
        Iterator<Record> it = outputRecords.getListEnumerator();
        while (it.hasNext())
        {
            Record record = it.next();
            // write to byte buffer
            registry.write(record, writer);
        }
        // Flush before reading the buffer so that no written bytes are held back from the array.
        writer.flush();
        // write to byte array
        byte[] result = byteBuffer.toByteArray();
        // set Candidate length
        if (stream instanceof Candidate)
        {
            // A Candidate stream is sized to the exact output length before the bytes are written.
            stream.setLength(result.length);
        }
        stream.write(result, 0, result.length);
    }

    /**
     * Creates the MMR header.
     *
     * @param settings The MMR settings.
     * @return Top level (top document) MMR record.
     */
    protected GroupRecord createHeader(PageSettings settings, GenericList<Record> records)
    {
        // page size info
        Size2 pageSizeInPixels = new Size2(7680, 4320);
        // The page is fixed at 7680x4320 pixels and only converted to millimetres at settings.dpi,
        // so the DPI changes the physical size but not the pixel size.
        Size2 pageSizeInMillimeters =
              new Size2(
                    UnitConverter.toMillimeters(pageSizeInPixels.getWidth(), settings.dpi),
                    UnitConverter.toMillimeters(pageSizeInPixels.getHeight(), settings.dpi));
        // Micrometres are the millimetre values times 1000. A width of 100 mm becomes 100000.
        Size2 pageSizeInMicrometers = new Size2(pageSizeInMillimeters.getWidth() * 1000,
              pageSizeInMillimeters.getHeight() * 1000);

        GroupRecord result = new GroupRecord();
        // create bounding rect
        result.shape.innerRect = new RectRecord(0, 0, settings.width - 1, settings.height - 1);
        // scale to the full size
        result.shape.outerRect = new RectRecord(0, 0,
              UnitConverter.scaleToMillimeters((double) (settings.width - 1),
                    (double) pageSizeInPixels.getWidth(),
                    (double) pageSizeInMicrometers.getWidth()),
              UnitConverter.scaleToMillimeters((double) (settings.height - 1),
                    (double) pageSizeInPixels.getHeight(),
                    (double) pageSizeInMicrometers.getHeight()));
        // The data length is the header's own recordSize plus the sizes of all other records, the
        // timestamp included.
        result.shape.dataLength = TypeHelper
              .toFixed(result.recordSize + totalLength(records), 9);
        // count the header record too
        result.shape.count = TypeHelper.toFixed(records.size() + 1, 9);
        // Resolution, like the count and length above, is encoded with a width argument of 9.
        result.shape.resolution =
              TypeHelper.toFixedInteger(settings.resolution, 9);
        result.shape.pageSize = new LongPointRecord(pageSizeInPixels.toPoint());
        result.shape.scaledSize = new LongPointRecord(pageSizeInMillimeters.toPoint());

        result.extent.width = TypeHelper.toFixed(pageSizeInMicrometers.getWidth(), 9);
        result.extent.height = TypeHelper.toFixed(pageSizeInMicrometers.getHeight(), 9);

        return result;
    }

    /**
     * Calculates the length of list of records.
     *
     * @param records The records list.
     * @return The length of MMR records list.
     */
    protected int totalLength(GenericList<Record> records)
    {
        // An empty list gives 0. The sum is an int, so very large totals wrap around.
        int total = 0;
        Iterator<Record> it = records.getListEnumerator();
        while (it.hasNext())
        {
            total += it.next().recordSize;
        }
        return total;
    }
}
