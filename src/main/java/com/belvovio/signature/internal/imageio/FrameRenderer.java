/*
 * Renders one decoded GIF frame into a BufferedImage sized to the whole image context rather than
 * to the frame. In true-color mode the buffer comes from BufferedImageFactory; otherwise it is an
 * indexed image whose color model the palette provider builds for that frame index. The frame's
 * pixels are copied in at its left/top offset, and canvas pixels outside the frame rectangle keep
 * the raster's initial values. Only on the true-color path are pixels equal to 0xFFFFFFFF swapped
 * for a transparent ARGB value.
 */
package com.belvovio.signature.internal.imageio;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.gif2.GifFrame;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.gif3.GifImage2;
import com.belvovio.signature.internal.c.a.s.internal.imaging5.BufferedImageFactory;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.awt.image.WritableRaster;

class FrameRenderer {
    /**
     * Supplies only the canvas width and height used for every rendered buffer.
     */
    private final GifImage2 context;
    private final List<GifFrame> frames;
    private final boolean isTrueColor;
    private final PaletteProvider paletteProvider;

    FrameRenderer(GifImage2 context, List<GifFrame> frames, boolean isTrueColor, PaletteProvider paletteProvider) {
        this.context = context;
        this.frames = frames;
        this.isTrueColor = isTrueColor;
        this.paletteProvider = paletteProvider;
    }

    // Pixel format code: 32bpp ARGB for true color, otherwise 8bpp indexed.
    public int getImageType() {
        return isTrueColor ? 2498570 : 198659;
    }

    public BufferedImage renderFrame(int frameIndex) {
        GifFrame frame = frames.get_Item(frameIndex);

        // One int per frame pixel, row-major over the frame's own width, which is how the offset
        // below indexes it.
        int[] psixels = frame.readPixels(frame.getPalette());
        BufferedImage bufferedImage = null;
        boolean isIndexedImage = false;
        if (isTrueColor) {
            bufferedImage = BufferedImageFactory.createBufferedImage(context.getWidth(), context.getHeight(), 2498570);
        } else {
            isIndexedImage = true;

            // The color model is built per frame, so frames with different palettes each get their
            // own.
            IndexColorModel indexColorModel = this.paletteProvider.createColorModel(frameIndex);
            WritableRaster raster = indexColorModel.createCompatibleWritableRaster(context.getWidth(), context.getHeight());
            bufferedImage = new BufferedImage(indexColorModel, raster, false, null);

        }

        // Written in place of pixels that read as 0xFFFFFFFF, but only on the true-color path.
        int transparentArgb = ColorValue.of(0, ColorValue.transparent()).getArgb();

        int frameTop = frame.getTop();
        // Exclusive end row despite the name: top 10 and height 5 give rows 10 to 14.
        int frameTopIncl = frame.getHeight() + frameTop;
        int frameLeft = frame.getLeft();
        int frameLeftIncl = frame.getWidth() + frameLeft;
        for (int y = frameTop; y < frameTopIncl; y++) {
            for (int x = frameLeft; x < frameLeftIncl; x++) {
                // Frame-local offset. With left 3, top 2 and width 4, canvas pixel (5,4) maps to
                // (5-3) + (4-2)*4 = 10.
                int targetImageOffset = x - frameLeft + (y - frameTop) * frame.getWidth();
                if (psixels[targetImageOffset] == 0xFFFFFFFF && !isIndexedImage) {
                    bufferedImage.setRGB(x, y, transparentArgb);
                } else {
                    bufferedImage.setRGB(x, y, psixels[targetImageOffset]);
                }
            }
        }

        return bufferedImage;
    }


}
