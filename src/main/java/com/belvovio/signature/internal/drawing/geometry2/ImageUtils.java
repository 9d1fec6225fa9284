/*
 * Produces RasterImage2 wrappers from existing images. cropImage locks the requested region of the
 * source, creates a destination BufferedImage of the area's size in the given format, locks the
 * destination over its whole bounds and passes it the source's locked data. copyImage is cropImage
 * over the full source bounds. toBufferedImage wraps a BufferedImage directly and draws any other
 * Image into a new one first.
 */
package com.belvovio.signature.internal.drawing.geometry2;

import com.belvovio.signature.internal.render.engine.core.internal.bitmap.BitOps;
import com.belvovio.signature.internal.drawing4.ImageBase;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.drawing4.RasterImage2;
import com.belvovio.signature.internal.metafile.ppt.ImageFormat2;
import com.belvovio.signature.internal.metafile.ppt.RasterTarget;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

public class ImageUtils {
    public static RasterImage2 copyImage(final RasterImage2 src, final int format) {
        return ImageUtils.cropImage(src, format, new Rect2(0, 0, src.getWidth12(), src.getHeight12()));
    }

    public static RasterImage2 cropImage(final RasterImage2 src, final int format, final Rect2 area) {
        final RasterTarget tgt = src.lockRegion(area, 1, format);
        final BufferedImage dstImage = BitOps.createImage(area.getWidth(), area.getHeight(), format);
        final RasterImage2 dst = new RasterImage2(dstImage, src.getImageType());
        // The destination has only the area's size, so its lock rectangle starts at the origin.
        // This lock is taken before setLockData receives the source data.
        dst.lockRegion(new Rect2(0, 0, area.getWidth(), area.getHeight()), 1, format);
        dst.setLockData(tgt);
        return dst;
    }

    public static ImageBase toBufferedImage(final Image image, final ImageFormat2 imageFormat, final int imageType) {
        if (image instanceof BufferedImage) {
            return new RasterImage2(image, imageFormat);
        }
        // The image is drawn with no observer, so its size must already be known. AWT's
        // getWidth(null) and getHeight(null) return -1 while the size is still unknown.
        final BufferedImage bufferedImage = BitOps.createImage(image.getWidth(null), image.getHeight(null), imageType);
        final Graphics2D g = bufferedImage.createGraphics();
        g.drawImage(image, 0, 0, null);
        // Releases the drawing context once the single drawImage call is done, before the image is
        // wrapped.
        g.dispose();
        return new RasterImage2(bufferedImage, imageFormat);
    }
}
