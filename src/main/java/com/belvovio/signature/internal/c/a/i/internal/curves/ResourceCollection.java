/*
 * Holds a list of child resources, read and written as a 4-byte count followed by each child's
 * record, and exposes a timestamp taken from the first LayerTimeDescriptor child. Bytes passed to
 * the constructor are kept and written back verbatim, and they also define getLength, until
 * setTimestamp changes the header and drops them. After that, both length and body are rebuilt
 * from the children. A parsing failure falls back to a single default LayerTimeDescriptor child.
 */
package com.belvovio.signature.internal.c.a.i.internal.curves;

import com.belvovio.signature.internal.array.DateTime2;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdHeader;
import com.belvovio.signature.internal.c.a.i.internal.imaging.ResourceFactory;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.psd.PsdStreamUtils;

import java.util.Date;

public class ResourceCollection extends PsdHeader {
    public static final int typeId = 1936223588; // 'shmd'
    public static final int entryHeaderLength = 16;
    private LayerTimeDescriptor header;
    private PsdHeader[] children;
    /**
     * Original bytes from the byte constructor; while non-null, writes and lengths reuse them
     * instead of the children.
     */
    private byte[] rawData;

    public ResourceCollection() {
        createDefaultChildren();
        findHeader();
    }

    public ResourceCollection(byte[] data) {
        rawData = data;
        try {
            // Any RuntimeException from parsing replaces the children with the default, but
            // rawData stays set, so the original bytes are still what gets written.
            children = parseChildren(data);
        } catch (RuntimeException e) {
            // error parsing data - create default children.
            createDefaultChildren();
        }
        // Must run after the children are assigned; if no LayerTimeDescriptor is present, header
        // stays null.
        findHeader();
    }

    public final Date getTimestamp() {
        return DateTime2.toDate(getTimestampValue());
    }

    public final DateTime2 getTimestampValue() {
        if (header != null) {
            return header.getDateTime();
        }
        // Without a header the timestamp is DateTime2(0).
        return new DateTime2(0);
    }

    public final void setDate(Date value) {
        setTimestamp(DateTime2.fromDate(value));
    }

    public final void setTimestamp(DateTime2 value) {
        // With no header the call changes nothing and rawData is kept.
        if (header != null) {
            header.setDateTime(value.getValue());
            rawData = null;
        }
    }

    @Override
    public int getSignature() {
        return 943868237;
    }

    @Override
    public int getId() {
        return 1936223588;
    }

    @Override
    public int getLength() {
        if (rawData != null) {
            return rawData.length;
        }

        // Starts at 4 for the count field and adds each child's length plus a 16-byte entry
        // header; children of lengths 12 and 10 give 4 + 28 + 26 = 58 before alignToFour.
        int totalLength = 4;
        for (PsdHeader record : children) {
            totalLength += record.getLength() + entryHeaderLength;
        }
        return PsdAlignment.alignToFour(totalLength);
    }

    @Override
    public int getVersion2() {
        return 6;
    }

    public final PsdHeader[] getChildren() {
        return children;
    }

    @Override
    public void writeRecord(StreamContainer stream, int version) {
        writeHeader(stream);

        if (rawData != null) {
            stream.write(rawData);
        } else {
            stream.write(BitConverter2.intToBytes(children.length));
            for (PsdHeader r : children) {
                r.writeRecord(stream, version);
            }
        }
    }

    private void createDefaultChildren() {
        LayerTimeDescriptor header = new LayerTimeDescriptor();
        // This local variable shadows the field; the header field is filled in afterwards by
        // findHeader.
        children = new PsdHeader[]{header};
    }

    private static PsdHeader[] parseChildren(byte[] data) {
        MemoryStream ds = new MemoryStream();
        ds.write(data, 0, data.length);
        ds.setPosition(0L);
        StreamContainer stream = new StreamContainer(ds, true);
        try {
            stream.seek(0, 0);
            List<PsdHeader> recordsList = new List<PsdHeader>();
            byte[] countBuffer = PsdStreamUtils.readBytes(stream, 4);
            int childrenCount = BitConverter2.readInt(countBuffer, 0);

            for (int recordIndex = 0; recordIndex < childrenCount; recordIndex++) {
                // Each record is first offered to ResourceFactory with version 1, and the entry is
                // read raw here only when that returns null.
                PsdHeader resource = ResourceFactory.create(stream.getStream(), 1);
                if (resource == null) {
                    byte[] recordBuffer = PsdStreamUtils.readBytes(stream, entryHeaderLength);
                    // The raw entry header is 16 bytes: the ints at offsets 0 and 4 go to the
                    // record, offset 12 holds the body length, and offset 8 is not used.
                    resource = new RawResourceRecord(BitConverter2.readInt(recordBuffer, 0), BitConverter2.readInt(recordBuffer, 4));
                    int length = BitConverter2.readInt(recordBuffer, 12);
                    byte[] resData = PsdStreamUtils.readBytes(stream, length);
                    TypeHelper.cast(resource, RawResourceRecord.class).setData(resData);
                }
                recordsList.addItem(resource);
            }
            return recordsList.toArray(new PsdHeader[0]);
        } finally {
            stream.close();
        }
    }

    private void findHeader() {
        for (PsdHeader item : children) {
            if (TypeHelper.isInstanceOf(item, LayerTimeDescriptor.class)) {
                header = (LayerTimeDescriptor) item;
                break;
            }
        }
    }
}
