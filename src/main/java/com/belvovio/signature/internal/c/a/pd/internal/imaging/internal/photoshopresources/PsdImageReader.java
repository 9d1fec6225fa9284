/*
 * Recognizes a resource by two fixed 32-bit signature values and parses its content into a vector
 * mask block. The parts are read in a fixed order: a 54-byte header, a counted list of text
 * records, a counted list of 26-byte bounds records, a 28-byte info block that ends in a point
 * count, the point entries, and then the bytes that remain up to the announced data size. Unlike
 * the other readers, load does not seek first; it reads the 12-byte signature-and-length prefix
 * from the current position, so the stream must be at the start of the resource.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.photoshopresources;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.FontHeader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.VectorMaskBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.PathRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.PathBoundsRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.ResourceHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.SignatureRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.BinaryIo;
import com.belvovio.signature.internal.codec.core.pd.internal.errors.DescriptorException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageStream;

public class PsdImageReader implements ResourceHandler {
    /**
     * Header bytes after the 12-byte prefix: 2 for the version, 48 for six doubles, 2 for the
     * flags and 2 for the text record count, 54 in all.
     */
    public static final int fileHeaderLength = 54;
    public static final int versionFieldLength = 6;
    public static final int pointSize = 10;
    /**
     * Width of each bounds record: two 16-bit values, five 32-bit values at offsets 4 to 23, and
     * the enabled and locked bytes at 24 and 25.
     */
    public static final int layerRecordSize = 26;
    /**
     * Width of the info block: a 16-bit mode, six 32-bit values at offsets 2 to 25, and the 16-bit
     * point count at offset 26.
     */
    public static final int channelInfoSize = 28;
    /**
     * Width of the prefix read first: 8 signature bytes, then a 32-bit data size at offset 8.
     */
    public static final int maskSize = 12;
    public static final int blendSize = 11;

    @Override
    public boolean canRead(ImageStream dataStream, int numOfchannels) {
        boolean canRead = false;
        byte[] buffer = new byte[8];
        if (dataStream.read(buffer) == 8) {
            int mebc = ByteConverter.readInt32(buffer, 0);
            int mebc2 = ByteConverter.readInt32(buffer, 4);
            canRead = ((mebc == 943868237) && (1954108264 == mebc2));
        }
        return canRead;
    }

    @Override
    public SignatureRecord load(ImageStream dataStream, int numOfChannels) {
        byte[] buffer = new byte[maskSize];
        buffer = BinaryIo.readBytes(dataStream, buffer.length);
        // size of the data that follows the 12-byte header
        int mask_data_size = ByteConverter.readInt32(buffer, 8);
        // Position just after the 12-byte prefix; the announced data size counts from here, and
        // the trailing data length at the end of load is derived from it.
        long mask_position = dataStream.getPosition();
        buffer = new byte[fileHeaderLength];
        buffer = BinaryIo.readBytes(dataStream, buffer.length);
        SignatureRecord record;
        record = new VectorMaskBlock();
        int offset = 0;
        ((VectorMaskBlock) record).setVersion(ByteConverter.readInt16(buffer, offset));
        offset += 2;
        double[] matrix = new double[6];
        for (int i = 0; i < matrix.length; i++) {
            // Six consecutive 8-byte doubles at offsets 2, 10, 18, 26, 34 and 42.
            matrix[i] = ByteConverter.readDouble(buffer, i * 8 + offset);
        }

        ((VectorMaskBlock) record).setMatrix(matrix);
        offset += 6 * 8;
        ((VectorMaskBlock) record).setFlags(ByteConverter.readInt16(buffer, offset));
        offset += 2;
        short count = ByteConverter.readInt16(buffer, offset);
        checkCount(count);
        offset += 2;
        //Filling text records
        FontHeader[] records = new FontHeader[count];
        for (int i = 0; i < count; i++) {
            // Each text record has a 6-byte head (a 16-bit type code and a 32-bit data size), then
            // three aligned Pascal strings, then a 10-byte tail.
            byte[] temp = new byte[6];
            temp = BinaryIo.readBytes(dataStream, temp.length);
            FontHeader text = new FontHeader();
            offset = 0;
            text.setTypeCode(ByteConverter.readInt16(temp, offset));
            offset += 2;
            text.setDataSize(ByteConverter.readInt32(temp, offset));
            offset += 4;
            // The strings are read straight from the stream, so their lengths decide where the
            // tail starts.
            String strFont = BinaryIo.readAlignedPascalString(dataStream);
            text.setName(strFont);
            String strStyle = BinaryIo.readAlignedPascalString(dataStream);
            text.setFamily(strStyle);
            String strType = BinaryIo.readAlignedPascalString(dataStream);
            text.setStyle(strType);
            // Tail layout: a 16-bit weight at offset 0, a 32-bit width at offset 2 and a 32-bit
            // height at offset 6.
            temp = BinaryIo.readBytes(dataStream, 10);
            offset = 0;
            text.setWeight(ByteConverter.readInt16(temp, offset));
            offset += 2;
            text.setWidth(ByteConverter.readInt32(temp, offset));
            offset += 4;
            text.setHeight(ByteConverter.readInt32(temp, offset));
            offset += 4;
            records[i] = text;
        }

        ((VectorMaskBlock) record).setRecords(records);
        // Reading path bounds records
        buffer = BinaryIo.readBytes(dataStream, 2);
        // The second count is a 16-bit value that follows the last text record directly.
        count = ByteConverter.readInt16(buffer, 0);
        checkCount(count);
        PathBoundsRecord[] p_records = new PathBoundsRecord[count];
        for (int i = 0; i < count; i++) {
            PathBoundsRecord pbr = new PathBoundsRecord();
            byte[] temp = BinaryIo.readBytes(dataStream, layerRecordSize);
            pbr.setX((short) ByteConverter.readUInt16(temp, 0));
            pbr.setY(ByteConverter.readInt16(temp, 2));
            pbr.setLeft(ByteConverter.readInt32(temp, 4));

            pbr.setTop(ByteConverter.readInt32(temp, 8));
            pbr.setRight(ByteConverter.readInt32(temp, 12));
            pbr.setBottom(ByteConverter.readInt32(temp, 16));
            pbr.setExtent(ByteConverter.readInt32(temp, 20));
            // Any nonzero byte counts as true; for a full 26-byte read, the indexes
            // layerRecordSize - 2 and temp.length - 1 are 24 and 25.
            pbr.setEnabled(0 < (temp[layerRecordSize - 2] & 0xFF));
            pbr.setLocked(0 < (temp[temp.length - 1] & 0xFF));
            p_records[i] = pbr;
        }

        ((VectorMaskBlock) record).setBounds(p_records);
        // The info block follows the last bounds record directly.
        buffer = BinaryIo.readBytes(dataStream, channelInfoSize);
        ((VectorMaskBlock) record).setMode(ByteConverter.readInt16(buffer, 0));
        ((VectorMaskBlock) record).setTop(ByteConverter.readInt32(buffer, 2));
        ((VectorMaskBlock) record).setLeft(ByteConverter.readInt32(buffer, 6));

        ((VectorMaskBlock) record).setBottom(ByteConverter.readInt32(buffer, 10));
        ((VectorMaskBlock) record).setRight(ByteConverter.readInt32(buffer, 14));
        ((VectorMaskBlock) record).setWidth(ByteConverter.readInt32(buffer, 18));
        ((VectorMaskBlock) record).setHeight(ByteConverter.readInt32(buffer, 22));
        // count points in path
        count = ByteConverter.readInt16(buffer, 26);
        checkCount(count);
        // skip 4 bytes, then read 4 bytes per point
        buffer = BinaryIo.readBytes(dataStream, 4);
        // Reads all point entries in one call; 4L keeps the product a long, so 3 points read 12
        // bytes.
        buffer = BinaryIo.readBytes(dataStream, 4L * count);
        PathRecord[] pathPoints = new PathRecord[count];
        for (int i = 0; i < count; i++) {
            PathRecord path = new PathRecord();
            // Only the first 16 bits of each 4-byte entry are used, masked to an unsigned char;
            // the other two bytes are not read.
            char displaying = (char) (ByteConverter.readInt16(buffer, (i * 4)) & 65535);
            path.setValue(displaying);
            pathPoints[i] = path;
        }

        ((VectorMaskBlock) record).setPaths(pathPoints);
        // Bytes left in the announced data: for a data size of 400, with the prefix ending at 12
        // and the stream now at 300, 12 + 400 - 300 = 112 bytes remain.
        long result = mask_position + mask_data_size - dataStream.getPosition();
        // At least 32 bytes are needed, because the fixed fields below read up to offset 31.
        if (result < 32 || result > Integer.MAX_VALUE) {
            throw new DescriptorException("Invalid vector mask data length.");
        }
        byte[] vectorData = BinaryIo.readBytes(dataStream, (int) result);
        // Checked again on the array actually returned, because the fields below index it directly
        // up to offset 31.
        if (vectorData == null || vectorData.length < 32) {
            throw new DescriptorException("Invalid vector mask data length.");
        }
        ((VectorMaskBlock) record).setOriginX(ByteConverter.readInt16(vectorData, 0));
        ((VectorMaskBlock) record).setOriginY((short) (vectorData[25] & 0xFF));
        ((VectorMaskBlock) record).setSizeX((short) (vectorData[27] & 0xFF));
        ((VectorMaskBlock) record).setSizeY((short) (vectorData[29] & 0xFF));
        ((VectorMaskBlock) record).setSizeZ((short) (vectorData[31] & 0xFF));
        ((VectorMaskBlock) record).setData(vectorData);
        return record;
    }

    /**
     * A negative count would otherwise reach array allocation and throw
     * NegativeArraySizeException; it is reported as a descriptor error instead, while zero is
     * allowed and gives an empty array.
     */
    private static void checkCount(short count) {
        if (count < 0) {
            throw new DescriptorException("Invalid record count.");
        }
    }
}
