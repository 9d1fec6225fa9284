/*
 * Wraps a raster image held as one or more frames of java.awt images, and builds it from a size,
 * from another image, from a file, stream or class resource, or from a metafile. Decoding goes
 * through loadFrames, which picks a codec, keeps the frames and records the first frame's pixel
 * format. Saving goes through saveImage, which picks an output stream and a frame policy from the
 * writer's format. Per-pixel reads and writes, cropping, transparency keying and pixel-format
 * detection all work on the active frame's BufferedImage, and the stored pixelFormat field is
 * shared state that these paths read and overwrite. Pixel access is refused while rasterLock
 * reports a lock.
 */
package com.belvovio.signature.internal.vendor.image.engine.internal.drawing;

import com.belvovio.signature.internal.vendor.image.engine.internal.raster.RasterWrapper;
import com.belvovio.signature.internal.vendor.image.engine.internal.colorspace.CmykColorSpace;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.FileNotFoundException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.IoException;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.c.a.b.internal.imageconvert.ImageConverter;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.io.FileStream2;
import com.belvovio.signature.internal.metafile.ppt.ImageFormat2;
import com.belvovio.signature.internal.metafile.ppt.MemoryMetafile;
import com.belvovio.signature.internal.metafile.ppt.PixelType;
import com.belvovio.signature.internal.metafile.ppt.RasterFrame;
import com.belvovio.signature.internal.vendor.image.engine.internal.imaging.RasterOutput;
import com.belvovio.signature.internal.metafile.ppt.RasterTarget;
import com.belvovio.signature.internal.codec.core.imaging.internal.locking.BitmapLocker;
import com.belvovio.signature.internal.vendor.image.engine.internal.bitmaps.BitmapFactory;
import com.belvovio.signature.internal.vendor.image.engine.internal.metadata.WrappedMetadata;
import com.belvovio.signature.internal.vendor.image.engine.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.vendor.image.engine.internal.arrayutil.TypeKind;
import com.belvovio.signature.internal.vendor.image.engine.internal.ms.core.System.Drawing.Imaging.ImageCodecAdapter;
import com.belvovio.signature.internal.vendor.image.engine.internal.ms.core.System.Drawing.Imaging.JavaImageHelper;
import com.belvovio.signature.internal.drawing.geometry2.GraphicsHelper;
import com.belvovio.signature.internal.drawing.geometry2.ImageUtils;
import com.belvovio.signature.internal.drawing.geometry2.PixelConverter;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.InputStream;

import javax.imageio.stream.ImageOutputStream;
import javax.imageio.stream.MemoryCacheImageInputStream;

public final class TiffRasterWriter extends ImageBase {
    /**
     * Shared fallback colour for fillBackground when the image has no pixels; it is a copy, so it
     * is separate from the object getWhite returns.
     */
    private final static DrawingColor defaultColor = DrawingColor.getWhite().copy();
    /**
     * Stays 0 until the private five-argument constructor, applyPixelFormat or
     * makeColorTransparent sets it; detectPixelFormat can return this stored value in preference
     * to the one it derives.
     */
    protected int pixelFormat = 0;
    /**
     * Owns the lock state that getPixel, setPixel, lockBitmap and setLockData consult.
     */
    private final BitmapLocker rasterLock = new BitmapLocker(this);

    public TiffRasterWriter(ImageBase original) {
        this(original, original.getSizeF());
    }

    public TiffRasterWriter(AsyncStream stream) {
        // requireStream rejects null and rewinds to position 0 before loadFrames reads it, and
        // passing a null format makes loadFrames probe for a codec.
        this(requireStream(stream), false, null);
    }

    public TiffRasterWriter(String fileName) {
        this(requireFileName(fileName), false, null);
    }

    public TiffRasterWriter(ImageBase original, Size2 newSize) {
        this(original, newSize.getWidth(), newSize.getHeight());
    }

    public TiffRasterWriter(int width, int height) {
        // Size-only construction uses 2498570 as its default format, the same default used for
        // resized copies and metafile rendering.
        this(width, height, 2498570);
    }

    public TiffRasterWriter(AsyncStream stream, boolean useEmbeddedColorManagement) {
        this(requireStream(stream), useEmbeddedColorManagement, null);
    }

    public TiffRasterWriter(String stream, boolean useEmbeddedColorManagement) {
        this(requireFileName(stream), useEmbeddedColorManagement, null);
    }

    /**
     * Loads an image bundled as a resource of the given type's runtime class; a missing resource
     * raises ArgumentException2 instead of reaching the decoder.
     */
    public TiffRasterWriter(TypeKind type, String resource) {
        Class<?> clazz = type.getRuntimeClass();
        if (resource == null) {
            throw new ArgumentException2("Resource '" + resource + "' could not be found in class '" + clazz.toString() + "'");
        }
        InputStream resourceAsStream = clazz.getResourceAsStream(resource);
        if (resourceAsStream == null) {
            throw new ArgumentException2("Resource '" + resource + "' could not be found in class '" + clazz.toString() + "'");
        }
        loadFrames(new MemoryCacheImageInputStream(resourceAsStream), null);
    }

    public TiffRasterWriter(ImageBase original, int newWidth, int newHeight) {
        // The resized copy is built before the superclass is set up, so argument checks in
        // createResized run first.
        super(createResized(original, newWidth, newHeight), ImageFormat2.getMemoryBmp());

    }

    public TiffRasterWriter(int width, int height, RenderContext2 context) {
        this(width, height, 2498570);
        // The check runs only after the bitmap has been created by the chained constructor, and
        // the frame DPI values are then taken from the context.
        if (context == null || width <= 0 || height <= 0) throw new ArgumentException2();

        getActiveFrame().setDpiX(context.getLineWidth());
        getActiveFrame().setDpiY(context.getMiterLimit());
    }

    public TiffRasterWriter(int width, int height, int format) {
        this(width, height, format, false);
    }

    TiffRasterWriter(RasterFrame frame) {
        // Package-level constructor that wraps one already decoded frame; the crop helpers use it
        // to return their results.
        super.addFrame(frame, false);
    }

    public TiffRasterWriter(java.awt.Image frame, ImageFormat2 frameFormat) {
        super(frame, frameFormat);
    }

    TiffRasterWriter(int width, int height, boolean fakeConfig) {
        this(width, height, 2498570, fakeConfig);
    }

    TiffRasterWriter(int width, int height, int format, ImageFormat2 rawFormat) {
        this(width, height, format, false, rawFormat);
    }

    private TiffRasterWriter(int width, int height, int format, boolean fakeConfig, ImageFormat2 rawFormat) {
        // Only this constructor stores the requested format in pixelFormat; every size-based
        // constructor reaches it through the chain.
        super(createBitmap(width, height, format, fakeConfig), rawFormat);
        pixelFormat = format;
    }

    private TiffRasterWriter(int width, int height, int format, boolean fakeConfig) {
        this(width, height, format, fakeConfig, ImageFormat2.getMemoryBmp());
    }

    TiffRasterWriter(AsyncStream stream, boolean useEmbeddedColorManagement, ImageFormat2 format) {
        MemoryCacheImageInputStream inputStream = new MemoryCacheImageInputStream(JavaImageHelper.streamToStreamAndDispose(stream));
        loadFrames(inputStream, format);
    }

    TiffRasterWriter(String stream, boolean useEmbeddedColorManagement, ImageFormat2 format) {
        FileStream2 fin;
        try {
            // A missing file becomes ArgumentException2 naming the path, so callers see one
            // exception type for bad file names.
            fin = new FileStream2(stream, 3, 1);
        } catch (FileNotFoundException2 e) {
            throw new ArgumentException2("Parameter value is not valid <" + stream + ">");
        }
        try {
            // The file stream is closed in the finally block whether decoding succeeds or throws.
            loadFrames(new MemoryCacheImageInputStream(JavaImageHelper.streamToStreamAndDispose(fin)), format);
        } finally {
            if (fin != null) {
                fin.close();
            }
        }
    }

    private static String requireFileName(String fileName) {
        if (fileName == null) {
            throw new ArgumentNullException2("Value of 'filename' cannot be null");
        }
        return fileName;
    }

    private static AsyncStream requireStream(AsyncStream stream) {
        if (stream == null) {
            throw new ArgumentException2("Value of null is not valid for 'stream'");
        }
        // Rewinding lets a stream that was already read be decoded from its start.
        stream.setPosition(0);
        return stream;
    }

    private static BufferedImage createBitmap(int width, int height, int format, boolean fakeConfig) {
        // The product is computed in long so it cannot wrap; for example 50000 x 50000 gives
        // 2500000000, which is at least Integer.MAX_VALUE and is rejected.
        if (((long) width) * height >= Integer.MAX_VALUE) {
            throw new ArgumentException2("Parameter is not valid.");
        }
        return BitmapFactory.create(width, height, format, fakeConfig);
    }

    private void loadFrames(MemoryCacheImageInputStream inputStream, ImageFormat2 format) {
        ImageCodecAdapter reader = null;
        boolean success = false;
        // With no format the codec is probed from the data; with a format the matching reader is
        // created without probing.
        if (format == null) reader = ImageCodecAdapter.open(inputStream);
        else reader = ImageCodecAdapter.createReader(format);

        // Metafile fallback is tried only when probing failed; a requested format with no reader
        // is reported separately below.
        if (reader == null && format == null) {
            // No codec found: try to load the data as a metafile
            if (loadMetafile(inputStream)) return;
            throw new ArgumentException2("Error loading file: Unsupported file format", "input");
        }

        if (reader == null) throw new ArgumentNullException2("ImageCodec was not found for format: " + format.toString());

        try {
            reader.setInput3(inputStream);

           // Icon handling applies only when the format was probed, not when a format was
           // requested.
           if (reader.getFormat().equals(ImageFormat2.getIconFormat()) && format == null) {
                // For icons only the last frame is kept
                RasterFrame frame = reader.readFrame();
                RasterFrame activeFrame = frame;
                // Every frame is read, but activeFrame ends as the last non-null one, so only that
                // frame is added.
                while (frame != null) {
                    activeFrame = frame;
                    frame = reader.readNextFrame();
                }
                applyPixelFormat(activeFrame);
                super.addFrame(activeFrame, false);
            } else {
                RasterFrame frame1 = reader.readFrame();
                // The first frame sets pixelFormat and is added with false; later frames are added
                // with true.
                applyPixelFormat(frame1);
                super.addFrame(frame1, false);

                RasterFrame frame = reader.readNextFrame();
                while (frame != null) {
                    super.addFrame(frame, true);
                    frame = reader.readNextFrame();
                }
            }
            flags |= 0x12000;

            success = true;
        } catch (IoException ex) {
            throw ex;
        } finally {
            // The reader is always released; if any step failed, success is still false and the
            // partly built image is released as well.
            if (reader != null) reader.release();
            if (!success) release();
        }
    }

    private boolean loadMetafile(MemoryCacheImageInputStream inputStream) {
        try {
            // Reads the same input as a metafile, renders it into a new bitmap of the metafile's
            // size and adds that bitmap as a frame with default DPI; any exception means the data
            // is not a metafile and false is returned.
            MemoryMetafile buffMetafile = new MemoryMetafile(AsyncStream.fromInputStream(JavaImageHelper.imageInputStreamToInputStream(inputStream)));
            int width = buffMetafile.getWidth12();
            int height = buffMetafile.getHeight12();
            BufferedImage bufferedImage = BitmapFactory.create(width, height, 2498570);
            addFrame(new RasterFrame(bufferedImage, null, ImageFormat2.getMemoryBmp(), GraphicsHelper.getDefaultDpiX(), GraphicsHelper.getDefaultDpiY(), PixelType.getDefault()), false);
            RenderContext2.forImage(this).drawMetafile(buffMetafile, 0, 0, width, height);
            return true;
        } catch (Exception e) {
            // Not a metafile either
        }
        return false;
    }

    private void applyPixelFormat(RasterFrame frame) {
        // Only a frame that carries a pixelFormat property changes the stored format; a null frame
        // or a missing property leaves it unchanged.
        if (frame != null && frame.getProperty("pixelFormat") != null) pixelFormat = (Integer) frame.getProperty("pixelFormat");
    }

    private boolean isInBounds(int x, int y) {
        return this.isWithin(x, y, this.getWidth12(), this.getHeight12());
    }

    private boolean isWithin(int x, int y, int w, int h) {
        // Ranges are half-open: with width 10, x = 9 is inside and x = 10 is not.
        return x >= 0 && x < w && y >= 0 && y < h;
    }

    @Override
    protected void saveImage(ImageOutputStream out, AsyncStream stream, ImageCodecAdapter writer, RasterOutput rasterOutput) {
        RasterFrame activeFrame = getActiveFrame();
        // The active frame is flushed and the target prepared before any writer receives output.
        activeFrame.getImage().flush();
        prepareTarget(rasterOutput, activeFrame);

        // PNG, TIFF, WMF and GIF writers write to the AsyncStream; every other writer is given the
        // ImageOutputStream.
        if (writer.getFormat().equals(ImageFormat2.getPngFormat()) || writer.getFormat().equals(ImageFormat2.getTiffFormat()) || writer.getFormat().equals(ImageFormat2.getWmfFormat()) || writer.getFormat().equals(ImageFormat2.getGifFormat())) {
            writer.setOutputStream(stream);
        } else {
            writer.setInput3(out);
        }

        // With retainStream set, TIFF and PNG start a sequence holding only the active frame;
        // otherwise TIFF writes just the active frame while PNG and all other formats write every
        // frame.
        if (writer.getFormat().equals(ImageFormat2.getTiffFormat())) {
            if (retainStream) {
                writer.beginSequence();
                writer.appendFrame(activeFrame);
            } else {
                writer.write2(activeFrame);
            }
        } else if (writer.getFormat().equals(ImageFormat2.getPngFormat())) {
            if (retainStream) {
                writer.beginSequence();
                writer.appendFrame(activeFrame);
            } else {
                writer.writeAll(getFrames());
            }
        } else {
            writer.writeAll(getFrames());
        }
    }

    private static Image createResized(ImageBase original, int newWidth, int newHeight) {
        // Same long-based area check as createBitmap, done before the null check on original.
        if (((long) newWidth) * newHeight >= Integer.MAX_VALUE) {
            throw new ArgumentException2("Parameter is not valid.");
        }
        if (original == null) {
            throw new ArgumentNullException2("original");
        }
        // A size change goes through ImageConverter; an equal size redraws the active frame onto a
        // new bitmap, so either path yields a fresh BufferedImage.
        boolean resize = original.getWidth12() != newWidth || original.getHeight12() != newHeight;
        if (resize) {
            BufferedImage result = BitmapFactory.create(newWidth, newHeight, 2498570);
            new ImageConverter().convert((BufferedImage) original.getActiveFrame().getImage(), result);
            return result;
        }

        BufferedImage result = BitmapFactory.create(newWidth, newHeight, 2498570);
        Graphics2D graphics2D = result.createGraphics();
        graphics2D.drawImage(original.getActiveFrame().getImage(), 0, 0, null);
        graphics2D.dispose();
        return result;
    }

    protected DrawingColor getPixelRaw(int x, int y) {
        // Reads through getRGB, so the colour model converts the stored pixel to ARGB.
        return DrawingColor.fromArgbInt(getBufferedImage().getRGB(x, y));
    }

    public DrawingColor getPixel(int x, int y) {
        if (!isInBounds(x, y)) {
            throw new ArgumentOutOfRangeException2("x/y (" + x + ", " + y + ") must be non-negative and less than width/height(" + getWidth12() + "," + getHeight12() + ")");
        }

        // Format 1052676 is rejected after the bounds check.
        if (getPixelFormat() == 1052676) {
            throw new ArgumentException2("Parameter is not valid");
        }

        if (isLocked()) {
            throw new InvalidOperationException2("Bitmap region is already locked");
        }

        int pixelFormat = getPixelFormat();

        // 16-bit formats keep one short per pixel in the raster
        if (pixelFormat == 397319) {
            short pixel = ((short[]) (short[]) getBufferedImage().getRaster().getDataElements(x, y, null))[0];
            return DrawingColor.fromArgbInt(PixelConverter.argb1555ToArgb8888(pixel & 0xFFFF));
        } else if (pixelFormat == 135173) {
            short pixel = ((short[]) (short[]) getBufferedImage().getRaster().getDataElements(x, y, null))[0];
            return DrawingColor.fromArgbInt(PixelConverter.rgb555ToArgb8888(pixel & 0xFFFF));
        } else if (pixelFormat == 135174) {
            short pixel = ((short[]) (short[]) getBufferedImage().getRaster().getDataElements(x, y, null))[0];
            return DrawingColor.fromArgbInt(PixelConverter.rgb565ToArgb8888(pixel & 0xFFFF));
        } else if (pixelFormat == 925707) {
            // Premultiplied channels are scaled back by the alpha value
            byte[] data = (byte[]) (byte[]) lockPixel(x, y, getPixelFormat()).getData().getData().getBytes();
            int a = data[3] & 0xFF;
            float factor = 255f / a;
            // Bytes are read as blue, green, red, alpha; for bytes 64, 32, 16, 128 the factor is
            // 255/128 = 1.992, giving red 31, green 63, blue 127, so the result is 0x801F3F7F.
            return DrawingColor.fromArgbInt((a << 24) | ((int) (factor * (data[2] & 0xFF)) << 16) | ((int) (factor * (data[1] & 0xFF)) << 8) | ((int) (factor * (data[0] & 0xFF))));
        } else if (pixelFormat == 139273) {
            // Formats 139273 and 197634 force alpha to 0xFF, so their reads are always opaque;
            // 198659 returns the raw value unchanged.
            return DrawingColor.fromArgbInt((int) (0xFF000000L | getPixelRaw(x, y).getArgb()));
        } else if (pixelFormat == 198659) {
            return getPixelRaw(x, y);
        } else if (pixelFormat == 197634) {
            return DrawingColor.fromArgbInt((int) (0xFF000000L | getPixelRaw(x, y).getArgb()));
        }

        return getPixelRaw(x, y);
    }

    public void setPixel(int x, int y, DrawingColor color) {
        // The format test comes before the bounds and lock tests, so an unsupported format is
        // reported even for coordinates outside the image.
        if (hasReadOnlyFlag(getPixelFormat())) {
            throw new InvalidOperationException2("SetPixel is not supported for images with indexed pixel formats.");
        }

        if (!isInBounds(x, y)) {
            throw new ArgumentOutOfRangeException2("x/y must be non-negative and less than width/height");
        }

        if (isLocked()) {
            throw new InvalidOperationException2("Bitmap region is already locked");
        }

        int pixelFormat = getPixelFormat();
        BufferedImage bufferedImage = getBufferedImage();
        int pixelColor = color.getArgbInt();

        // TYPE_INT_RGB stores the ARGB int as it is; the three short formats pack it through
        // PixelConverter; any other layout is written with setRGB, which lets the colour model
        // convert it.
        if (bufferedImage.getType() == BufferedImage.TYPE_INT_RGB) {
            bufferedImage.getRaster().setDataElements(x, y, new int[]{pixelColor});
        } else if (pixelFormat == 397319) {
            int argb1555 = PixelConverter.toArgb1555(pixelColor);
            bufferedImage.getRaster().setDataElements(x, y, new short[]{(short) argb1555});
        } else if (pixelFormat == 135173) {
            int rgb555 = PixelConverter.toRgb555(pixelColor);
            bufferedImage.getRaster().setDataElements(x, y, new short[]{(short) rgb555});
        } else if (pixelFormat == 135174) {
            int rgb565 = PixelConverter.toRgb565(pixelColor);
            bufferedImage.getRaster().setDataElements(x, y, new short[]{(short) rgb565});
        } else {
            bufferedImage.setRGB(x, y, pixelColor);
        }
    }

    @Override
    public Object deepClone() {
        // Cropping to the full bounds takes the all-frames path in extractRegion, so every frame
        // is copied.
        return this.crop(new Rect2(0, 0, this.getWidth12(), this.getHeight12()));
    }

    public TiffRasterWriter crop(Rect2 r) {
        return this.cropWithFormat(r, getPixelFormat());
    }

    public TiffRasterWriter cropWithFormat(Rect2 r, int format) {
        return this.extractRegion(new RectangleF2(r.getX(), r.getY(), r.getWidth(), r.getHeight()), format);
    }

    public TiffRasterWriter extractRegion(RectangleF2 rect, int format) {
        // Any rectangle other than the exact full image crops just the active frame; for a 100x80
        // image only (0, 0, 100, 80) keeps all frames.
        boolean extractOnlyActive = rect.getX() != 0f || rect.getY() != 0f
                || rect.getWidth() != getWidth12() || rect.getHeight() != getHeight12();
        if (extractOnlyActive) {
            return cropCurrentFrame(rect, format);
        } else {
            return cropAllFrames(rect, format);
        }
    }

    private TiffRasterWriter cropAllFrames(RectangleF2 r, int format) {
        TiffRasterWriter result = null;
        // Frames backed by RasterWrapper are cloned and take the image for the requested format,
        // ignoring r; other frames are cropped through cropFrame.
        for (RasterFrame item : getFrames()) {
            RasterFrame cropped;
            java.awt.Image image = item.getImage();
            if (image instanceof RasterWrapper) {
                RasterWrapper rasterImg = (RasterWrapper) image;
                cropped = item.cloneFrame(false);
                cropped.setImage(rasterImg.getImageAt(format));
            } else {
                cropped = cropFrame(r, format, item);
            }
            if (result == null) {
                result = new TiffRasterWriter(cropped);
            } else {
                result.addFrame(cropped, true);
            }
        }

        // The source's active index is copied only when the format is unchanged; with no frames,
        // result stays null and null is returned.
        boolean isSameFormat = getPixelFormat() == format;
        if (result != null && isSameFormat) {
            result.getFrames().setActiveFrame(getFrames().getActiveIndex());
        }
        return result;
    }

    private TiffRasterWriter cropCurrentFrame(RectangleF2 r, int format) {
        RasterFrame cropped = cropFrame(r, format, this.getActiveFrame());
        return new TiffRasterWriter(cropped);
    }

    private RasterFrame cropFrame(RectangleF2 r, int format, RasterFrame item) {
        boolean isSameFormat = getPixelFormat() == format;
        // The same format copies the region directly; a different format wraps the frame in a new
        // instance and lets ImageUtils.cropImage convert and crop it.
        return isSameFormat ? copyRegionFrame(r, item) : ImageUtils.cropImage(new TiffRasterWriter(item), format, Rect2.fromRectangleF(r)).getActiveFrame();
    }

    private RasterFrame copyRegionFrame(RectangleF2 r, RasterFrame item) {
        // Float coordinates are truncated by the int casts, so x = 2.7 becomes 2.
        BufferedImage bufferedImage = JavaImageHelper.cloneImage((BufferedImage) item.getImage(), (int) (r.getX()), (int) (r.getY()), (int) (r.getWidth()), (int) (r.getHeight()));
        RasterFrame rasterFrame = item.cloneFrame(false);
        rasterFrame.setImage(bufferedImage);
        return rasterFrame;
    }

    public synchronized RasterTarget lockBitmap(Rect2 r, int iolights, int format) {
        return lockBitmap(r, iolights, format, false);
    }

    /**
     * Both overloads delegate to rasterLock under this instance's monitor; the shorter form passes
     * temp = false.
     */
    public synchronized RasterTarget lockBitmap(Rect2 r, int iolights, int format, boolean temp) {
        return rasterLock.lockBitmap(r, iolights, format, temp);
    }

    private RasterTarget lockPixel(int x, int y, int format) {
        RasterTarget tempTarget = lockBitmap(new Rect2(x, y, 1, 1), 1, format);
        setLockData(tempTarget);
        return tempTarget;
    }

    protected synchronized RasterTarget lockBitmapCore(Rect2 r, int iolights, int format, RasterTarget temp) {
        throw new NotImplementedException2();
    }

    private boolean isLocked() {
        return rasterLock.isLocked();
    }

    /**
     * Despite its name, it hands the target back to rasterLock for unlocking.
     */
    public synchronized void setLockData(RasterTarget rdata) {
        rasterLock.unlockBitmap(rdata);
    }

    public void fillBackground() {
        DrawingColor pixelColor = defaultColor;
        if (getWidth12() > 0 && getHeight12() > 0) {
            // Samples the bottom-left pixel; an image with no pixels uses the opaque white
            // default, so white is keyed out.
            pixelColor = getPixel(0, getHeight12() - 1);
        }
        // A partly or fully transparent sample leaves the image unchanged.
        if ((pixelColor.getAlpha() & 255) < 255) return;
        makeColorTransparent(pixelColor);
    }

    public void makeColorTransparent(DrawingColor color) {
        // Icon-format images are refused before any pixels are touched.
        if (ImageFormat2.getIconFormat().getGuid().equals(getImageType().getGuid())) {
            throw new InvalidOperationException2("The image format of the Bitmap is an icon format");
        }

        final java.awt.Color transparentColor = color.toColor();
        java.awt.image.RGBImageFilter transparencyRgbImageFilter = new java.awt.image.RGBImageFilter() {
            // the color we are looking for
            // Alpha bits are set to opaque
            public final int markerRgb = transparentColor.getRGB() | 0xFF000000;

            public final int filterRGB(int x, int y, int rgb) {
                if ((rgb | 0xFF000000) == markerRgb) {
                    // Mark the alpha bits as zero - transparent
                    return 0x00FFFFFF & rgb;
                } else {
                    return rgb;
                }
            }
        };

        BufferedImage source = toBufferedImage(this);
        int width = source.getWidth();
        int height = source.getHeight();
        BufferedImage image;
        // The direct byte path runs only when the stored format is 2498570 and the raster is
        // TYPE_4BYTE_ABGR; otherwise the filter runs through a FilteredImageSource and is drawn
        // onto a new TYPE_INT_ARGB image.
        if (getPixelFormat() == 2498570 && source.getType() == BufferedImage.TYPE_4BYTE_ABGR) {
            image = applyColorKey(source, width, height, transparentColor);
        } else {
            java.awt.image.FilteredImageSource filteredImageSource =
                    new java.awt.image.FilteredImageSource(source.getSource(), transparencyRgbImageFilter);

            java.awt.Image transparentImage
                    = java.awt.Toolkit.getDefaultToolkit().createImage(filteredImageSource);

            image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);

            // Draw the image on to the buffered image
            Graphics2D bGr = image.createGraphics();
            bGr.drawImage(transparentImage, 0, 0, null);
            bGr.dispose();
        }
        // The keyed image goes back in as a frame with false, as the first loaded frame is, and
        // pixelFormat is set to match the ARGB result.
        addFrame(create(image).getActiveFrame(), false);
        pixelFormat = 2498570;
    }

    private BufferedImage applyColorKey(BufferedImage source, int width, int height, java.awt.Color transparentColor) {
        byte[] buf = ((DataBufferByte) source.getRaster().getDataBuffer()).getData();
        int[] pix = new int[width * height];
        final int red = transparentColor.getRed();
        final int green = transparentColor.getGreen();
        final int blue = transparentColor.getBlue();
        // TYPE_4BYTE_ABGR stores four bytes per pixel in alpha, blue, green, red order, so i moves
        // four bytes for each j.
        for (int i = 0, j = 0; j < pix.length; j++) {
            int alpha = buf[i++] & 0xff;
            int b = buf[i++] & 0xff;
            int g = buf[i++] & 0xff;
            int r = buf[i++] & 0xff;

            // A match clears all four channels; with key red (255, 0, 0), bytes 255, 0, 0, 255
            // become 0, while bytes 128, 10, 20, 30 become 0x801E140A.
            if (b == blue && g == green && r == red) {
                alpha = 0;
                b = 0;
                g = 0;
                r = 0;
            }
            pix[j] = (alpha << 24) | (r << 16) | (g << 8) | b;
        }

        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, width, height, pix, 0, width);
        return image;
    }

    @Override
    protected java.awt.Image[] copyImages(java.awt.Image[] srcImageArray) {
        // A null array gives null; any element that is not a BufferedImage raises
        // ArgumentNullException2.
        if (srcImageArray == null) return null;
        java.awt.Image[] clone = (java.awt.Image[]) new java.awt.Image[srcImageArray.length];
        for (int i = 0; i < clone.length; i++) {
            java.awt.Image img = (java.awt.Image) srcImageArray[i];
            java.awt.image.BufferedImage bi = (img instanceof java.awt.image.BufferedImage) ? (java.awt.image.BufferedImage) img : null;
            if (bi == null)
                throw new ArgumentNullException2("src", ErrorText.format("Unsupported image type '{0}'", new Object[]{
                        img.toString()
                }));
            // Each copy keeps the colour model and premultiplied flag and gets its own raster from
            // copyData(null), so writes to the copy do not reach the source.
            clone[i] = new BufferedImage(bi.getColorModel(), bi.copyData(null),
                    bi.isAlphaPremultiplied(), null);
        }
        return clone;
    }

    @Override
    protected int detectPixelFormat() {
        java.awt.image.ColorModel cm = ((BufferedImage) getActiveFrame().getImage()).getColorModel();
        int bitsPerPixel = cm.getPixelSize();

        // Indexed models: PNG below 8 bits is raised to 8 and continues to the generic mapping;
        // GIF uses the frame's own bit depth from WrappedMetadata; other 8-bit models map to
        // 198659.
        if (cm instanceof java.awt.image.IndexColorModel) {
            if (getImageType().equals(ImageFormat2.getPngFormat()) && bitsPerPixel < 8) {
                bitsPerPixel = 8;
            } else if (getImageType().equals(ImageFormat2.getGifFormat())) {
                RasterFrame frame = getActiveFrame();
                if (frame.getMetadata() instanceof WrappedMetadata) {
                    WrappedMetadata meta = (WrappedMetadata) frame.getMetadata();
                    int frameBitsPerPixel = meta.getFrameInfo().getBitsPerPixel();
                    if (frameBitsPerPixel == 1) return 196865;
                    if (frameBitsPerPixel == 4) return 197634;
                    if (frameBitsPerPixel == 8) return 198659;
                }
            } else if (bitsPerPixel == 8) {
                return 198659;
            }
        }

        // A CMYK colour space decides the result before the stored format is consulted.
        if (cm.getColorSpace() instanceof CmykColorSpace) {
            return 8207;
        }

        int pf = ImageBase.getPixelFormatFor(getBufferedImage().getType(), bitsPerPixel);
        // A stored format whose high byte exceeds 32, or 397319 or 139273, wins over the derived
        // value, so these formats survive detection.
        if (ImageBase.extractHighByte(pixelFormat) > 32) {
            return pixelFormat;
        }
        if (pixelFormat == 397319) {
            return pixelFormat;
        }
        if (pixelFormat == 139273) {
            return pixelFormat;
        }
        // When no mapping exists, GIF falls back to 2498570; otherwise the component count and the
        // first component's size pick the format, and a 4-component model also depends on
        // premultiplied alpha. Any other component count leaves 0.
        if (pf == 0) {
            if (getImageType().equals(ImageFormat2.getGifFormat()))
                pf = 2498570;
            else {
                int[] comps = cm.getComponentSize();
                if (cm.getNumComponents() == 3) {
                    if (comps[0] == 16)
                        pf = 1060876;
                    else
                        pf = 137224;
                } else if (cm.getNumComponents() == 4) {
                    if (comps[0] == 16)
                        pf = cm.isAlphaPremultiplied() ? 1851406 : 3424269;
                    else
                        pf = cm.isAlphaPremultiplied() ? 925707 : 2498570;
                }
            }
        }
        return pf;
    }

    public BufferedImage getBufferedImage() {
        // Assumes the active frame holds a BufferedImage; any other image type fails the cast.
        return (BufferedImage) getActiveFrame().getImage();
    }

    public static BufferedImage toBufferedImage(TiffRasterWriter nativeImage) {
        // Null-tolerant helper: a null image gives null instead of an exception.
        if (nativeImage == null) return null;
        return nativeImage.getBufferedImage();
    }

    public static TiffRasterWriter create(BufferedImage original) {
        return create(original, ImageFormat2.getMemoryBmp());
    }

    public static TiffRasterWriter create(BufferedImage original, ImageFormat2 format) {
        // A null source gives null, so callers must check the result rather than catch an
        // exception.
        if (original == null) return null;
        return new TiffRasterWriter(original, format);
    }
}
