/*
 * Reads a device-independent bitmap stored inside an object that spans objectLength bytes from
 * objectOffset. read uses the current position and dataSize to decide between loading the image
 * through readPayloadAt, which seeks to separate header and pixel offsets, and skipping to the
 * object's end. readEntry instead parses a header, palette and pixels packed one after another
 * from the current position. Both paths detect a 12-byte core header by its leading size field and
 * pass every palette and pixel read through readWithinObject, so no such read may cross the
 * object's end.
 */
package com.belvovio.signature.internal.wmfrecords;

import com.belvovio.signature.internal.c.a.s.internal.exceptions.WmfStrictException;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.c.a.s.internal.vector.CopyableRecord;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.bitmap3.BitmapInfoHeader2;
import com.belvovio.signature.internal.bitmap3.DibImage;
import com.belvovio.signature.internal.bitmap3.InfoHeader;
import com.belvovio.signature.internal.bitmap3.SizedRecord;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class ImageEntry extends WmfRecordReader {
    private final long objectOffset;
    private final int objectLength;
    /**
     * dataOffset, dataSize and maskOffset are masked to unsigned 32 bits where they are used, and
     * the two offsets count from objectOffset; the two-argument constructor leaves all of them
     * zero.
     */
    private long dataOffset;
    private long dataSize;
    private long maskOffset;
    private long trailingSize;
    /**
     * Sets how readPayloadAt rounds the palette: 0 rounds down to a multiple of four bytes, 1 to a
     * multiple of two, and any other value drops the palette.
     */
    private int alignment;

    /**
     * With only the bounds set, dataSize is zero, so read skips the object's remaining bytes
     * instead of loading an image.
     */
    public ImageEntry(long objectOffset, int objectLength) {
        this.objectOffset = objectOffset;
        this.objectLength = objectLength;
    }

    public ImageEntry(long objectOffset, int objectLength, long dataOffset,
                      long dataSize, long maskOffset, long trailingSize, int alignment) {
        this.objectOffset = objectOffset;
        this.objectLength = objectLength;
        this.dataOffset = dataOffset;
        this.dataSize = dataSize;
        this.maskOffset = maskOffset;
        this.trailingSize = trailingSize;
        this.alignment = alignment;
    }

    public final DibImage read(BinaryReader reader) {
        DibImage record;
        // This is the number of bytes of the object not yet read; for example, offset 100, length
        // 50 and position 120 leave 30.
        int bytesLeft = (int) (this.objectOffset + this.objectLength - reader.getBaseStream().getPosition());
        if (bytesLeft > 0) {
            // Only a nonzero data size leads to a payload read, and because readPayloadAt seeks by
            // absolute offsets, the current position does not matter to it.
            if ((this.dataSize & 0xFFFFFFFFL) > 0) {
                record = this.readPayloadAt(reader);
            } else {
                // Skip the rest of the object (origin 1: current position)
                reader.getBaseStream().seek(bytesLeft, 1);
                record = null;
            }
        } else if (bytesLeft < 0) {
            throw new WmfStrictException("Readed more bytes than the object size.");
        } else {
            record = null;
        }
        return record;
    }

    /**
     * Parses a header, palette and pixels stored back to back from the current position; the
     * palette takes whatever the object leaves before the pixel bytes.
     */
    public CopyableRecord readEntry(BinaryReader reader) {
        long start = reader.getBaseStream().getPosition();

        DibImage record = new DibImage();

        // Detect header type
        long signature = reader.readUInt32();
        // Rewinds the stream so the chosen header reader reads the size field again as its own
        // first field.
        reader.getBaseStream().seek(start, 0);
        // A header size of 12 marks the core header; any other value is parsed, and validated, as
        // an info header.
        if ((signature & 0xFFFFFFFFL) == 12) {
            record.setHeader((SizedRecord) new BitmapCoreHeaderReader().read(reader));
        } else {
            record.setHeader((BitmapInfoHeader2) new BitmapInfoHeaderReader().read(reader));
        }

        long paletteStart = reader.getBaseStream().getPosition();

        int pixelLength = computeSize(record);

        // The palette gets the bytes between the end of the header and the pixels, which are taken
        // to end exactly at the object's end.
        long paletteSize = objectOffset + objectLength - (paletteStart + pixelLength);

        BitmapInfoHeader2 b2 = TypeHelper.cast(record.getHeader(), BitmapInfoHeader2.class);
        long endSize = 0;

        // Only info headers get a check on the palette size; core headers keep the derived gap as
        // it is.
        if (b2 != null) {
            int colors = 0;
            if (b2.getBitCount() > 0) {
                colors = 2;
            }

            if (b2.getBitCount() > 1) {
                // colors becomes 2 << (bitCount - 1), that is 2^bitCount, so 8 bits give 256; for
                // 32 bits the int shift wraps to 0, so no expected size applies.
                colors = colors << ((int) (b2.getBitCount() & 0xFFFF) - 1);
            }

            long realPalSize = 0;

            if ((b2.getColorsUsed() & 0xFFFFFFFFL) != 0) {
                // Below 16 bits each used colour takes four bytes; from 16 bits up, colorsUsed
                // itself is taken as the byte count.
                if (b2.getBitCount() < 16) {
                    realPalSize = ((b2.getColorsUsed() & 0xFFFFFFFFL) << 2 & 0xFFFFFFFFL);
                } else {
                    realPalSize = (b2.getColorsUsed() & 0xFFFFFFFFL);
                }
            } else if (colors > 0) {
                realPalSize = colors << 2;
            }

            // If the header expects fewer bytes than the gap, the surplus is moved after the
            // pixels; a gap of 1030 with 256 colours, which need 1024 bytes, leaves endSize 6.
            if (realPalSize > 0 && realPalSize < paletteSize) {
                endSize = paletteSize - realPalSize;
                paletteSize = realPalSize;
            }
        }

        if (paletteSize > 0) {
            record.setPalette(this.readWithinObject(reader, paletteSize));
        }

        record.setPixels(this.readWithinObject(reader, pixelLength));

        if (endSize > 0) {
            // The surplus is read and discarded so the stream ends at the object's end.
            reader.readBytes((int) endSize);
        }

        return record;
    }

    // Reads the given number of bytes, which must lie inside this object
    private byte[] readWithinObject(BinaryReader reader, long count) {
        long end = this.objectOffset + this.objectLength;
        if (count < 0 || reader.getBaseStream().getPosition() + count > end) {
            throw new WmfStrictException("Object data exceeds the object size.");
        }
        return reader.readBytes((int) count);
    }

    /**
     * Pixel bytes are rows padded to 32 bits times the absolute height; width 10, one plane and 24
     * bits give (240 + 31) & ~31 = 256 bits, or 32 bytes per row, and a height of -5 makes 160.
     */
    private static int computeSize(DibImage record) {
        int result;
        if (TypeHelper.isInstanceOf(record.getHeader(), BitmapInfoHeader2.class)) {
            BitmapInfoHeader2 bmihdr = TypeHelper.cast(record.getHeader(), BitmapInfoHeader2.class);
            switch ((int) bmihdr.getCompression()) {
                case 0:
                case 3:
                case 11:
                    result = ((((bmihdr.getWidth() * (int) (bmihdr.getPlanes() & 0xFFFF) * (int) (bmihdr.getBitCount() & 0xFFFF)) + 31) & ~31) / 8) * MathUtil.abs(bmihdr.getHeight());
                    break;
                default:
                    // For other compression values the header's stored image size is taken as it
                    // is.
                    result = (int) bmihdr.getImageSize();
                    break;
            }
        } else {
            SizedRecord bchdr = TypeHelper.cast(record.getHeader(), SizedRecord.class);
            result = (((((bchdr.getWidth() & 0xFFFF) * (int) (bchdr.getPlanes() & 0xFFFF) * (int) (bchdr.getBitCount() & 0xFFFF)) + 31) & ~31) / 8) * MathUtil.abs((int) (bchdr.getHeight() & 0xFFFF));
        }
        return result;
    }

    // Reads the header, palette and pixels stored at the offsets given for this object
    private DibImage readPayloadAt(BinaryReader reader) {
        // Seeks from the start of the stream to the header, whose offset is relative to the
        // object.
        reader.getBaseStream().seek(this.objectOffset + (this.dataOffset & 0xFFFFFFFFL), 0);
        DibImage record = new DibImage();

        // Detect header type & read
        long signature = reader.readUInt32();
        // Repositions the stream just past the size field, so the fields below are read directly,
        // without the enumeration checks that the header reader classes make.
        reader.getBaseStream().seek(this.objectOffset + (this.dataOffset & 0xFFFFFFFFL) + 4, 0);

        InfoHeader header;

        if ((signature & 0xFFFFFFFFL) == 12) {
            SizedRecord bmh = new SizedRecord();
            bmh.setHeaderSize(signature);
            bmh.setWidth(reader.readUInt16());
            bmh.setHeight(reader.readUInt16());
            bmh.setPlanes(reader.readUInt16());
            bmh.setBitCount(reader.readUInt16() & 0xffff);

            int pixelSize = (((((bmh.getWidth() & 0xFFFF) * (int) (bmh.getPlanes() & 0xFFFF) * (int) (bmh.getBitCount() & 0xFFFF)) + 31) & ~31) >> 3) * MathUtil.abs(bmh.getHeight() & 0xFFFF);

            header = bmh;
        } else {
            BitmapInfoHeader2 bmih = new BitmapInfoHeader2();
            bmih.setHeaderSize(signature);
            bmih.setWidth(reader.readInt32());
            bmih.setHeight(reader.readInt32());
            bmih.setPlanes(reader.readUInt16());
            bmih.setBitCount(reader.readUInt16() & 0xffff);
            bmih.setCompression(reader.readUInt32() & 0xFFFFFFFFL);
            bmih.setImageSize(reader.readUInt32());
            bmih.setXPelsPerMeter(reader.readInt32());
            bmih.setYPelsPerMeter(reader.readInt32());
            bmih.setColorsUsed(reader.readUInt32());
            bmih.setColorsImportant(reader.readUInt32());

            int imageSize;

            switch ((int) bmih.getCompression()) {
                case 0:
                case 3:
                case 11:
                    imageSize = ((((bmih.getWidth() * (int) (bmih.getPlanes() & 0xFFFF) * (int) (bmih.getBitCount() & 0xFFFF)) + 31) & ~31) >> 3) * MathUtil.abs(bmih.getHeight());
                    break;
                default:
                    imageSize = (int) bmih.getImageSize();
                    break;
            }

            header = bmih;
        }

        // realExtra is the part of dataSize left after the header; dataSize 60 and a 40-byte info
        // header leave 20.
        int realExtra = (int) ((this.dataSize & 0xFFFFFFFFL) - ((reader.getBaseStream().getPosition() - (this.objectOffset + (this.dataOffset & 0xFFFFFFFFL))) & 0xFFFFFFFFL));
        // Read palette
        if (realExtra > 3) {
            // The palette length is realExtra rounded down according to alignment, so 22 becomes
            // 20 with alignment 0 and stays 22 with alignment 1.
            int paletteLength;
            switch (this.alignment) {
                case 0:
                    paletteLength = realExtra & ~3;
                    break;
                case 1:
                    paletteLength = realExtra & ~1;
                    break;
                default:
                    paletteLength = 0;
                    break;
            }

            record.setPalette(this.readWithinObject(reader, paletteLength));
        }

        // Pixels are read from maskOffset, which is also relative to the object, no matter where
        // the palette read stopped.
        reader.getBaseStream().seek(this.objectOffset + (this.maskOffset & 0xFFFFFFFFL), 0);

        record.setHeader(header);

        // trailingSize alone sets how many pixel bytes are read, and readWithinObject throws if
        // they would pass the object's end.
        record.setPixels(this.readWithinObject(reader, this.trailingSize));

        return record;
    }
}
