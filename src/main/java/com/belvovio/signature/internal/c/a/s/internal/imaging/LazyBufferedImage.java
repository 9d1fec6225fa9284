/*
 * A BufferedImage whose pixels a subclass produces only when first needed, then caches and reuses.
 * Construction records the logical size and pixel format, and the size getters answer from those
 * fields, so asking for dimensions never builds the image. Nearly every other override goes
 * through getImage. On its first call getImage invokes createImage, converts the result when its
 * pixel format differs from imageType, and stores it in cachedImage. The property methods go to
 * the superclass placeholder instead, and subclasses supply createImage and scaled.
 */
package com.belvovio.signature.internal.c.a.s.internal.imaging;

import com.belvovio.signature.internal.c.a.s.internal.fonts2.ImageConverter;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.RasterImage2;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.ImageCapabilities;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.SampleModel;
import java.awt.image.TileObserver;
import java.awt.image.WritableRaster;
import java.util.Vector;

/**
 * Buffered image that creates its backing image on first use and delegates to it.
 * The backing image is converted to the requested image type when it differs.
 */
public abstract class LazyBufferedImage extends BufferedImage
{
    /**
     * Logical width reported by getWidth; the superclass is built 1 by 1, so its own raster never
     * carries this size.
     */
    protected final int width;
    protected final int height;
    /**
     * A pixel format in the units returned by Bitmap2.getPixelFormat: getImage compares against
     * it, and getType maps it to an AWT type id.
     */
    protected int imageType;
    /**
     * Null until the first getImage call; afterwards every delegating method works on this one
     * instance, so writes through setRGB or createGraphics are seen by later reads. Setting it
     * back to null makes the next getImage call build it again.
     */
    protected BufferedImage cachedImage;

    public LazyBufferedImage(int width, int height, int imageType)
    {
        // BufferedImage has no lazy constructor, so a tiny ARGB placeholder satisfies super while
        // the real image waits for getImage; the placeholder backs only the getProperty and
        // getPropertyNames overrides.
        super(1, 1, BufferedImage.TYPE_INT_ARGB);
        this.width = width;
        this.height = height;
        this.imageType = imageType;
    }

    /**
     * Runs under the lock held by getImage, and its result is checked against imageType before it
     * is cached.
     */
    protected abstract BufferedImage createImage();

    /**
     * Synchronized so two threads reaching a fresh instance cannot both run createImage; final so
     * subclasses cannot bypass the caching.
     */
    protected synchronized final BufferedImage getImage()
    {
        if (this.cachedImage == null)
        {
            cachedImage = createImage();
            Bitmap2 bitmap = Bitmap2.fromBufferedImage(cachedImage);
            // The check and copy happen once, at creation; an image already in the imageType
            // format is cached as returned, with no copy.
            if (bitmap.getPixelFormat() != imageType)
                cachedImage = Bitmap2.toBufferedImage(ImageConverter.copyImage(bitmap, imageType));
        }
        return cachedImage;
    }

    public abstract LazyBufferedImage scaled(int size);

    @Override
    public int getType()
    {
        // imageType holds a pixel format value rather than an AWT type constant, so it is mapped
        // here; this does not create the backing image.
        return RasterImage2.getPixelFormatId(imageType);
    }

    @Override
    public int getWidth()
    {
        // Answers from the field, not from the backing image: an instance built as 100 by 50
        // reports 100 and 50 before createImage has ever run.
        return width;
    }

    @Override
    public int getHeight()
    {
        return height;
    }

    @Override
    public int getWidth(ImageObserver observer)
    {
        return width;
    }

    @Override
    public int getHeight(ImageObserver observer)
    {
        return height;
    }

    @Override
    public Object getProperty(String name, ImageObserver observer)
    {
        // Goes to the superclass placeholder, so properties never come from the created image, and
        // reading them does not create it.
        return super.getProperty(name, observer);
    }

    @Override
    public Object getProperty(String name)
    {
        return super.getProperty(name);
    }

    @Override
    public String[] getPropertyNames()
    {
        return super.getPropertyNames();
    }

    @Override
    public ColorModel getColorModel()
    {
        // From here on each override calls getImage, so whichever runs first on a new instance
        // pays for createImage and any format conversion.
        return getImage().getColorModel();
    }

    @Override
    public WritableRaster getRaster()
    {
        return getImage().getRaster();
    }

    @Override
    public WritableRaster getAlphaRaster()
    {
        return getImage().getAlphaRaster();
    }

    @Override
    public int getRGB(int x, int y)
    {
        return getImage().getRGB(x, y);
    }

    @Override
    public int[] getRGB(int startX, int startY, int w, int h, int[] rgbArray, int offset, int scansize)
    {
        return getImage().getRGB(startX, startY, w, h, rgbArray, offset, scansize);
    }

    @Override
    public synchronized void setRGB(int x, int y, int rgb)
    {
        // Synchronized on this instance, the same monitor that getImage uses.
        getImage().setRGB(x, y, rgb);
    }

    @Override
    public void setRGB(int startX, int startY, int w, int h, int[] rgbArray, int offset, int scansize)
    {
        getImage().setRGB(startX, startY, w, h, rgbArray, offset, scansize);
    }

    @Override
    public ImageProducer getSource()
    {
        return getImage().getSource();
    }

    @Override
    public Graphics getGraphics()
    {
        return getImage().getGraphics();
    }

    @Override
    public Graphics2D createGraphics()
    {
        return getImage().createGraphics();
    }

    @Override
    public BufferedImage getSubimage(int x, int y, int w, int h)
    {
        // The sub-image is cut from the cached backing image, so it shares that image's raster
        // rather than this wrapper's placeholder.
        return getImage().getSubimage(x, y, w, h);
    }

    @Override
    public boolean isAlphaPremultiplied()
    {
        return getImage().isAlphaPremultiplied();
    }

    @Override
    public void coerceData(boolean premultiplied)
    {
        getImage().coerceData(premultiplied);
    }

    @Override
    public String toString()
    {
        // Even printing the image creates the backing image, and the text describes that image,
        // not this wrapper.
        return getImage().toString();
    }

    @Override
    public Vector<RenderedImage> getSources()
    {
        return getImage().getSources();
    }

    @Override
    public int getMinX()
    {
        return getImage().getMinX();
    }

    @Override
    public int getMinY()
    {
        return getImage().getMinY();
    }

    @Override
    public SampleModel getSampleModel()
    {
        return getImage().getSampleModel();
    }

    @Override
    public int getNumXTiles()
    {
        return getImage().getNumXTiles();
    }

    @Override
    public int getNumYTiles()
    {
        return getImage().getNumYTiles();
    }

    @Override
    public int getMinTileX()
    {
        return getImage().getMinTileX();
    }

    @Override
    public int getMinTileY()
    {
        return getImage().getMinTileY();
    }

    @Override
    public int getTileWidth()
    {
        return getImage().getTileWidth();
    }

    @Override
    public int getTileHeight()
    {
        return getImage().getTileHeight();
    }

    @Override
    public int getTileGridXOffset()
    {
        return getImage().getTileGridXOffset();
    }

    @Override
    public int getTileGridYOffset()
    {
        return getImage().getTileGridYOffset();
    }

    @Override
    public Raster getTile(int tileX, int tileY)
    {
        return getImage().getTile(tileX, tileY);
    }

    @Override
    public Raster getData()
    {
        return getImage().getData();
    }

    @Override
    public Raster getData(Rectangle rectangle)
    {
        return getImage().getData(rectangle);
    }

    @Override
    public WritableRaster copyData(WritableRaster raster)
    {
        return getImage().copyData(raster);
    }

    @Override
    public void setData(Raster raster)
    {
        getImage().setData(raster);
    }

    @Override
    public void addTileObserver(TileObserver observer)
    {
        getImage().addTileObserver(observer);
    }

    @Override
    public void removeTileObserver(TileObserver observer)
    {
        getImage().removeTileObserver(observer);
    }

    @Override
    public boolean isTileWritable(int tileX, int tileY)
    {
        return getImage().isTileWritable(tileX, tileY);
    }

    @Override
    public Point[] getWritableTileIndices()
    {
        return getImage().getWritableTileIndices();
    }

    @Override
    public boolean hasTileWriters()
    {
        return getImage().hasTileWriters();
    }

    @Override
    public WritableRaster getWritableTile(int tileX, int tileY)
    {
        return getImage().getWritableTile(tileX, tileY);
    }

    @Override
    public void releaseWritableTile(int tileX, int tileY)
    {
        getImage().releaseWritableTile(tileX, tileY);
    }

    @Override
    public int getTransparency()
    {
        return getImage().getTransparency();
    }

    @Override
    public Image getScaledInstance(int width, int height, int hints)
    {
        return getImage().getScaledInstance(width, height, hints);
    }

    @Override
    public void flush()
    {
        // Flushes the backing image while cachedImage keeps referring to it, so later calls reuse
        // it rather than rebuilding it.
        getImage().flush();
    }

    @Override
    public ImageCapabilities getCapabilities(GraphicsConfiguration configuration)
    {
        return getImage().getCapabilities(configuration);
    }

    @Override
    public void setAccelerationPriority(float priority)
    {
        getImage().setAccelerationPriority(priority);
    }

    @Override
    public float getAccelerationPriority()
    {
        return getImage().getAccelerationPriority();
    }
}
