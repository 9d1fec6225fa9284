/*
 * Reads a bitmap record into CmxRasterImage objects, with an optional second image used as a mask.
 * parse skips to a header. readHeader checks two signature bytes: 'B' 'M' is skipped over, 'R' 'I'
 * leads to readRasterImage, and any other pair reads nothing more. readRasterImage reads the size
 * and format fields, an optional palette and the raw pixel bytes, then adds the image to the
 * context's objects or masks.
 */
package com.belvovio.signature.internal.c.a.i.internal.cmxrecords;

import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxRasterImage;
import com.belvovio.signature.internal.engine.core.imaging.internal.cmxreading.CmxReaderContext;
import com.belvovio.signature.internal.cmx.codec.PrecisionReader;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 Bitmap record.
 */
public class RasterImageRecord extends Record {
    @Override
    public void parse(CmxReaderContext context) {
        Stream stream = context.getStream();
        stream.seek((long) 7, 1);
        // The record spans 20 bytes plus the stored value, counted from the start of its code.
        setLength(20L + context.getReader().readInt32());
        stream.seek(44L, 1);
        readHeader(context, false);
        int label = context.getReader().readInt32();
        // An optional mask image follows the main image.
        if (label == 1263747405) {
            stream.seek(8L, 1);
            readHeader(context, true);
        }
    }

    private static void readHeader(CmxReaderContext context, boolean isMask) {
        PrecisionReader reader = context.getReader();
        int label0 = reader.readByte();
        int label1 = reader.readByte();
        Stream stream = context.getStream();
        if ((label0 & 0xFF) == 'B' && (label1 & 0xFF) == 'M') {
            reader.readInt64();
            stream.seek(8L, 1);
        } else if ((label0 & 0xFF) == 'R' && (label1 & 0xFF) == 'I') {
            stream.seek(22L, 1);
            readRasterImage(context, isMask);
            stream.seek(4L, 1);
        }
    }

    private static void readRasterImage(CmxReaderContext context, boolean isMask) {
        CmxRasterImage bitmap = new CmxRasterImage();
        PrecisionReader reader = context.getReader();
        bitmap.setColorModel(reader.readInt64());
        Stream stream = context.getStream();
        stream.seek(4L, 1);
        bitmap.setWidth(reader.readInt64());
        bitmap.setHeight(reader.readInt64());
        bitmap.setMask(isMask);
        stream.seek(4L, 1);
        bitmap.setBitsPerPixel(reader.readInt64());
        bitmap.setBytesPerLine(reader.readInt64());
        long rawSize = reader.readInt64();
        stream.seek(24L, 1);
        // Bit depth and color model are compared as unsigned 32-bit values. A palette is read only
        // for depths below 24 bits, color models other than 5 and 6, and images that are not
        // masks.
        if ((bitmap.getBitsPerPixel() & 0xFFFFFFFFL) < 24 && (bitmap.getColorModel() & 0xFFFFFFFFL) != 5 && (bitmap.getColorModel() & 0xFFFFFFFFL) != 6 && !isMask) {
            stream.seek(2L, 1);
            int paletteSize = reader.readUInt16();
            bitmap.setColorPalette(new int[paletteSize & 0xFFFF]);
            for (int i = 0; (i & 0xFFFF) < (paletteSize & 0xFFFF); i++) {
                int blue = reader.readByte();
                int green = reader.readByte();
                int red = reader.readByte();
                // Palette entries are stored blue, green, red and packed as opaque ARGB, so blue
                // 0x10, green 0x20 and red 0x30 give 0xFF302010.
                int icolor = 0xFF000000 | ((red & 0xFF) << 16) | ((green & 0xFF) << 8) | (blue & 0xFF);
                bitmap.getColorPalette()[i & 0xFFFF] = icolor;
            }
        }
        // A zero raw size returns at once, so no image is added and the trailing 8-byte skip is
        // not done.
        if ((rawSize & 0xFFFFFFFFL) == 0)
            return;
        // The size is clamped to the bytes left in the stream, so a declared 5000 with 3000
        // remaining reads 3000.
        if ((rawSize & 0xFFFFFFFFL) > stream.getLength() - stream.getPosition())
            rawSize = stream.getLength() - stream.getPosition();

        bitmap.setRawData(reader.readBytes((int) (rawSize & 0xFFFFFFFFL)));
        // Masks go to a separate collection through addMask.
        if (isMask) {
            context.getObjects().addMask(bitmap);
        } else {
            context.getObjects().add(bitmap);
        }
        stream.seek(8L, 1);
    }
}
