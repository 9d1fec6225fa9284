package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rastercache;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PixelSource;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImagePalette;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.typeutil.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.detection.ImageTypeDetector;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

/// <summary>
/// Represents image which is based on tiled array of cached pixel values.
/// </summary>
public final class CachedRasterImage extends RasterImage3 {
    private final int width;
    private final int height;
    private PixelSource cacheView;

    /// <summary>
    /// Creates image which is based on pixel cache and uses specified image as a source of pixels.
    /// </summary>
    /// <param name="image"> The associated image to load pixels from. </param>
    /// <param name="width"> Initial image width. </param>
    /// <param name="height"> Initial image height. </param>
    public CachedRasterImage(RasterImage3 image, int width, int height) {
        this.width = width;
        this.height = height;

        initCache(image);
    }

    private void initCache(RasterImage3 image) {
        boolean dispose = true;
        PixelSource cache = null;
        try {
            // initialize cache based source view:
            cache = new PixelCacheImage(this.width, this.height, getPalette(), getMemoryManager());
            cache = ((PixelCacheImage) cache).attach(image);
            cacheView = cache;

            setCacheView(this.cacheView);

            // load from source image:
            if (image != null) {
                loadFromSource(image);
            }

            dispose = false;
        } finally {
            if (dispose && cache instanceof Disposable) {
                ((Disposable) cache).dispose();
            }
        }
    }

    @Override
    public int getWidth() {
        return this.width;
    }

    @Override
    public int getHeight() {
        return this.height;
    }

    @Override
    public int getBitsPerPixel() {
        return 32;
    }

    @Override
    public boolean isCached() {
        throw new NotImplementedException();
    }

    @Override
    public void dither(int ditheringMethod, int bitsCount, ImagePalette palette) {
        throw new NotImplementedException();
    }

    @Override
    public void cacheData() {
        throw new NotImplementedException();
    }

    @Override
    public void rotateFlip(int rotateFlipType) {
        throw new NotImplementedException();
    }

    @Override
    public void rotate(float angle, boolean resizeProportionally, Color2 backgroundColor) {
        throw new NotImplementedException();
    }

    @Override
    public void rotate(float angle) {
        throw new NotImplementedException();
    }

    @Override
    public final void crop(Rectangle2 rectangle) {
        throw new NotImplementedException();
    }

    @Override
    public void crop(int left, int top, int right, int bottom) {
        throw new NotImplementedException();
    }

    @Override
    protected void saveData(BaseStream stream) {
        throw new NotImplementedException();
    }

    /// <summary>
    /// Saves pixel values to image.
    /// </summary>
    /// <param name="area"> Area to save, in image pixels. </param>
    /// <param name="pixels"> The pixel values buffer, has dimensions specified by
    /// <paramref name="area"/>. </param>
    @Override
    protected void savePixelsInternal(Rectangle2 area, int[] pixels) {
        this.cacheView.saveArgb32Pixels(area, pixels);
    }

    @Override
    protected void onPaletteChanged(ImagePalette oldPalette, ImagePalette newPalette) {
        this.cacheView.setPalette(newPalette);
        super.onPaletteChanged(oldPalette, newPalette);
    }

    /// <summary>
    /// Assigns the image source and rebuilds the cache view over it.
    /// </summary>
    /// <param name="source"> The source object; decode options are replaced by their source. </param>
    @Override
    public void setSource(Object source) {
        if (TypeHelper.isInstanceOf(source, DecodeOptions.class)) {
            source = ((DecodeOptions) source).getSource();
        }

        super.setSource(source);

        // the new cache is disposed unless setup completes:
        boolean dispose = true;
        PixelSource cache = null;
        try {
            // initialize and attach source view:
            cache = new PixelCacheImage(this.width, this.height, getPalette(), getMemoryManager());
            cache = ((PixelCacheImage) cache).attach(this);

            cacheView = cache;
            setCacheView(cacheView);

            dispose = false;
        } finally {
            // dispose only disposable views:
            if (dispose && cache instanceof Disposable) {
                ((Disposable) cache).dispose();
            }
        }
    }

    private void loadFromSource(Image2 image) {
        // detect source format:
        PixelSource source = ImageTypeDetector.detect(image);

        setCacheView(source);
    }
}
