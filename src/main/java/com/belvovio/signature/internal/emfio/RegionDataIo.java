/*
 * Reads and writes region data: a header followed by a counted run of 16-byte rectangles.
 * readRegionData checks the rectangle count against both the declared block size and the bytes
 * left in the stream, then requires header plus rectangles to fill the block exactly. A
 * non-positive block size yields an empty region without touching the stream. writeRegionData lets
 * the region update its header first, then writes it and any rectangles.
 */
package com.belvovio.signature.internal.emfio;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.EmfException;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.objects.EmfRegionData;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.objects.EmfRegionDataHeader;
import com.belvovio.signature.internal.c.a.i.internal.binary.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.binary.BinaryWriter;
import com.belvovio.signature.internal.wmf.io.RectangleIo;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * EmfRegionData object I/O utility class.
 */
public final class RegionDataIo {
    /**
     * Read Rgn Data from a binary reader.
     *
     * @param reader        Binary reader.
     * @param dataBlockSize The size of the Rgn info to read.
     * @return The EmfRegionData object.
     */
    public static EmfRegionData readRegionData(BinaryReader reader, int dataBlockSize) {
        EmfRegionData objectToRead = new EmfRegionData();

        if (dataBlockSize > 0) {
            Stream stream = reader.getBaseStream();

            // Start of the block, used to measure how much of dataBlockSize the header and
            // rectangles consume.
            long offsetBase = stream.getPosition();

            objectToRead.setRegionDataHeader(RegionDataHeaderIo.readRegionDataHeader(reader));

            int countRects = objectToRead.getRegionDataHeader().getCountRects();
            long rectsByteCount = (long) countRects * 16;
            // E.g. dataBlockSize 64 with 32 header bytes consumed leaves room for 2 rectangles;
            // countRects 3 (48 bytes) is rejected before any rectangle is read.
            if (countRects < 0
                    || rectsByteCount > dataBlockSize - (stream.getPosition() - offsetBase)
                    || rectsByteCount > stream.getLength() - stream.getPosition()) {
                throw new EmfException("Read past the data length.");
            }

            objectToRead.setData(RectangleIo.readRectangles(countRects, reader));

            // Reading fewer bytes than declared also fails, so leftover data in the block is
            // rejected rather than skipped.
            if ((int) (stream.getPosition() - offsetBase) != dataBlockSize) {
                throw new EmfException("Read past the data length.");
            }
        } else {
            // Empty region: a header with a zero count and no rectangles.
            objectToRead.setRegionDataHeader(new EmfRegionDataHeader());
            objectToRead.getRegionDataHeader().setCountRects(0);

            objectToRead.setData(new Rectangle[0]);
        }

        return objectToRead;
    }


    /**
     * Write Rgn Data structure into a file
     *
     * @param writer         Binary writer.
     * @param objectToWriteWrite The EmfRegionData object.
     */
    public static void writeRegionData(BinaryWriter writer, EmfRegionData objectToWriteWrite) {
        // Runs before the header is fetched, so whatever updateHeader changes is what gets
        // written.
        objectToWriteWrite.updateHeader();
        EmfRegionDataHeader header = objectToWriteWrite.getRegionDataHeader();

        RegionDataHeaderIo.writeRegionDataHeader(writer, header);

        // With a count of zero or less, only the header is written.
        if (header.getCountRects() > 0) {
            RectangleIo.writeRectangles(writer, objectToWriteWrite.getData());
        }
    }

    /**
     * Inhibits instantiation of this class.
     */
    private RegionDataIo() {
    }
}
