package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.c.a.s.internal.common.Operators;
import com.belvovio.signature.internal.graphics.support.StreamHelper;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.imaging.RasterImage2;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.vector.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.ByteUtils2;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.RasterImageHelper;

/**
 * WMF, EMF and EMF+ images. Common base class for storing images of these formats.
 */
public abstract class MetafileImage extends PersistentRecordBase {
    MetafileImage(int recordType, short recordInstance) {
        super(recordType, (byte) 0);
        getHeader().setRecordType(recordType);
        getHeader().setFlags(recordInstance);
    }


    /**
     * Creates new {@link MetafileImage} from WMF/EMF data.
     */
    public static MetafileImage create(RasterImage2 wmf, Stream2 dataStream) {
        // 914400 / 72 = 12700, so a frame width of 100 gives 1,270,000.
        int unitsPerInch = 914400 / 72;
        Rectangle2 frame = wmf.getImage().getHeader().getBounds();
        int width = frame.getWidth() * unitsPerInch;
        int height = frame.getHeight() * unitsPerInch;
        return create(wmf, width, height, dataStream);
    }

    /**
     * Creates new {@link MetafileImage} from WMF/EMF data.
     */
    public static MetafileImage create(Metafile wmf, Stream2 dataStream) {
        int unitsPerInch = 914400 / 72;
        Rectangle2 frame = wmf.getHeader().getBounds();
        int width = frame.getWidth() * unitsPerInch;
        int height = frame.getHeight() * unitsPerInch;
        return create(wmf, width, height, dataStream);
    }

    /**
     * Creates new {@link MetafileImage} from WMF/EMF data.
     */
    public static MetafileImage create(Metafile wmf, int widthEmu, int heightEmu, Stream2 dataStream) {
        // The whole stream is read into memory. Its length must fit in an int.
        byte[] data = new byte[((int) (dataStream.getLength()))];
        {
            dataStream.read(data, 0, (int) data.length);
        }
        int ofs = 0;
        MetafileImage image;
        if (RasterImageHelper.isEmf(data)) {
            image = new FixedRecord2(); // EMF
        } else {
            image = new ExtTextRecord(); // WMF

            // Skip the WMF placeable header, if present
            int checkHead = ByteUtils2.readUInt16(data, 0);
            int checkKey = ByteUtils2.readUInt16(data, 2);
            // A placeable WMF header starts with the key words 0xCDD7, 0x9AC6. Its 22 bytes are
            // left out of the compressed data and rebuilt by buildPlaceableHeader.
            if (checkHead == 0xCDD7 && checkKey == 0x9AC6) {
                ofs = 22;
            }
        }

        {
            final byte[] data2 = data;
            final MemoryStream2 stream = new MemoryStream2(data2,
                    ofs, (data2.length - ofs), false);
            try {
                // The compressed buffer holds the data after the header offset, if there is one.
                image.setBuffer(StreamHelper.compressStream(stream, 1));
            } finally {
                if (stream != null) stream.dispose();
            }
        }
        // Uncompressed size of the metafile image stream
        image.streamLength = (long) data.length;

        // WMF Header Bounds
        Rectangle2 frame = wmf.getHeader().getBounds();
        image.bboxLeft = frame.getLeft();
        image.bboxTop = frame.getTop();
        image.bboxRight = frame.getRight();
        image.bboxBottom = frame.getBottom();

        // Desired image size
        image.widthHundredths = widthEmu;
        image.heightHundredths = heightEmu;

        // Image compression: 0 = deflate
        image.compressionMethod = 0x00;

        // This checksum byte is written unchanged by write.
        image.checksum = (byte) 0xFE;

        image.loadBuffer(data);
        return image;
    }

    /**
     * Creates new {@link MetafileImage} from WMF/EMF data.
     */
    public static MetafileImage create(RasterImage2 bitmap, int widthEmu, int heightEmu, Stream2 dataStream) {
        byte[] data = new byte[((int) (dataStream.getLength()))];
        {
            dataStream.read(data, 0, (int) data.length);
        }
        int ofs = 0;
        MetafileImage image;
        if (RasterImageHelper.isEmf(data)) {
            image = new FixedRecord2(); // EMF
        } else {
            image = new ExtTextRecord(); // WMF

            // Skip the WMF placeable header, if present
            int checkHead = ByteUtils2.readUInt16(data, 0);
            int checkKey = ByteUtils2.readUInt16(data, 2);
            if (checkHead == 0xCDD7 && checkKey == 0x9AC6) {
                ofs = 22;
            }
        }
        {
            final byte[] data2 = data;
            final MemoryStream2 stream = new MemoryStream2(data2,
                    ofs, (data2.length - ofs), false);
            try {
                image.setBuffer(StreamHelper.compressStream(stream, 1));
            } finally {
                if (stream != null) stream.dispose();
            }
        }
        // Uncompressed size of the metafile image stream
        image.streamLength = (long) data.length;

        // WMF Header Bounds
        Rectangle2 frame = bitmap.getImage().getHeader().getBounds();
        image.bboxLeft = frame.getLeft();
        image.bboxTop = frame.getTop();
        image.bboxRight = frame.getRight();
        image.bboxBottom = frame.getBottom();

        // Desired image size
        image.widthHundredths = widthEmu;
        image.heightHundredths = heightEmu;

        // Image compression: 0 = deflate
        image.compressionMethod = 0x00;

        image.checksum = (byte) 0xFE;

        image.loadBuffer(data);
        return image;
    }

    // Uncompressed size of the metafile image stream
    protected long streamLength;

    // bounding box of the metafile
    int bboxLeft;
    int bboxTop;
    int bboxRight;
    int bboxBottom;

    // desired width and height
    int widthHundredths;
    int heightHundredths;

    // Image compression: 0 = deflate, 254 = none
    int compressionMethod;

    protected byte checksum;

    /**
     * Builds a WMF placeable header for the metafile data
     *
     * @return the 22-byte header
     */
    final byte[] buildPlaceableHeader() {
        final int MetaPerInch = 914400;
        final byte[] headerData = new byte[22];
        // XOR of all 16-bit words preceding the checksum field
        int valChecksum = 0;

        ByteUtils2.writeUInt32(headerData, 0, 2596720087L); // MagicKey
        valChecksum = ((valChecksum ^ 0xCDD7) ^ 0x9AC6) & 0xFFFF;

        ByteUtils2.writeUInt16(headerData, 4, 0); // Placeable WMF header handle
        valChecksum = (valChecksum ^ 0) & 0xFFFF;

        ByteUtils2.writeUInt16(headerData, 6, bboxLeft); // Left-most coordinate in metafile
        valChecksum = (valChecksum ^ bboxLeft & 0xFFFF) & 0xFFFF;

        ByteUtils2.writeUInt16(headerData, 8, bboxTop); // Top-most coordinate in metafile
        valChecksum = (valChecksum ^ bboxTop & 0xFFFF) & 0xFFFF;

        ByteUtils2.writeUInt16(headerData, 10, bboxRight); // Right-most coordinate in metafile
        valChecksum = (valChecksum ^ bboxRight & 0xFFFF) & 0xFFFF;

        ByteUtils2.writeUInt16(headerData, 12, bboxBottom); // Bottom-most coordinate in metafile
        valChecksum = (valChecksum ^ bboxBottom & 0xFFFF) & 0xFFFF;

        // 96 is used when either size is 0, which also avoids dividing by zero.
        int dpi = 96;
        if (widthHundredths != 0 && heightHundredths != 0) {
            // doubled values rounded and halved, then averaged over both axes
            long num = Operators.toLong(bboxRight - bboxLeft, 9)
                    * Operators.toLong(2 * MetaPerInch, 9) / (widthHundredths & 0xFFFFFFFFL);
            // Adding the low bit before halving rounds up at .5. For example, extent 1000 and
            // width 9144000 give num 1000*1828800/9144000 = 200, so dpiX is 100.
            int dpiX = (int) (num + (num & 1L)) >> 1;
            num = Operators.toLong(bboxBottom - bboxTop, 9)
                    * Operators.toLong(2 * MetaPerInch, 9) / (heightHundredths & 0xFFFFFFFFL);
            // The average of the two axes, truncated to 16 bits.
            dpi = dpiX + ((int) (num + (num & 1L)) >> 1) >> 1 & 0xFFFF;
        }
        ByteUtils2.writeUInt16(headerData, 14, dpi & 0xFFFF); // Units per inch of the metafile
        valChecksum = (valChecksum ^ dpi & 0xFFFF) & 0xFFFF;

        ByteUtils2.writeUInt16(headerData, 16, 0); // Reserved, must be 0
        valChecksum = (valChecksum ^ 0) & 0xFFFF;

        ByteUtils2.writeUInt16(headerData, 18, 0); // Reserved, must be 0

        ByteUtils2.writeUInt16(headerData, 20, (valChecksum ^ 0) & 0xFFFF); // checksum

        return headerData;
    }

    /**
     * Gets decompressed metafile image data including the placeable header where needed.
     *
     * @return the image data
     */
    public final byte[] toBytes() {
        MemoryStream2 stream = new MemoryStream2();
        // Record type 2 is written without a placeable header.
        if (getRecordType() != 2) {
            byte[] headerData = buildPlaceableHeader();
            stream.write(headerData, 0, headerData.length);
        }

        writeData(stream);
        return stream.toArray();
    }

    /**
     * Saves decompressed metafile image to the specified stream.
     *
     * @param stream Output stream.
     */
    public void writeData(Stream2 stream) {
        // Throws for an unknown method, whereas getBytes returns null instead.
        switch (compressionMethod) {
            case 0x00:
                byte[] data = StreamHelper.decompressBytes(getBuffer(), 0, 1); // Deflate
                stream.write(data, 0, data.length);
                break;
            case 0xFE:
                stream.write(getBuffer(), 0, getBuffer().length); // None (i.e. no compression)
                break;
            default:
                throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Unknown metafile compression method.");
        }
    }

    /**
     * Gets decompressed metafile image data.
     */
    @Override
    public byte[] getBytes() {
        byte[] data = null;
        switch (compressionMethod) {
            case 0x00:
                data = StreamHelper.decompressBytes(getBuffer(), 0, 1); // Deflate
                break;
            case 0xFE:
                data = getBuffer(); // None (i.e. no compression)
                break;
            default:
                break;
        }
        return data;
    }

    /// <summary>
    /// read the record contents from the stream
    /// </summary>
    /// <param name="inStream">stream to read</param>
    @Override
    protected void read(BinaryReader inStream) {
        // Taken before any bytes are read, so that both the length check and the final seek are
        // measured from the start of the body.
        int baseOffset = (int) inStream.getBaseStream().getPosition();

        // skip the extra 16 bytes flagged in the header
        if ((getHeader().getFlags() & 0x1) > 0) {
            inStream.readBytes(16);
            // The flag is cleared because write never emits these 16 bytes, so the header stays in
            // step with the body.
            getHeader().setFlags((short) (getHeader().getFlags() & ~1));
        }
        setUid(readUid(inStream).getValue());
        streamLength = inStream.readUInt32();
        bboxLeft = inStream.readInt32();
        bboxTop = inStream.readInt32();
        bboxRight = inStream.readInt32();
        bboxBottom = inStream.readInt32();
        widthHundredths = inStream.readInt32();
        heightHundredths = inStream.readInt32();
        int dataLength = inStream.readInt32();
        compressionMethod = inStream.readByte() & 0xFF;
        checksum = inStream.readByte();
        long remaining = (long) baseOffset + getHeader().getSize() - inStream.getBaseStream().getPosition();
        // Rejects a negative length or one that runs past the end of the record body given in the
        // header.
        if (dataLength < 0 || dataLength > remaining) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Invalid metafile data length.");
        }
        setBuffer(inStream.readBytes(dataLength));

        // Seeks to the end of the record, which skips any trailing bytes after the data.
        inStream.getBaseStream().setPosition((long) baseOffset + getHeader().getSize());
    }

    @Override
    public void write(final BinaryWriter outStream) {
        outStream.writeBytes(getUid().getBytes());
        outStream.writeUInt32(streamLength & 0xFFFFFFFFL);
        outStream.writeInt32(bboxLeft);
        outStream.writeInt32(bboxTop);
        outStream.writeInt32(bboxRight);
        outStream.writeInt32(bboxBottom);
        outStream.writeInt32(widthHundredths);
        outStream.writeInt32(heightHundredths);
        // The length is taken from the current buffer, not from a stored field.
        outStream.writeInt32(getBuffer().length);
        outStream.writeByte((byte) compressionMethod);
        outStream.writeByte(checksum);
        outStream.writeBytes(getBuffer());
    }

    @Override
    public int getSize() {
        // 32 bytes are eight 4-byte fields, and 2 bytes are the compression and checksum bytes.
        // The uid and the data are added to that.
        return 32 + 2 + getUid().getBytes().length + getBuffer().length;
    }

    public final int getWidthHundredths() {
        return widthHundredths;
    }

    public final int getHeightHundredths() {
        return heightHundredths;
    }
}
