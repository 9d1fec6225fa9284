// Stand-in for the embedded imaging engine's Image (the base of all images), on javax.imageio.
package com.belvovio.signature.internal.c.a.i;

import com.belvovio.signature.internal.c.a.i.coreexceptions.ImageLoadException;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * The base image class. Images are loaded and saved through javax.imageio: PNG, JPEG, BMP, GIF
 * and TIFF (all frames of a TIFF file). The other formats the engine names (CDR, CMX, DjVu,
 * DICOM, PSD, SVG, WebP, WMF, EMF, DNG, TGA) are at most recognised by
 * {@link #getFileFormat(InputStream)}; loading them raises {@link ImageLoadException}.
 */
public abstract class Image implements IDisposable {
    private boolean disposed;

    protected Image() {
    }

    /**
     * Loads an image from the stream, reading it from its current position to its end.
     *
     * @return a PngImage, JpegImage, BmpImage or TiffImage (a TIFF file always loads as a TiffImage
     *         with one frame per page), or a raster image for GIF (its first frame)
     * @throws ImageLoadException when the data is not an image of a supported format or cannot be
     *         decoded
     */
    public static Image load(InputStream stream) {
        return ImageCodec.load(stream);
    }

    /**
     * Creates a transparent image of the given size in the format of {@code options}: PngImage for
     * PngOptions, JpegImage for JpegOptions, BmpImage for BmpOptions, a GIF raster for GifOptions,
     * a TiffImage with one frame for TiffOptions.
     *
     * @throws com.belvovio.signature.internal.c.a.ms.System.NotSupportedException for the other options
     */
    public static Image create(ImageOptionsBase options, int width, int height) {
        return ImageCodec.create(options, width, height);
    }

    /**
     * Detects the file format of the data from the stream's current position: 2 BMP, 4 GIF, 8 JPEG,
     * 16 PNG, 32 TIFF, 16384 SVG (an XML document whose root element is svg), 65536 DNG (a TIFF
     * whose first directory has the DNGVersion tag), 524288 CDR (a RIFF file of form CDR),
     * 16777216 TGA (a file with the TGA 2.0 footer), 268435456 SVGZ (gzip holding SVG); 0 for
     * anything else. Never throws.
     */
    public static long getFileFormat(InputStream stream) {
        return ImageCodec.detect(stream);
    }

    public abstract int getWidth();

    public abstract int getHeight();

    public Size getSize() {
        return new Size(getWidth(), getHeight());
    }

    /**
     * The rectangle (0, 0, width, height).
     */
    public Rectangle getBounds() {
        return new Rectangle(0, 0, getWidth(), getHeight());
    }

    /**
     * The format of the image (2 BMP, 4 GIF, 8 JPEG, 16 PNG, 32 TIFF); 0 when unknown.
     */
    public long getFileFormat() {
        return 0;
    }

    /**
     * Saves the image in its own format, with its metadata (TIFF tags, EXIF, XMP) where the format
     * carries them.
     */
    public void save(OutputStream stream) {
        save(stream, null, null);
    }

    /**
     * Saves the image in the format of {@code options} (see {@link #create}); a TiffImage saved as
     * TIFF writes all its frames, saved in another format its active frame.
     */
    public void save(OutputStream stream, ImageOptionsBase options) {
        save(stream, options, null);
    }

    /**
     * Saves the part of the image inside {@code boundsRectangle} in the format of {@code options}
     * (own format when null).
     */
    public void save(OutputStream stream, ImageOptionsBase options, Rectangle boundsRectangle) {
        checkNotDisposed();
        ImageCodec.save(this, stream, options, boundsRectangle);
    }

    /**
     * Scales the image to the new size. The resize type is not distinguished: downscaling averages
     * areas, upscaling interpolates bicubically.
     */
    public void resize(int newWidth, int newHeight, int resizeType) {
        throw new com.belvovio.signature.internal.c.a.ms.System.NotSupportedException("This image cannot be resized.");
    }

    /**
     * Releases the pixels; the image cannot be used afterwards. Disposing twice does nothing.
     */
    @Override
    public void dispose() {
        disposed = true;
    }

    final void checkNotDisposed() {
        if (disposed) {
            throw new IllegalStateException("Cannot access a disposed image.");
        }
    }
}
