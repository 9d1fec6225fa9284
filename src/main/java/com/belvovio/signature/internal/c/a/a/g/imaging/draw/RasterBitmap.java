/*
 * Holds a raster bitmap as image frames kept in the base class, built from a size and format code,
 * from another image resampled to a size, or from an encoded stream. Stream loading picks a codec
 * by detection or by the given format and reads its frames. When detection finds no codec, it
 * tries to render the data as a metafile. Pixel reads and writes convert between the stored raster
 * layout and ARGB according to the format code, and both refuse to run while the BitmapLocker
 * reports a lock. Cropping, cloning and fill build new frames and install them with setFrame, and
 * computePixelFormat derives the format code from the current frame's color model.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging.draw;

import com.belvovio.signature.internal.engine.core.common.graphics.support.ColorConverter;
import com.belvovio.signature.internal.engine.core.common.graphics.support.DefaultValues;
import com.belvovio.signature.internal.engine.core.common.graphics.copying.ImageCopier;
import com.belvovio.signature.internal.engine.core.common.graphics.colorspace.CustomColorSpace;
import com.belvovio.signature.internal.engine.core.common.graphics.transform.ImageScaler;
import com.belvovio.signature.internal.engine.core.common.graphics.decoding.IndexedPixelSource;
import com.belvovio.signature.internal.engine.core.common.graphics.exceptions.ArgumentException2;
import com.belvovio.signature.internal.engine.core.common.graphics.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.engine.core.common.graphics.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.engine.core.common.graphics.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.a.g.imagetypes.BufferedImageFactory;
import com.belvovio.signature.internal.c.a.a.g.raster.BitmapLocker;
import com.belvovio.signature.internal.engine.core.common.graphics.imaging.BitmapData;
import com.belvovio.signature.internal.common.lib.core.system.imaging.EncoderParameters;
import com.belvovio.signature.internal.common.lib.core.system.imaging.GraphicsState;
import com.belvovio.signature.internal.common.lib.core.system.imaging.ImageFormat2;
import com.belvovio.signature.internal.common.lib.core.system.imaging.ImageFrame;
import com.belvovio.signature.internal.common.lib.core.system.imaging.Metafile;
import com.belvovio.signature.internal.common.lib.core.system.imaging.PixelFormatInfo;
import com.belvovio.signature.internal.imaging.codec2.ImageCodec;
import com.belvovio.signature.internal.imaging.codec2.LookupTables;
import com.belvovio.signature.internal.io2.ColorSpace2;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.io.InputStream;

import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;
import javax.imageio.stream.MemoryCacheImageInputStream;

public final class RasterBitmap extends RasterImageBase {

    /**
     * Format code set by the size constructors, by stream loading (from the frame's "pixelFormat"
     * property) and by fill. Every other constructor leaves it at 0. computePixelFormat returns it
     * instead of the derived value in the cases listed there.
     */
    protected int pixelFormat = 0;
    /**
     * Shared color that applyBackground tests when the bitmap has no area; it is copied once from
     * the palette color, so this class holds its own instance.
     */
    private static final ArgbColor transparent = ArgbColor.getPaletteColorC().copy();
    /**
     * Tracks locked regions of this bitmap; every lockPixels and unlockPixels call goes through
     * it, and getPixel and setPixel throw while it reports a lock.
     */
    private final BitmapLocker lockManager = new BitmapLocker(this);

    /**
     * Wraps one existing frame as the bitmap's frame; cropRectWithFormat uses this to lock a
     * single frame in another format and to start the cropped result.
     */
    RasterBitmap(ImageFrame frame) {
        super.setFrame(frame, false);
    }

    public RasterBitmap(RasterImageBase src){
        this(src, src.getSize());
    }

    public RasterBitmap(RasterImageBase src, IntSize size) {
        this(src, size.getWidth(), size.getHeight());
    }

    /**
     * resampleImage produces the new pixels and the bitmap is tagged as an in-memory bitmap; the
     * pixelFormat field is not set on this path.
     */
    public RasterBitmap(RasterImageBase src, int width, int height) {
        super(resampleImage(src, width, height), ImageFormat2.getMemoryBmp());
    }

    RasterBitmap(Image image, ImageFormat2 format) {
        super(image, format);
    }

    /**
     * Uses format code 2498570, the same code the loading fallback, fill and resampleImage use for
     * their new images.
     */
    public RasterBitmap(int width, int height) {
        this(width, height, 2498570);
    }

    RasterBitmap(int width, int height, boolean transparency) {
        this(width, height, 2498570, transparency);
    }

    public RasterBitmap(int width, int height, int pixelFormat) {
        this(width, height, pixelFormat, false);
    }

    /**
     * All size constructors end here: BufferedImageFactory builds the backing image for the format
     * code, and the code is kept in the field for computePixelFormat.
     */
    private RasterBitmap(int width, int height, int pixelFormat, boolean transparency) {
        super(createBufferedImage(width, height, pixelFormat, transparency), ImageFormat2.getMemoryBmp());
        this.pixelFormat = pixelFormat;
    }

    /**
     * The stream is rewound to position 0 before loading, so a stream that was already read still
     * loads from its start; the codec is then found by detection because the format is null.
     */
    public RasterBitmap(ColorSpace2 stream) {
        this(rewindStream(stream), false, null);
    }

    /**
     * Runs as an argument of the delegating constructor call, which is why a null stream is
     * rejected here, before the loading constructor touches it.
     */
    private static ColorSpace2 rewindStream(ColorSpace2 stream) {
        if (stream == null)
            throw new ArgumentException2("Value of null is not valid for 'stream'");
        stream.setPosition(0);
        return stream;
    }

    /**
     * Passes the source image through an ImageScaler with an identity AffineTransform and tags the
     * copy with the original's color mode.
     */
    static RasterBitmap copyOf(RasterBitmap original) {
        BufferedImage scaledImage = new ImageScaler(new AffineTransform(), 2).scale(toBufferedImage(original), null);
        return new RasterBitmap(scaledImage, original.getColorMode());
    }

    private static BufferedImage createBufferedImage(int width, int height, int pixelFormat, boolean transparency) {
        return BufferedImageFactory.createImage(width, height, pixelFormat, transparency);
    }

    /**
     * The stream is wrapped in a MemoryCacheImageInputStream, which caches what it reads in memory
     * so it can seek back after codec detection and still hand the bytes to the metafile fallback.
     */
    RasterBitmap(ColorSpace2 stream, boolean useIcm, ImageFormat2 format) {
        InputStream is = stream.toInputStream();
        MemoryCacheImageInputStream memoryCache = new MemoryCacheImageInputStream(is);
        loadFromStream(memoryCache, format);
    }

    /**
     * Without a format the codec comes from inspecting the data; with a format it is looked up by
     * format. A null codec is tolerated only when detection was used, and then the metafile
     * fallback is tried before the unsupported-format error.
     */
    private void loadFromStream(MemoryCacheImageInputStream memoryCache, ImageFormat2 format) {
        ImageCodec codec;
        if (format == null) {
            codec = ImageCodec.createReader(memoryCache);
        } else {
            codec = ImageCodec.createReaderForFormat(format);
        }

        if (codec == null && format == null) {
            if (tryLoadRaw(memoryCache)) {
                return;
            }

            throw new ArgumentException2("Error loading file: Unsupported file format", "input");
        }

        // Reached only when an explicit format was given and no codec exists for it.
        if (codec == null)
            throw new ArgumentNullException2("ImageCodec was not found for format: " + format.toString());

        // The codec is disposed in finally, so it is released even when reading a frame throws.
        try {
            codec.setInput2(memoryCache);
            // The last-frame rule applies only when the icon format was detected; an icon format
            // passed in explicitly goes through the multi-frame branch below.
            if (codec.getFormat().equals(ImageFormat2.getIcon()) && format == null) {
                // for a detected icon only the last frame is kept
                ImageFrame lastFrame = codec.readFrame();
                ImageFrame currentFrame = lastFrame;
                // Walks every frame only to remember the last non-null one. If readFrame returns
                // null, lastFrame stays null and that null is what setFrame receives.
                while (currentFrame != null) {
                    lastFrame = currentFrame;
                    currentFrame = codec.nextFrame();
                }
                readPixelFormat(lastFrame);
                super.setFrame(lastFrame, false);
            } else {
                // The first frame is passed to setFrame with false and supplies the pixelFormat
                // property; each later frame is passed with true until nextFrame returns null.
                ImageFrame firstFrame = codec.readFrame();
                readPixelFormat(firstFrame);
                super.setFrame(firstFrame, false);
                for (ImageFrame currentFrame = codec.nextFrame(); currentFrame != null; currentFrame = codec.nextFrame()) {
                    super.setFrame(currentFrame, true);
                }
            }
            // The flags are ORed in only after all frames were read, so a read that throws leaves
            // resolutionFlags unchanged.
            this.resolutionFlags |= 0x12000;
        } finally {
            codec.dispose();
        }
    }

    // no codec matched: try to render the data as a metafile
    private boolean tryLoadRaw(MemoryCacheImageInputStream memoryCache) {
        try {
            // The cached stream is copied into a new input stream for Metafile. Any exception,
            // from parsing or from drawing, becomes false, so the caller reports an unsupported
            // format.
            Metafile metafile = new Metafile(ColorSpace2.wrap(copyToInputStream((ImageInputStream) memoryCache)));
            int metafileWidth = metafile.getWidth();
            int metafileHeight = metafile.getHeight();
            // The canvas takes the metafile's own width and height with format code 2498570 and
            // default DPI, is set as the frame, and the metafile is then drawn onto this bitmap at
            // 0,0 over that full size.
            BufferedImage image = BufferedImageFactory.createImage(metafileWidth, metafileHeight, 2498570);
            super.setFrame(new ImageFrame(
                    image, null, ImageFormat2.getMemoryBmp(),
                    DefaultValues.getDefaultDpiX(), DefaultValues.getDefaultDpiY(), PixelFormatInfo.getDefaultFormatInfo()), false);
            RasterGraphics.create(this).drawMetafile(metafile, 0, 0, metafileWidth, metafileHeight);
            return true;
        } catch (Exception x) {
            return false;
        }
    }

    /**
     * The field changes only when the frame exists and carries the property; otherwise it keeps
     * its earlier value, which is 0 on the loading paths.
     */
    private void readPixelFormat(ImageFrame firstFrame) {
        if (firstFrame != null && firstFrame.getProperty("pixelFormat") != null)
            this.pixelFormat = (Integer) firstFrame.getProperty("pixelFormat");
    }

    private boolean isInBounds(int x, int y) {
        return isWithinBounds(x, y, getWidth7(), getHeight7());
    }

    /**
     * Bounds are half-open: for a 10x5 bitmap x runs 0..9 and y runs 0..4, so (10, 0) and (-1, 0)
     * are both rejected.
     */
    private boolean isWithinBounds(int x, int y, int width, int height) {
        return x >= 0 && x < width && y >= 0 && y < height;
    }

    @Override
    protected void encodeTo(ImageOutputStream memoryStream, ColorSpace2 stream, ImageCodec imageCodec, EncoderParameters encoderParameters) {
        // Only the current frame is flushed and given the encoder properties.
        final ImageFrame imageFrame = this.getCurrentFrame();
        imageFrame.getImage().flush();
        this.writeProperties(encoderParameters, imageFrame);

        // GIF, TIFF, JPEG and PNG codecs write straight to the target stream; every other format
        // writes to the memory stream.
        if (imageCodec.getFormat().equals(ImageFormat2.getGif()) || imageCodec.getFormat().equals(ImageFormat2.getTiff()) || imageCodec.getFormat().equals(ImageFormat2.getJpeg()) || imageCodec.getFormat().equals(ImageFormat2.getPng()))
            imageCodec.setInput2(stream);
        else
            imageCodec.setInput2(memoryStream);
        // With preserveResult set, TIFF and GIF start a sequence and append only the current
        // frame. Without it, TIFF writes that single image while GIF writes all frames, as every
        // other format does.
        if (imageCodec.getFormat().equals(ImageFormat2.getTiff())) {
            if (this.preserveResult) {
                imageCodec.beginSequence();
                imageCodec.appendFrame(imageFrame);
            } else {
                imageCodec.writeImage(imageFrame);
            }
        } else if (imageCodec.getFormat().equals(ImageFormat2.getGif())) {
            if (this.preserveResult) {
                imageCodec.beginSequence();
                imageCodec.appendFrame(imageFrame);
            } else {
                imageCodec.writeFrames(this.getFrames());
            }
        } else {
            imageCodec.writeFrames(this.getFrames());
        }
    }

    /**
     * Always returns a new image of the requested size with format code 2498570. When the size
     * differs, ImageCopier transfers the pixels; when it matches, they are drawn at 0,0 with
     * Graphics2D. For example, a 100x50 source requested at 100x50 takes the drawImage branch.
     */
    private static Image resampleImage(RasterImageBase original, int width, int height) {
        if (original == null)
            throw new ArgumentNullException2("original");

        boolean scale = original.getWidth7() != width || original.getHeight7() != height;

        if (scale) {
            BufferedImage image = BufferedImageFactory.createImage(width, height, 2498570);
            new ImageCopier(((BufferedImage)original.getCurrentFrame().getImage()), image).copy();
            return image;
        } else {
            BufferedImage image = BufferedImageFactory.createImage(width, height, 2498570);
            Graphics2D graphics = image.createGraphics();
            graphics.drawImage(original.getCurrentFrame().getImage(), 0, 0, null);
            graphics.dispose();
            return image;
        }
    }

    /**
     * BufferedImage.getRGB converts the stored pixel to a default sRGB ARGB int, whatever the
     * raster layout.
     */
    protected ArgbColor getArgbAt(int x, int y) {
        return ArgbColor.fromInt(getImage().getRGB(x, y));
    }

    public ArgbColor getPixel(int x, int y) {
        if (!isInBounds(x, y))
            throw new ArgumentOutOfRangeException2("x/y (" + x + ", " + y + ") must be non-negative and less than width/height(" + this.getWidth7() + "," + this.getHeight7() + ")");
        if (isLocked())
            throw new InvalidOperationException2("Bitmap region is already locked");

        // The bounds and lock checks have already passed; from here the format code selects how
        // the stored pixel is decoded.
        int pixelFormat = this.getPixelFormat();

        // These 16-bit formats read a single short sample (per the cast) and mask it to 0..65535
        // before conversion; for example, a stored (short)0xFFFF becomes 65535 rather than -1.
        if (pixelFormat == 397319) {
            return ArgbColor.fromInt(ColorConverter.fromGray16(
                  ((short[]) this.getImage().getRaster().getDataElements(x, y, null))[0] & 0xFFFF));
        }
        if (pixelFormat == 135173) {
            return ArgbColor.fromInt(ColorConverter.fromRgb555(
                    ((short[]) this.getImage().getRaster().getDataElements(x, y, null))[0] & 0xFFFF));
        }
        if (pixelFormat == 135174) {
            return ArgbColor.fromInt(ColorConverter.fromRgb565(
                    ((short[]) this.getImage().getRaster().getDataElements(x, y, null))[0] & 0xFFFF));
        }
        // This is the code computePixelFormat gives premultiplied four-component 8-bit sRGB
        // models. The bytes come from a 1x1 lock and are read as B, G, R, A at indexes 0 to 3, and
        // each color byte is scaled by 255/alpha. For example, alpha 128 and stored red 64 give
        // rescale 1.9921875 and red (int)127.5 = 127.
        if (pixelFormat == 925707) {
            BitmapData lockedBits = this.lockPixel(x, y, this.getPixelFormat());
            byte[] data = (byte[])lockedBits.getPixelData().getBuffer().getBytes();
            int a = (data[3] & 0xFF);
            final float rescale = 255f / a;
            return ArgbColor.fromInt((a << 24)
                    | ((int)((data[2] & 0xFF) * rescale)) << 16
                    | ((int)((data[1] & 0xFF) * rescale)) << 8
                    | ((int)((data[0] & 0xFF) * rescale)));
        }
        // ORing 0xFF << 24 forces alpha to 255, so any alpha reported by getRGB is replaced;
        // 197634 below gets the same treatment.
        if (pixelFormat == 139273) {
            return ArgbColor.fromInt((int)(0xFF << 24 | getArgbAt(x, y).getArgb()));
        }
        // Inside the hasAlphaFlag test only 198659 returns early; other flagged codes fall through
        // to the checks below.
        if (RasterImageBase.hasAlphaFlag(pixelFormat)) {
            if (pixelFormat == 198659)
                return getArgbAt(x, y);
        }
        if (pixelFormat == 197634) {
            return ArgbColor.fromInt((int)(0xFF << 24 | getArgbAt(x, y).getArgb()));
        }

        return getArgbAt(x, y);
    }

    public void setPixel(int x, int y, ArgbColor color) {
        // Unlike getPixel, the format is checked before the bounds, so a flagged format rejects
        // even out-of-range coordinates with InvalidOperationException2.
        if (RasterImageBase.hasAlphaFlag(this.getPixelFormat())) {
            throw new InvalidOperationException2("SetPixel is not supported for images with indexed pixel formats.");
        }
        if (!isInBounds(x, y)) {
            throw new ArgumentOutOfRangeException2("x/y must be non-negative and less than width/height");
        }
        if (isLocked())
            throw new InvalidOperationException2("Bitmap region is already locked");

        int pixelFormat = this.getPixelFormat();
        BufferedImage image = this.getImage();
        int argb = color.getArgbInt();

        // Integer RGB images take the ARGB int directly as the raster data element, without going
        // through setRGB.
        if (image.getType() == BufferedImage.TYPE_INT_RGB) {
            image.getRaster().setDataElements(x, y, new int[] {argb});
        } else if (pixelFormat == 397319) {
            image.getRaster().setDataElements(x, y, new short[] {(short)ColorConverter.toGray16(argb)});
        } else if (pixelFormat == 135173) {
            image.getRaster().setDataElements(x, y, new short[] {(short)ColorConverter.toRgb555(argb)});
        } else if (pixelFormat == 135174) {
            image.getRaster().setDataElements(x, y, new short[] {(short)ColorConverter.toRgb565(argb)});
        } else {
            // The remaining formats use setRGB, which lets the image's color model convert the
            // ARGB value.
            image.setRGB(x, y, argb);
        }
    }

    @Override
    public Object deepClone() {
        // Clones by cropping the full area, so every frame is copied and the result keeps the
        // current format code.
        return this.crop(new IntRectangle(0, 0, this.getWidth7(), this.getHeight7()));
    }

    public RasterBitmap crop(IntRectangle rect) {
        return cropWithFormat(rect, this.getPixelFormat());
    }

    public RasterBitmap cropWithFormat(IntRectangle rect, int pixelFormat) {
        return cropRectWithFormat(new FloatRectangle(
                rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight()),
                pixelFormat);
    }

    /**
     * Frames are cropped in order: the first cropped frame starts the result and each later one is
     * passed to setFrame with true. With no frames, null is returned.
     */
    public RasterBitmap cropRectWithFormat(FloatRectangle rect, int pixelFormat) {
        RasterBitmap result = null;

        boolean formatMatch = this.getPixelFormat() == pixelFormat;

        for(ImageFrame frame : getFrames()) {
            ImageFrame croppedFrame;
            // Same format: the pixels are cut straight from the frame's image. Otherwise the
            // truncated region is locked in the target format from a one-frame wrapper, and a new
            // bitmap of the truncated size is locked and then given that data through
            // unlockPixels; its first frame becomes the cropped frame. A width of 10.9 becomes 10.
            if(formatMatch) {
                croppedFrame = this.cropFrame(rect, frame);
            } else {
                BitmapData source = new RasterBitmap(frame).
                        lockPixels(IntRectangle.fromFloatTruncated(rect), 1, pixelFormat);
                RasterBitmap temp = new RasterBitmap((int)rect.getWidth(), (int)rect.getHeight(), pixelFormat);
                temp.lockPixels(new IntRectangle(0, 0, (int)rect.getWidth(), (int)rect.getHeight()), 1, pixelFormat);
                temp.unlockPixels(source);
                croppedFrame = temp.getFrames().getFirstFrame();
            }
            if(result == null) {
                result = new RasterBitmap(croppedFrame);
            } else {
                result.setFrame(croppedFrame, true);
            }
        }

        return result;
    }

    private ImageFrame cropFrame(FloatRectangle rect, ImageFrame frame) {
        // The float coordinates are truncated to int before cutting. The frame is cloned with
        // cloneFrame(false), and only the clone's image is replaced.
        BufferedImage image = LookupTables.cropImage((BufferedImage)frame.getImage(), (int)rect.getX(), (int)rect.getY(), (int)rect.getWidth(), (int)rect.getHeight());
        ImageFrame result = frame.cloneFrame(false);
        result.setImage(image);

        return result;
    }

    /**
     * Synchronized together with unlockPixels so lock and unlock calls on one bitmap do not
     * interleave; while a lock is held, getPixel and setPixel throw.
     */
    public synchronized BitmapData lockPixels(IntRectangle rect, int flags, int pixelFormat) {
        return lockPixels(rect, flags, pixelFormat, false);
    }

    protected synchronized BitmapData lockPixels(IntRectangle rect, int flags, int pixelFormat,  boolean preUnlock) {
        return lockManager.lockBits(rect, flags, pixelFormat, preUnlock);
    }

    /**
     * Locks a 1x1 rectangle and unlocks it at once, so getPixel does not leave the bitmap locked;
     * the returned BitmapData is read after the unlock.
     */
    private BitmapData lockPixel(int x, int y, int pixelFormat) {
        BitmapData temp = this.lockPixels(new IntRectangle(x, y, 1, 1), 1, pixelFormat);
        this.unlockPixels(temp);
        return temp;
    }

    /**
     * Samples the bottom-left pixel, for example (0, 9) on a 20x10 bitmap, and fills with it only
     * when it is fully opaque. For a bitmap with no area the shared transparent color is tested
     * instead, and any alpha below 255 leaves the bitmap untouched.
     */
    public void applyBackground() {
        ArgbColor backColor = transparent;
        final boolean noSize = (getWidth7() <= 0) || (getHeight7() <= 0);
        if (!noSize) {
            backColor = getPixel(0, getHeight7() - 1);
        }

        if ((backColor.getAlpha() & 0xFF) < 255) {
            return;
        }

        this.fill(backColor);
    }

    public void fill(ArgbColor color) {
        // Icon-format bitmaps are rejected before any work is done.
        if (ImageFormat2.getIcon().getGuid().equals(this.getColorMode().getGuid())) {
            throw new InvalidOperationException2("The image format of the Bitmap is an icon format");
        }

        final int width = getWidth7();
        final int height = getHeight7();

        // A new bitmap of code 2498570 and the same size is cleared, and this bitmap is drawn onto
        // it through drawRegion, with a GraphicsState whose bounds are set from the color. Its
        // current frame is then installed here, and the field is set to match.
        RasterBitmap imp = new RasterBitmap(width, height, 2498570);
        try {
            RasterGraphics g = RasterGraphics.create(imp);
            try {
                g.clear(ArgbColor.getPaletteColorA());
                IntRectangle sourceRect = new IntRectangle(0, 0, width, height);

                // The graphics state, the graphics and the temporary bitmap each sit in their own
                // finally, innermost first, so a failing draw still releases all three.
                GraphicsState context = new GraphicsState();
                try {
                    context.copyBounds(color, color);
                    g.drawRegion(this, sourceRect, 0, 0, width, height, 2, context);
                }
                finally {
                    context.dispose();
                }
            }
            finally {
                g.dispose();
            }

            this.setFrame(imp.getCurrentFrame(), false);
            this.pixelFormat = 2498570;
        }
        finally {
            imp.dispose();
        }
    }

    private boolean isLocked() {
        return this.lockManager.isLocked();
    }

    public synchronized void unlockPixels(BitmapData lockedBits) {
        lockManager.unlockBits(lockedBits);
    }

    /**
     * Always returns the first frame's image, whichever frame is current, so getPixel and setPixel
     * work on the first frame.
     */
    public BufferedImage getImage() {
        return (BufferedImage) getFrames().getFirstFrame().getImage();
    }

    @Override
    protected int computePixelFormat() {
        // Indexed models are resolved first; a CustomColorSpace then gives 8207, and otherwise the
        // image type and depth are mapped by toPixelFormat.
        ColorModel colorModel = ((BufferedImage)this.getCurrentFrame().getImage()).getColorModel();
        int colorDepth = colorModel.getPixelSize();

        if (colorModel instanceof IndexColorModel) {
            // A GIF palette below 8 bits is counted as depth 8 (a 4-bit GIF reaches toPixelFormat
            // with depth 8). It does not return 198659 here, because the 8-bit case is an else-if.
            if (getColorMode().equals(ImageFormat2.getGif()) && colorDepth < 8) {
                colorDepth = 8;
            } else if(getColorMode().equals(ImageFormat2.getPng())) {
                ImageFrame frame = this.getCurrentFrame();
                // For PNG the bit depth comes from the decoded source data, not the color model;
                // other depths, or data that is not an IndexedPixelSource, fall through to the
                // general mapping.
                if(frame.getData() instanceof IndexedPixelSource) {
                    int bitDepth = ((IndexedPixelSource)frame.getData()).getPixelInfo().getBitDepth();
                    if(bitDepth == 1) {
                        return 196865;
                    } else if (bitDepth == 4) {
                        return 197634;
                    } else if(bitDepth == 8) {
                        return 198659;
                    }
                }
            } else if (colorDepth == 8) {
                return 198659;
            }
        }

        if (colorModel.getColorSpace() instanceof CustomColorSpace)
            return 8207;
        // The type is taken from the first frame's image, while the depth comes from the current
        // frame's color model.
        int result = toPixelFormat(getImage().getType(), colorDepth);

        if (RasterImageBase.getChannelBits(pixelFormat) > 32) {
            // keep a stored format wider than 32 bits
            return pixelFormat;
        }

        // The stored codes 397319 and 139273 are also returned in place of the derived result.
        if (pixelFormat == 397319) {
            return pixelFormat;
        }

        if (pixelFormat == 139273) {
            return pixelFormat;
        }

        // When toPixelFormat yields 0, PNG gets 2498570, and sRGB models are mapped by component
        // count, 16-bit or other components, and premultiplication. For example, four 8-bit
        // components give 2498570, or 925707 when premultiplied. Other models still return 0.
        if (result == 0) {
            if (getColorMode().equals(ImageFormat2.getPng())) {
                return 2498570;
            }
            if(colorModel.getColorSpace().isCS_sRGB()) {
                int[] componentSize = colorModel.getComponentSize();
                if (colorModel.getNumComponents() == 3) {
                    return componentSize[0] == 16 ? 1060876 : 137224;
                } else if (colorModel.getNumComponents() == 4) {
                    if(componentSize[0] == 16)
                        return colorModel.isAlphaPremultiplied()
                                ? 1851406
                                : 3424269;
                    else
                        return colorModel.isAlphaPremultiplied()
                                ? 925707
                                : 2498570;
                }
            }

            return result;
        }
        return result;
    }

    public static BufferedImage toBufferedImage(RasterBitmap bitmap) {
        // A null bitmap gives null; otherwise the first frame's image is returned through
        // getImage.
        if(bitmap == null)
            return null;
        return bitmap.getImage();
    }

    public static RasterBitmap fromBufferedImage(BufferedImage image) {
        // Null gives null; any other image is wrapped as a BMP-format bitmap, with the pixelFormat
        // field left at 0.
        if(image == null)
            return null;
        return new RasterBitmap(image, ImageFormat2.getBmp());
    }
}
