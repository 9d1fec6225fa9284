/*
 * Writes 4-bit-per-pixel sources, two pixels per byte, into the destination image. When formats
 * match, a region starting on an even column is copied as whole bytes row by row. A region
 * starting on an odd column is read one pixel at a time through a NibblePixelStream and set one
 * sample at a time. When formats differ, each pixel read through the same stream is looked up in
 * ColorPalette2.DEFAULT_16.
 */
package com.belvovio.signature.internal.pixel.convert2;

import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.BitmapLock;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.ColorPalette2;
import com.belvovio.signature.internal.pixel.stream.ByteStream;
import com.belvovio.signature.internal.pixel.stream.NibblePixelStream;
import com.belvovio.signature.internal.pixel.stream.RegionWalker;
import com.belvovio.signature.internal.imaging.engine.core.internal.processing.PixelFormat2;

import java.awt.image.DataBufferByte;
import java.awt.image.WritableRaster;

public class Packed4BitConverter extends ImageProcessorBase {

    public Packed4BitConverter(final Bitmap2 bitmap, PixelFormat2 pixelFormat, BitmapLock sourceImage) {
        super(bitmap, pixelFormat, sourceImage);
    }

    @Override
    protected void convertDirect() {
        byte[] bitonalData = getSourceBytes();
        // An even regionX means the region's first pixel sits in the high nibble of a destination
        // byte, so source bytes line up with destination bytes.
        if (regionX % 2 == 0) {
            //simpliest case
            packNibbles(bitonalData);
        } else {
            //need to unpack image
            final WritableRaster destRaster = getRaster();
            ByteStream bs = createStream(bitonalData);
            RegionWalker walker = new RegionWalker(regionX, regionY, regionWidth, regionHeight, bs);
            walker.forEachPixel(new RegionWalker.RegionAction() {
                @Override
                public void accept(int absx, int absy, int x, int y, ByteStream bitmap) {
                    byte colour = bitmap.readByte();
                    destRaster.setSample(x, y, 0, colour);
                }
            });
        }
    }

    private void packNibbles(byte[] bitonalData) {
        byte[] data = ((DataBufferByte) getDataBuffer()).getData();
        // Rows are rounded up to whole bytes. A width of 5 pixels needs 3 bytes, and a region 3
        // pixels wide starting at column 4 begins at byte 2 of its row and spans 2 bytes.
        int destRowSize = (int) Math.ceil(getImage().getWidth() / 2F);
        int rowSize = (int) Math.ceil(regionWidth / 2F);
        boolean isOdd = regionWidth % 2 != 0;
        // A region that reaches the right edge may overwrite its whole last byte, because the
        // nibble past the region lies beyond the image width.
        boolean isLastTile = regionX + regionWidth >= getImage().getWidth();
        int destPos = regionX / 2 + regionY * destRowSize;
        int pos = 0;
        for (int yIndex = 0; yIndex < regionHeight; yIndex++) {
            // With an odd width that stops short of the right edge, the low nibble of the last
            // byte belongs to a pixel outside the region. Only the high nibble is replaced, so that
            // neighbour is kept.
            if (isOdd && !isLastTile) {
                System.arraycopy(bitonalData, pos, data, destPos, rowSize - 1);
                data[destPos + rowSize - 1] = (byte) ((data[destPos + rowSize - 1] & 0x0F) | (bitonalData[pos + rowSize - 1] & 0xF0));
            } else {
                System.arraycopy(bitonalData, pos, data, destPos, rowSize);
            }
            destPos += destRowSize;
            // Source rows advance by their byte length plus rowPadding.
            pos  = pos + rowPadding + rowSize;
        }
    }

    @Override
    protected ByteStream createStream(byte[] bitonalData) {
        // Both the odd-column path and the indirect path read pixels through this stream, so each
        // readByte yields one pixel.
        return new NibblePixelStream(regionWidth, rowPadding, bitonalData);
    }

    @Override
    protected int mapValue(int value) {
        // The value indexes DEFAULT_16 without a mask, so it must already be a valid index for
        // that table.
        return ColorPalette2.DEFAULT_16[value];
    }
}
