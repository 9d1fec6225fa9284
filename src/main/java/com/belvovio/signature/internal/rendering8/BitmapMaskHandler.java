/*
 * Routes records to subclasses as MessageProperties through renderClip, and supplies a static
 * masking routine. maskBitmaps brings the source into one fixed pixel format, copies its pixels
 * and the 1bpp mask bytes into arrays, zeroes the pixels the mask does not cover and writes the
 * pixels back before unlocking both bitmaps.
 */
package com.belvovio.signature.internal.rendering8;

import com.belvovio.signature.internal.c.a.s.internal.metafile.MessageProperties;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.Bitmap;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.Point;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.Rectangle;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.BitmapData;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.ImageAttributes;
import com.belvovio.signature.internal.c.a.s.internal.visitors.BlendRenderer;
import com.belvovio.signature.internal.c.a.s.internal.interop.MemoryCopy;
import com.belvovio.signature.internal.c.a.s.ms.System.IntPtr;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public abstract class BitmapMaskHandler extends BlendRenderer {
    protected BitmapMaskHandler(CanvasRenderer renderer) {
        super(renderer);
    }

    protected abstract void renderClip(MessageProperties rec, RenderContext context);

    @Override
    public void process(RecordHeader record, RenderContext context) {
        // Any other record type fails the cast with ClassCastException.
        renderClip((MessageProperties) record, context);
    }

    // Clears every pixel whose bit in the 1bpp mask, tiled from the offset, is not set.
    public static Bitmap maskBitmaps(Bitmap source, Bitmap mask, Point offset) {
        // A source already in the target format is changed in place and returned; otherwise a
        // converted copy is returned and the source is only read.
        Bitmap destination = source;
        if (destination.getPixelFormat() != 2498570) {
            destination = new Bitmap(source.getWidth(), source.getHeight(), 2498570);
            GraphicsContext gr = GraphicsContext.create(destination);
            try {
                ImageAttributes attributes = new ImageAttributes();
                try {
                    attributes.setWrapMode(3);

                    gr.setSmoothingMode(2);
                    gr.setInterpolationMode(7);
                    // Draws the whole source stretched over a destination of the same width and
                    // height, so pixel positions line up for the mask pass.
                    gr.drawImage(source, new Rectangle(0, 0, destination.getWidth(), destination.getHeight()), 0, 0, source.getWidth(), source.getHeight(), 2, attributes);
                } finally {
                    if (attributes != null)
                        attributes.dispose();
                }
            } finally {
                if (gr != null)
                    gr.dispose();
            }
        }

        // Both bitmaps stay locked until the unlocks at the end, after the modified pixels are
        // copied back.
        BitmapData sourceData = destination.lockRegion(new Rectangle(0, 0, destination.getWidth(), destination.getHeight()), 3, destination.getPixelFormat());
        BitmapData maskData = mask.lockRegion(new Rectangle(0, 0, mask.getWidth(), mask.getHeight()), 3, 196865);

        IntPtr srcPtr = sourceData.getPixelData();
        IntPtr maskPtr = maskData.getPixelData();
        // One int per pixel, in row-major order, indexed as row times width plus column.
        int[] d32bpp = new int[sourceData.getWidth() * sourceData.getHeight()];
        // The mask copy keeps its row padding, so it is sized by the absolute stride rather than
        // the width.
        byte[] mappedGrayBits = new byte[MathUtil.abs(maskData.getStride()) * maskData.getHeight()];

        MemoryCopy.copyToArray(srcPtr, d32bpp, 0, d32bpp.length);
        MemoryCopy.copyToArray(maskPtr, mappedGrayBits, 0, mappedGrayBits.length);

        for (int i = 0; i < sourceData.getHeight(); i++) {
            for (int j = 0; j < sourceData.getWidth(); j++) {
                int index = i * sourceData.getWidth() + j;
                // The mask repeats across the image: with mask width 8 and offset X 3, column j 6
                // reads mask column 1.
                int column = (j + offset.getX()) % mask.getWidth();

                // Eight mask pixels share a byte, most significant bit first: mask column 13 is in
                // byte 1 of its row, with bit value 128 >> 5 = 4.
                int indexGray = ((i + offset.getY()) % mask.getHeight()) * maskData.getStride() + (column >> 3);
                byte mask1 = (byte) (128 >> (column & 7));
                if ((mappedGrayBits[indexGray] & 0xFF & (mask1 & 0xFF)) != (mask1 & 0xFF)) {
                    // Zero clears every channel, alpha included, so the pixel becomes fully
                    // transparent.
                    d32bpp[index] = 0;
                }
            }
        }

        // Copying back must come before unlockRegion, or the changes never reach the bitmap.
        MemoryCopy.copyFromArray(d32bpp, 0, srcPtr, d32bpp.length);

        destination.unlockRegion(sourceData);
        mask.unlockRegion(maskData);
        return destination;
    }
}
