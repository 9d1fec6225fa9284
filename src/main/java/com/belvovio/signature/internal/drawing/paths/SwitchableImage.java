package com.belvovio.signature.internal.drawing.paths;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.core.engine.support.internal.drawing.Bitmap2;
import com.belvovio.signature.internal.c.a.s.internal.graphics4.Image2;
import com.belvovio.signature.internal.c.a.s.internal.graphics4.Renderer;
import com.belvovio.signature.internal.core.engine.support.internal.graphics.VectorImage;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.emf3.EmfMetafile;

/**
 * Generic raster image class, that abstracts away decoded bitmap
 */
public class SwitchableImage extends Image2 {
    // Internal Implementation Stuff
    private int mode; // 0 - Vector, 1 - Bitmap
    // Internal Raster Data
    private EmfMetafile bitmap = null;
    private VectorImage vector = null;
    private MemoryStream2 stream;

    /**
     * Gets the width of image.
     *
     * @return The width of image
     */
    @Override
    public int getWidth() {
        // Every accessor dispatches on mode the same way. The constructor accepts only 0 and 1, so
        // the default branch throws only for a state it never produces.
        switch (mode) {
            case 1:
                return bitmap.getWidth();
            case 0:
                return vector.getWidth();
            default:
                throw new ArgumentOutOfRangeException();
        }
    }

    /**
     * Gets the height of image.
     *
     * @return The height of image
     */
    @Override
    public int getHeight() {
        switch (mode) {
            case 1:
                return bitmap.getHeight();
            case 0:
                return vector.getHeight();
            default:
                throw new ArgumentOutOfRangeException();
        }
    }

    /**
     * Gets the format of image.(Pixel format)
     *
     * @return The format of image
     */
    @Override
    public int getPixelFormat() {
        switch (mode) {
            case 1:
                return bitmap.getPixelFormat();
            case 0:
                return vector.getPixelFormat();
            default:
                throw new ArgumentOutOfRangeException();
        }
    }

    /**
     * Get the format of image. (Flags, that can be customized)
     *
     * @return The format of image
     */
    @Override
    public int getFlags() {
        switch (mode) {
            case 1:
                return bitmap.getFlags();
            case 0:
                return vector.getFlags();
            default:
                throw new ArgumentOutOfRangeException();
        }
    }

    /**
     * Gets the horizontal resolution, in dots per inch, of the image.
     *
     * @return The horizontal resolution, in dots per inch, of the image.
     */
    @Override
    public float getHorizontalDpi() {
        switch (mode) {
            case 1:
                return bitmap.getHorizontalDpi();
            case 0:
                return vector.getHorizontalDpi();
            default:
                throw new ArgumentOutOfRangeException();
        }
    }

    /**
     * Gets the vertical resolution, in dots per inch, of the image.
     *
     * @return Vertical resolution, in dots per inch, of the image.
     */
    @Override
    public float getVerticalDpi() {
        switch (mode) {
            case 1:
                return bitmap.getVerticalDpi();
            case 0:
                return vector.getVerticalDpi();
            default:
                throw new ArgumentOutOfRangeException();
        }
    }

    /**
     * Creates an image of the given size; both modes end up backed by a metafile.
     */
    public SwitchableImage(int mode, int width, int height) {
        // Because mode 0 is switched to 1, every accessor takes its case 1 branch and reads the
        // bitmap field.
        this.mode = mode;
        switch (this.mode) {
            case 1:
                bitmap = new EmfMetafile(width, height);
                break;
            case 0:
                this.mode = 1;
                bitmap = new EmfMetafile(width, height);
                break;
            // Any other mode throws before a metafile is created.
            default:
                throw new ArgumentOutOfRangeException();
        }
    }

    /**
     * Gets a Graphics for this instance
     *
     * @return A graphics object
     */
    @Override
    public Renderer getPalette() {
        switch (mode) {
            case 1:
                return Renderer.create(bitmap);
            case 0:
                return Renderer.create(vector);
            default:
                throw new ArgumentOutOfRangeException();
        }
    }

    /**
     * Disposes object (releases stream)
     */
    @Override
    public void dispose() {
        // Each member is null-checked because an instance creates only the metafile. Dispose
        // releases whichever members exist.
        if (bitmap != null) {
            bitmap.dispose();
        }
        if (vector != null) {
            vector.dispose();
        }
        if (stream != null) {
            stream.dispose();
        }
    }

    /**
     * Draws image to given stream.
     *
     * @param stream Stream to draw.
     */
    @Override
    public void draw(Stream2 stream) {
        switch (mode) {
            case 1:
                // The metafile is written into the caller's stream, and the caller handles that
                // stream's position afterwards.
                bitmap.draw(stream);
                break;
            case 0:
                this.stream.writeTo(stream);
                break;
            default:
                throw new ArgumentOutOfRangeException();
        }
    }

    /**
     * Converts this instance to bitmap
     * @return bitmap object, containing an image
     */
    @Override
    public Bitmap2 toBitmap() {
        switch (mode) {
            case 1:
                return bitmap.toBitmap();
            case 0:
                return vector.toBitmap();
            default:
                throw new ArgumentOutOfRangeException();
        }
    }
}
