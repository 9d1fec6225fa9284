/*
 * Presents a fixed-size raster image whose pixels live in a cache-backed PixelSource delegate,
 * which is also installed as the image's data loader. The constructor picks a 64-bit source for
 * base images deeper than 32 bits and a 32-bit one otherwise, attaches the base image and, when
 * there is one, stores its id as the tag. setTag and attachContext each rebuild the delegate as a
 * 32-bit source attached to this image. Pixel saves and palette changes go to the delegate, while
 * transforms, caching and saving throw NotImplementedException.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelcache;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.licensing.ObjectIds;
import com.belvovio.signature.internal.c.a.i.internal.modelregistry.UsageCounter;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PixelSource;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public final class CachedRasterImage extends RasterImage
{
    private final int width;
    private final int height;

    private PixelSource delegate;

    /**
     * Width and height are set before initDelegate because the new source is sized from them.
     */
    public CachedRasterImage(RasterImage baseImage, int width, int height)
    {
        this.width = width;
        this.height = height;
        initDelegate(baseImage);
    }
    
    /**
     * The disposeMbd flag makes sure the new source is disposed if creating, attaching or loading
     * throws; it is cleared only after every step succeeds.
     */
    private void initDelegate(RasterImage baseImage)
    {
        PixelSource imgMbd = null;
        boolean disposeMbd = true;
        try
        {
            if (baseImage != null && baseImage.getBitsPerPixel() > 32)
            {
                imgMbd = new Argb64RasterImage(width, height, getPalette(), getCacheContext());
                // attachImage and attach return the source to keep, which replaces the one just
                // created.
                imgMbd = ((Argb64RasterImage) imgMbd).attachImage(baseImage);
            }
            else
            {
                imgMbd = new Argb32RasterImage(width, height, getPalette(), getCacheContext());
                imgMbd = ((AbstractRasterImage)imgMbd).attach(baseImage);
            }
            delegate = imgMbd;
            this.setDataLoader(delegate);

            if (baseImage != null)
            {
                // Goes through setTag, which replaces the delegate chosen above with a 32-bit
                // source attached to this image.
                loadFromImage(baseImage);
            }

            disposeMbd = false;
        }
        finally
        {
            if (disposeMbd && imgMbd instanceof IDisposable)
            {
                ((IDisposable) imgMbd).dispose();
            }
        }
    }


    @Override
    public final int getWidth()
    {
        return width;
    }


    @Override
    public final int getHeight()
    {

        return height;

    }

    /**
     * Always 32, whatever the base image's depth or the delegate in use.
     */
    @Override
    public final int getBitsPerPixel()
    {
        return 32;
    }

    @Override
    public final boolean isCached()
    {
        throw new NotImplementedException();
    }

    @Override
    public void dither(int ditheringType, int bitsPerNewPixel, IColorPalette palette)
    {
        throw new NotImplementedException();
    }

    @Override
    public void cacheData()
    {
        throw new NotImplementedException();
    }

    @Override
    public void rotateFlip(int rotateFlipType)
    {
        throw new NotImplementedException();
    }

    @Override
    public void rotate(float angle, boolean replaceExistingData, Color backgroundColor)
    {
        throw new NotImplementedException();
    }

    @Override
    public void rotate(float angle){
               throw new NotImplementedException();
    }

    @Override
    public void crop(Rectangle rectangle)
    {
        throw new NotImplementedException();
    }

    @Override
    public void crop(int x, int y, int width, int height)
    {
        throw new NotImplementedException();
    }

    @Override
    protected void saveData(Stream stream)
    {
        throw new NotImplementedException();

    }

    @Override
    protected void saveArgb32Rectangle(Rectangle rectangle, int[] pixels)
    {
        delegate.saveArgb32Pixels(rectangle, pixels);
    }
    
    @Override
    protected void onPaletteChanged(IColorPalette oldPalette, IColorPalette newPalette)
    {
        // The delegate takes the new palette before the base class is notified.
        delegate.setPalette(newPalette);
        super.onPaletteChanged(oldPalette, newPalette);
    }


    @Override
    public void setTag(Object value)
    {
        // LoadOptions tags are unwrapped, so the base class stores the inner value.
        if (TypeHelper.isInstanceOf(value, LoadOptions.class))
        {
            value = ((LoadOptions)value).unwrap();
        }
        super.setTag(value);

        {
            // After every tag change a new 32-bit source attached to this image becomes the
            // delegate and data loader; if that fails, the source is disposed and the previous
            // delegate stays.
            boolean disposeMbd = true;
            PixelSource imgMbd = null;
            try
            {
                imgMbd = new Argb32RasterImage(width, height, getPalette(), getCacheContext());
                imgMbd = ((AbstractRasterImage)imgMbd).attach(this);

                delegate = imgMbd;
                this.setDataLoader(delegate);
                disposeMbd = false;
            }
            finally
            {
                if (disposeMbd && imgMbd instanceof IDisposable)
                {
                    ((IDisposable) imgMbd).dispose();
                }
            }
        }

    }

    @Override
    public boolean attachContext(UsageCounter context)
    {
        // A refused context leaves the delegate untouched and returns false.
        if (!super.attachContext(context))
            return false;

        boolean disposeMbd = true;
        PixelSource imgMbd = null;
        try
        {
            // The delegate is rebuilt with getCacheContext() once the base class has accepted the
            // new context.
            imgMbd = new Argb32RasterImage(width, height, getPalette(), getCacheContext());
            imgMbd = ((AbstractRasterImage)imgMbd).attach(this);
            delegate = imgMbd;
            this.setDataLoader(delegate);
            disposeMbd = false;

        }
        finally
        {
            if (disposeMbd && imgMbd instanceof IDisposable)
            {
                ((IDisposable) imgMbd).dispose();
            }
        }
        return true;

    }

    private void loadFromImage(Image baseImage)
    {
        setTag(ObjectIds.fromImage(baseImage));
    }

}
