/*
 * Wraps one Bitmap2 and handles building it, drawing and cropping it, reading its pixels into
 * PixelData, and encoding it to a stream. An instance can be built from a size, from encoded bytes
 * or from a texture brush, and setNativeImage records a file-format code alongside the bitmap. The
 * compressedSource flag makes the resolution getters report 96 until a save call swaps the bitmap
 * for a 96-dpi copy. Pixel extraction normalizes the pixel format, locks the whole bitmap and
 * copies rows into arrays supplied by BufferProvider delegates. Methods that replace nativeImage
 * dispose the old bitmap, and dispose releases the current one.
 */
package com.belvovio.signature.internal.compat.shaded.core.internal.graphics;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.pdf.image.ScratchBuffers;
import com.belvovio.signature.internal.compat.shaded.core.internal.codecs.BitmapEncoder;
import com.belvovio.signature.internal.compat.shaded.core.internal.codecs.ColorPredicate;
import com.belvovio.signature.internal.compat.shaded.core.internal.codecs.ImageCodecs;
import com.belvovio.signature.internal.text2.ArgbColor;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.compat.shaded.core.internal.drawing.Image2;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.compat.shaded.core.internal.drawing.TextureBrush2;
import com.belvovio.signature.internal.imaging.codec3.FormatDetector;
import com.belvovio.signature.internal.paths.GeometryConverter;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.BitmapData;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.FormatIdentifiers;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.ImageFormat2;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.ImageInfo;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.MemoryBlock;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.MemoryBlockArray;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.compat.shaded.core.internal.memory.MemoryCopy;
import com.belvovio.signature.internal.compat.shaded.core.internal.raster.Brush2;
import com.belvovio.signature.internal.drawing9.PixelData;
import com.belvovio.signature.internal.compat.shaded.core.ms.System.IDisposable;
import com.belvovio.signature.internal.compat.shaded.core.ms.System.IntPtr;
import com.belvovio.signature.internal.compat.shaded.core.ms.System.MathUtil;
import com.belvovio.signature.internal.compat.shaded.core.ms.System.MulticastDelegate2;
import com.belvovio.signature.internal.compat.shaded.core.ms.System.NoOpHelper;

public class RasterImage2 implements IDisposable {
    /**
     * Guards releaseResources so that the bitmap is released at most once.
     */
    private boolean disposed = false;
    /**
     * Default RGB allocator: three bytes per pixel, so a 4x3 region gets a fresh 36-byte array on
     * every call.
     */
    public static final BufferProvider rgbBufferProvider = new BufferProvider() {
        @Override
        public byte[] getBuffer(final BitmapData data) {
            return new byte[RasterImage2.getRgbByteCount(data)];
        }
    };
    /**
     * Owned bitmap. It becomes null after clearNativeImage, and every getter that dereferences it
     * then throws.
     */
    protected Bitmap2 nativeImage;
    /**
     * Holds the file-format code from toFormatCode (for example 4 for JPEG), not a pixel layout,
     * despite the name.
     */
    protected int pixelFormat;
    /**
     * Set when the source bytes or texture were detected as compressed. Cleared by
     * decompressIfNeeded.
     */
    protected boolean compressedSource;
    /**
     * Ctor.
     */
    public RasterImage2(int width, int height) {
        // Uses 96 dpi in both directions.
        this(width, height, 96, 96);
    }

    /**
     * Ctor.
     */
    public RasterImage2(int width, int height, float horizontalResolution, float verticalResolution) {
        this(width, height, horizontalResolution, verticalResolution, 2498570);
    }
    /**
     * Default alpha allocator. Its size depends on bit 0x40000 of the locked format, so it may
     * return an empty array.
     */
    public static final BufferProvider alphaBufferProvider = new BufferProvider() {
        @Override
        public byte[] getBuffer(final BitmapData data) {
            return new byte[RasterImage2.getAlphaByteCount(data)];
        }
    };
    /**
     * Default allocator for 1-, 4- and 8-bit data, sized from tightly packed rows with no stride
     * padding.
     */
    public static final BufferProvider grayBufferProvider = new BufferProvider() {
        @Override
        public byte[] getBuffer(final BitmapData data) {
            return new byte[RasterImage2.getPackedByteCount(data)];
        }
    };
    /**
     * Ctor.
     */
    public RasterImage2(int width, int height, float horizontalResolution, float verticalResolution, int pixelFormat) {
        // indexed formats fall back to the default format
        if (getPixelFormatFamily(pixelFormat) == 1) {
            pixelFormat = 2498570;
        }
        // If either dimension is below 1, both become 1, so a request for 0x50 yields a 1x1
        // bitmap.
        if (width < 1 || height < 1) {
            width = (height = 1);
        }
        final Bitmap2 nativeImage = new Bitmap2(width, height, pixelFormat);
        nativeImage.setResolution(horizontalResolution, verticalResolution);
        this.setNativeImage(nativeImage);
    }

    /**
     * Ctor.
     */
    public RasterImage2(byte[] imageBytes) {
        this.setNativeImage(loadNativeImage(imageBytes));
        // Runs after setNativeImage, so the flag reflects the bytes themselves and not the decoded
        // bitmap.
        this.compressedSource = FormatDetector.detect(imageBytes).isCompressed();
    }

    /**
     * Ctor.
     */
    public RasterImage2(final Brush2 texture) {
        // Only brush type 2 is accepted; any other type throws ArgumentException before any
        // conversion.
        if (texture.getBrushType() != 2) {
            throw new ArgumentException("Texture brush is expected.");
        }
        final TextureBrush2 textureImpl = (TextureBrush2) BrushConverter.convertTextureBrush(texture);
        try {
            this.setNativeImage((Bitmap2) textureImpl.getImage());
            // The source counts as compressed if either detector check on the brush bytes says so.
            this.compressedSource = (FormatDetector.detect(texture.getImageBytes())
                    .isCompressed() || FormatDetector.isCompressedFormat(
                            texture.getImageBytes()));
        } finally {
            // The converted brush is disposed once its image has been taken over, including when
            // detection throws.
            if(textureImpl != null)
                textureImpl.dispose();
        }
    }

    /**
     * default Ctor
     */
    protected RasterImage2() {
    }

    /**
     * Set image
     */
    protected final void setNativeImage(Bitmap2 image) {
        this.nativeImage = image;
        // Maps the bitmap's file format to a small code; a JPEG source gives 4 and an unrecognized
        // format gives 0.
        this.pixelFormat = toFormatCode(this.nativeImage.getFormat());
    }

    @Override
    public final void dispose() {
        // The true argument is passed but releaseResources does not branch on it.
        this.releaseResources(true);
        NoOpHelper.doNothing(this);
    }

    protected void releaseResources(boolean code) {
        // A second dispose returns here, so the bitmap is not disposed twice.
        if (this.disposed) {return;}
        this.clearNativeImage();
        this.disposed = true;
    }

    public final void clearNativeImage() {
        if (this.nativeImage != null) {
            this.nativeImage.dispose();
            this.nativeImage = null;
        }
    }
    public final int getWidth() {
        return this.nativeImage.getWidth();
    }

    public final int getHeight() {
        return this.nativeImage.getHeight();
    }

    /**
     * Horizontal resolution
     */
    public float getHorizontalResolution() {
        // A compressed source always reports 96. After decompressIfNeeded the bitmap itself is set
        // to 96, so the reported value does not change when the flag is cleared.
        return this.compressedSource ? 96 : this.nativeImage.getHorizontalResolution();
    }

    /**
     * Vertical resolution
     */
    public float getVerticalResolution() {
        return this.compressedSource ? 96 : this.nativeImage.getVerticalResolution();
    }

    /**
     * Gets the code of the image's file format.
     */
    public final int getPixelFormat() {
        return this.pixelFormat;
    }

    public final int getPixelFormatCode() {
        // Normalization only yields six formats, all in family 0 or 1, so this returns 0 or 1 and
        // does not throw.
        return getPixelFormatFamily(normalizePixelFormat(this.nativeImage.getPixelFormat()));
    }

    /**
     * Gets the image.
     */
    public final Bitmap2 getNativeImage() {
        return this.nativeImage;
    }

    public final void setPixel(int x, int y, ArgbColor color) {
        // The color is converted to its native form and copied before being stored.
        this.nativeImage.setPixel(x, y, color.toNative().copy());
    }

    public final void drawImage(final Rectangle2 srcRect, final RasterImage2 destImage, final Rectangle2 destRect) {
        // Draws onto the destination image's bitmap. The graphics context is disposed even if
        // drawing throws.
        final GraphicsContext gc = GraphicsContext.forBitmap(destImage.nativeImage);
        try {
            gc.setInterpolationMode(7);
            // The destination rectangle comes before the source rectangle in this call. Both are
            // copies, so the callers' rectangles are not shared.
            gc.drawImage(this.nativeImage, destRect.copy(), srcRect.copy(), 2);
        } finally {
            if(gc != null)
                gc.dispose();
        }
    }

    public final RasterImage2 crop(final Rectangle2 bounds) {
        // The new image has the size of bounds, for example 30x40 for bounds (10,20,30,40). It
        // keeps this image's reported resolution and pixel format, and the caller owns it.
        final RasterImage2 image = new RasterImage2(bounds.getWidth(), bounds.getHeight(), this.getHorizontalResolution(), this.getVerticalResolution(), this.nativeImage.getPixelFormat());
        this.drawImage(bounds.copy(), image, image.getBounds().copy());
        return image;
    }

    /**
     * Gets the bounds rectangle.
     */
    public final Rectangle2 getBounds() {
        return new Rectangle2(0, 0, this.nativeImage.getWidth(), this.nativeImage.getHeight());
    }

    /**
     * Gets the pixel data
     */
    public static PixelData extractPixelData(final Bitmap2 bitmap, final boolean onlyRaw, final boolean processAlpha) {
        // Uses the default providers, so every buffer is a fresh array sized by the byte-count
        // methods below.
        return extractPixelDataWith(bitmap, onlyRaw, processAlpha, RasterImage2.rgbBufferProvider, RasterImage2.alphaBufferProvider, RasterImage2.grayBufferProvider, RasterImage2.conditionalAlphaBufferProvider);
    }

    public static final BufferWithFlagProvider conditionalAlphaBufferProvider = new BufferWithFlagProvider() {
        @Override
        public byte[] getBuffer(final BitmapData data, final boolean flag) {
            return new byte[RasterImage2.getConditionalAlphaByteCount(data, flag)];
        }
    };
    public static int getRgbByteCount(final BitmapData data) {
        // Example: width 10 and height 2 give 60 bytes.
        return data.getWidth() * data.getHeight() * 3;
    }

    public static int getAlphaByteCount(final BitmapData data) {
        // A region with bit 0x40000 set gets one byte per pixel; every other region gets 0 bytes.
        if ((data.getBitDepth() & 0x40000) != 0x0) {
            return data.getWidth() * data.getHeight();
        }
        return 0;
    }

    public static int getPackedByteCount(final BitmapData data) {
        final int bitsPerPixel = getBitsPerPixel(data);
        // Example: width 10, height 3 at 4 bits per pixel gives 5 bytes per row and 15 bytes in
        // total.
        return getRowBytes(data, bitsPerPixel) * data.getHeight();
    }

    public static int getConditionalAlphaByteCount(final BitmapData data, final boolean flag) {
        // One byte per pixel when the flag is set, otherwise an empty array.
        return flag ? (data.getWidth() * data.getHeight()) : 0;
    }

    /**
     * The four providers decide how the output arrays are allocated. Each returned array must be
     * at least as long as the matching byte-count method gives, because the readers write up to
     * that length.
     */
    public static PixelData extractPixelDataWith(final Bitmap2 original, final boolean onlyRaw, final boolean processAlpha, final BufferProvider rgbProvider, final BufferProvider alphaProvider, final BufferProvider packedProvider, final BufferWithFlagProvider conditionalProvider) {
        PixelData pixelData;
        if (onlyRaw) {
            // The raw branch skips locking entirely: the bitmap is encoded by BitmapEncoder and
            // processAlpha is ignored.
            final byte[] rawImage = new BitmapEncoder().toBytes(original);
            pixelData = new PixelData(rawImage, null, false, 2, 1);
        } else {
            BitmapData data = null;
            try {
                // After normalization, each family-0 result is a format readRgbPixels accepts, and
                // each family-1 result is one getBitsPerPixel accepts.
                int pixelFormat = normalizePixelFormat(original.getPixelFormat());
                final Rectangle2 thisRect = new Rectangle2(0, 0, original.getWidth(), original.getHeight());
                // The whole bitmap is locked in the normalized format, so the reader sees that
                // layout and not the stored one.
                data = original.lockRegion(thisRect, 1, pixelFormat);
                switch (getPixelFormatFamily(pixelFormat)) {
                    case 0: {
                        pixelData = readRgbPixels(data, processAlpha, rgbProvider, alphaProvider);
                        break;
                    }
                    case 1: {
                        // Bit 0x1 of the palette flags chooses whether readGrayPixels gets a
                        // per-pixel side buffer.
                        final boolean indexed = (original.getPalette().getFlags() & 0x1) == 0x1;
                        pixelData = readGrayPixels(data, indexed, packedProvider, conditionalProvider);
                        break;
                    }
                    case 2: {
                        throw new InvalidOperationException("Have not seen any gray scale images yet.");
                    }
                    default: {
                        throw new InvalidOperationException("Unknown color space.");
                    }
                }
            } finally {
                // The region is unlocked even when a reader or the format switch throws.
                if (data != null) {
                    original.unlockRegion(data);
                }
            }
            final PixelData pixelData2 = pixelData;
            return pixelData2;
        }
        return pixelData;
    }

    /**
     * Four inputs collapse to 137224 and six pass through unchanged. Every other value, including
     * unknown ones, becomes 2498570, so this never throws.
     */
    private static int normalizePixelFormat(int pixelFormat) {
        switch (pixelFormat) {
            case 135173:
            case 135174:
            case 1060876: {
                return 137224;
            }
            case 137224:
            case 139273:
            case 196865:
            case 197634:
            case 198659:
            case 2498570: {
                return pixelFormat;
            }
            case 1052676:
                return 137224;
            default:
                return 2498570;
        }
    }

    /**
     * Sorts a format into family 0, 1 or 2. Any value not listed throws, so callers passing a raw
     * bitmap format can fail where normalized formats cannot.
     */
    private static int getPixelFormatFamily(int pixelFormat) {
        switch (pixelFormat) {
            case 135173:
            case 135174:
            case 137224:
            case 139273:
            case 397319:
            case 925707:
            case 1060876:
            case 1851406:
            case 2498570:
            case 3424269: {
                return 0;
            }
            case 196865:
            case 197634:
            case 198659: {
                return 1;
            }
            case 1052676: {
                return 2;
            }
            default: {
                throw new InvalidOperationException("Unknown pixel format.");
            }
        }
    }

    /**
     * Copies each row into a stride-sized scratch array, then splits every pixel into three color
     * bytes and, for formats with bit 0x40000 set, one alpha byte.
     */
    private static PixelData readRgbPixels(final BitmapData data, final boolean conditionalAlphaChannel, final BufferProvider rgbProvider, final BufferProvider alphaProvider) {
        switch (data.getBitDepth()) {
            case 137224:
            case 139273:
            case 925707:
            case 2498570: {
                // A negative stride is rejected by the throw below, because the loop advances the
                // address forward by the stride.
                if (data.getStride() >= 0) {
                    byte[] rgbBuffer = rgbProvider.getBuffer(data);
                    byte[] alphaBuffer = alphaProvider.getBuffer(data);
                    boolean fileHasAlphaChannels = false;
                    boolean fileHasMultipleNonGreyscaleColors = false;
                    int rgbIndex = 0;
                    int alphaIndex = 0;
                    int bytePerRow = 0;
                    // Sized by the stride, so padding bytes at the end of a row are copied too but
                    // never read.
                    byte[] imageData = new byte[data.getStride()];
                    // A raw address that moves forward by the stride once per row.
                    long pixels = data.getPixelData().toInt64();
                    boolean readAlpha = (data.getBitDepth() & 0x40000) != 0x0;
                    // Format 139273 has a fourth byte per pixel that is skipped; other formats
                    // without alpha use three bytes per pixel.
                    boolean isRgbx = data.getBitDepth() == 139273;
                    for (int row = 0; row < data.getHeight(); ++row) {
                        MemoryCopy.copyToArray(new IntPtr(pixels), imageData, 0, imageData.length);
                        bytePerRow = 0;
                        for (int col = 0; col < data.getWidth(); ++col) {
                            byte red = imageData[bytePerRow++];
                            byte green = imageData[bytePerRow++];
                            byte blue = imageData[bytePerRow++];
                            // Set by any pixel whose first three bytes are not all zero, that is,
                            // any non-black pixel.
                            if (((red & 0xFF) > 0 || (green & 0xFF) > 0 || (blue & 0xFF) > 0)) {
                                fileHasMultipleNonGreyscaleColors = true;
                            }
                            if (readAlpha) {
                                final byte alpha = imageData[bytePerRow++];
                                // Any alpha below 255 marks the image as having real transparency.
                                if ((alpha & 0xFF) < 255) {
                                    fileHasAlphaChannels = true;
                                }
                                alphaBuffer[alphaIndex++] = alpha;
                            } else if (isRgbx) {
                                ++bytePerRow;
                            }
                            // The first byte read lands in the third slot, so memory bytes
                            // 10,20,30 become output 30,20,10.
                            rgbBuffer[rgbIndex + 2] = red;
                            rgbBuffer[rgbIndex + 1] = green;
                            rgbBuffer[rgbIndex] = blue;
                            rgbIndex += 3;
                        }
                        pixels += data.getStride();
                    }
                    int depth = 0;
                    int fileDepth = 8;
                    // When the caller asks for it, an image whose pixels are all black but partly
                    // transparent becomes an opaque grey mask. Each pixel gets 255 minus its alpha
                    // in all three channels, so alpha 0 becomes 255 and alpha 200 becomes 55.
                    if (conditionalAlphaChannel && fileHasAlphaChannels && !fileHasMultipleNonGreyscaleColors) {
                        for (int i = 0; i < alphaBuffer.length; ++i) {
                            rgbBuffer[i * 3] = (rgbBuffer[i * 3 + 1] = (rgbBuffer[i * 3 + 2] = (byte) ((alphaBuffer[i] & 0xFF) ^ 0xFF)));
                        }
                        // The alpha array is emptied and the flag cleared, so PixelData reports no
                        // alpha for the mask.
                        alphaBuffer = GeometryConverter.EMPTY_BYTES;
                        ScratchBuffers.getInstance(rgbBuffer.length, alphaBuffer.length).setOffset(0);
                        fileHasAlphaChannels = false;
                    }
                    // Depth 0 and file depth 8 are what this path passes to PixelData.
                    return new PixelData(rgbBuffer, alphaBuffer, fileHasAlphaChannels, depth, fileDepth);
                }
                throw new InvalidOperationException("A bitmap has a negative stride and this is not yet supported.");
            }
            default: {
                throw new InvalidOperationException("Cannot parse this pixel format.");
            }
        }
    }

    /**
     * Maps the three family-1 formats to 1, 4 and 8 bits per pixel; any other format throws.
     */
    private static int getBitsPerPixel(final BitmapData data) {
        switch (data.getBitDepth()) {
            case 196865: {
                return 1;
            }
            case 197634: {
                return 4;
            }
            case 198659: {
                return 8;
            }
            default: {
                throw new InvalidOperationException("Cannot parse this pixel format.");
            }
        }
    }

    private static int getRowBytes(final BitmapData data, final int bpp) {
        if (data.getStride() < 0) {
            throw new InvalidOperationException("A bitmap has a negative stride and this is not yet supported.");
        }
        final float bitsPerRow = (float) data.getWidth() * bpp;
        // Rounds partial bytes up. Width 10 at 1 bit per pixel is 10 bits, 1.25 bytes, so 2 bytes
        // per row.
        return TypeHelper.convertTo(MathUtil.ceiling((double) (bitsPerRow / 8.0f)), 14);
    }

    private static PixelData readGrayPixels(final BitmapData data, final boolean indexed, final BufferProvider packedProvider, final BufferWithFlagProvider conditionalProvider) {
        final int bpp = getBitsPerPixel(data);
        final int rowBytes = getRowBytes(data, bpp);
        byte[] packedBuffer = packedProvider.getBuffer(data);
        // The flag only sizes this array; the loop below fills just the packed buffer.
        byte[] separatedAlpha = conditionalProvider.getBuffer(data, indexed);
        int imageDataIndex = 0;
        long pixels = data.getPixelData().toInt64();
        for (int row = 0; row < data.getHeight(); ++row) {
            // Copies rowBytes rather than the stride, so padding is dropped and rows sit back to
            // back, matching getPackedByteCount.
            MemoryCopy.copyToArray(new IntPtr(pixels), packedBuffer, imageDataIndex, rowBytes);
            imageDataIndex += rowBytes;
            pixels += data.getStride();
        }
        int depth = 1;
        int fileDepth = bpp;
        // This path always reports no alpha, with depth 1 and the file depth equal to the bits per
        // pixel.
        return new PixelData(packedBuffer, separatedAlpha, false, depth, fileDepth);
    }

    /**
     * The codes match toFormatCode's numbering. 4 saves JPEG at quality 80, 5 goes to saveBmp
     * (which writes PNG), 6 goes to saveGif (which writes BMP), and 8 goes to saveWithEncoder with
     * 5. Code 7 and all other codes throw.
     */
    public final void saveInFormat(final Stream2 stream, final int format) {
        switch (format) {
            case 8: {
                this.saveWithEncoder(stream, 5);
                break;
            }
            case 4: {
                this.saveJpeg(stream, 80);
                break;
            }
            case 5: {
                this.saveBmp(stream);
                break;
            }
            case 6: {
                this.saveGif(stream);
                break;
            }
            default: {
                throw new InvalidOperationException("Cannot save in this image format.");
            }
        }
    }

    public void saveJpeg(final Stream2 stream, final int quality) {
        // Every save path first swaps a compressed source for a 96-dpi copy.
        this.decompressIfNeeded();
        // A bitmap in format 8207 is redrawn into a 137224 copy before JPEG encoding.
        if (this.nativeImage.getPixelFormat() == 8207) {
            this.replaceWithConvertedCopy();
        }
        this.encodeWithParams(this.nativeImage, stream, quality);
    }

    public void saveBmp(final Stream2 stream) {
        this.decompressIfNeeded();
        // Goes through encodeWithResolution, which ends in encodeDefault, so the output is PNG.
        this.encodeWithResolution(this.nativeImage, stream, this.getHorizontalResolution(), this.getVerticalResolution());
    }

    public void saveGif(final Stream2 stream) {
        this.decompressIfNeeded();
        // encodeAlternate uses the BMP codec.
        this.encodeAlternate(this.nativeImage, stream);
    }

    public void saveWithEncoder(final Stream2 stream, final int format) {
        this.decompressIfNeeded();
        FontMapper fontMapper = null;
        try {
            fontMapper = new FontMapper();
            // The bitmap, stream, format and false are handed to loadFont. The mapper is disposed
            // even if that call throws.
            fontMapper.loadFont(this.nativeImage, stream, format, false);
        } finally {
            if(fontMapper != null)
                fontMapper.dispose();
        }
    }

    protected static void encodeWithParams(final Image2 image, final Stream2 stream, final int quality) {
        final ImageInfo imageInfo = ImageCodecs.getCodecInfo(ImageFormat2.jpeg());
        final MemoryBlockArray parameters = new MemoryBlockArray();
        // The quality value is the only encoder parameter, stored in slot 0 under
        // FormatIdentifiers.IDENTIFIER.
        parameters.getItems()[0] = new MemoryBlock(FormatIdentifiers.IDENTIFIER, quality);
        try {
            image.save(stream, imageInfo, parameters);
        } catch (RuntimeException e) {
            // On failure, the stream is rewound to position 0 and a fresh Bitmap2 copy is encoded
            // instead. A second failure propagates, and the copy is still disposed.
            stream.setPosition(0);
            final Bitmap2 resaved = new Bitmap2(image);
            try {
                resaved.save(stream, imageInfo, parameters);
            } finally {
                if(resaved != null)
                    resaved.dispose();
            }
        }
    }

    protected static void encodeWithResolution(final Image2 image, final Stream2 stream, final float horizontalResolution, final float verticalResolution) {
        // Delegates straight to encodeDefault.
        encodeDefault(image, stream);
    }

    protected static void encodeDefault(final Image2 image, final Stream2 stream) {
        // Encodes with the PNG codec and no parameters.
        image.save(stream, ImageCodecs.getCodecInfo(ImageFormat2.png()), (MemoryBlockArray) null);
    }

    protected static void encodeAlternate(final Image2 image, final Stream2 stream) {
        image.save(stream, ImageCodecs.getCodecInfo(ImageFormat2.bmp()), (MemoryBlockArray) null);
    }

    private void decompressIfNeeded() {
        if (this.compressedSource) {
            // The copy is built before the old bitmap is disposed, because copyImage reads from
            // it.
            final Bitmap2 decompressed = this.createResolutionCopy();
            this.nativeImage.dispose();
            this.nativeImage = decompressed;
            this.compressedSource = false;
        }
    }

    /**
     * Returns a new bitmap that the caller must dispose. This image keeps its own.
     */
    protected final Bitmap2 createResolutionCopy() {
        final Bitmap2 newBitmap = copyImage(this.nativeImage);
        newBitmap.setResolution(96, 96);
        return newBitmap;
    }

    // true when the pixel format carries alpha and the pixels actually use it
    public static boolean isSupportedImage(Bitmap2 bitmap) {
        // Only formats that Image2.hasAlpha accepts are scanned. Passing false keeps readRgbPixels
        // from rewriting a grey mask, so the result is true when any pixel has alpha below 255.
        if (Image2.hasAlpha(bitmap.getPixelFormat())) {
            PixelData pixels = extractPixelData(bitmap, false, false);
            return pixels.getHasAlpha();
        }
        return false;
    }

    public static Bitmap2 loadNativeImage(final byte[] rawImageBytes) {
        // Decoding failures do not throw; a 1x1 bitmap is returned instead.
        final MemoryStream2 stream = new MemoryStream2(rawImageBytes);
        try {
            Bitmap2 original;
            try {
                original = new Bitmap2((Stream2)stream, true);
            } catch (RuntimeException ex) {
                original = new Bitmap2(1, 1);
            }
            final Bitmap2 bitmap2;
            // A bitmap decoded as 8207 is replaced by a Bitmap2 copy, and the decoded one is
            // disposed.
            if (original.getPixelFormat() == 8207) {
                bitmap2 = new Bitmap2(original);
                original.dispose();
            }
            else {
                bitmap2 = original;
            }
            return bitmap2;
        } finally {
            // The stream is disposed whether or not decoding succeeded.
            if(stream != null)
                stream.dispose();
        }
    }

    /**
     * Gets the image palette.
     */
    public final ArgbColor[] getPalette() {
        ArgbColor[] result;
        final ColorValue[] entries = this.nativeImage.getPalette().getEntries();
        // One entry per palette color; an empty palette gives an empty array.
        result = new ArgbColor[entries.length];
        for (int i = 0; i < entries.length; ++i) {
            result[i] = ArgbColor.fromNative(entries[i].copy());
        }
        return result;
    }

    private void replaceWithConvertedCopy() {
        // The converted copy is built before the current bitmap is disposed, since drawing reads
        // from it.
        final Bitmap2 converted = this.createConvertedCopy();
        this.nativeImage.dispose();
        this.nativeImage = converted;
    }

    // draws the image onto a new bitmap of pixel format 137224 and takes that bitmap over
    protected final Bitmap2 createConvertedCopy() {
        final RasterImage2 image = new RasterImage2(this.getWidth(), this.getHeight(), this.getHorizontalResolution(), this.getVerticalResolution(), 137224);
        final Rectangle2 bounds = this.getBounds().copy();
        this.drawImage(bounds.copy(), image, bounds.copy());
        // Takes the bitmap and nulls the temporary wrapper's field, so the wrapper no longer holds
        // it and the caller becomes its only owner.
        final Bitmap2 nativeImage = image.nativeImage;
        image.nativeImage = null;
        return nativeImage;
    }

    /**
     * Replaces the image with a 2498570 bitmap of the same size. Each pixel becomes transparent
     * black if the predicate accepts it, or opaque white otherwise. The old bitmap is disposed
     * only after every pixel has been read.
     */
    public final void applyColorFilter(final ColorPredicate arePixelsTransparent) {
        final ColorValue clrTransparent = ColorValue.fromArgb(0, 0, 0, 0).copy();
        final ColorValue clrWhite = ColorValue.white().copy();
        final RasterImage2 newImage = new RasterImage2(this.getWidth(), this.getHeight(), this.getHorizontalResolution(), this.getVerticalResolution(), 2498570);
        // Walks column by column, with one getPixel and one setPixel call per pixel.
        for (int x = 0; x < this.nativeImage.getWidth(); ++x) {
            for (int y = 0; y < this.nativeImage.getHeight(); ++y) {
                ArgbColor pixel = ArgbColor.fromNative(this.nativeImage.getPixel(x, y).copy());
                newImage.nativeImage.setPixel(x, y, (arePixelsTransparent.test(pixel) ? clrTransparent : clrWhite).copy());
            }
        }
        this.nativeImage.dispose();
        this.nativeImage = newImage.nativeImage;
        // Ownership moves to this image, so the temporary wrapper no longer holds the bitmap.
        newImage.nativeImage = null;
    }

    /**
     * bmp and memoryBmp share code 6. Any format not listed maps to 0.
     */
    private static int toFormatCode(ImageFormat2 format) {
        if (format.equals(ImageFormat2.jpeg())) {
            return 4;
        }
        if (format.equals(ImageFormat2.png())) {
            return 5;
        }
        if (format.equals(ImageFormat2.unknown())) {
            return 1;
        }
        if (format.equals(ImageFormat2.undefined())) {
            return 2;
        }
        if (format.equals(ImageFormat2.bmp()) || format.equals(ImageFormat2.memoryBmp())) {
            return 6;
        }
        if (format.equals(ImageFormat2.gif())) {
            return 7;
        }
        if (format.equals(ImageFormat2.tiff())) {
            return 8;
        }
        return 0;
    }

    /**
     * Rewrites the color bytes of fully transparent pixels with a background color and leaves
     * alpha at 0. It returns early unless the format carries alpha and at least one pixel has
     * alpha below 255.
     */
    public final void fillTransparentPixels(final ArgbColor bgColor) {
        if (!isSupportedImage(this.getNativeImage())) {
            return;
        }
        // The red value is written into the third byte and the blue value into the first,
        // mirroring the reversal in readRgbPixels. With background (255,128,0), bytes (10,20,30,0)
        // become (0,128,255,0).
        final byte noValue = (byte)bgColor.getRed();
        final byte noValueg = (byte)bgColor.getGreen();
        final byte noValueb = (byte)bgColor.getBlue();
        BitmapData data = null;
        try {
            // The region is locked in mode 3 with the bitmap's own format, not a normalized one,
            // so the rows written back below land in its actual layout.
            data = this.nativeImage.lockRegion(new Rectangle2(0, 0, this.nativeImage.getWidth(), this.nativeImage.getHeight()), 3, this.nativeImage.getPixelFormat());
            final int pixelFormat = getPixelFormatFamily(this.nativeImage.getPixelFormat());
            // Other families are left unchanged, though the region is still locked and unlocked.
            if (pixelFormat == 0) { // RGB space sample
                byte[] imageData = new byte[data.getStride()];
                long pixels = data.getPixelData().toInt64();
                for (int row = 0; row < data.getHeight(); ++row) {
                    MemoryCopy.copyToArray(new IntPtr(pixels), imageData, 0, imageData.length);
                    int bytePerRow = 0;
                    // Assumes four bytes per pixel. That holds here only because isSupportedImage
                    // has already required an alpha format.
                    for (int col = 0; col < data.getWidth(); ++col) {
                        byte red = imageData[bytePerRow++];
                        byte green = imageData[bytePerRow++];
                        byte blue = imageData[bytePerRow++];
                        byte alpha = imageData[bytePerRow++];
                        // Only pixels with alpha exactly 0 change, and bytes that already match
                        // the background are not written.
                        if ((alpha & 0xFF) == 0) {
                            if ((blue & 0xFF) != (noValue & 0xFF)) {
                                imageData[bytePerRow - 2] = noValue;
                            }
                            if ((green & 0xFF) != (noValueg & 0xFF)) {
                                imageData[bytePerRow - 3] = noValueg;
                            }
                            if ((red & 0xFF) != (noValueb & 0xFF)) {
                                imageData[bytePerRow - 4] = noValueb;
                            }
                        }
                    }
                    // The edited row is copied back to the same address before the address moves
                    // forward by the stride.
                    MemoryCopy.copyFromArray(imageData, 0, new IntPtr(pixels), imageData.length);
                    pixels += data.getStride();
                }
            }
        } finally {
            if (data != null) {
                this.nativeImage.unlockRegion(data);
            }
        }

    }

    /**
     * Family-0 bitmaps are copied row by row into a new bitmap of the same size and format. Other
     * families use the Bitmap2 copy constructor, and formats getPixelFormatFamily does not list
     * make it throw.
     */
    private static Bitmap2 copyImage(final Bitmap2 image) {
        if (getPixelFormatFamily(image.getPixelFormat()) != 0) {
            return new Bitmap2(image);
        }
        Bitmap2 dst = new Bitmap2(image.getWidth(), image.getHeight(), image.getPixelFormat());
        BitmapData srcData = null;
        BitmapData destData = null;
        try {
            srcData = image.lockRegion(new Rectangle2(0, 0, image.getWidth(), image.getHeight()), 1, image.getPixelFormat());
            // The source is locked in mode 1 and the destination in mode 2. Both are unlocked in
            // the finally block, even if the copy fails.
            destData = dst.lockRegion(new Rectangle2(0, 0, dst.getWidth(), dst.getHeight()), 2, dst.getPixelFormat());
            final byte[] buffer = new byte[srcData.getStride()];
            long readPos = srcData.getPixelData().toInt64();
            long writePos = destData.getPixelData().toInt64();
            // The source stride is used for both bitmaps. The destination has the same width and
            // format, so each row is copied whole, padding included.
            for (int stride = srcData.getStride(), y = 0; y < srcData.getHeight(); ++y) {
                MemoryCopy.copyToArray(new IntPtr(readPos), buffer, 0, stride);
                MemoryCopy.copyFromArray(buffer, 0, new IntPtr(writePos), stride);
                readPos += stride;
                writePos += stride;
            }
        } finally {
            if (srcData != null) {
                image.unlockRegion(srcData);
            }
            if (destData != null) {
                dst.unlockRegion(destData);
            }
        }
        return dst;
    }

    /**
     * Lets callers of extractPixelDataWith choose how output arrays are allocated. The default
     * static instances allocate a new array each time.
     */
    public abstract static class BufferProvider extends MulticastDelegate2
    {
        public abstract byte[] getBuffer(final BitmapData p0);
    }

    /**
     * Like BufferProvider, but also takes a flag that decides whether a buffer is needed at all.
     */
    public abstract static class BufferWithFlagProvider extends MulticastDelegate2
    {
        public abstract byte[] getBuffer(final BitmapData p0, final boolean p1);
    }
}
