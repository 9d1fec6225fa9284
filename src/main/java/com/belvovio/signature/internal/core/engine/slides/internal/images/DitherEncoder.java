/*
 * Both public methods first bring the input to one fixed pixel format through toPixelBuffer and
 * then pack one bit per pixel, row by row. encode returns the packed rows, each padded to whole
 * bytes. dither instead copies them into a new Bitmap2 of the same size and resolution, using that
 * bitmap's stride as the row length.
 */
package com.belvovio.signature.internal.core.engine.slides.internal.images;

import com.belvovio.signature.internal.c.a.s.internal.common.BitPacker;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.BitmapData;
import com.belvovio.signature.internal.core.engine.slides.internal.memory.MemoryCopy;
import com.belvovio.signature.internal.imaging.codec3.FormatDetector;
import com.belvovio.signature.internal.paths.PathResolver;

/**
 * Reduces an image to one bit per pixel by comparing the sum of three channel bytes (0..765) with
 * 500. dither sets inverted, and encode clears it again for its own output.
 */
public class DitherEncoder {
    private boolean inverted;

    public final byte[] encode(Bitmap2 image) {
        PixelBuffer buffer = toPixelBuffer(image);
        inverted = false;
        // The row length is width/8 rounded up: a width of 10 gives 1+1 = 2 bytes, leaving the
        // last six bits of each row zero.
        return packBits(buffer, buffer.getWidth() / 8 + (buffer.getWidth() % 8 > 0 ? 1 : 0));
    }

    public final Bitmap2 dither(Bitmap2 image) {
        inverted = true;
        PixelBuffer buffer = toPixelBuffer(image);
        Bitmap2 bitmap = new Bitmap2(image.getWidth(), image.getHeight(), 196865);
        bitmap.setResolution(PathResolver.getResolutionX(image), PathResolver.getResolutionY(image));
        BitmapData data = bitmap.lockRegion(new Rectangle2(0, 0, bitmap.getWidth(), bitmap.getHeight()), 2, 196865);
        // Packing to the locked data's stride makes each packed row line up with the bitmap's own
        // rows, so one bulk copy fills it.
        byte[] bits = packBits(buffer, data.getStride());
        MemoryCopy.copy(bits, 0, data.getPixelData(), bits.length);
        bitmap.unlockRegion(data);
        return bitmap;
    }

    private byte[] packBits(PixelBuffer buffer, int bytes) {
        byte[] bits = new byte[bytes * buffer.getHeight()];
        BitPacker packer = new BitPacker(bits);
        for (int y = 0; y < buffer.getHeight(); y++) {
            int index = y * buffer.getStride();
            // Each row restarts at y*bytes, so one row's bits never run into the next and the
            // padding keeps the new array's zeros.
            packer.setPosition(y * bytes);
            packRow(buffer, packer, index);
        }
        packer.flushByte();
        return bits;
    }

    // One bit per pixel: set for dark pixels, or for light ones when inverted
    private void packRow(PixelBuffer buffer, BitPacker packer, int index) {
        for (int x = 0; x < buffer.getWidth(); x++) {
            // Byte 0 of each four-byte pixel is skipped; the three summed bytes reach at most 765,
            // so 500 is about 65 percent of the maximum.
            int total = (buffer.getData()[index + 1] & 0xFF) + (buffer.getData()[index + 2] & 0xFF) + (buffer.getData()[index + 3] & 0xFF);
            if (inverted ? total > 500 : total < 500)
                packer.addBitValue();
            packer.shiftBit();
            index += 4;
        }
    }

    private static PixelBuffer toPixelBuffer(Bitmap2 image) {
        Bitmap2 result = null;
        try {
            // Any image not already in format 2498570 is redrawn onto a new bitmap of that format
            // with the same resolution, so packRow can step four bytes per pixel.
            if (image.getPixelFormat() != 2498570) {
                result = new Bitmap2(image.getWidth(), image.getHeight(), 2498570);
                result.setResolution(PathResolver.getResolutionX(image), PathResolver.getResolutionY(image));
                GraphicsContext graphics = FormatDetector.createGraphics(result);
                try {
                    graphics.drawImage(image, 0, 0);
                } finally {
                    if (graphics != null)
                        graphics.dispose();
                }
            } else {
                result = image;
            }

            BitmapData data = result.lockRegion(new Rectangle2(0, 0, result.getWidth(), result.getHeight()), 1, 2498570);
            PixelBuffer buffer = new PixelBuffer(data);
            result.unlockRegion(data);
            return buffer;
        } finally {
            // Only the converted copy is disposed, never the caller's image; PixelBuffer has
            // already copied the bytes, so it stays valid after unlock and disposal.
            if (result != image)
                if (result != null)
                    result.dispose();
        }
    }
}
