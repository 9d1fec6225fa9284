/*
 * Renders one frame of a decoded GIF-structured image into a screen-sized BufferedImage. With
 * several frames, the target comes from ImageFactory. Otherwise it is an indexed image built from
 * the per-page colour model that CharUtils supplies. The frame's ARGB pixels are copied into the
 * frame's own rectangle at its left/top offset. The rest of the target keeps whatever the new
 * image starts with.
 */
package com.belvovio.signature.internal.c.a.b.internal.tiff3;

import com.belvovio.signature.internal.codecs.imaging.engine.internal.collections.ItemList;
import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.gif.extensions.GifFrame;
import com.belvovio.signature.internal.gif.GifImage2;
import com.belvovio.signature.internal.codecs.imaging.engine.internal.rendering.ImageFactory;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.awt.image.WritableRaster;

class PageRenderer {

    private final GifImage2 image;
    private final ItemList<GifFrame> frames;
    private final boolean multiFrame;
    private final CharUtils palettes;

    PageRenderer(GifImage2 image, ItemList<GifFrame> frames, boolean multiFrame,
                 CharUtils palettes) {
        this.image = image;
        this.frames = frames;
        this.multiFrame = multiFrame;
        this.palettes = palettes;
    }

    /**
     * Returns one of two fixed values chosen by multiFrame; the multi-frame value is the same one
     * renderPage passes to ImageFactory.createImage.
     */
    public int getBackgroundColor() {
        return multiFrame ? 2498570 : 198659;
    }

    public BufferedImage renderPage(int i) {
        GifFrame frame = frames.getItem(i);
        int[] pi = frame.getArgbPixels(frame.getSurface());
        BufferedImage rddr = null;
        boolean isIndexed = false;
        if (multiFrame) {
            rddr = ImageFactory.createImage(image.getWidth(), image.getHeight(), 2498570);
        } else {
            IndexColorModel cm = palettes.getColorModel(i);
            WritableRaster raster = cm.createCompatibleWritableRaster(image.getWidth(), image.getHeight());
            rddr = new BufferedImage(cm, raster, false, null);
            isIndexed = true;
        }

        // Only in the non-indexed case, a frame pixel equal to -1 is replaced by this colour with
        // alpha 0, so it shows as fully transparent.
        int backgroun = DrawingColor.withAlpha(0, DrawingColor.predefinedColor164())
                .getArgbInt();
        int fpos = 0;

        int top = frame.getTop();
        int bot = frame.getHeight() + top;
        int left = frame.getLeft();
        int right = frame.getWidth() + left;
        for (int y = top; y < bot; y++) {
            for (int x = left; x < right; x++) {
                // fpos walks the frame's pixel array row by row; e.g. for a frame of width 10 at
                // left 2, top 3, target pixel (5,4) reads index 3 + 1*10 = 13. The frame rectangle
                // must lie inside the target, or setRGB throws.
                fpos = ((x - left) + ((y - top) * frame.getWidth()));
                if (pi[fpos] == -1 && isIndexed == false) {
                    rddr.setRGB(x, y, backgroun);
                } else {
                    rddr.setRGB(x, y, pi[fpos]);
                }
            }
        }

        return rddr;
    }

}
