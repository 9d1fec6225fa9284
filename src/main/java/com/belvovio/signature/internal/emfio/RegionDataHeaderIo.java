package com.belvovio.signature.internal.emfio;

import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.objects.EmfRegionDataHeader;
import com.belvovio.signature.internal.c.a.i.internal.binary.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.binary.BinaryWriter;
import com.belvovio.signature.internal.wmf.io.RectangleIo;

/**
 * EmfRegionDataHeader object I/O utility class.
 */
public final class RegionDataHeaderIo {

    /**
     * Read a data header for Rgn object
     *
     * @param reader BinaryReader
     * @return The EmfRegionDataHeader read.
     */

    public static EmfRegionDataHeader readRegionDataHeader(BinaryReader reader) {
        // Four 32-bit fields come first, then the bounds rectangle, in the same order
        // writeRegionDataHeader uses. Nothing is validated here; RegionDataIo checks countRects.
        EmfRegionDataHeader result = new EmfRegionDataHeader();

        result.setSize(reader.readInt32());
        result.setType(reader.readInt32());
        result.setCountRects(reader.readInt32());
        result.setRgnSize(reader.readInt32());
        result.setBounds(RectangleIo.readRectangle(reader));

        return result;
    }

    /**
     * Writes a data header for Rgn object
     *
     * @param writer         BinaryWriter
     * @param objectToWriteWrite The EmfRegionDataHeader to write.
     */

    public static void writeRegionDataHeader(BinaryWriter writer, EmfRegionDataHeader objectToWriteWrite) {
        // Header values are written as given. RegionDataIo calls updateHeader on the object before
        // this runs.
        writer.writeInt32(objectToWriteWrite.getSize());
        writer.writeInt32(objectToWriteWrite.getType());
        writer.writeInt32(objectToWriteWrite.getCountRects());
        writer.writeInt32(objectToWriteWrite.getRgnSize());
        RectangleIo.writeRectangle(writer, objectToWriteWrite.getBounds());
    }


    /**
     * Inhibits instantiation of this class.
     */
    private RegionDataHeaderIo() {
    }
}
