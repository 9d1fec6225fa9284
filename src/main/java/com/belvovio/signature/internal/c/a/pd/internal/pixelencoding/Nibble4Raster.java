package com.belvovio.signature.internal.c.a.pd.internal.pixelencoding;

import com.belvovio.signature.internal.c.a.pd.internal.bitmaplocking.DibHeader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.BitmapLock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ColorPalette2;
import com.belvovio.signature.internal.c.a.pd.internal.raster4.ByteRowSource;
import com.belvovio.signature.internal.c.a.pd.internal.raster4.NibbleCursor;
import com.belvovio.signature.internal.c.a.pd.internal.raster4.TileWalker;

import java.awt.image.DataBufferByte;
import java.awt.image.WritableRaster;

/**
 * Represents an object which facilitates data transfer between bitmap data of 4bpp encoding and raw ARGB values.
 */
public class Nibble4Raster extends AbstractRasterUnpacker {
    /**
     * Initializes new instance of {@code Nibble4Raster} class. Current instance will not
     * own {@code bitmap} resource, i. e. it will not dispose it when current instance
     * is disposed.
     *
     * @param bitmap  Non-disposed data to lock.
     * @param dibInfo DIB file header.
     * @param lock    Bitmap lock data.
     */
    public Nibble4Raster(Bitmap2 bitmap, DibHeader dibInfo, BitmapLock lock) {
        super(bitmap, dibInfo, lock);
    }


    /**
     * Copies source data into the raster.
     */
    @Override
    protected void unpack() {
        byte[] data = getSourceData();
        // At 4bpp two pixels share one byte, so an even offsetX starts on a byte boundary and
        // whole bytes can be copied. An odd offsetX splits bytes, so each pixel is moved on its
        // own.
        if (offsetX % 2 == 0) {
            copyNibbleRows(data);
        } else { // If x coordinate is odd.
            final WritableRaster raster = getRaster();
            final ByteRowSource cursor = wrapBytes(data);
            TileWalker walker = new TileWalker(offsetX, offsetY, width, height, cursor);
            walker.walk(new TileWalker.Visitor() {
                @Override
                public void visit(int tileX, int tileY, int x, int y, ByteRowSource target) {
                    // Reads one value from the cursor for each visited pixel and stores it in band
                    // 0 of the raster.
                    byte value = target.readByte();
                    raster.setSample(x, y, 0, value);
                }
            });
        }
    }

    /**
     * Copies packed 4bpp rows from data into the image's own byte buffer. Row byte counts round
     * up: an image width of 7 gives destinationWidth 4, and a region width of 5 gives sourceWidth
     * 3.
     */
    private void copyNibbleRows(byte[] data)
    {
        byte[] destinationData = ((DataBufferByte) getDataBuffer()).getData();
        int destinationWidth = (int) Math.ceil(getImage().getWidth() / 2.0f);
        int sourceWidth = (int) Math.ceil(width / 2.0f);
        boolean isOddSourceWidth = width % 2 != 0;
        boolean isFullWidthVisible = offsetX + width >= getImage().getWidth();
        int targetItem = offsetX / 2 + offsetY * destinationWidth;
        int sourceItem = 0;
        for (int y = 0; y < height; y++) {
            // An odd width that stops before the image's right edge leaves a last byte whose low
            // nibble belongs to a pixel outside the region. Only that byte's high nibble is ORed
            // in, so the destination's existing low nibble is kept.
            if (!isOddSourceWidth || isFullWidthVisible) {
                System.arraycopy(data, sourceItem, destinationData, targetItem, sourceWidth);
            } else {
                System.arraycopy(data, sourceItem, destinationData, targetItem, sourceWidth - 1);
                destinationData[targetItem + sourceWidth - 1] = (byte) ((destinationData[targetItem + sourceWidth - 1] & 0x0f) | (data[sourceItem + sourceWidth - 1] & 0xf0));
            }
            targetItem += destinationWidth;
            // Source rows carry rowPadding extra bytes each, while destination rows are spaced by
            // destinationWidth.
            sourceItem += (rowPadding + sourceWidth);
        }
    }

    /**
     * Creates cursor which translates source bytes to output bytes.
     *
     * @param sourceBytes Bytes of this instance.
     */
    @Override
    protected ByteRowSource wrapBytes(byte[] sourceBytes) {
        // The cursor needs width and rowPadding to know where each row's nibbles end.
        return new NibbleCursor(width, rowPadding, sourceBytes);
    }

    /**
     * Maps indices of pixels stored in 4-bpp bitmap to ARGB values.
     *
     * @param index Index of pixel in bitmap file.
     */
    @Override
    protected int mapColor(int index) {
        // The index comes from a single nibble and is looked up in the fixed PALETTE_16 table, not
        // in the bitmap's own palette.
        return ColorPalette2.PALETTE_16[index];
    }
}
