/*
 * Reads and writes a region record: a fixed header, a bounding rectangle and a list of scan
 * objects handled by WmfScanObjectSerializer. Reading fills the WmfRegion and allocates one scan
 * object per stored scan count. Writing recomputes the scan count and the maximum scan from the
 * scan array. It then returns to the region size field and overwrites it with the number of bytes
 * actually written, so the stored regionSize value is replaced on output.
 */
package com.belvovio.signature.internal.c.a.i.internal.wmfrecords;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfCreateRegion;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfRecord;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfRegion;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfScanObject;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.lang.Type;
import com.belvovio.signature.internal.c.a.i.internal.runtime.Operators;
import com.belvovio.signature.internal.wmf.io.WmfBinaryReader;
import com.belvovio.signature.internal.wmf.io.WmfWriter;

/**
 * Represents a record handler for creating region for painting from file meta record.
 */
public class RegionHandler extends RenderContext4 {
    /**
     * Read data from file.
     *
     * @param obj    Object to read data.
     * @param reader The binary reader.
     * @param r      The record from reading.
     */
    @Override
     public void readRecord(WmfObject obj, WmfBinaryReader reader, WmfRecord r) {
        WmfCreateRegion createRegion = Operators.as(obj, WmfCreateRegion.class);
        if (createRegion == null) {
            throw new ArgumentException(
                    StringFormatter.concat(new String[]{Type.getType(this).getName(), " don't read object ", Type.getType(obj).getName()}));
        }
        // The base read comes before the region header, whose fields follow in the fixed order
        // below.
        super.readRecord(obj, reader, r);
        WmfRegion region = createRegion.getRegion();
        region.setNextInChain(reader.readInt16());
        region.setObjectType(reader.readInt16());
        region.setObjectCount(reader.readInt32());
        region.setRegionSize(reader.readInt16());
        region.setScanCount(reader.readInt16());
        region.setMaxScan(reader.readInt16());
        region.setBoundingRectangle(reader.readRectangle());

        // The array is sized from the scan count just read. A count of zero gives an empty array,
        // and a negative count fails with NegativeArraySizeException.
        WmfScanObject[] wmfScanObjects = new WmfScanObject[region.getScanCount()];
        region.setAScans(wmfScanObjects);
        for (int i = 0; i < region.getScanCount(); i++) {
            wmfScanObjects[i] = new WmfScanObject();
            // Each scan object consumes its own bytes, so the scans are read strictly in sequence.
            WmfScanObjectSerializer.readScanObject(wmfScanObjects[i], reader);
        }
    }

    /**
     * Apply to record.
     *
     * @param obj       Object for writing.
     * @param wmfWriter The <see cref="WmfWriter"/> for writing data.
     */
    @Override
     public void writeRecord(WmfObject obj, WmfWriter wmfWriter) {
        WmfCreateRegion createRegion = Operators.as(obj, WmfCreateRegion.class);
        if (createRegion == null) {
            throw new ArgumentException(
                    StringFormatter.concat(new String[]{Type.getType(this).getName(), " don't write object ", Type.getType(obj).getName()}));
        }
        StreamContainer stream = wmfWriter.getStream();
        // recPos marks the first byte of this record body and is the base for the size patched at
        // the end.
        long recPos = stream.getPosition();
        wmfWriter.writeShort(createRegion.getRegion().getNextInChain());
        wmfWriter.writeShort(createRegion.getRegion().getObjectType());
        wmfWriter.writeInt(createRegion.getRegion().getObjectCount());
        // The size position is saved so that the placeholder written next can be overwritten
        // later.
        long rgnSizePos = stream.getPosition();
        wmfWriter.writeShort(createRegion.getRegion().getRegionSize());

        WmfScanObject[] scans = createRegion.getRegion().getAScans();
        // Without scans, both counts are written as zero and no scan data follows.
        if (scans == null) {
            wmfWriter.writeShort((short) 0);
            wmfWriter.writeShort((short) 0);
        } else {
            wmfWriter.writeShort((short) scans.length);
            // The maximum is the largest scan-line array length among the scans; for example,
            // lengths 2, 4 and 3 give 4.
            int maxScans = 0;
            for (WmfScanObject scan : scans) {
                maxScans = Math.max(maxScans, scan.getScanLines().length);
            }

            wmfWriter.writeShort((short) maxScans);
        }

        wmfWriter.writeRectangle(createRegion.getRegion().getBoundingRectangle());
        if (scans != null) {
            for (WmfScanObject scan : scans) {
                WmfScanObjectSerializer.writeScanObject(scan, wmfWriter);
            }
        }

        // Go back and patch the region size with the number of bytes written
        long lastPosition = stream.getPosition();
        // The difference is narrowed to 16 bits, so a body over 32767 bytes wraps to a negative
        // value.
        short dataSize = (short) (lastPosition - recPos);
        stream.setPosition(rgnSizePos);
        wmfWriter.writeShort(dataSize);
        // Restoring the end position keeps any following writes after this record instead of over
        // it.
        stream.setPosition(lastPosition);
    }
}
