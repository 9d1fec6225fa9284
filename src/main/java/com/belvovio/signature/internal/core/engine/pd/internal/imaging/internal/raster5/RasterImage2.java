/*
 * Wraps a native Bitmap2 as a disposable raster image that can be created blank, decoded from
 * bytes or taken from a texture brush, and then queried, copied, filtered and saved. The
 * constructors store their bitmap through setBitmap, which also caches a canonical pixel format.
 * Later methods read or replace the single bitmap field, and the instance owns that bitmap until
 * releaseBitmap or dispose frees it. Each save method first calls ensureOwnBitmap, so an image
 * flagged as having a default resolution is copied and stamped 96 by 96 before encoding.
 * toImageData locks the pixels and passes them to convertRgb or convertIndexed, chosen by
 * getColorSpaceKind of the canonical format.
 */
package com.belvovio.signature.internal.core.engine.pd.internal.imaging.internal.raster5;

import com.belvovio.signature.internal.core.engine.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.core.engine.pd.internal.imaging.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.core.engine.pd.internal.imaging.internal.common.EmptyBytes;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.NativeMemoryPointer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.BrushHandle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.ArgbColor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Bitmap2;
import com.belvovio.signature.internal.core.engine.pd.internal.imaging.internal.bitmap.Image;
import com.belvovio.signature.internal.core.engine.pd.internal.imaging.internal.drawing.PixelLock;
import com.belvovio.signature.internal.core.engine.pd.internal.imaging.internal.drawing.ColorMatrix2;
import com.belvovio.signature.internal.core.engine.pd.internal.imaging.internal.drawing.EncoderParameterType;
import com.belvovio.signature.internal.core.engine.pd.internal.imaging.internal.drawing.EncoderParameter;
import com.belvovio.signature.internal.core.engine.pd.internal.imaging.internal.drawing.EncoderParameters;
import com.belvovio.signature.internal.core.engine.pd.internal.imaging.internal.drawing.ColorSpaceType;
import com.belvovio.signature.internal.core.engine.pd.internal.imaging.internal.drawing.ColorMatrixFilter;
import com.belvovio.signature.internal.core.engine.pd.internal.imaging.internal.drawing.ColorSpace;
import com.belvovio.signature.internal.core.engine.pd.internal.imaging.internal.graphics.ImageData2;
import com.belvovio.signature.internal.core.engine.pd.internal.imaging.internal.graphics.ImageBrush;
import com.belvovio.signature.internal.core.engine.pd.internal.imaging.internal.graphics.Color2;
import com.belvovio.signature.internal.core.engine.pd.internal.imaging.internal.helpers.ColorRange;
import com.belvovio.signature.internal.core.engine.pd.internal.imaging.internal.helpers.ColorSpaceFactory;
import com.belvovio.signature.internal.core.engine.pd.internal.imaging.internal.helpers.ImageDecoder;
import com.belvovio.signature.internal.core.engine.pd.internal.imaging.internal.helpers.ImageEncoder;
import com.belvovio.signature.internal.core.engine.pd.internal.imaging.internal.conversion.TypeHelper;
import com.belvovio.signature.internal.core.engine.pd.internal.imaging.internal.interop.MemoryCopier;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render4.RasterImageLoader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.FileHelper;
import com.belvovio.signature.internal.core.engine.pd.internal.lang.Disposable;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

/**
 * A raster image.
 */
public class RasterImage2 implements Disposable {

    /**
     * Palette flag tested when converting indexed images.
     */
    private static final int FLAG_ONE = 1;
    /**
     * A native pixel format that is copied on load and converted before JPEG saving.
     */
    private static final int CONVERTIBLE_FORMAT = 8207;
    /**
     * The single owned bitmap. Methods that transform the image dispose the old bitmap and store
     * the result here, and the field is null after releaseBitmap.
     */
    private Bitmap2 bitmap;
    /**
     * Set only by setBitmap, from the bitmap's image type. Paths that assign bitmap directly
     * (convertToArgb, applyColorMatrix, applyColorFilter, ensureOwnBitmap) leave it unchanged.
     */
    private int pixelFormat;
    /**
     * While true, the resolution getters report 96 whatever the bitmap holds, and ensureOwnBitmap
     * rewrites the bitmap before any save.
     */
    private boolean usesDefaultResolution = false;
    /**
     * Guards dispose so that repeated calls release the bitmap only once.
     */
    private boolean disposed = false;

    /**
     * Initializes a new instance of the {@link RasterImage2} class.
     *
     * @param width  The image width.
     * @param height The image height.
     */
    public RasterImage2(int width, int height) {
        // Delegates with a resolution of 96 by 96 and, through the next constructor, format
        // 2498570.
        this(width, height, 96, 96);
    }

    /**
     * Initializes a new instance of the {@link RasterImage2} class.
     *
     * @param width                The image width.
     * @param height               The image height.
     * @param horizontalResolution The horizontal resolution.
     * @param verticalResolution   The vertical resolution.
     */
    public RasterImage2(int width, int height, float horizontalResolution, float verticalResolution) {
        // Delegates with format 2498570.
        this(width, height, horizontalResolution, verticalResolution, 2498570);
    }

    /**
     * Initializes a new instance of the {@link RasterImage2} class.
     *
     * @param width                The image width.
     * @param height               The image height.
     * @param horizontalResolution The horizontal resolution.
     * @param verticalResolution   The vertical resolution.
     * @param pixelFormat          The pixel format.
     */
    public RasterImage2(int width, int height, float horizontalResolution, float verticalResolution, int pixelFormat) {
        // A format that getColorSpaceKind classes as indexed (kind 1) is replaced by 2498570, so a
        // blank image is never palette-based. An unlisted format throws InvalidOperationException
        // here, before any bitmap exists.
        if (getColorSpaceKind(pixelFormat) == 1) {
            pixelFormat = 2498570;
        }

        Bitmap2 bmp = new Bitmap2(width, height, pixelFormat);
        bmp.setResolution(horizontalResolution, verticalResolution);
        // Goes through setBitmap so that the cached pixelFormat matches the new bitmap.
        setBitmap(bmp);
    }

    /**
     * Initializes a new instance of the {@link RasterImage2} class.
     *
     * @param source An input image.
     */
    public RasterImage2(byte[] source) {
        byte[] bytes = source;
        // The same stream serves both decoders and is disposed in the finally block, whichever
        // path succeeds or throws.
        MemoryStream2 rawContents = new MemoryStream2(bytes);
        try {
            Bitmap2 bmp;
            try {
                // The cast assumes the generic loader yields a Bitmap2. A failed cast, like any
                // other exception, falls through to the RasterImageLoader path.
                bmp = (Bitmap2) Image.loadImage(rawContents);
                if (bmp.getNativePixelFormat() == CONVERTIBLE_FORMAT) {
                    // A bitmap in CONVERTIBLE_FORMAT is replaced by a Bitmap2 copy and the decoded
                    // one is disposed, so the instance keeps only the copy.
                    setBitmap(new Bitmap2(bmp));
                    bmp.dispose();
                } else {
                    setBitmap(bmp);
                }
            } catch (Exception ex) {
                // Any failure of the first decoder is retried with RasterImageLoader. An exception
                // from this loader propagates after the stream is disposed.
                setBitmap((Bitmap2) RasterImageLoader.loadRaster(rawContents));
            }
        } finally {
            rawContents.dispose();
        }

        // The byte array is opened a second time only to learn whether its resolution is a default
        // one. This reads the array itself, so it does not depend on the stream that has just been
        // closed.
        this.usesDefaultResolution = ImageDecoder.open(bytes).isDefaultResolution();
    }

    /**
     * Initializes a new instance of the {@link RasterImage2} class.
     *
     * @param textureBrush A texture brush to create an image from.
     */
    public RasterImage2(ImageBrush textureBrush) {
        ImageBrush brush = textureBrush;
        // 2 is the texture brush type
        if (brush.getBrushType() != 2) {
            throw new ArgumentException("Texture brush is expected.");
        }

        // The handle gives access to the brush's bitmap and is disposed in the finally block. The
        // bitmap taken from it is stored by setBitmap and later released by dispose.
        BrushHandle brushHandle = (BrushHandle) NativeBridge.acquire(brush);
        try {
            setBitmap((Bitmap2) brushHandle.getBitmap());
            // The flag is set if either of the two checks on the brush's image data reports a
            // default resolution.
            this.usesDefaultResolution = ImageDecoder.open(brush.getImageData()).isDefaultResolution()
                    || ImageDecoder.isDefaultResolution(brush.getImageData());
        } finally {
            brushHandle.dispose();
        }
    }

    /**
     * Each constructor stores its bitmap through here. pixelFormat is the bitmap's image type
     * mapped by toCanonicalFormat, so an unknown type reads back as 2498570.
     */
    private void setBitmap(Bitmap2 value) {
        this.bitmap = value;
        this.pixelFormat = toCanonicalFormat(this.bitmap.getImageType());
    }

    /**
     * Disposes this instance and releases internal bitmap.
     */
    @Override
    public void dispose() {
        // Second and later calls do nothing.
        if (!this.disposed) {
            this.releaseBitmap();
            this.disposed = true;
        }
    }

    /**
     * Releases image data.
     */
    public void releaseBitmap() {
        // Nulling the field makes repeated calls harmless. Any later method that reads bitmap,
        // such as getWidth, then fails on the null field.
        if (this.bitmap != null) {
            this.bitmap.dispose();
            this.bitmap = null;
        }
    }

    /**
     * Gets a width of image.
     *
     * @return Image width.
     */
    public int getWidth() {
        return this.bitmap.getWidth();
    }

    /**
     * Gets a height of image.
     *
     * @return Image height.
     */
    public int getHeight() {
        return this.bitmap.getHeight();
    }

    /**
     * Gets a horizontal resolution.
     *
     * @return Horizontal resolution.
     */
    public float getHorizontalResolution() {
        // A default-resolution image reports 96 even if the decoded bitmap carries another value.
        // ensureOwnBitmap later makes the bitmap agree before saving.
        return this.usesDefaultResolution ? 96 : this.bitmap.getHorizontalResolution();
    }

    /**
     * Gets a vertical resolution.
     *
     * @return Vertical resolution.
     */
    public float getVerticalResolution() {
        return this.usesDefaultResolution ? 96 : this.bitmap.getVerticalResolution();
    }

    /**
     * Gets a pixel format.
     *
     * @return Pixel format.
     */
    public int getPixelFormat() {
        // Returns the value cached at setBitmap time; it is not re-read from the current bitmap.
        return this.pixelFormat;
    }

    /**
     * Gets a color space code.
     *
     * @return Color space code.
     */
    public int getFormatCode() {
        // Unlike getPixelFormat, this reads the bitmap's current native format, maps it to
        // canonical form and returns 0 for RGB, 1 for indexed or 2 for grayscale. For example,
        // native 1052676 maps to 137224 and so yields 0.
        return getColorSpaceKind(toCanonicalFormat(this.bitmap.getNativePixelFormat()));
    }

    /**
     * Gets a native object.
     *
     * @return Native object.
     */
    public Bitmap2 getNativeBitmap() {
        return this.bitmap;
    }

    /**
     * Sets the pixel color at coordinates.
     *
     * @param x     X coordinate.
     * @param y     Y coordinate.
     * @param color Pixel color.
     */
    public void setPixel(int x, int y, Color2 color) {
        // The color is packed into an int ARGB value before it is written.
        this.bitmap.setPixel(x, y, color.toArgb());
    }

    /// <summary>
    /// Gets the pixel color of coordinates.
    /// </summary>
    /// <param name="x">X coordinate.</param>
    /// <param name="y">Y coordinate.</param>
    /// <returns>Gets pixel color.</returns>
    public int getPixel(int x, int y) {
        // The native color is returned as its packed int value.
        return this.bitmap.getPixel(x, y).toInt();
    }

    /**
     * Draws region on graphics.
     *
     * @param region     The region.
     * @param image      The image to draw on.
     * @param targetRect The target region to draw.
     */
    public void drawRegion(Rectangle2 region, RasterImage2 image, Rectangle2 targetRect) {
        RasterImage2 image2 = image;
        // Draws onto the target image's bitmap with this image as the source. The context is
        // disposed even if drawing throws.
        GraphicsContext g = GraphicsContext.create(image2.bitmap);
        try {
            g.setAlphaMode(7);
            // drawBitmapRegion takes the destination rectangle before the source rectangle. The
            // values 7 and 2 are passed to GraphicsContext unchanged.
            g.drawBitmapRegion(this.bitmap, targetRect, region, 2);
        } finally {
            g.dispose();
        }
    }

    /**
     * Creates a copy of the region of the image.
     *
     * @param region The region of the input region.
     * @return A copy of the input region.
     */
    public RasterImage2 cloneRegion(Rectangle2 region) {
        Rectangle2 _region = region;
        // The new image has the size of the region and keeps this image's native format (an
        // indexed format is swapped for 2498570 by the constructor) and its reported resolution.
        // For example, region (10, 20, 50, 40) yields a 50 by 40 image, filled from that area into
        // its own bounds at (0, 0).
        RasterImage2 image = new RasterImage2(_region.getWidth(), _region.getHeight(), this.getHorizontalResolution(), this.getVerticalResolution(), this.bitmap.getNativePixelFormat());

        this.drawRegion(_region, image, image.getBounds());
        return image;
    }

    /**
     * Resamples the image.
     *
     * @param newWidth             The new width.
     * @param newHeight            The new height.
     * @param horizontalResolution The new horizontal resolution.
     * @param verticalResolution   The new vertical resolution.
     * @return Returns resampled image.
     */
    public RasterImage2 resample(int newWidth, int newHeight, float horizontalResolution, float verticalResolution) {
        // The whole of this image is drawn into the whole of the new one, whose size and
        // resolution are the given values and whose native format is this image's format.
        RasterImage2 image = new RasterImage2(newWidth, newHeight, horizontalResolution, verticalResolution, this.bitmap.getNativePixelFormat());

        drawRegion(this.getBounds(), image, image.getBounds());
        return image;
    }

    /**
     * Gets a rectangle that enclose the image.
     *
     * @return A rectangle that enclose the image.
     */
    public Rectangle2 getBounds() {
        // The rectangle always starts at (0, 0).
        return new Rectangle2(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight());
    }

    /**
     * Saves current image into the file in specified format.
     *
     * @param path   A path of new image file.
     * @param format A format of image.
     */
    public void saveToFile(String path, int format) {
        String filename = path;
        int imageFormat = format;
        // The stream is disposed whether or not saveAs throws.
        BaseStream fileStream = FileHelper.openFileStream(filename);
        try {
            this.saveAs(fileStream, imageFormat);
        } finally {
            if (fileStream != null) {
                fileStream.dispose();
            }

        }
    }

    /**
     * Dispatches by format code: 4 goes to saveAsJpeg at quality 80, 8 to saveAsTiff with codec 5,
     * 5 to the BGRA color-space encoder and 6 to the CMYK one. Any other code throws
     * InvalidOperationException before anything is written.
     */
    public void saveAs(BaseStream stream, int imageFormat) {
        switch (imageFormat) {
            case 4:
                saveAsJpeg(stream, 80);
                break;
            case 8:
                saveAsTiff(stream, 5);
                break;
            case 5:
                saveUncompressed(stream);
                break;
            case 6:
                saveCompressed(stream);
                break;
            default:
                throw new InvalidOperationException("Cannot save in this image format.");
        }
    }

    public void saveAsJpeg(BaseStream stream, int quality) {
        // ensureOwnBitmap runs first, so any default-resolution copy exists before the format
        // check. A bitmap in CONVERTIBLE_FORMAT is then redrawn into format 137224.
        this.ensureOwnBitmap();
        if (this.bitmap.getNativePixelFormat() == CONVERTIBLE_FORMAT) {
            this.convertToArgb();
        }

        encodeWithQuality(this.bitmap, stream, quality);
    }

    /**
     * Encodes through the BGRA color space with no encoder parameters, after the resolution
     * fix-up.
     */
    public void saveUncompressed(BaseStream stream) {
        this.ensureOwnBitmap();
        encodeUncompressed(this.bitmap, stream);
    }

    /**
     * Encodes through the CMYK color space with no encoder parameters, after the resolution
     * fix-up.
     */
    public void saveCompressed(BaseStream stream) {
        this.ensureOwnBitmap();
        encodeCompressed(this.bitmap, stream);
    }

    public void saveAsTiff(BaseStream stream, int codecId) {
        this.ensureOwnBitmap();
        // The encoder is disposed in the finally block even if saving throws. The codec id and the
        // false flag are passed through unchanged.
        TiffEncoder encoder = new TiffEncoder();
        try {
            encoder.save(this.bitmap, stream, codecId, false);
        } finally {
            encoder.dispose();
        }
    }

    private static void encodeWithQuality(
            Image image,
            BaseStream stream,
            int quality) {
        // Puts the quality into the first parameter slot and encodes in the RGB color space. This
        // requires EncoderParameters to already hold at least one slot.
        ColorSpace rgb = ColorSpaceFactory.create(ColorSpaceType.rgb());
        EncoderParameters parameters = new EncoderParameters();
        parameters.getParams()[0] = new EncoderParameter(EncoderParameterType.QUALITY, quality);
        try {
            image.saveImage(stream, rgb, parameters);
        } catch (RuntimeException ex) {
            // On a runtime failure, the stream is rewound to 0 and a Bitmap2 copy of the image is
            // encoded instead, writing again from the start. An exception from this second attempt
            // propagates after the copy is disposed.
            stream.setPosition(0);

            Bitmap2 copy = new Bitmap2(image);
            try {
                copy.saveImage(stream, rgb, parameters);
            } finally {
                copy.dispose();
            }
        }
    }

    private static void encodeUncompressed(
            Image image,
            BaseStream stream) {
        ColorSpace space = ColorSpaceFactory.create(ColorSpaceType.bgra());
        image.saveImage(stream, space, null);
    }

    private static void encodeCompressed(
            Image image,
            BaseStream stream) {
        ColorSpace space = ColorSpaceFactory.create(ColorSpaceType.cmyk());
        image.saveImage(stream, space, null);
    }

    private void ensureOwnBitmap() {
        // Replace the bitmap by a copy that carries the default resolution.
        if (this.usesDefaultResolution) {
            Bitmap2 bmp = toRgbCopy(this.bitmap);
            bmp.setResolution(96, 96);
            this.bitmap.dispose();
            this.bitmap = bmp;
            this.usesDefaultResolution = false;
        }
    }

    public static byte[] passThrough(byte[] content) {
        // Returns the same array, not a copy.
        return content;
    }

    public Color2[] getPalette() {
        // Entries are converted in order, so indexes match the native palette. An empty palette
        // yields an empty array.
        ArgbColor[] argbs = this.bitmap.getPalette().getEntries();
        Color2[] colors = new Color2[argbs.length];
        for (int i = 0; i < argbs.length; i++) {
            colors[i] = Color2.fromArgb(argbs[i]);
        }

        return colors;
    }

    public ImageData2 toImageData(boolean convertAlphaToBlack, boolean maskWhiteAlpha) {
        ImageData2 result;
        // With convertAlphaToBlack, the whole bitmap is encoded by ImageEncoder and wrapped with
        // the values 2 and 1. Otherwise the pixels are read-locked in canonical format and
        // converted according to their color-space kind.
        if (convertAlphaToBlack) {
            byte[] jpeg = new ImageEncoder().encode(this.bitmap);
            result = new ImageData2(jpeg, null, false, 2, 1);
        } else {
            // Locking in canonical form gives a layout that convertRgb or convertIndexed
            // recognizes. For example, native 135173 is locked as 137224.
            int format = toCanonicalFormat(this.bitmap.getNativePixelFormat());
            PixelLock bd = this.bitmap.lockBits(new Rectangle2(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight()), 1, format);
            try {
                int i = getColorSpaceKind(format);
                if (i == 0) {
                    result = convertRgb(bd, maskWhiteAlpha);
                } else if (i == 1) {
                    // The FLAG_ONE bit of the palette flags decides whether convertIndexed
                    // allocates a per-pixel mask.
                    boolean flag = (this.bitmap.getPalette().getFlags() & FLAG_ONE) == FLAG_ONE;
                    result = convertIndexed(bd, flag);
                } else if (i == 2) {
                    throw new InvalidOperationException("Have not seen any gray scale images yet.");
                } else {
                    throw new InvalidOperationException("Unknown color space.");
                }
            } finally {
                // The bits are unlocked even when a converter throws.
                this.bitmap.unlockBits(bd);
            }

        }

        return result;
    }

    // Maps a native pixel format to one that the converters can read.
    private static int toCanonicalFormat(int value) {
        int nativePixelFormat = value;
        // Four formats collapse to 137224 and seven listed formats pass through. Everything else,
        // including CONVERTIBLE_FORMAT, becomes 2498570.
        switch (nativePixelFormat) {
            case 135173:
            case 135174:
            case 1052676:
            case 1060876:
                return 137224;
            case 137224:
            case 139273:
            case 196865:
            case 197634:
            case 198659:
            case 925707:
            case 2498570:
                return nativePixelFormat;
            default:
                return 2498570;
        }
    }

    // 0: RGB, 1: indexed, 2: grayscale.
    private static int getColorSpaceKind(int value) {
        // Any format not listed throws, which makes the constructors and toImageData fail for it.
        // For example, 8207 is not listed and throws, while every value that toCanonicalFormat
        // returns is listed.
        switch (value) {
            case 1052676:
                return 2;
            case 1060876:
            case 137224:
            case 135173:
            case 135174:
            case 1851406:
            case 3424269:
            case 2498570:
            case 925707:
            case 397319:
            case 139273:
                return 0;
            case 197634:
            case 198659:
            case 196865:
                return 1;
            default:
                throw new InvalidOperationException("Unknown pixel format.");
        }
    }

    /**
     * Accepts only four layouts. Each row is read into a stride-sized buffer, and the pixels are
     * split into a 3-byte-per-pixel RGB array plus, when the alpha bit is set, a
     * one-byte-per-pixel alpha mask.
     */
    private static ImageData2 convertRgb(PixelLock bd, boolean forceBlackWhite) {
        int pf = bd.getPixelFormat();
        switch (pf) {
            case 139273:
            case 925707:
            case 137224:
            case 2498570:
            {
                byte[] data;
                byte[] mask;
                boolean hasTransparency;
                int stride = bd.getStride();
                // Rows are walked forward by adding the stride, so a negative stride is rejected
                // up front.
                if (stride < 0) {
                    throw new InvalidOperationException("A bitmap has a negative stride and this is not yet supported.");
                }

                {
                    // The output is packed with no row padding. For example, a 5 by 2 image gives
                    // 30 data bytes and, with alpha, a 10-byte mask.
                    data = new byte[3 * bd.getWidth() * bd.getHeight()];
                    // Bit 0x00040000 of the format decides whether each pixel carries a fourth
                    // byte that is read as alpha.
                    boolean hasAlpha = (bd.getPixelFormat() & 0x00040000) != 0;
                    mask = new byte[hasAlpha ? bd.getWidth() * bd.getHeight() : 0];

                    hasTransparency = false;
                    boolean hasNonBlack = false;
                    int dataOffset = 0;
                    int dataIndex = 0;

                    byte[] pixel = new byte[stride];
                    long scan0Addr = bd.getScan0().getAddress();
                    // For format 139273 without the alpha bit, a fourth byte per pixel is stepped
                    // over. The other alpha-less layouts advance three bytes per pixel.
                    boolean skipX = pf == 139273;
                    for (int y = 0; y < bd.getHeight(); y++) {
                        // Each row is copied whole, stride bytes, from native memory before its
                        // pixels are parsed.
                        MemoryCopier.copyFromNative(new NativeMemoryPointer(scan0Addr), pixel, 0, pixel.length);
                        int xOffset = 0;
                        for (int x = 0; x < bd.getWidth(); x++) {
                            byte b = pixel[xOffset++];
                            byte g = pixel[xOffset++];
                            // Source bytes arrive in b, g, r order and are stored reversed as r,
                            // g, b. For example, source bytes 10, 20, 30 become data bytes 30, 20,
                            // 10.
                            byte r = pixel[xOffset++];
                            data[dataOffset + 2] = b;
                            data[dataOffset + 1] = g;
                            data[dataOffset] = r;
                            dataOffset += 3;
                            // Masking with 0xFF compares the values as unsigned, since Java bytes
                            // are signed.
                            if ((b & 0xFF) > 0 || (g & 0xFF) > 0 || (r & 0xFF) > 0) {
                                hasNonBlack = true;
                            }

                            if (hasAlpha) {
                                byte a = pixel[xOffset++];
                                // Any alpha below 255 marks the image as having transparency.
                                if ((a & 0xFF) < 0xFF) {
                                    hasTransparency = true;
                                }

                                mask[dataIndex++] = a;
                            } else if (skipX) {
                                xOffset++;
                            }
                        }

                        // Advances by the lock's stride, which can exceed the bytes parsed per row
                        // because of padding.
                        scan0Addr += bd.getStride();
                    }

                    // A fully black image with transparency: turn the inverted alpha into gray levels.
                    if (forceBlackWhite && hasTransparency && !hasNonBlack) {
                        // Each mask value is inverted and written to all three channels, so alpha
                        // 0 becomes 255 and alpha 255 becomes 0; for example, alpha 64 gives gray
                        // 191. The mask is then dropped and transparency is cleared.
                        for (int i = 0; i < mask.length; i++) {
                            byte alpha = (byte) (mask[i] & 0xFF);
                            alpha = (byte) (alpha ^ 0xFF);
                            data[3 * i] = alpha;
                            data[3 * i + 1] = alpha;
                            data[3 * i + 2] = alpha;
                        }

                        mask = EmptyBytes.EMPTY;
                        hasTransparency = false;
                    }
                }

                // The values 0 and 8 are passed unchanged along with the data, the mask and the
                // transparency flag.
                return new ImageData2(data, mask, hasTransparency, 0, 8);
            }

            default:
                throw new InvalidOperationException("Cannot parse this pixel format.");
        }

    }

    /**
     * Copies indexed pixel rows as packed bytes. The bit depth comes from the lock's format, and
     * any other format throws.
     */
    private static ImageData2 convertIndexed(PixelLock bd, boolean useTransparency) {
        int bitPerPixel;
        switch (bd.getPixelFormat()) {
            case 196865:
                bitPerPixel = 1;
                break;
            case 197634:
                bitPerPixel = 4;
                break;
            case 198659:
                bitPerPixel = 8;
                break;
            default:
                throw new InvalidOperationException("Cannot parse this pixel format.");
        }

        int stride = bd.getStride();
        if (stride < 0) {
            throw new InvalidOperationException("A bitmap has a negative stride and this is not yet supported.");
        }

        // Bytes per packed row, rounded up. For example, width 10 needs ceil(10 / 8) = 2 bytes at
        // 1 bit per pixel and 5 bytes at 4 bits.
        int inc = TypeHelper.toInt(MathUtils.ceiling((double) bd.getWidth() * bitPerPixel / 8.0));
        byte[] data = new byte[inc * bd.getHeight()];
        byte[] mask = new byte[useTransparency ? bd.getWidth() * bd.getHeight() : 0];

        int dataOffset = 0;
        long scan0Addr = bd.getScan0().getAddress();
        for (int y = 0; y < bd.getHeight(); y++) {
            // Only inc bytes of each row are copied, dropping the stride padding, so rows sit back
            // to back in data.
            MemoryCopier.copyFromNative(new NativeMemoryPointer(scan0Addr), data, dataOffset, inc);
            dataOffset += inc;
            scan0Addr += bd.getStride();
        }
        return new ImageData2(data, mask, false, 1, bitPerPixel);
    }

    private void convertToArgb() {
        // Redraws the whole image into a new image of format 137224 with the same reported
        // resolution. The old bitmap is disposed, the new one is taken, and the copy's field is
        // nulled so the copy no longer refers to it.
        RasterImage2 copy = new RasterImage2(this.getWidth(), this.getHeight(), this.getHorizontalResolution(), this.getVerticalResolution(), 137224);
        Rectangle2 bounds = this.getBounds();
        this.drawRegion(bounds, copy, bounds);
        this.bitmap.dispose();
        this.bitmap = copy.bitmap;
        copy.bitmap = null;
    }

    public void applyColorMatrix() {
        ColorMatrixFilter attributes = new ColorMatrixFilter();
        try {
            // The transform disposes the old bitmap and returns a new one, which replaces the
            // field.
            attributes.setColorMatrix(createGrayscaleMatrix());
            this.bitmap = applyColorTransform(this.bitmap, attributes);
        } finally {
            // The filter is disposed after the transform, even if the transform throws.
            attributes.dispose();
        }
    }

    public void applyColorFilter(ColorRange filter) {
        ColorRange colorRange = filter;
        ArgbColor transparent = ArgbColor.of(0, 0, 0, 0);
        ArgbColor empty = ArgbColor.empty();
        // Builds a separate image of format 2498570 and the same size. Each pixel inside the range
        // becomes fully transparent black and every other pixel becomes ArgbColor.empty(), so the
        // original colors are not kept.
        RasterImage2 mask = new RasterImage2(this.getWidth(), this.getHeight(), this.getHorizontalResolution(), this.getVerticalResolution(), 2498570);
        // Reads and writes one pixel per call, column by column, so the work grows with width
        // times height.
        for (int x = 0; x < this.bitmap.getWidth(); x++) {
            for (int y = 0; y < this.bitmap.getHeight(); y++) {
                Color2 originalPixel = Color2.fromArgb(this.bitmap.getPixel(x, y));
                mask.bitmap.setPixel(x, y, colorRange.contains(originalPixel) ? transparent : empty);
            }
        }

        // The mask's bitmap replaces this one, and the mask's field is nulled so the two objects
        // do not share it.
        this.bitmap.dispose();
        this.bitmap = mask.bitmap;
        mask.bitmap = null;
    }

    private static Bitmap2 applyColorTransform
            (Bitmap2 target, ColorMatrixFilter attributes) {
        // Creates a bitmap of the same size and resolution, draws the source through the color
        // matrix filter and disposes the source, so callers must use only the returned bitmap.
        Bitmap2 rv = new Bitmap2(target.getWidth(), target.getHeight());
        rv.setResolution(target.getHorizontalResolution(), target.getVerticalResolution());

        GraphicsContext graphics = ImageDecoder.createGraphics(rv);
        try {
            graphics.drawBitmapFiltered(
                    target, new Rectangle2(0, 0, target.getWidth(), target.getHeight()),
                    0, 0, target.getWidth(), target.getHeight(),
                    2, attributes);
        } finally {
            graphics.dispose();
        }

        target.dispose();
        return rv;
    }

    private static ColorMatrix2 createGrayscaleMatrix() {
        // The first three rows each hold 0.5 in their first three columns. The fourth and fifth
        // rows are identity rows.
        float r = 1.0f / 2;
        float g = 1.0f / 2;
        float b = 1.0f / 2;
        float[][] matrix = new float[][]{
                new float[]{r, r, r,
                        0, 0},
                new float[]{g, g, g, 0, 0},
                new float[]{b, b, b, 0, 0},
                new float[]{0, 0, 0, 1, 0},
                new float[]{0, 0, 0, 0, 1}};
        return new ColorMatrix2(matrix);
    }

    private static int toCodecId(ColorSpaceType colorSpace) {
        // Maps each color space type to a small code, tested in order. An unmatched type gives 0.
        if (colorSpace.equals(ColorSpaceType.rgb())) {
            return 4;
        } else if (colorSpace.equals(ColorSpaceType.bgra())) {
            return 5;
        } else if (colorSpace.equals(ColorSpaceType.grayscale())) {
            return 1;
        } else if (colorSpace.equals(ColorSpaceType.indexed())) {
            return 2;
        } else if (colorSpace.equals(ColorSpaceType.cmyk())) {
            return 6;
        } else if (colorSpace.equals(ColorSpaceType.ycbcr())) {
            return 7;
        } else if (colorSpace.equals(ColorSpaceType.lab())) {
            return 8;
        } else {
            return 0;
        }
    }

    /**
     * Sets the color channels of fully transparent pixels to the given color.
     *
     * @param color The color to replace with.
     */
    public void replaceColor(Color2 color) {
        PixelLock scopedData;
        // Acts only when the native format has flag bit 18 and a full toImageData conversion
        // reports alpha. That conversion is done only for this test.
        if (Image.isFlagBit18(this.bitmap.getNativePixelFormat()) && this.toImageData(false, false).hasAlpha()) {
            byte red = (byte) color.getRed();
            byte green = (byte) color.getGreen();
            byte blue = (byte) color.getBlue();
            scopedData = null;
            try {
                PixelLock data;
                // The bits are locked in their native format, so each row's bytes are parsed in
                // that layout and written back below.
                data = scopedData = this.bitmap.lockBits(new Rectangle2(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight()), 3, this.bitmap.getNativePixelFormat());
                // Only RGB-kind formats are edited; other kinds leave the image untouched.
                int i = getColorSpaceKind(this.bitmap.getNativePixelFormat());
                if (i == 0) {
                    int width, height;
                    byte[] pixel = new byte[data.getStride()];
                    long scan0Addr = data.getScan0().getAddress();
                    height = data.getHeight();
                    width = data.getWidth();
                    for (int y = 0; y < height; y++) {
                        MemoryCopier.copyFromNative(new NativeMemoryPointer(scan0Addr), pixel, 0, pixel.length);
                        int offset = 0;
                        for (int x = 0; x < width; x++) {
                            // The loop requires four bytes per pixel in b, g, r, a order.
                            byte b = pixel[offset++];
                            byte g = pixel[offset++];
                            byte r = pixel[offset++];
                            byte a = pixel[offset++];
                            // Only pixels with alpha 0 change. After the four reads, offsets -4,
                            // -3 and -2 point back at the blue, green and red bytes.
                            if ((a & 0xFF) == 0) {
                                if ((r & 0xFF) != (red & 0xFF)) {
                                    pixel[offset - 2] = red;
                                }

                                if ((g & 0xFF) != (green & 0xFF)) {
                                    pixel[offset - 3] = green;
                                }

                                if ((b & 0xFF) != (blue & 0xFF)) {
                                    pixel[offset - 4] = blue;
                                }
                            }
                        }

                        // The edited row is written back over the same native row before moving
                        // on.
                        MemoryCopier.copyToNative(pixel, 0, new NativeMemoryPointer(scan0Addr), pixel.length);
                        scan0Addr += data.getStride();
                    }

                }
            } finally {
                // Unlocks only if lockBits succeeded.
                if (scopedData != null) {
                    this.bitmap.unlockBits(scopedData);
                }
            }
        }
    }

    /**
     * Produces an independent bitmap of the same size and native format. An unlisted format throws
     * from getColorSpaceKind.
     */
    private static Bitmap2 toRgbCopy(Bitmap2 source) {
        Bitmap2 bitmap = source;

        // Non-RGB bitmaps are copied directly.
        if (getColorSpaceKind(bitmap.getNativePixelFormat()) != 0) {
            return new Bitmap2(bitmap);
        }

        // An RGB-kind bitmap is copied row by row: a blank bitmap of the same size and format
        // receives the raw bytes.
        Bitmap2 bmp = new Bitmap2(bitmap.getWidth(), bitmap.getHeight(), bitmap.getNativePixelFormat());

        // Copy the raw pixel rows from the source into the new bitmap.
        PixelLock target = null;
        PixelLock source1 = null;
        try {
            source1 = bitmap.lockBits(new Rectangle2(0, 0, bitmap.getWidth(), bitmap.getHeight()), 1, bitmap.getNativePixelFormat());
            target = bmp.lockBits(new Rectangle2(0, 0, bmp.getWidth(), bmp.getHeight()), 2, bmp.getNativePixelFormat());

            long sourceScan0Addr = source1.getScan0().getAddress();
            long targetScan0Addr = target.getScan0().getAddress();
            // The source stride advances both pointers. This relies on the two bitmaps sharing a
            // stride, since they have the same size and format.
            int sourceStride = source1.getStride();
            int sourceHeight = source1.getHeight();
            byte[] data = new byte[sourceStride];

            for (int y = 0; y < sourceHeight; y++) {
                MemoryCopier.copyFromNative(new NativeMemoryPointer(sourceScan0Addr), data, 0, data.length);
                MemoryCopier.copyToNative(data, 0, new NativeMemoryPointer(targetScan0Addr), data.length);
                sourceScan0Addr += sourceStride;
                targetScan0Addr += sourceStride;
            }

        } finally {
            // Each lock is released only if it was taken, so a failure while locking the target
            // still unlocks the source.
            if (source1 != null) {
                bitmap.unlockBits(source1);
            }

            if (target != null) {
                bmp.unlockBits(target);
            }

        }

        return bmp;
    }
}
