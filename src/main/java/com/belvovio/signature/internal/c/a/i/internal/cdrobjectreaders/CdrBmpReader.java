/*
 * Reads a bitmap record and stores it in the document under the id read first. Versions below 500
 * hold a whole block, which is kept only when its declared size matches. Newer versions skip a
 * version-dependent header, and from 700 on they may carry a color and the offset of a mask
 * bitmap. readBitmapInfo then reads the dimensions, an optional palette and the pixel data block,
 * and it is reused for the mask.
 */
package com.belvovio.signature.internal.c.a.i.internal.cdrobjectreaders;

import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrBmp;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrDocument;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrObject;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.types.CdrColor;
import com.belvovio.signature.internal.external.vendor.imaging.internal.cdrmodel.FileStreamHandle;
import com.belvovio.signature.internal.c.a.i.internal.cdrloader.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.cdr.loader.CdrReader;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.rgb.CdrColorConverter;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class CdrBmpReader extends CdrObjectReader {
    @Override
    protected void read(BinaryReader reader, CdrReader cdrReader, CdrObject cur, int parentId) {
        int id;
        CdrBmp bmp = TypeHelper.tryCast(cur, CdrBmp.class);
        if (bmp == null) {
            return;
        }
        // The id is read with the index size, so it is 16 or 32 bits wide depending on the version
        // record.
        id = reader.readInt(cdrReader.getIndexSize());
        Stream stream = reader.getBaseStream();
        CdrDocument cdr = cdrReader.getDocument();
        if (cdrReader.getVersion() < 500) {
            // Old versions store a plain BMP file starting with "BM".
            if ((reader.readByte() & 0xff) != 66) {
                return;
            }
            if ((reader.readByte() & 0xff) != 77) {
                return;
            }
            int sizeId = reader.readInt32();
            // Seek origin 1 is relative to the current position. Stepping back six bytes, over the
            // two signature bytes and the four-byte size, makes readBlock start at the signature.
            stream.seek(-6L, 1);
            FileStreamHandle streamHandle = reader.readBlock(sizeId);
            // The block is kept only when it is non-empty and its length equals the declared size.
            // Otherwise the method returns without setting the id or storing the bitmap.
            if (streamHandle.getStream().getLength() != 0 && sizeId == streamHandle.getStream().getLength()) {
                bmp.a(streamHandle);
                bmp.setId(id);
                cdr.getBmps().b(id, bmp);
                return;
            }
            return;
        }

        long offset = 0;

        if (cdrReader.getVersion() < 600) {
            stream.seek(14L, 1);
        } else if (cdrReader.getVersion() < 700) {
            stream.seek(46L, 1);
        } else {
            stream.seek(4L, 1);

            // The position after the first skip is the base for both imageDataSize and the mask
            // offset.
            long sizeId = stream.getPosition();
            stream.seek(3 * 4L, 1);

            int imageDataSize = reader.readInt32();

            int pos = reader.readInt32();
            stream.seek(3 * 4L, 1);

            // The fixed reads after the base take 32 bytes (12 + 4 + 4 + 12), so an imageDataSize
            // of 32 skips this branch. With 40, the color is read and the stream then jumps to
            // base + 40.
            if (stream.getPosition() != sizeId + imageDataSize) {
                stream.seek(63 * 3L, 1);

                CdrColor clr = reader.readColor(cdrReader.getVersion());
                clr.setRgbColorValue(CdrColorConverter.toArgb2(clr, cdrReader.getColorProfiles()));
                bmp.a(new List<CdrColor>(new CdrColor[]{clr}));

                stream.setPosition(sizeId + imageDataSize);
            }

            stream.seek(14L, 1);

            // A positive pos gives an absolute mask offset; for example, base 1000 and pos 500
            // give 1500. Zero or a negative value means no mask.
            if (pos > 0) {
                offset = sizeId + pos;
            } else {
                offset = 0;
            }
        }

        readBitmapInfo(reader, bmp, false);
        bmp.setId(id);
        cdr.getBmps().b(id, bmp);

        if (offset > 0) {
            // Origin 0 is absolute. The mask is read with isMask true, so no palette is read, and
            // it is stored under the same id as the main bitmap.
            stream.seek(offset, 0);

            stream.seek(14L, 1);

            CdrBmp bmpMask = new CdrBmp();
            readBitmapInfo(reader, bmpMask, true);

            bmpMask.setId(id);
            cdr.getBmpMasks().b(id, bmpMask);
        }
    }

    /**
     * Reads the fields in a fixed order, skipping unused ranges. The last int read is the length
     * of the pixel data block, and zero means no block is read.
     */
    public static void readBitmapInfo(BinaryReader reader, CdrBmp bmp, boolean isMask) {
        bmp.setColorModel(reader.readInt32());
        Stream stream = reader.getBaseStream();
        stream.seek(4L, 1);
        bmp.setWidth(reader.readInt32());
        bmp.setHeight(reader.readInt32());
        stream.seek(4L, 1);
        bmp.setBpp(reader.readInt32());
        bmp.setBytesPerLine(reader.readInt32());
        int pos = reader.readInt32();
        stream.seek(32L, 1);
        if ((bmp.getBpp() < 24) && ((bmp.getColorModel() != 5) && (bmp.getColorModel() != 6)) && !isMask) {
            stream.seek(2L, 1);
            int colorsCount = (int) reader.readInt16() & 0xffff;
            // Each palette entry takes three bytes, so the count is capped at the remaining bytes
            // divided by three.
            if (colorsCount > reader.getRemainingLength() / 0x3L) {
                colorsCount = (int) (reader.getRemainingLength() / 0x3L);
            }
            int[] numArray = new int[colorsCount & 0xffff];
            bmp.setPalette(numArray);
            for (int i = 0; i < (colorsCount & 0xffff); i++) {
                // Bytes are packed low first, so 0x10, 0x20, 0x30 become 0x302010. The array was
                // already set on the bitmap, so the entries filled here are what it holds.
                numArray[i] = (((reader.readByte() & 0xff) | ((reader.readByte() & 0xff) << 8)) | ((reader.readByte() & 0xff) << 0x10));
            }
        }
        if (pos == 0) {
            return;
        }
        bmp.a(reader.readBlock(pos));
    }
}
