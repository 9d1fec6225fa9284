/*
 * Wraps a single Bitmap2 and provides ways to build it (blank, from bytes or a stream, or from a
 * texture brush), read and write pixels, copy regions, save as JPEG, PNG, BMP or TIFF, and extract
 * raw pixel bytes into PixelData. Three fields hold the shared state: the bitmap, a pixel format
 * normalized when setBitmap runs, and a default-resolution flag. While that flag is set, the
 * resolution getters report 96, and each save method first swaps in a 96-dpi copy. Several
 * operations replace the bitmap in place and dispose the old one; after dispose or releaseBitmap
 * the field is null.
 */
package com.belvovio.signature.internal.c.a.i.internal.fonts;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.array.ImageAttributes2;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.convert.NumberConverter;
import com.belvovio.signature.internal.c.a.i.internal.drawing.Color2;
import com.belvovio.signature.internal.drawing.color.Font2;
import com.belvovio.signature.internal.c.a.i.internal.drawing.PixelData;
import com.belvovio.signature.internal.c.a.i.internal.files.FileHelper;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.c.a.i.internal.graphics.DrawingColor;
import com.belvovio.signature.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.c.a.i.internal.graphics.Image2;
import com.belvovio.signature.internal.graphics.IntRect;
import com.belvovio.signature.internal.graphics.TileSource;
import com.belvovio.signature.internal.core.engine.imaging.internal.interop.NativeMemory;
import com.belvovio.signature.internal.c.a.i.internal.utils.ImageHelper;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.BitmapLock;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.ColorMatrix2;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.EncoderParameters;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.EncoderValueType;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.FrameSet;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.ImageEncoder;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.ImageFormat2;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.TiffValue;
import com.belvovio.signature.internal.support.io.IndexUtils;
import com.belvovio.signature.internal.imaging.transform.ColorRange;
import com.belvovio.signature.internal.c.a.i.internal.transform.EncoderFactory;
import com.belvovio.signature.internal.imaging.transform.ImageDataUtils;
import com.belvovio.signature.internal.imaging.transform.ThresholdConverter;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * Owns its bitmap: every path that replaces it disposes the previous one, and dispose releases it
 * once.
 */
public class RasterImage2 implements IDisposable {

    /**
     * Only dispose sets this. releaseBitmap alone leaves it false, so a later dispose calls
     * releaseBitmap again, which does nothing because the bitmap is already null.
     */
    private boolean disposed = false;

    private Bitmap2 bitmap;
    /**
     * Assigned only in setBitmap. Methods that assign the bitmap field directly leave this value
     * as it was.
     */
    private int pixelFormat;
    /**
     * Set by the stream and brush constructors. When true, the resolution getters return 96 and
     * normalizeResolution rewrites the bitmap before saving.
     */
    private boolean defaultResolution;

    /**
     * One of the three codes getColorSpaceOf returns (0, 1 or 2).
     */
    private static final int COLOR_SPACE_INDEXED = 1;
    /**
     * Compared with the live pixel format. When loading, a bitmap with this format is replaced by
     * a Bitmap2 copy; when saving JPEG, it is first drawn into a 137224 image.
     */
    private static final int PIXEL_FORMAT_SENTINEL = 8207;

    public RasterImage2(int width, int height) {
        this(width, height, 96f, 96f);
    }

    public RasterImage2(int width, int height, float hRes, float vRes) {
        this(width, height, hRes, vRes, 2498570);
    }

    public RasterImage2(int width, int height, float hRes, float vRes, int format) {
        // Formats in color space 1 are swapped for 2498570, so a blank image is never created in
        // those formats. For example, 198659 becomes 2498570. A format missing from
        // getColorSpaceOf throws before any bitmap exists.
        if (getColorSpaceOf(format) == COLOR_SPACE_INDEXED) format = 2498570;
        Bitmap2 bmp = new Bitmap2(width, height, format);
        bmp.setResolution(hRes, vRes);
        setBitmap(bmp);
    }

    public RasterImage2(byte[] imageData) {
        // The stream wraps the caller's array and is disposed once loading finishes or fails.
        MemoryStream stream = new MemoryStream(imageData);
        try {
            loadFrom(stream);
        } finally {
            stream.dispose();
        }
    }

    public RasterImage2(Stream stream) {
        // The caller keeps ownership of the stream; it is not disposed here.
        loadFrom(stream);
    }

    private void loadFrom(Stream stream) {
        // The cast throws ClassCastException if the loader returns some other Image2 subtype.
        Bitmap2 loaded = (Bitmap2) ImageHelper.loadImage(stream);
        if (loaded.getPixelFormat() == PIXEL_FORMAT_SENTINEL) {
            // The copy becomes the owned bitmap, and the loaded original is disposed so it does
            // not stay allocated.
            setBitmap(new Bitmap2(loaded));
            loaded.dispose();
        } else {
            setBitmap(loaded);
        }
        // Runs after the image is loaded, so the flag is derived from the same stream.
        defaultResolution = ImageDataUtils.getStreamInfo(stream).hasDefaultResolution();
    }

    public RasterImage2(Font2 inputFont) {
        // Any brush type other than 2 is rejected before a native brush is created.
        if (inputFont.getBrushType() != 2) {
            throw new ArgumentException("Texture brush is expected.");
        }
        TileSource textureFont = (TileSource) ShapePathRenderer.toNativeBrush(inputFont);
        try {
            setBitmap((Bitmap2) textureFont.getImage());
            // The flag is true if either check reports a default resolution for the brush's image.
            defaultResolution = ImageDataUtils.getImageInfo(inputFont.getImage()).hasDefaultResolution()
                    || ImageDataUtils.isDefaultResolution(inputFont.getImage());
        } finally {
            textureFont.dispose();
        }
    }

    private void setBitmap(Bitmap2 bmp) {
        bitmap = bmp;

        // The value is normalized from the source pixel format, whereas getColorSpace uses the
        // bitmap's current format.
        pixelFormat = normalizePixelFormat(bitmap.getSourcePixelFormat());
    }

    @Override
    public void dispose() {
        if (!disposed) {
            // disposed is set only after the release returns, so if the release throws, a later
            // dispose tries again.
            releaseBitmap();
            disposed = true;
        }
    }

    public void releaseBitmap() {
        if (bitmap != null) {
            bitmap.dispose();
            bitmap = null;
        }
    }

    public int getWidth() {
        // Like most members, this dereferences the bitmap, so it throws NullPointerException once
        // the bitmap has been released.
        return bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap.getHeight();
    }

    public float getHorizontalResolution() {
        // Returns 96 whatever the bitmap stores, for as long as the flag is set.
        return defaultResolution ? 96f : bitmap.getHorizontalResolution();
    }

    public float getVerticalResolution() {
        return defaultResolution ? 96f : bitmap.getVerticalResolution();
    }

    public int getPixelFormat() {
        return pixelFormat;
    }

    public int getColorSpace() {
        // Normalizing first means an unlisted format becomes 2498570 and yields 0. Every value
        // normalizePixelFormat returns is listed in getColorSpaceOf, so this call never throws
        // "Unknown pixel format."
        return getColorSpaceOf(normalizePixelFormat(bitmap.getPixelFormat()));
    }

    public Bitmap2 getBitmap() {
        return bitmap;
    }

    public void setPixel(int x, int y, Color2 color) {
        // The Color2 is converted to the drawing layer's color type before it is written.
        bitmap.setPixel(x, y, color.toDrawingColor());
    }

    public int getPixelValue(int x, int y) {
        // Returns the pixel packed as a single ARGB int.
        return bitmap.getPixel(x, y).toArgb();
    }

    public void copyRegionTo(IntRect rect, RasterImage2 destImage, IntRect destPoint) {

        // Drawing goes onto the destination's bitmap. The source region is drawn into destPoint,
        // which is a rectangle rather than a point.
        GraphicsCanvas g = GraphicsCanvas.fromImage(destImage.bitmap);
        try {

            g.setMargin(7);

            // The destination rectangle is passed first and the source rectangle second.
            g.drawImage(bitmap, destPoint, rect, 2);
        } finally {
            // The canvas is disposed even if drawing fails.
            g.dispose();
        }
    }

    public RasterImage2 crop(IntRect rect) {
        // The new image takes the reported resolution (96 when the flag is set) and this bitmap's
        // current format. An indexed format therefore comes out as 2498570 because of the
        // constructor's substitution.
        RasterImage2 dstImage = new RasterImage2(rect.getWidth(), rect.getHeight(), getHorizontalResolution(),
                getVerticalResolution(), bitmap.getPixelFormat());
        // The source rectangle is drawn into the full bounds of the new image. For example, a rect
        // at (10,10) sized 50x20 produces a 50x20 image with that region at its origin.
        copyRegionTo(rect, dstImage, dstImage.getBounds());
        return dstImage;
    }

    public RasterImage2 resize(int newWidth, int newHeight, float newHRes, float newVRes) {
        RasterImage2 newImage = new RasterImage2(newWidth, newHeight, newHRes, newVRes, bitmap.getPixelFormat());
        // The whole source is drawn into the whole destination rectangle, whose size is newWidth
        // by newHeight.
        copyRegionTo(getBounds(), newImage, newImage.getBounds());
        return newImage;
    }

    public IntRect getBounds() {
        return new IntRect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    public void saveToFile(String name, int format) {
        // The file stream is disposed whether or not saving succeeds.
        Stream stream = FileHelper.create(name);
        try {
            saveWithFormat(stream, format);
        } finally {
            stream.dispose();
        }
    }

    public void saveWithFormat(Stream stream, int format) {
        // Only codes 4, 5, 6 and 8 are accepted. JPEG is written at quality 80, and TIFF uses
        // compression 5. Every other code, including the 1, 2 and 7 that getFormatCode can return,
        // throws.
        switch (format) {
            case 4:
                saveJpeg(stream, 80);
                break;
            case 5:
                savePng(stream);
                break;
            case 6:
                saveBmp(stream);
                break;
            case 8:
                saveTiff(stream, 5);
                break;
            default:
                throw new InvalidOperationException("Cannot save in this image format.");
        }
    }

    public void saveJpeg(Stream stream, int quality) {
        // The resolution is normalized first, so the encoder sees the rewritten bitmap instead of
        // the flagged one.
        normalizeResolution();
        // A bitmap in the sentinel format is converted in place to 137224 before JPEG encoding, so
        // the instance keeps the converted bitmap afterwards.
        if (bitmap.getPixelFormat() == PIXEL_FORMAT_SENTINEL) convertToRgb32();
        encodeWithQuality(bitmap, stream, quality);
    }

    public void savePng(Stream stream) {
        normalizeResolution();
        encodePng(bitmap, stream);
    }

    public void saveBmp(Stream stream) {
        normalizeResolution();
        encodeBmp(bitmap, stream);
    }

    public void saveTiff(Stream stream, int tiffCompression) {
        normalizeResolution();
        GlyphStreamWriter tiffWriter = new GlyphStreamWriter();
        try {
            // The trailing false is forwarded unchanged to the writer.
            tiffWriter.write(bitmap, stream, tiffCompression, false);
        } finally {
            // The writer is disposed even when writing fails.
            tiffWriter.dispose();
        }
    }

    private static void encodeWithQuality(Image2 source, Stream stream, int quality) {
        ImageEncoder encoder = EncoderFactory.getEncoder(ImageFormat2.jpeg());
        EncoderParameters encoderParams = new EncoderParameters();
        // The quality goes in slot 0 of the parameter array as a LONG value. This relies on
        // EncoderParameters starting with at least one slot.
        encoderParams.getParams()[0] = new TiffValue(EncoderValueType.LONG, quality);
        try {
            source.save(stream, encoder, encoderParams);
        } catch (RuntimeException e) {
            // retry with a plain bitmap copy of the source
            stream.setPosition(0L);
            Bitmap2 conv = new Bitmap2(source);
            try {
                conv.save(stream, encoder, encoderParams);
            } finally {
                conv.dispose();
            }
        }
    }

    private static void encodePng(Image2 source, Stream stream) {
        // PNG and BMP are saved without encoder parameters.
        source.save(stream, EncoderFactory.getEncoder(ImageFormat2.png()), null);
    }

    private static void encodeBmp(Image2 source, Stream stream) {
        source.save(stream, EncoderFactory.getEncoder(ImageFormat2.bmp()), null);
    }

    private void normalizeResolution() {
        if (defaultResolution) {
            // The copy replaces the bitmap, and the copy then gets an explicit 96x96 resolution.
            // For example, an image flagged as default that stores 72 dpi ends up storing 96.
            Bitmap2 newBmp = toRgb32Copy(bitmap);
            newBmp.setResolution(96f, 96f);
            bitmap.dispose();
            bitmap = newBmp;
            // Clearing the flag makes repeat saves skip this step; the getters now read 96 from
            // the bitmap itself.
            defaultResolution = false;
        }
    }

    @Deprecated
    public static Stream identityStream(Stream stream) {
        // Returns the same stream object it was given.
        return stream;
    }

    public Color2[] getPalette() {
        DrawingColor[] entries = bitmap.getPalette().getEntries();
        Color2[] palette = new Color2[entries.length];
        // Palette entries are converted in their original order.
        for (int i = 0; i < entries.length; i++) {
            palette[i] = Color2.fromColor(entries[i]);
        }
        return palette;
    }

    public PixelData toPixelData(boolean textOnly, boolean includeTransparency) {
        if (textOnly) {
            // The text-only path skips locking and returns thresholded bytes, with a null alpha
            // array and the fixed codes 2 and 1.
            byte[] bytes = new ThresholdConverter().toBytes(bitmap);
            return new PixelData(bytes, null, false, 2, 1);
        } else {
            // After normalization, extractPixels can only receive 137224, 139273, 925707 or
            // 2498570, and extractIndexedPixels can only receive 196865, 197634 or 198659. Both
            // methods accept every one of these.
            int format = normalizePixelFormat(bitmap.getPixelFormat());
            // The whole bitmap is locked in mode 1, in the normalized format.
            BitmapLock pixelData = bitmap.lockRegion(new IntRect(0, 0, bitmap.getWidth(), bitmap.getHeight()), 1, format);
            try {
                switch (getColorSpaceOf(format)) {
                    case 0: {
                        return extractPixels(pixelData, includeTransparency);
                    }
                    case COLOR_SPACE_INDEXED: {
                        // Bit 1 of the palette flags becomes the includeTransparency argument of
                        // extractIndexedPixels.
                        boolean hasAlpha = (bitmap.getPalette().getFlags() & 1) == 1;
                        return extractIndexedPixels(pixelData, hasAlpha);
                    }
                    case 2: {
                        throw new InvalidOperationException("Have not seen any gray scale images yet.");
                    }
                    default: {
                        throw new InvalidOperationException("Unknown color space.");
                    }
                }
            } finally {
                // The lock is released whether extraction returns or throws.
                bitmap.setRegionLock(pixelData);
            }
        }

    }

    private static int normalizePixelFormat(int pixelFormat) {
        // Seven formats pass through unchanged, four collapse to 137224, and anything else becomes
        // 2498570. For example, 1052676 gives 137224 and 3424269 gives 2498570.
        switch (pixelFormat) {
            case 137224:
            case 139273:
            case 196865:
            case 197634:
            case 198659:
            case 925707:
            case 2498570:
                return pixelFormat;
            case 135173:
            case 135174:
            case 1052676:
            case 1060876:
                return 137224;
            default:
                return 2498570;
        }
    }

    private static int getColorSpaceOf(int pixelFormat) {
        // Maps each listed format to color space 0, 1 or 2 and throws for any other value, so
        // callers that pass raw formats can throw here.
        switch (pixelFormat) {
            case 137224:
            case 139273:
            case 397319:
            case 925707:
            case 1851406:
            case 2498570:
            case 3424269:
            case 135173:
            case 135174:
            case 1060876:
                return 0;
            case 196865:
            case 197634:
            case 198659:
                return 1;
            case 1052676:
                return 2;
            default:
                throw new InvalidOperationException("Unknown pixel format.");
        }
    }

    private static PixelData extractPixels(BitmapLock rawImage, boolean includeTransparency) {
        switch (rawImage.getPixelFormat()) {
            case 137224:
            case 139273:
            case 925707:
            case 2498570: {
                // A negative stride is rejected before any memory is read.
                if (rawImage.getStride() < 0) {
                    throw new InvalidOperationException("A bitmap has a negative stride and this is not yet supported.");
                }

                // The output is packed at 3 bytes per pixel with no row padding, so a 10x2 image
                // gives 60 bytes.
                byte[] pixels = new byte[rawImage.getWidth() * rawImage.getHeight() * 3];
                // When bit 262144 is set, pixels are read as 4 bytes and alpha gets one byte per
                // pixel. Among the four accepted formats, only 925707 and 2498570 have that bit.
                boolean hasAlpha = (rawImage.getPixelFormat() & 262144) != 0;
                byte[] alpha = new byte[hasAlpha ? rawImage.getWidth() * rawImage.getHeight() : 0];
                boolean hasAlphaChannel = false;
                boolean hasColor = false;
                int pixelIndex = 0;
                int alphaIndex = 0;
                byte[] line = new byte[rawImage.getStride()];
                long curPosition = rawImage.getScan0().toInt64();
                // For 139273 without the alpha bit, a fourth byte per pixel is skipped; 137224
                // advances by only 3 bytes per pixel.
                boolean ignoreZorro = rawImage.getPixelFormat() == 139273;

                for (int y = 0; y < rawImage.getHeight(); y++) {

                    // Copies one full stride of the current row from native memory into the line
                    // buffer.
                    NativeMemory.copy(new ImageAttributes2(curPosition), line, 0, line.length);
                    int curIndex = 0;
                    for (int x = 0; x < rawImage.getWidth(); x++) {
                        byte r = line[curIndex++];
                        byte g = line[curIndex++];
                        byte b = line[curIndex++];

                        // The byte order is reversed: source bytes 10, 20, 30 are stored as 30,
                        // 20, 10.
                        pixels[pixelIndex + 2] = r;
                        pixels[pixelIndex + 1] = g;
                        pixels[pixelIndex] = b;
                        pixelIndex += 3;

                        // Stays false only if every color byte in the image is zero.
                        hasColor |= (r & 0xff) > 0 || (g & 0xff) > 0 || (b & 0xff) > 0;

                        if (hasAlpha) {
                            byte a = line[curIndex++];
                            // Becomes true as soon as any pixel has an alpha below 255.
                            hasAlphaChannel |= (a & 0xff) < 0xff;
                            alpha[alphaIndex++] = a;
                        } else if (ignoreZorro) {
                            curIndex++;
                        }
                    }
                    // Advancing by stride, not by width times the bytes per pixel, skips any row
                    // padding.
                    curPosition += rawImage.getStride();
                }

                // a fully black image with transparency: turn the inverted alpha into gray levels
                if (includeTransparency && hasAlphaChannel && !hasColor) {
                    for (int i = 0; i < alpha.length; i++) {
                        // The XOR with 0xff gives 255 minus alpha, so alpha 0 becomes 255, 64
                        // becomes 191, and 255 becomes 0.
                        byte value = (byte) (alpha[i] & 0xff ^ 0xff);
                        pixels[i * 3] = value;
                        pixels[i * 3 + 1] = value;
                        pixels[i * 3 + 2] = value;
                    }
                    // After the conversion, the result carries no alpha array and its alpha flag
                    // is false.
                    alpha = IndexUtils.EMPTY;
                    hasAlphaChannel = false;
                }
                // The last two arguments are the fixed codes 0 and 8.
                return new PixelData(pixels, alpha, hasAlphaChannel, 0, 8);
            }
            default: {
                throw new InvalidOperationException("Cannot parse this pixel format.");
            }
        }
    }

    private static PixelData extractIndexedPixels(BitmapLock rawImage, boolean includeTransparency) {
        int bitsPerPixel;
        switch (rawImage.getPixelFormat()) {
            case 196865: {
                bitsPerPixel = 1;
                break;
            }
            case 197634: {
                bitsPerPixel = 4;
                break;
            }
            case 198659: {
                bitsPerPixel = 8;
                break;
            }
            default: {
                throw new InvalidOperationException("Cannot parse this pixel format.");
            }
        }
        if (rawImage.getStride() < 0) {
            throw new InvalidOperationException("A bitmap has a negative stride and this is not yet supported.");
        }
        // The pitch is the width times the bits per pixel, divided by 8 and rounded up. For
        // example, a width of 10 gives 5 bytes at 4 bpp and 2 bytes at 1 bpp.
        int pitch = NumberConverter.toInt32(MathUtils.ceiling((double) rawImage.getWidth() * bitsPerPixel / 8));
        byte[] pixels = new byte[pitch * rawImage.getHeight()];
        // The alpha array is sized by the flag: width times height when true, empty otherwise.
        byte[] alpha = new byte[includeTransparency ? rawImage.getWidth() * rawImage.getHeight() : 0];

        int pixelIndex = 0;
        long curPosition = rawImage.getScan0().toInt64();
        for (int y = 0; y < rawImage.getHeight(); y++) {

            // Only pitch bytes per row are copied, so the output rows are packed without the
            // lock's stride padding.
            NativeMemory.copy(new ImageAttributes2(curPosition), pixels, pixelIndex, pitch);
            pixelIndex += pitch;
            curPosition += rawImage.getStride();
        }
        // The result passes false for its alpha flag, 1 as its code, and the bit depth.
        return new PixelData(pixels, alpha, false, 1, bitsPerPixel);
    }

    private void convertToRgb32() {
        // The bitmap is drawn into a new 137224 image of the same size and reported resolution.
        RasterImage2 converted = new RasterImage2(bitmap.getWidth(), bitmap.getHeight(), getHorizontalResolution(),
                getVerticalResolution(), 137224);
        IntRect rect = getBounds();
        copyRegionTo(rect, converted, rect);
        // The old bitmap is disposed only after drawing, because drawing reads from it.
        bitmap.dispose();
        bitmap = converted.bitmap;
        // Clearing the temporary's field leaves this instance as the only holder of the converted
        // bitmap.
        converted.bitmap = null;
    }

    public void applyColorMatrix() {
        FrameSet imgAttr = new FrameSet();
        try {
            imgAttr.setColorMatrix(createGrayscaleMatrix());
            // applyFrameSet disposes the current bitmap and returns its grayscale replacement.
            bitmap = applyFrameSet(bitmap, imgAttr);
        } finally {
            // The attributes object is disposed whether or not drawing succeeds.
            imgAttr.dispose();
        }
    }

    public void filterPixels(ColorRange colorRange) {
        // Pixels inside the range get this color with all four components zero; all other pixels
        // get black.
        DrawingColor white = DrawingColor.fromArgb(0, 0, 0, 0);
        DrawingColor black = DrawingColor.black();
        RasterImage2 finalImg = new RasterImage2(getWidth(), getHeight(), getHorizontalResolution(),
                getVerticalResolution(), 2498570);
        // Reads and writes one pixel per call, column by column, so this costs width times height
        // calls.
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                Color2 c = Color2.fromColor(bitmap.getPixel(x, y));
                finalImg.bitmap.setPixel(x, y, colorRange.contains(c) ? white : black);
            }
        }
        bitmap.dispose();
        // The new bitmap replaces the old one after the old one is disposed, and the temporary is
        // detached from it.
        bitmap = finalImg.bitmap;
        finalImg.bitmap = null;
    }

    private static Bitmap2 applyFrameSet(Bitmap2 original, FrameSet imgAttr) {
        // The destination uses Bitmap2's default format for this constructor and copies the
        // source's resolution.
        Bitmap2 dstSurface = new Bitmap2(original.getWidth(), original.getHeight());
        dstSurface.setResolution(original.getHorizontalResolution(), original.getVerticalResolution());
        GraphicsCanvas g = ImageDataUtils.createGraphics(dstSurface);
        try {
            g.drawImage(original, new IntRect(0, 0, original.getWidth(), original.getHeight()), 0, 0,
                    original.getWidth(), original.getHeight(), 2, imgAttr);
        } finally {
            g.dispose();
        }
        // The original is disposed here, so callers must use only the returned bitmap.
        original.dispose();
        return dstSurface;
    }

    private static ColorMatrix2 createGrayscaleMatrix() {
        // Every RGB output equals half of R+G+B; alpha passes through, and the last row adds no
        // offset. For example, (100, 50, 30) becomes 90 in each channel.
        float[][] colorMatrixElements = {
                {0.5f, 0.5f, 0.5f, 0, 0},
                {0.5f, 0.5f, 0.5f, 0, 0},
                {0.5f, 0.5f, 0.5f, 0, 0},
                {0, 0, 0, 1, 0},
                {0, 0, 0, 0, 1}
        };

        return new ColorMatrix2(colorMatrixElements);
    }

    private static int getFormatCode(ImageFormat2 format) {
        // Formats are matched with equals in a fixed order, and a format that matches none of them
        // yields 0.
        if(format.equals(ImageFormat2.jpeg())) {
            return 4;
        } else if(format.equals(ImageFormat2.png())) {
            return 5;
        } else if(format.equals(ImageFormat2.gif())) {
            return 1;
        } else if(format.equals(ImageFormat2.tiff())) {
            return 2;
        } else if(format.equals(ImageFormat2.bmp())) {
            return 6;
        } else if(format.equals(ImageFormat2.exif())) {
            return 7;
        } else if(format.equals(ImageFormat2.pdf())) {
            return 8;
        } else {
            return 0;
        }
    }

    public void replaceTransparentColor(Color2 colorToSet) {
        // This runs only for formats Image2 treats as having alpha, and only when full extraction
        // finds some alpha below 255. Extraction runs with includeTransparency false, so its
        // all-black conversion cannot clear that flag.
        if (Image2.isAlphaPixelFormat(bitmap.getPixelFormat()) && toPixelData(false, false).hasAlpha()) {

            // Only the low 8 bits of each component are used.
            byte r = (byte) colorToSet.getR();
            byte g = (byte) colorToSet.getG();
            byte b = (byte) colorToSet.getB();

            BitmapLock graphicsLock = null;
            try {
                // The lock uses mode 3, keeps 925707 as is, and requests 2498570 for every other
                // format.
                graphicsLock = bitmap.lockRegion(
                        new IntRect(0, 0, bitmap.getWidth(), bitmap.getHeight())
                        , 3
                        , bitmap.getPixelFormat() == 925707 ? 925707 : 2498570);

                // Bitmaps whose format is not in color space 0 are locked and unlocked but never
                // modified.
                if (getColorSpaceOf(bitmap.getPixelFormat()) == 0) {
                    byte[] line = new byte[graphicsLock.getStride()];
                    long curPosition = graphicsLock.getScan0().toInt64();
                    int h = graphicsLock.getHeight();
                    int w = graphicsLock.getWidth();
                    for (int y = 0; y < h; y++) {
                        NativeMemory.copy(new ImageAttributes2(curPosition), line, 0, line.length);

                        int curIndex = 0;
                        for (int x = 0; x < w; x++) {
                            // Reads 4 bytes per pixel, in the order these names give.
                            byte bByte = line[curIndex++];
                            byte gByte = line[curIndex++];
                            byte rByte = line[curIndex++];
                            byte aByte = line[curIndex++];

                            // only fully transparent pixels get the new color
                            if ((aByte & 0xff) == 0) {
                                // Writes at curIndex-2, the byte read as rByte; each byte is
                                // written only if it differs from the new value.
                                if (((rByte & 0xff) != (r & 0xff))) line[curIndex - 2] = r;
                                if (((gByte & 0xff) != (g & 0xff))) line[curIndex - 3] = g;
                                if (((bByte & 0xff) != (b & 0xff))) line[curIndex - 4] = b;
                            }
                        }
                        // The edited row is written back to the same native address it came from.
                        NativeMemory.copy(line, 0, new ImageAttributes2(curPosition), line.length);
                        curPosition += graphicsLock.getStride();
                    }
                }
            } finally {
                // The lock is released only if lockRegion succeeded.
                if (graphicsLock != null) bitmap.setRegionLock(graphicsLock);
            }
        }
    }

    private static Bitmap2 toRgb32Copy(Bitmap2 oldBmp) {
        // A bitmap outside color space 0 is duplicated with the copy constructor instead of row
        // copies; an unknown format throws here.
        if (getColorSpaceOf(oldBmp.getPixelFormat()) != 0) {
            return new Bitmap2(oldBmp);
        } else {
            // The new bitmap has the same size and format. Resolution is not copied, and
            // normalizeResolution sets it afterwards.
            Bitmap2 newBmp = new Bitmap2(oldBmp.getWidth(), oldBmp.getHeight(), oldBmp.getPixelFormat());
            BitmapLock lockedOriginal = null;
            BitmapLock lockedNew = null;
            try {
                lockedOriginal = oldBmp.lockRegion(
                        new IntRect(0, 0, oldBmp.getWidth(), oldBmp.getHeight())
                        , 1
                        , oldBmp.getPixelFormat());
                // The source is locked in mode 1 and the new bitmap in mode 2, each in its own
                // format.
                lockedNew = newBmp.lockRegion(
                        new IntRect(0, 0, newBmp.getWidth(), newBmp.getHeight())
                        , 2
                        , newBmp.getPixelFormat());

                byte[] line = new byte[lockedOriginal.getStride()];
                long oldLine = lockedOriginal.getScan0().toInt64();
                long newLine = lockedNew.getScan0().toInt64();
                // The source's stride is used both as the byte count for each row and as the step
                // for both addresses.
                int h = lockedOriginal.getStride();
                for (int y = 0; y < lockedOriginal.getHeight(); y++) {
                    NativeMemory.copy(new ImageAttributes2(oldLine), line, 0, h);
                    NativeMemory.copy(line, 0, new ImageAttributes2(newLine), h);
                    oldLine += h;
                    newLine += h;
                }
                // Returning inside the try still runs the finally, so both locks are released
                // before the caller gets the bitmap.
                return newBmp;
            } finally {
                if (lockedOriginal != null) oldBmp.setRegionLock(lockedOriginal);
                if (lockedNew != null) newBmp.setRegionLock(lockedNew);
            }
        }
    }

}
