/*
 * Decodes and encodes the device-independent bitmap block carried inside several record types.
 * readDibBitmap reads either a 12-byte core header or a longer info header and works out how many
 * pixel bytes that header implies. It checks this count against the bytes left in the record
 * through checkBitsSize, then stores any gap bytes and the pixel bytes in the DataBlock.
 * writeDibBitmap writes the header back from the DataBlock, first loading it through
 * MetafileLoader when only a buffer is present, then writes the gap and pixel bytes. The class
 * holds no state and cannot be instantiated.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.metafile.MetafileLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.typing.TypeHelper;
import com.belvovio.signature.internal.imaging.internal.structio.WmfReader;
import com.belvovio.signature.internal.imaging.internal.structio.WmfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.dib.BitmapCoreHeader;
import com.belvovio.signature.internal.c.a.pd.internal.dib.BitmapInfoHeader2;
import com.belvovio.signature.internal.c.a.pd.internal.dib.DataBlock;
import com.belvovio.signature.internal.c.a.pd.internal.dib.DibHeader;

final class WmfBitmapHelper {
    /**
     * colors sets how the leading bytes before the pixel data are trimmed: 0 aligns them to four
     * bytes, 1 to two bytes, and any other value drops them. headerPosition, doubled and added to
     * the reader offset, marks the end of the region this call may read.
     */
    static void readDibBitmap(DataBlock dataBlock, WmfReader reader, int colors, long headerPosition) {
        int headerSize = reader.readInt32(); // 0x00

        long bitsSize;
        // A header size of 12 selects the short core layout with 16-bit width and height. Every
        // other size, including unknown ones, is parsed as the info layout.
        if (headerSize != 12) {
            BitmapInfoHeader2 bitmapHeader = new BitmapInfoHeader2();
            dataBlock.setInfo(bitmapHeader);
            bitmapHeader.setHeaderSize(headerSize);

            bitmapHeader.setWidth(reader.readInt32());
            bitmapHeader.setHeight(reader.readInt32());
            bitmapHeader.setPlanes(reader.readInt16());
            bitmapHeader.setBitCount((short) reader.readUInt16());
            bitmapHeader.setCompression(reader.readInt32());
            bitmapHeader.setImageSize(reader.readInt32());
            bitmapHeader.setXPelsPerMeter(reader.readInt32());
            bitmapHeader.setYPelsPerMeter(reader.readInt32());
            bitmapHeader.setClrUsed(reader.readInt32());
            bitmapHeader.setClrImportant(reader.readInt32());

            BitmapInfoHeader2 bitmapHeader2 = TypeHelper.cast(dataBlock.getInfo(), BitmapInfoHeader2.class);
            // For compression values 0, 3 and 11 the pixel size is computed from the dimensions.
            // For any other value the stored image size is used as is, and checkBitsSize later
            // rejects it if it is negative or larger than what remains.
            switch (bitmapHeader2.getCompression()) {
                case 0:
                case 3:
                case 11:
                    // Each row is padded to a 32-bit boundary. Width 10 at 24 bits with 1 plane
                    // gives 240 bits; adding 31 gives 271, and masking gives 256 bits, which is 32
                    // bytes per row. The long arithmetic keeps large widths from overflowing int.
                    long result = ((long) bitmapHeader2.getWidth() * bitmapHeader2.getBitCount() * bitmapHeader2.getPlanes() + 31) & ~31L;
                    // Height can be negative, so its absolute value is used; 32 bytes per row with
                    // height -5 gives 160 bytes.
                    bitsSize = (result >> 3) * Math.abs((long) bitmapHeader2.getHeight());
                    break;
                default:
                    bitsSize = bitmapHeader2.getImageSize();
                    break;
            }

            // When planes is 24 or more and compression is 3, the stored compression becomes 0.
            // bitsSize was already computed above, so this change does not affect it.
            if (bitmapHeader.getPlanes() >= 24) {
                if (bitmapHeader.getCompression() == 3) {
                    bitmapHeader2.setCompression(0);
                }
            }
        } else {
            BitmapCoreHeader bitmapCoreHeader = new BitmapCoreHeader();
            dataBlock.setInfo(bitmapCoreHeader);
            bitmapCoreHeader.setHeaderSize(headerSize);

            bitmapCoreHeader.setWidth(reader.readInt16());
            bitmapCoreHeader.setHeight(reader.readInt16());
            bitmapCoreHeader.setPlanes(reader.readInt16());
            bitmapCoreHeader.setBitCount((short) reader.readUInt16());

            BitmapCoreHeader bitmapCoreHeader2 = TypeHelper.cast(dataBlock.getInfo(), BitmapCoreHeader.class);
            // This uses the same row rounding as the info branch: width 3 at 8 bits with 1 plane
            // is 24 bits, rounded up to 32 bits, which is 4 bytes per row.
            long width = (((long) bitmapCoreHeader2.getWidth() * bitmapCoreHeader2.getBitCount() * bitmapCoreHeader2.getPlanes() + 31) & ~31L) >> 3;
            long height = Math.abs((long) bitmapCoreHeader2.getHeight());
            bitsSize = width * height;
        }

        // This is the number of bytes left between the current position and the end of the region.
        // A bitsSize that is negative, larger than this, or above Integer.MAX_VALUE makes
        // checkBitsSize throw before any bytes are read.
        long available = (long) (reader.getOffset() + headerPosition * 2 - reader.getPosition());
        int infoSize = checkBitsSize(bitsSize, available);

        // Whatever lies between the end of the header and the last infoSize bytes of the region is
        // the gap; with 30 bytes left and infoSize 20, the gap is 10.
        int encodedSize = (int) (reader.getOffset() + headerPosition * 2 - reader.getPosition() - infoSize);
        // A gap of three bytes or fewer is left unread and no raw array is set. A larger gap is
        // trimmed by colors: 10 becomes 8 with 0, stays 10 with 1, and becomes 0 with any other
        // value. The pixel read then starts right after whatever was consumed, not at the region
        // end minus infoSize.
        if (encodedSize > 3) {
            switch (colors) {
                case 0:
                    encodedSize = encodedSize & ~3;
                    break;
                case 1:
                    encodedSize = encodedSize & ~1;
                    break;
                default:
                    encodedSize = 0;
                    break;
            }

            // Bytes between the header and the bitmap bits
            byte[] rawData = reader.readBytes(encodedSize);
            dataBlock.setRaw(rawData);
        }

        // Exactly infoSize pixel bytes are read last and kept as the encoded data.
        byte[] encodedData = reader.readBytes(infoSize);
        dataBlock.setEncoded(encodedData);
    }

    static void writeDibBitmap(DataBlock dataBlock, WmfWriter writer) {

        // A block built only from a buffer has no parsed header yet, so MetafileLoader.loadInfo
        // fills one in before the type tests below.
        DibHeader dibHeader = dataBlock.getInfo();
        if (dibHeader == null && dataBlock.getBuffer() != null) {
            MetafileLoader.loadInfo(dataBlock);
            dibHeader = dataBlock.getInfo();
        }

        // Info headers are tried first, then core headers, and a header that casts to neither type
        // throws.
        BitmapInfoHeader2 bitmapHeader = TypeHelper.cast(dibHeader, BitmapInfoHeader2.class);
        if (bitmapHeader != null) {
            BitmapInfoHeader2 dibDeviceIndependentBitmap4 = bitmapHeader;
            writer.writeInt32(dibDeviceIndependentBitmap4.getHeaderSize());
            writer.writeInt32(dibDeviceIndependentBitmap4.getWidth());
            writer.writeInt32(dibDeviceIndependentBitmap4.getHeight());
            writer.writeInt16(dibDeviceIndependentBitmap4.getPlanes());
            writer.writeUInt16((int) dibDeviceIndependentBitmap4.getBitCount());
            writer.writeInt32(dibDeviceIndependentBitmap4.getCompression());
            // The image size field is written from the length of the encoded array rather than
            // from the stored value, so it matches the pixel bytes written below.
            writer.writeInt32(dataBlock.getEncoded().length);
            writer.writeInt32(dibDeviceIndependentBitmap4.getXPelsPerMeter());
            writer.writeInt32(dibDeviceIndependentBitmap4.getYPelsPerMeter());
            writer.writeInt32(dibDeviceIndependentBitmap4.getClrUsed());
            writer.writeInt32(dibDeviceIndependentBitmap4.getClrImportant());
        } else {
            BitmapCoreHeader bitmapCoreHeader = TypeHelper.cast(dibHeader, BitmapCoreHeader.class);
            if (bitmapCoreHeader != null) {
                BitmapCoreHeader deviceIndependentBitmap = bitmapCoreHeader;
                writer.writeInt32(deviceIndependentBitmap.getHeaderSize());
                writer.writeInt16(deviceIndependentBitmap.getWidth());
                writer.writeInt16(deviceIndependentBitmap.getHeight());
                writer.writeInt16(deviceIndependentBitmap.getPlanes());
                writer.writeUInt16((int) deviceIndependentBitmap.getBitCount());
            } else {
                throw new ArgumentException("wmfDeviceIndependentBitmap header error!");
            }
        }

        // The raw and encoded arrays are each written only when present, in the same order that
        // readDibBitmap stores them.
        if (dataBlock.getRaw() != null) {
            byte[] rawData = dataBlock.getRaw();
            writer.writeBytes(rawData);
        }

        if (dataBlock .getEncoded() != null) {
            byte[] encodedData = dataBlock .getEncoded();
            writer.writeBytes(encodedData);
        }
    }

    /**
     * Accepts sizes from 0 up to the smaller of available and Integer.MAX_VALUE, so the int cast
     * after the check cannot truncate.
     */
    private static int checkBitsSize(long size, long available) {
        if (size < 0 || size > available || size > Integer.MAX_VALUE) {
            throw new ArgumentException("wmfDeviceIndependentBitmap size error!");
        }
        return (int) size;
    }

    private WmfBitmapHelper() {
    }
}
