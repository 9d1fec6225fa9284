/*
 * Adapts a raster image to the ImageSource interface. It reports size, resolution, format name,
 * alpha and palette, exports the whole image or a region as JPEG, and feeds ARGB pixels to a
 * PixelConsumer. Whether the image is grayscale is decided once, when an image is given to the
 * constructor or loaded through load. That cached flag then sets the JPEG color type. The
 * ownsResources flag decides whether load and dispose release the current image and the stream it
 * was loaded from.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.c.a.i.FileFormat;
import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.PixelDataFormat;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.imageoptions.JpegOptions;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.graphics.IntRect;
import com.belvovio.signature.internal.c.a.i.internal.pdfwriter.ImageSource;
import com.belvovio.signature.internal.c.a.i.internal.pdfwriter.PixelConsumer;
import com.belvovio.signature.internal.c.a.i.system.EnumExtensions;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class RasterImageAdapter implements ImageSource {
    /**
     * Null before load when built with the no-argument constructor, and after an owning dispose;
     * most getters dereference it without a check and then throw NullPointerException.
     */
    private RasterImage image;
    private final boolean ownsResources;
    /**
     * Set only by load, so an adapter built around an existing image never disposes a stream.
     */
    private Stream stream;
    /**
     * Cached result of detectGrayscale; false until an image is present.
     */
    private boolean grayscale;

    @Override
    public final int getHeight() {
        return this.image.getHeight();
    }

    @Override
    public final int getWidth() {
        return this.image.getWidth();
    }

    @Override
    public final double getHorizontalResolution() {
        return this.image.getHorizontalResolution();
    }

    @Override
    public final double getVerticalResolution() {
        return this.image.getVerticalResolution();
    }

    @Override
    public final Stream getDataStream() {
        // Unlike the other getters, this one checks for null and returns null when there is no
        // image or no data stream container.
        return this.image != null && this.image.getDataStreamContainer() != null ? this.image.getDataStreamContainer().getStream() : null;
    }

    @Override
    public final String getFormatName() {
        return StringFormatter.formatName(EnumExtensions.toString(FileFormat.class, this.image.getFileFormat()));
    }

    @Override
    public final boolean hasAlpha() {
        return this.image.hasAlpha();
    }

    @Override
    public final int[] getPaletteEntries() {
        // Returns null instead of an empty array when there is no image, no palette, or a palette
        // with zero entries.
        if (this.image != null && this.image.getPalette() != null && this.image.getPalette().getEntriesCount() > 0) {
            return this.image.getPalette().getArgb32Entries();
        }

        return null;
    }

    @Override
    public final boolean isGrayscale() {
        return this.grayscale;
    }

    public RasterImageAdapter() {
        // Starts empty but owning, so images later opened with load are disposed by the next load
        // or by dispose.
        this(null, true);
    }

    public RasterImageAdapter(RasterImage image, boolean ownsResources) {
        this.image = image;
        this.ownsResources = ownsResources;
        if (this.image != null) {
            detectGrayscale();
        }
    }

    @Override
    public final void load(Stream stream) {
        // Releases the previous image and stream first, when owned, so repeated loads do not leak;
        // the cast below throws ClassCastException if the stream holds a non-raster image.
        releaseResources();

        this.stream = stream;
        this.image = (RasterImage) Image.loadImageFromStream(stream);
        detectGrayscale();
    }

    @Override
    public final void saveJpegRegion(Stream saveTo, IntRect region, int quality) {
        JpegOptions options = new JpegOptions();
        options.setQuality(quality);
        // Grayscale sources change the JPEG color type before export; other sources keep the
        // default from the options.
        if (this.grayscale) {
            options.setColorType(0);
        }

        this.image.exportToStream(saveTo, options, new Rectangle(region.getX(), region.getY(), region.getWidth(), region.getHeight()));
    }

    @Override
    public final void saveJpeg(Stream saveTo, int quality) {
        JpegOptions options = new JpegOptions();
        options.setQuality(quality);
        if (this.grayscale) {
            options.setColorType(0);
        }

        // Passes an empty rectangle rather than the image bounds, unlike saveJpegRegion, which
        // converts the requested IntRect.
        this.image.exportToStream(saveTo, options, Rectangle.getEmpty());
    }

    @Override
    public final void loadPartialPixels(PixelConsumer consumer, IntRect bounds) {
        // Each pixel chunk the image delivers is passed to the consumer with its area converted to
        // an IntRect.
        PixelLoaderAdapter loader = new PixelLoaderAdapter(consumer);
        this.image.loadPartialArgb32Pixels(new Rectangle(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight()), loader);
    }

    @Override
    public final void loadPixels(PixelConsumer argb32Consumer) {
        PixelLoaderAdapter loader = new PixelLoaderAdapter(argb32Consumer);
        this.image.loadPartialArgb32Pixels(this.image.getBounds().Clone(), loader);
    }

    @Override
    public final boolean isLoaded() {
        return this.image != null;
    }

    @Override
    public final void dispose() {
        releaseResources();
    }

    private void releaseResources() {
        // A non-owning adapter leaves both objects untouched, so dispose does nothing and isLoaded
        // stays true.
        if (this.ownsResources) {
            if (this.image != null) {
                this.image.dispose();
                this.image = null;
            }

            if (this.stream != null) {
                this.stream.dispose();
                this.stream = null;
            }
        }
    }

    // Decides from the format metadata where possible, otherwise scans all pixels.
    private void detectGrayscale() {
        // Known formats decide from metadata without decoding pixels. Case 4 sets the flag to
        // false. Other formats fall back to scanning every pixel.
        switch ((int) this.image.getFileFormat()) {
            // Grayscale exactly when the raw data format equals PixelDataFormat.Grayscale.
            case 2:
                this.grayscale = PixelDataFormat.op_Equality(this.image.getRawDataFormat(), PixelDataFormat.Grayscale);
                break;
            case 4:
                this.grayscale = false;
                break;
            // Any image of this format with 8 bits per pixel counts as grayscale.
            case 8:
                this.grayscale = this.image.getBitsPerPixel() == 8;
                break;
            // Needs both a bit depth other than 8 and a grayscale raw data format.
            case 16:
                this.grayscale = this.image.getBitsPerPixel() != 8 && this.image.getRawDataFormat().isGrayscale();
                break;
            default:
                // Decodes the full image, which costs a pass over every pixel.
                this.grayscale = checkGrayscalePixels();
                break;
        }
    }

    /**
     * Loads the whole bounds through the checker and reads its verdict after all chunks have been
     * processed.
     */
    private boolean checkGrayscalePixels() {
        IsGrayscaleChecker checker = new IsGrayscaleChecker();
        this.image.loadPartialArgb32Pixels(this.image.getBounds(), checker);
        return checker.isGrayscale();
    }

    /**
     * Receives pixels in chunks; the verdict is true only if every chunk it saw was gray, and it
     * stays false when no chunk arrives.
     */
    private static class IsGrayscaleChecker implements IPartialArgb32PixelLoader {
        private boolean done;
        private boolean grayscale;

        public final boolean isGrayscale() {
            return this.grayscale;
        }

        @Override
        public final void process(Rectangle area, int[] pixels, Point bestCompressionSize, Point point3) {
            // Once a non-gray pixel is found, later chunks are ignored so they cannot reset the
            // flag to true.
            if (this.done) {
                return;
            }

            for (int pixel : pixels) {
                // Only the low three bytes are compared, so 0xFF808080 is gray while 0xFF808081 is
                // not.
                byte r = (byte) (pixel >> 16);
                byte g = (byte) (pixel >> 8);
                byte b = (byte) (pixel >> 0);
                boolean isGray = r == g && g == b;
                if (!isGray) {
                    this.grayscale = false;
                    this.done = true;
                    return;
                }
            }

            this.grayscale = true;
        }
    }

    private static class PixelLoaderAdapter implements IPartialArgb32PixelLoader {
        private final PixelConsumer source;

        public PixelLoaderAdapter(PixelConsumer source) {
            this.source = source;
        }

        @Override
        public final void process(Rectangle area, int[] pixels, Point bestCompressionSize, Point point3) {
            // The two Point arguments are not passed on; only the pixels and their area reach the
            // consumer.
            this.source.accept(pixels, new IntRect(area.getX(), area.getY(), area.getWidth(), area.getHeight()));
        }
    }
}
