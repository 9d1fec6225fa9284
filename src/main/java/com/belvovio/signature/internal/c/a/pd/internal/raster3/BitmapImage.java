/*
 * A raster image with a set width and height whose pixel data comes from a DataLoader given at
 * construction. Width and height are kept locally and change through the updateDimensions hook.
 * Bit depth depends on the loader's type, and saving throws.
 */
package com.belvovio.signature.internal.c.a.pd.internal.raster3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.CachedRasterImage;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.writers.StreamWriter2;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

import java.io.OutputStream;

public final class BitmapImage extends CachedRasterImage {
    private int width;
    private int height;

    public BitmapImage(int width, int height, DataLoader dataLoader) {
        this.width = width;
        this.height = height;

        setDataLoader(dataLoader);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getBitsPerPixel() {
        // A StreamWriter2 loader reports bytes per pixel, which becomes bits: 3 bytes gives 24.
        // Any other loader is taken as 32 bits.
        if (TypeHelper.is(getDataLoader(), StreamWriter2.class)) {
            return ((StreamWriter2) getDataLoader()).getBytesPerPixel() * 8;
        }

        return 32;
    }

    public int getPixelCount() {
        // The product of two ints, for example 100 x 50 = 5000; dimensions whose product exceeds
        // Integer.MAX_VALUE wrap around.
        return width * height;
    }

    @Override
    protected void updateDimensions(int width, int height) {
        // Keeps getWidth, getHeight and getPixelCount in step when new dimensions arrive through
        // this hook.
        this.width = width;
        this.height = height;
    }

    @Override
    protected void saveData(OutputStream baseStream) {
        throw new NotImplementedException();
    }

    @Override
    protected void saveData(BaseStream baseStream) {
        throw new NotImplementedException();
    }
}
