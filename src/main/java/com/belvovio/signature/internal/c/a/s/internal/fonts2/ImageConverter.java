/*
 * Produces Bitmap2 copies in a requested pixel format and wraps AWT images as raster images.
 * copyImage covers the whole image by giving copyImageRegion a rectangle from the origin to the
 * image's size. toRasterImage wraps a BufferedImage directly and redraws any other Image into a
 * new buffer first.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts2;

import com.belvovio.signature.internal.c.a.s.internal.imaging5.BufferedImageFactory;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.RasterImage2;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.BitmapData;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.ImageFormat2;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

public class ImageConverter
{
    public static Bitmap2 copyImage(Bitmap2 image, int desiredPixelformat)
    {
        return copyImageRegion(image, desiredPixelformat, new Rectangle2(0, 0, image.getWidth(), image.getHeight()));
    }

    /**
     * The target buffer has the region's size but starts at 0,0 and keeps the source image's
     * format. The source region is locked in desiredPixelFormat, and the target is locked over its
     * full area before being unlocked with sourceData, the data read from image.
     */
    public static Bitmap2 copyImageRegion(Bitmap2 image, int desiredPixelFormat, Rectangle2 region)
    {
        BitmapData sourceData = image.lockRegion(region, 1, desiredPixelFormat);
        BufferedImage targetBuffImg = BufferedImageFactory.createBufferedImage(region.getWidth(), region.getHeight(),
                desiredPixelFormat);
        Bitmap2 target = new Bitmap2(targetBuffImg, image.getFormat());
        target.lockRegion(new Rectangle2(0, 0, region.getWidth(), region.getHeight()), 1, desiredPixelFormat);
        target.unlockRegion(sourceData);
        return target;
    }

    public static RasterImage2 toRasterImage(Image src, ImageFormat2 imageFormat, int desiredPixelformat)
    {
        // A BufferedImage can be wrapped directly
        if (src instanceof BufferedImage)
        {
            return new Bitmap2(src, imageFormat);
        }
        else
        {
            // The new buffer takes the image's reported size and the requested pixel format, and
            // the Graphics2D is disposed once the image has been drawn at the origin.
            BufferedImage buffImg = BufferedImageFactory.createBufferedImage(src.getWidth(null), src.getHeight(null),
                    desiredPixelformat);
            Graphics2D g2 = buffImg.createGraphics();
            g2.drawImage(src, 0, 0, null);
            g2.dispose();
            return  new Bitmap2(buffImg, imageFormat);
        }
    }
}
