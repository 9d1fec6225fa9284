/*
 * Wraps one bitmap and handles building it, resizing and cropping it, colour adjustment, pixel
 * extraction and saving it as JPEG, PNG, BMP or TIFF. Constructors load or create the bitmap and
 * record a format id and whether the source's resolution can be believed. The save methods first
 * call normalizeResolution, which swaps in a 96 dpi copy when that flag is set. Adjustments and
 * conversions build a new bitmap, dispose the old one and store the new one in the single image
 * field. toEncodedImage reads the locked pixel rows into byte arrays, as RGB plus alpha, as
 * palette indices or as a one-bit mask.
 */
package com.belvovio.signature.internal.c.a.pd.internal.images;

import com.belvovio.signature.internal.c.a.pd.internal.drawing2.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.EncodedImage;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.PathElement;
import com.belvovio.signature.internal.c.a.pd.internal.pool.BigEndianWriter;
import com.belvovio.signature.internal.c.a.pd.internal.pool.BinaryStreamReader;
import com.belvovio.signature.internal.c.a.pd.internal.pool.CommonUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging2.Binarizer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging2.CodecLookup;
import com.belvovio.signature.internal.c.a.pd.internal.imaging2.ColorRange;
import com.belvovio.signature.internal.c.a.pd.internal.imaging2.ImageFormatHelper;
import com.belvovio.signature.internal.c.a.pd.internal.helpers.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.ImageBase;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.TextureBrush2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.BitmapLock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ColorMatrix2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.EncoderParameterName;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.EncoderParameters;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.GraphicsState;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ImageFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ImageFrame;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.RegistryEntry;
import com.belvovio.signature.internal.c.a.pd.internal.interop.ExternalComponentException;
import com.belvovio.signature.internal.c.a.pd.internal.interop.Marshal;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.BitConverter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DisposeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NativeHandle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStreams;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

public class ImageWrapper implements Disposable {
    /**
     * Used by writePngWithDpi to turn dots per inch into the whole pixels-per-meter value it
     * writes.
     */
    private static final double METERS_PER_INCH = 0.0254d;
    private static final int FLAG_ONE = 1;
    private static final int FLAG_TWO = 2;
    private static final int FLAG_FOUR = 4;
    private static final int FORMAT_8207 = 8207;
    /**
     * Guards dispose(boolean) so that a second dispose call does nothing.
     */
    private boolean disposed = false;
    private Bitmap2 image;
    /**
     * Fixed by setImage from the image's container format and never updated when later steps swap
     * the bitmap, so getFormatId keeps reporting the format the wrapper started with.
     */
    private int formatId;
    /**
     * When true, getDpiX and getDpiY report 96 whatever the bitmap holds, and the next save runs
     * normalizeResolution, which clears it.
     */
    private boolean dpiUnreliable;

    /**
     * Creates a blank bitmap at 96 by 96 dpi in the default pixel format 2498570.
     */
    public ImageWrapper(int width, int height) {
        this(width, height, 96.0f, 96.0f);
    }

    public ImageWrapper(int width, int height, float dpiX, float dpiY) {
        this(width, height, dpiX, dpiY, 2498570);
    }

    /**
     * pixelFormatKind throws for any format outside its list, so an unknown pixelFormat fails here
     * before any bitmap is allocated.
     */
    public ImageWrapper(int width, int height, float dpiX, float dpiY, int pixelFormat) {
        // indexed formats fall back to the default format
        if (pixelFormatKind(pixelFormat) == 1) {
            pixelFormat = 2498570;
        }
        Bitmap2 bitmap = new Bitmap2(width, height, pixelFormat);
        bitmap.setResolution(dpiX, dpiY);
        setImage(bitmap);
    }

    public ImageWrapper(byte[] data) {
        MemoryStream2 memoryStream2 = new MemoryStream2(data);
        try {
            Bitmap2 bitmap = new Bitmap2(memoryStream2);
            // A bitmap decoded in FORMAT_8207 is replaced by a copy made with the Bitmap2 copy
            // constructor, and the decoded one is disposed; every other format is kept as decoded.
            if (bitmap.getPixelFormat() == FORMAT_8207) {
                setImage(new Bitmap2(bitmap));
                bitmap.dispose();
            } else {
                setImage(bitmap);
            }
        } finally {
            if (memoryStream2 != null) {
                memoryStream2.dispose();
            }
        }
        // The flag comes from parsing the raw bytes again, separately from the bitmap decode
        // above.
        this.dpiUnreliable = ImageFormatHelper.getImageInfo(data).isDpiUnknown();
    }

    /**
     * Accepts only path elements of kind 2; anything else throws before any conversion takes
     * place.
     */
    public ImageWrapper(PathElement pathElement) {
        if (pathElement.getKind() != 2) {
            throw new ArgumentException3("Texture brush is expected.");
        }
        TextureBrush2 textureBrush2 = (TextureBrush2) BrushConverter.toMeshShading(pathElement);
        try {
            setImage((Bitmap2) textureBrush2.copyImage());
            // The copied image outlives the brush, which the finally block disposes; metafile data
            // counts as having an unreliable resolution even when its info reports a resolution.
            this.dpiUnreliable = ImageFormatHelper.getImageInfo(pathElement.getData()).isDpiUnknown() || ImageFormatHelper.isMetafile(pathElement.getData());
        } finally {
            if (textureBrush2 != null) {
                textureBrush2.dispose();
            }
        }
    }

    /**
     * dpiUnreliable keeps its default of false here, so the bitmap's own resolution is reported
     * and used.
     */
    private ImageWrapper(Bitmap2 bitmap2) {
        setImage(bitmap2);
    }

    /**
     * Takes ownership of the given bitmap, which dispose later releases; data is used only to
     * decide the resolution flag.
     */
    public ImageWrapper(Bitmap2 bitmap2, byte[] data) {
        setImage(bitmap2);
        this.dpiUnreliable = ImageFormatHelper.getImageInfo(data).isDpiUnknown() || ImageFormatHelper.isMetafile(data);
    }

    /**
     * quality goes into the single encoder parameter slot as the compression value passed to the
     * JPEG codec.
     */
    private static void saveAsJpeg(ImageBase imageBase, Stream stream, int quality) {
        RegistryEntry codec = CodecLookup.findCodecFor(ImageFormat2.getJpeg());
        EncoderParameters encoderParameters = new EncoderParameters();
        encoderParameters.getParams()[0] = new ImageFrame(EncoderParameterName.compression, quality);
        // On ExternalComponentException the stream is rewound to position 0, not to where it stood
        // on entry, and the save is retried through a Bitmap2 copy; the stream must therefore be
        // seekable and should start at 0.
        try {
            imageBase.save(stream, codec, encoderParameters);
        } catch (ExternalComponentException e) {
            // retry through a bitmap copy of the image
            stream.setPosition(0L);
            Bitmap2 bitmap2 = new Bitmap2(imageBase);
            try {
                bitmap2.save(stream, codec, encoderParameters);
            } finally {
                if (bitmap2 != null) {
                    bitmap2.dispose();
                }
            }
        }
    }

    private static void saveAsPng(ImageBase imageBase, Stream stream) {
        imageBase.save(stream, CodecLookup.findCodecFor(ImageFormat2.getPng()), null);
    }

    private static void saveAsBmp(ImageBase imageBase, Stream stream) {
        imageBase.save(stream, CodecLookup.findCodecFor(ImageFormat2.getBmp()), null);
    }

    /**
     * Returns the input array itself when the platform type is 0, when the data lacks the two-byte
     * signature or when the checked field is not 16; otherwise returns a re-encoded BMP.
     */
    public static byte[] normalizeBmp(byte[] data) {
        if (FontResources.getPlatformType() == 0) {
            return data;
        }
        // Both leading bytes are read without a length check, so data shorter than two bytes
        // throws.
        boolean isBmp = (data[0] & 255) == 66 && (data[1] & 255) == 77;
        if (!isBmp) {
            return data;
        }
        long coreHeaderSize = 12L;
        // The 16-bit value at byte 10 later picks the drawing case; the 32-bit value at byte 14
        // picks which field is tested.
        long pixelDataOffset = BitConverter2.readUInt16(data, 10) & 65535;
        // the position of the checked field depends on the header size
        int fieldOffset = BitConverter2.readUInt32(data, 14) == 12L ? 24 : 28;
        // For example, a value of 12 at byte 14 means the 16-bit word at byte 24 is tested, and
        // any other value means the one at byte 28; processing goes on only when that word equals
        // 16.
        if ((BitConverter2.readUInt16(data, fieldOffset) & 65535 & 0xFFFFFFFFL) != 16L) {
            return data;
        }
        // The source is loaded and deep-cloned; the graphics context draws into the clone, and the
        // clone is what gets saved.
        ImageBase source = ImageBase.loadFromStream(new MemoryStream2(data));
        byte[] result;
        try {
            ImageBase imageBase = (ImageBase) source.deepClone();
            try {
                GraphicsContext graphics = ImageFormatHelper.createRasterizer(imageBase);
                try {
                    // The source is transformed with rotateFlip(6) before it is drawn, so only the
                    // clone keeps the original orientation until drawing covers it.
                    source.rotateFlip(6);
                    // Each value draws at its own offsets: for 54, with a width of 100, the source
                    // is drawn at (-94, -1) and then at (6, 0); 66 draws once at the origin; 70
                    // draws at (width - 8, 1) and at (-8, 0); any other value draws nothing, so
                    // the output is the unchanged clone.
                    switch ((int) pixelDataOffset) {
                        case 54:
                            graphics.drawLine(source, new Point2(-(source.getWidth() - 6), -1));
                            graphics.drawLine(source, new Point2(6, 0));
                            break;
                        case 66:
                            graphics.drawLine(source, Point2.ORIGIN.getPoint());
                            break;
                        case 70:
                            graphics.drawLine(source, new Point2(source.getWidth() - 8, 1));
                            graphics.drawLine(source, new Point2(-8, 0));
                            break;
                        default:
                            break;
                    }
                    // Saved while graphics and clone are still open; all three objects are
                    // disposed in nested finally blocks, innermost first.
                    MemoryStream2 memoryStream2 = new MemoryStream2();
                    saveAsBmp(imageBase, memoryStream2);
                    result = memoryStream2.toByteArray();
                } finally {
                    if (graphics != null) {
                        graphics.dispose();
                    }
                }
            } finally {
                if (imageBase != null) {
                    imageBase.dispose();
                }
            }
        } finally {
            if (source != null) {
                source.dispose();
            }
        }
        return result;
    }

    /**
     * Maps any format onto one that toEncodedImage can read: 1052676 and three others become
     * 137224, seven listed formats pass through, and everything else becomes 2498570.
     */
    private static int normalizePixelFormat(int pixelFormat) {
        switch (pixelFormat) {
            case 135173:
            case 135174:
            case 1060876:
                return 137224;
            case 137224:
            case 139273:
            case 196865:
            case 197634:
            case 198659:
            case 925707:
            case 2498570:
                return pixelFormat;
            case 1052676:
                return 137224;
            default:
                return 2498570;
        }
    }

    /**
     * Every output of normalizePixelFormat falls in group 0 or 1 here, so getPixelKind never
     * yields 2 and never throws.
     */
    private static int pixelFormatKind(int pixelFormat) {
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
            case 3424269:
                return 0;
            case 196865:
            case 197634:
            case 198659:
                return 1;
            case 1052676:
                return 2;
            default:
                throw new InvalidOperationException2("Unknown pixel format.");
        }
    }

    /**
     * Switches on the lock's getStride() value against the group 0 constants and throws for any
     * other value.
     */
    private static EncodedImage toRgbEncodedImage(BitmapLock bitmapLock, boolean alphaAsGray) {
        switch (bitmapLock.getStride()) {
            case 137224:
            case 139273:
            case 925707:
            case 2498570: {
                if (bitmapLock.getDataOffset() < 0) {
                    throw new InvalidOperationException2("A bitmap has a negative stride and this is not yet supported.");
                }
                // Three bytes per pixel, for getHeight() times getWidth() pixels.
                byte[] rgb = new byte[bitmapLock.getHeight() * bitmapLock.getWidth() * 3];
                // Whether alpha bytes are read depends on bit 262144 of that value; without it the
                // alpha array is empty.
                boolean hasAlphaChannel = (bitmapLock.getStride() & 262144) != 0;
                byte[] alpha = new byte[hasAlphaChannel ? bitmapLock.getHeight() * bitmapLock.getWidth() : 0];
                boolean hasTransparency = false;
                boolean hasColor = false;
                int rgbIndex = 0;
                int alphaIndex = 0;
                // Sized to getDataOffset() bytes, the per-row step, so that each copy takes one
                // full row including any padding.
                byte[] row = new byte[bitmapLock.getDataOffset()];
                long address = bitmapLock.getPixels().getValue();
                // Set only for value 139273, where a fourth byte per pixel is skipped without
                // being stored.
                boolean skipFourthByte = bitmapLock.getStride() == 139273;
                // The outer loop runs getWidth() times and the inner one getHeight() times,
                // reading sequentially from the start of each row, which advances getDataOffset()
                // bytes at a time.
                for (int rowIndex = 0; rowIndex < bitmapLock.getWidth(); rowIndex++) {
                    Marshal.copyFromPointer(new NativeHandle(address), row, 0, row.length);
                    int offset = 0;
                    for (int pixelIndex = 0; pixelIndex < bitmapLock.getHeight(); pixelIndex++) {
                        byte first = row[offset++];
                        byte second = row[offset++];
                        byte third = row[offset++];
                        // Byte order is reversed on output: the first byte read is stored as the
                        // third RGB component and the third as the first.
                        rgb[rgbIndex + 2] = first;
                        rgb[rgbIndex + 1] = second;
                        rgb[rgbIndex + 0] = third;
                        rgbIndex += 3;
                        if ((first & 255) > 0 || (second & 255) > 0 || (third & 255) > 0) {
                            hasColor = true;
                        }
                        if (hasAlphaChannel) {
                            byte alphaValue = row[offset++];
                            if ((alphaValue & 255) < 255) {
                                hasTransparency = true;
                            }
                            alpha[alphaIndex++] = alphaValue;
                        } else if (skipFourthByte) {
                            offset++;
                        }
                    }
                    address += bitmapLock.getDataOffset();
                }
                // a black image with transparency becomes an inverted gray image without alpha
                if (alphaAsGray && hasTransparency && !hasColor) {
                    // Alpha is inverted into a gray value: alpha 0 becomes 255, 200 becomes 55 and
                    // 255 becomes 0, written to all three components, so the image needs no alpha.
                    // This only triggers when an alpha channel was read, since hasTransparency
                    // stays false otherwise.
                    for (int i = 0; i < alpha.length; i++) {
                        byte gray = (byte) ((alpha[i] & 255) ^ 255);
                        rgb[i * 3] = gray;
                        rgb[(i * 3) + 1] = gray;
                        rgb[(i * 3) + 2] = gray;
                    }
                    alpha = CommonUtils.EMPTY_BYTES;
                    hasTransparency = false;
                }
                // The 0 and 8 passed here match the RGB branch; the indexed and monochrome paths
                // pass other pairs.
                return new EncodedImage(rgb, alpha, hasTransparency, 0, 8);
            }
            default:
                throw new InvalidOperationException2("Cannot parse this pixel format.");
        }
    }

    /**
     * Copies the packed palette indices row by row without unpacking them; bits per pixel is 1, 4
     * or 8, chosen by getStride().
     */
    private static EncodedImage toIndexedEncodedImage(BitmapLock bitmapLock, boolean hasAlpha) {
        int bitsPerPixel;
        switch (bitmapLock.getStride()) {
            case 196865:
                bitsPerPixel = 1;
                break;
            case 197634:
                bitsPerPixel = 4;
                break;
            case 198659:
                bitsPerPixel = 8;
                break;
            default:
                throw new InvalidOperationException2("Cannot parse this pixel format.");
        }
        if (bitmapLock.getDataOffset() < 0) {
            throw new InvalidOperationException2("A bitmap has a negative stride and this is not yet supported.");
        }
        // Bytes per row is rounded up: for example, getHeight() of 10 at 1 bit per pixel gives
        // ceil(1.25) = 2.
        int bytesPerRow = TypeConverter.castToInt32(MathHelper.ceil((double) ((float) bitmapLock.getHeight() * bitsPerPixel / 8.0f)), 14);
        byte[] indices = new byte[bytesPerRow * bitmapLock.getWidth()];
        byte[] alpha = new byte[hasAlpha ? bitmapLock.getHeight() * bitmapLock.getWidth() : 0];
        int offset = 0;
        long address = bitmapLock.getPixels().getValue();
        for (int rowIndex = 0; rowIndex < bitmapLock.getWidth(); rowIndex++) {
            // Only bytesPerRow bytes are taken from each row, while the address advances by the
            // full getDataOffset(), so padding is left behind and the output is packed tightly.
            Marshal.copyFromPointer(new NativeHandle(address), indices, offset, bytesPerRow);
            offset += bytesPerRow;
            address += bitmapLock.getDataOffset();
        }
        return new EncodedImage(indices, alpha, false, 1, bitsPerPixel);
    }

    public static ImageBase loadImage(Stream stream) {
        return ImageBase.loadFromStream(stream);
    }

    // copies the PNG chunks, inserting a pHYs chunk before the first IDAT when none is present
    private static void writePngWithDpi(Stream source, Stream target, double dpiX, double dpiY) {
        // Rewinds the source because savePng fills it first; the source must hold a complete chunk
        // sequence ending in IEND, or reading runs past its end.
        source.setPosition(0L);
        BinaryStreamReader reader = new BinaryStreamReader(source);
        BigEndianWriter writer = new BigEndianWriter(target);
        // The first 8 bytes, the file signature, are copied unchanged.
        writer.write(reader.readBytes(8), 0, 8);
        boolean hasPhysChunk = false;
        String chunkType;
        do {
            // Each chunk is a 32-bit length, 4 type bytes, the data and a 32-bit check value; all
            // of these are copied as read.
            long length = reader.readUInt32();
            byte[] typeBytes = reader.readBytes(4);
            byte[] chunkData = reader.readBytes((int) length);
            long crc = reader.readUInt32();
            chunkType = EncodingHelper.getEncoding().getString(typeBytes);
            if ("pHYs".equals(chunkType)) {
                hasPhysChunk = true;
            }
            // The new chunk goes in only when no pHYs chunk came before the first IDAT, and
            // hasPhysChunk stops a second insertion before later IDAT chunks.
            if ("IDAT".equals(chunkType) && !hasPhysChunk) {
                writer.writeUInt32(9L);
                writer.write(new byte[]{112, 72, 89, 115}, 0, 4);
                // Converts to pixels per meter: 96 dpi / 0.0254 = 3779.53, which rounds to 3780.
                writer.writeUInt32(ValueConverter.toUInt32(Double.valueOf(MathHelper.round(dpiX / METERS_PER_INCH))));
                writer.writeUInt32(ValueConverter.toUInt32(Double.valueOf(MathHelper.round(dpiY / METERS_PER_INCH))));
                // The unit byte 1 marks the two values as per meter, matching the conversion
                // above.
                writer.writeByte((byte) 1);
                writer.writeUInt32(0L);
                hasPhysChunk = true;
            }
            writer.writeUInt32(length);
            writer.write(typeBytes, 0, 4);
            writer.write(chunkData, 0, (int) length);
            writer.writeUInt32(crc);
        } while (!"IEND".equals(chunkType));
        writer.flush();
    }

    /**
     * Mode 0 returns the same object; modes 1 and 2 go through applyState, which disposes the
     * input, so callers must replace their reference with the result.
     */
    private static Bitmap2 applyColorMode(Bitmap2 bitmap2, int colorMode) {
        switch (colorMode) {
            case 0:
                return bitmap2;
            case 1: {
                GraphicsState graphicsState = new GraphicsState();
                graphicsState.setStrokeColor(grayscaleMatrix());
                return applyState(bitmap2, graphicsState);
            }
            case 2: {
                GraphicsState graphicsState = new GraphicsState();
                graphicsState.setStrokeColor(grayscaleMatrix());
                // Mode 2 differs from mode 1 only by this 0.5 line width on the same grayscale
                // matrix.
                graphicsState.setLineWidth(0.5f);
                return applyState(bitmap2, graphicsState);
            }
            default:
                throw new InvalidOperationException2("Unknown color mode.");
        }
    }

    /**
     * When both values are the ImageOptions defaults, the input is returned untouched and nothing
     * is disposed.
     */
    private static Bitmap2 applyBrightnessContrast(Bitmap2 bitmap2, float brightness, float contrast) {
        if (ImageOptions.isDefaultContrast(contrast) && ImageOptions.isDefaultBrightness(brightness)) {
            return bitmap2;
        }
        GraphicsState graphicsState = new GraphicsState();
        graphicsState.setStrokeColor(brightnessContrastMatrix(brightness, contrast));
        return applyState(bitmap2, graphicsState);
    }

    // draws the bitmap into a new one with the given state and disposes the source
    private static Bitmap2 applyState(Bitmap2 bitmap2, GraphicsState graphicsState) {
        // The new bitmap takes the source's size and resolution but uses the constructor's default
        // pixel format.
        Bitmap2 result = new Bitmap2(bitmap2.getWidth(), bitmap2.getHeight());
        result.setResolution(bitmap2.getDpiX(), bitmap2.getDpiY());
        GraphicsContext graphics = ImageFormatHelper.createRasterizer(result);
        try {
            graphics.drawImageClippedStyled(bitmap2, new Rectangle3(0, 0, bitmap2.getWidth(), bitmap2.getHeight()), 0, 0, bitmap2.getWidth(), bitmap2.getHeight(), 2, graphicsState);
        } finally {
            if (graphics != null) {
                graphics.dispose();
            }
        }
        // The input is disposed here, after drawing; any reference the caller still holds to it
        // becomes invalid.
        bitmap2.dispose();
        return result;
    }

    private static ColorMatrix2 brightnessContrastMatrix(float brightness, float contrast) {
        float scale;
        // For example, brightness 0.25 gives scale 0.5, 0.5 gives 1 + 1.1·sin 0 = 1.0, 0.75 gives
        // 1 + 1.1·0.707 ≈ 1.78, and anything above 0.99 gives 500.
        if (brightness < 0.5f) {
            scale = 2.0f * brightness;
        } else {
            float maxScale = 500.0f;
            if (brightness > 0.99f) {
                scale = 500.0f;
            } else {
                scale = MathHelper.min(1.1f * ((float) MathHelper.sin(3.141592653589793d * (brightness - 0.5f))) + 1.0f, 500.0f);
            }
        }
        // For example, scale 1.78 and contrast 1.2 give 1.78·0.2 + 1.2 ≈ 1.56, which the fifth row
        // adds to each of the first three channels.
        float shift = (scale * (contrast - 1.0f)) + contrast;
        // The three leading diagonal entries scale the first three channels, the fourth diagonal
        // keeps the fourth channel at 1, and the fifth row holds the added offsets.
        float[][] matrix = {new float[]{scale, 0.0f, 0.0f, 0.0f, 0.0f}, new float[]{0.0f, scale, 0.0f, 0.0f, 0.0f}, new float[]{0.0f, 0.0f, scale, 0.0f, 0.0f}, new float[]{0.0f, 0.0f, 0.0f, 1.0f, 0.0f}, new float[]{shift, shift, shift, 0.0f, 1.0f}};
        return new ColorMatrix2(matrix);
    }

    private static ColorMatrix2 grayscaleMatrix() {
        // Each output channel takes 0.3, 0.59 and 0.11 of the first three inputs, which sum to
        // 1.0, so all three outputs get the same weighted value.
        float[][] matrix = {new float[]{0.3f, 0.3f, 0.3f, 0.0f, 0.0f}, new float[]{0.59f, 0.59f, 0.59f, 0.0f, 0.0f}, new float[]{0.11f, 0.11f, 0.11f, 0.0f, 0.0f}, new float[]{0.0f, 0.0f, 0.0f, 1.0f, 0.0f}, new float[]{0.001f, 0.001f, 0.001f, 0.001f, 0.001f}};
        return new ColorMatrix2(matrix);
    }

    private static ColorMatrix2 averageMatrix() {
        // Each of the first three outputs is half the sum of the first three inputs; the weights
        // sum to 1.5, so inputs of 0.4 each give 0.6.
        float[][] matrix = {new float[]{0.5f, 0.5f, 0.5f, 0.0f, 0.0f}, new float[]{0.5f, 0.5f, 0.5f, 0.0f, 0.0f}, new float[]{0.5f, 0.5f, 0.5f, 0.0f, 0.0f}, new float[]{0.0f, 0.0f, 0.0f, 1.0f, 0.0f}, new float[]{0.0f, 0.0f, 0.0f, 0.0f, 1.0f}};
        return new ColorMatrix2(matrix);
    }

    /**
     * Ids 4, 5, 6 and 8 are the ones save(Stream, int) accepts; 1, 2 and 7 and the unmatched 0
     * make that method throw.
     */
    private static int toFormatId(ImageFormat2 imageFormat2) {
        if (imageFormat2.equals(ImageFormat2.getJpeg())) {
            return 4;
        }
        if (imageFormat2.equals(ImageFormat2.getPng())) {
            return 5;
        }
        if (imageFormat2.equals(ImageFormat2.getEmf())) {
            return 1;
        }
        if (imageFormat2.equals(ImageFormat2.getWmf())) {
            return 2;
        }
        if (imageFormat2.equals(ImageFormat2.getBmp())) {
            return 6;
        }
        if (imageFormat2.equals(ImageFormat2.getGif())) {
            return 7;
        }
        return imageFormat2.equals(ImageFormat2.getTiff()) ? 8 : 0;
    }

    private static Bitmap2 normalizePixels(Bitmap2 bitmap2) {
        // Formats outside group 0 are copied with the Bitmap2 copy constructor; unknown formats
        // throw in pixelFormatKind.
        if (pixelFormatKind(bitmap2.getPixelFormat()) != 0) {
            return new Bitmap2(bitmap2);
        }
        // Group 0 formats are copied raw: same size and format, one locked row at a time, with the
        // source locked in mode 1 and the target in mode 2.
        Bitmap2 copy = new Bitmap2(bitmap2.getWidth(), bitmap2.getHeight(), bitmap2.getPixelFormat());
        BitmapLock sourceLock = null;
        BitmapLock targetLock = null;
        try {
            sourceLock = bitmap2.lockBits(new Rectangle3(0, 0, bitmap2.getWidth(), bitmap2.getHeight()), 1, bitmap2.getPixelFormat());
            targetLock = copy.lockBits(new Rectangle3(0, 0, copy.getWidth(), copy.getHeight()), 2, copy.getPixelFormat());
            byte[] row = new byte[sourceLock.getDataOffset()];
            long sourceAddress = sourceLock.getPixels().getValue();
            long targetAddress = targetLock.getPixels().getValue();
            int rowLength = sourceLock.getDataOffset();
            // Both addresses advance by the source's row step, so the target's step must be equal,
            // which holds because the size and format are the same.
            for (int rowIndex = 0; rowIndex < sourceLock.getWidth(); rowIndex++) {
                Marshal.copyFromPointer(new NativeHandle(sourceAddress), row, 0, rowLength);
                Marshal.copyToPointer(row, 0, new NativeHandle(targetAddress), rowLength);
                sourceAddress += rowLength;
                targetAddress += rowLength;
            }
        } finally {
            // Each lock that was taken is handed back through hasMoreData even if the copy throws.
            if (sourceLock != null) {
                bitmap2.hasMoreData(sourceLock);
            }
            if (targetLock != null) {
                copy.hasMoreData(targetLock);
            }
        }
        return copy;
    }

    private void setImage(Bitmap2 bitmap2) {
        this.image = bitmap2;
        // Format ids are computed only here, so later direct assignments to image leave formatId
        // unchanged.
        this.formatId = toFormatId(this.image.getImageFormat());
    }

    @Override
    public void dispose() {
        dispose(true);
        DisposeHelper.suppressFinalize(this);
    }

    /**
     * Only the first call releases the image; the disposing argument is not read.
     */
    protected void dispose(boolean disposing) {
        if (this.disposed) {
            return;
        }
        releaseImage();
        this.disposed = true;
    }

    /**
     * Leaves image null, and every other instance method dereferences it, so none of them may be
     * called afterwards.
     */
    public void releaseImage() {
        if (this.image != null) {
            this.image.dispose();
            this.image = null;
        }
    }

    public int getWidth() {
        return this.image.getWidth();
    }

    public int getHeight() {
        return this.image.getHeight();
    }

    /**
     * Returns 96 while the flag is set, even though the bitmap's own value may differ.
     */
    public float getDpiX() {
        return this.dpiUnreliable ? 96.0f : this.image.getDpiX();
    }

    public float getDpiY() {
        return this.dpiUnreliable ? 96.0f : this.image.getDpiY();
    }

    public int getFormatId() {
        return this.formatId;
    }

    /**
     * The normalized format is the one toEncodedImage locks with, so this returns the group that
     * method would use, either 0 or 1.
     */
    public int getPixelKind() {
        return pixelFormatKind(normalizePixelFormat(this.image.getPixelFormat()));
    }

    public Bitmap2 getImage() {
        return this.image;
    }

    public void setPixel(int x, int y, Color2 color2) {
        this.image.setPixel(x, y, color2.toSystemColor().toColor());
    }

    public int getArgbPixel(int x, int y) {
        return this.image.getPixel(x, y).toArgb();
    }

    /**
     * Draws into target's bitmap through a buffered context, scaling when the two rectangles
     * differ in size; the target is changed in place.
     */
    public void drawTo(Rectangle3 sourceRect, ImageWrapper target, Rectangle3 targetRect) {
        GraphicsContext graphics = GraphicsContext.createBuffered(target.image);
        try {
            // Quality 7 and blend mode 2 are passed on to the graphics context unchanged.
            graphics.setQuality(7);
            graphics.drawImageBlend(this.image, targetRect.copy(), sourceRect.copy(), 2);
        } finally {
            if (graphics != null) {
                graphics.dispose();
            }
        }
    }

    /**
     * The new wrapper takes this wrapper's reported dpi and pixel format, but an indexed format
     * becomes the default in its constructor, and the crop is drawn from the rectangle to its full
     * bounds.
     */
    public ImageWrapper crop(Rectangle3 rectangle3) {
        ImageWrapper imageWrapper = new ImageWrapper(rectangle3.getWidth(), rectangle3.getHeight(), getDpiX(), getDpiY(), this.image.getPixelFormat());
        drawTo(rectangle3.copy(), imageWrapper, imageWrapper.getBounds().copy());
        return imageWrapper;
    }

    /**
     * The whole image is drawn into the new size, which stretches it if the aspect ratio changes.
     */
    public ImageWrapper resize(int width, int height, float dpiX, float dpiY) {
        ImageWrapper imageWrapper = new ImageWrapper(width, height, dpiX, dpiY, this.image.getPixelFormat());
        drawTo(getBounds().copy(), imageWrapper, imageWrapper.getBounds().copy());
        return imageWrapper;
    }

    public Rectangle3 getBounds() {
        return new Rectangle3(0, 0, this.image.getWidth(), this.image.getHeight());
    }

    /**
     * The file stream is disposed in finally whether or not the save succeeds.
     */
    public void save(String path, int format) {
        FileStream2 fileStream = FileStreams.open(path);
        try {
            save((Stream) fileStream, format);
        } finally {
            if (fileStream != null) {
                fileStream.dispose();
            }
        }
    }

    /**
     * Fixed settings apply here: JPEG is written at quality 80 and TIFF with compression 5.
     */
    public void save(Stream stream, int format) {
        switch (format) {
            case 4:
                saveJpeg(stream, 80);
                return;
            case 5:
                savePng(stream);
                return;
            case 6:
                saveBmp(stream);
                return;
            case 8:
                saveTiff(stream, 5);
                return;
            default:
                throw new InvalidOperationException2("Cannot save in this image format.");
        }
    }

    /**
     * Changes this wrapper: normalizeResolution and convertToRgb may replace the stored bitmap
     * before it is encoded.
     */
    public void saveJpeg(Stream stream, int quality) {
        normalizeResolution();
        // A FORMAT_8207 bitmap is redrawn in format 137224 before being handed to the JPEG
        // encoder.
        if (this.image.getPixelFormat() == FORMAT_8207) {
            convertToRgb();
        }
        saveAsJpeg(this.image, stream, quality);
    }

    public void savePng(Stream stream) {
        normalizeResolution();
        // On platform type 0 the codec's output goes straight to the target; elsewhere it is
        // encoded to memory first so that writePngWithDpi can add a resolution chunk.
        if (FontResources.getPlatformType() == 0) {
            saveAsPng(this.image, stream);
            return;
        }
        MemoryStream2 memoryStream2 = new MemoryStream2();
        saveAsPng(this.image, memoryStream2);
        // The dpi is read after normalizeResolution has cleared the flag, so it is the bitmap's
        // own value, 96 if the bitmap was just normalized.
        writePngWithDpi(memoryStream2, stream, getDpiX(), getDpiY());
    }

    public void saveBmp(Stream stream) {
        normalizeResolution();
        saveAsBmp(this.image, stream);
    }

    /**
     * The whole TIFF encoding is done inside ContentFilter.initialize, and the filter is disposed
     * afterwards.
     */
    public void saveTiff(Stream stream, int compression) {
        normalizeResolution();
        ContentFilter contentFilter = new ContentFilter();
        try {
            contentFilter.initialize(this.image, stream, compression, false);
        } finally {
            if (contentFilter != null) {
                contentFilter.dispose();
            }
        }
    }

    /**
     * Runs at most once per unreliable image: the copy is set to 96 dpi, the old bitmap is
     * disposed and the flag is cleared.
     */
    private void normalizeResolution() {
        if (this.dpiUnreliable) {
            Bitmap2 normalized = normalizePixels(this.image);
            normalized.setResolution(96.0f, 96.0f);
            this.image.dispose();
            this.image = normalized;
            this.dpiUnreliable = false;
        }
    }

    /**
     * The temporary wrapper is drawn into and then emptied by nulling its field, so the new bitmap
     * belongs to this wrapper alone.
     */
    private void convertToRgb() {
        ImageWrapper imageWrapper = new ImageWrapper(getWidth(), getHeight(), getDpiX(), getDpiY(), 137224);
        Rectangle3 bounds = getBounds().copy();
        drawTo(bounds.copy(), imageWrapper, bounds.copy());
        this.image.dispose();
        this.image = imageWrapper.image;
        imageWrapper.image = null;
    }

    /**
     * applyState disposes the current bitmap and returns the averaged one, which replaces it.
     */
    public void applyAverageMatrix() {
        GraphicsState graphicsState = new GraphicsState();
        try {
            graphicsState.setStrokeColor(averageMatrix());
            this.image = applyState(this.image, graphicsState);
        } finally {
            if (graphicsState != null) {
                graphicsState.dispose();
            }
        }
    }

    /**
     * Converts each palette entry in order; the array is empty when the palette has no entries.
     */
    public Color2[] getPalette() {
        Color3[] entries = this.image.getPalette().getEntries();
        Color2[] colors = new Color2[entries.length];
        for (int i = 0; i < entries.length; i++) {
            colors[i] = Color2.fromSystemColor(entries[i].toColor());
        }
        return colors;
    }

    /**
     * monochrome skips locking and returns Binarizer bits with a null alpha array.
     */
    public EncodedImage toEncodedImage(boolean monochrome, boolean alphaAsGray) {
        if (monochrome) {
            return new EncodedImage(new Binarizer().toBits(this.image), null, false, 2, 1);
        }
        BitmapLock bitmapLock = null;
        try {
            // The lock requests the normalized format, which may differ from the bitmap's own
            // format.
            int pixelFormat = normalizePixelFormat(this.image.getPixelFormat());
            bitmapLock = this.image.lockBits(new Rectangle3(0, 0, this.image.getWidth(), this.image.getHeight()), 1, pixelFormat);
            switch (pixelFormatKind(pixelFormat)) {
                case 0:
                    return toRgbEncodedImage(bitmapLock, alphaAsGray);
                case 1:
                    // The indexed path gets alpha when bit 1 of the palette flags is set.
                    return toIndexedEncodedImage(bitmapLock, (this.image.getPalette().getFlags() & 1) == 1);
                case 2:
                    throw new InvalidOperationException2("Have not seen any gray scale images yet.");
                default:
                    throw new InvalidOperationException2("Unknown color space.");
            }
        } finally {
            if (bitmapLock != null) {
                this.image.hasMoreData(bitmapLock);
            }
        }
    }

    /**
     * Replaces the image with a mask: pixels inside colorRange become fully transparent black, and
     * all others take Color3.getOpaque().
     */
    public void replaceColors(ColorRange colorRange) {
        Color3 transparent = Color3.fromArgb(0, 0, 0, 0).toColor();
        Color3 opaque = Color3.getOpaque().toColor();
        ImageWrapper imageWrapper = new ImageWrapper(getWidth(), getHeight(), getDpiX(), getDpiY(), 2498570);
        for (int x = 0; x < this.image.getWidth(); x++) {
            for (int y = 0; y < this.image.getHeight(); y++) {
                Color2 pixelColor = Color2.fromSystemColor(this.image.getPixel(x, y).toColor());
                // Reads and writes one pixel at a time, column by column.
                imageWrapper.image.setPixel(x, y, (colorRange.contains(pixelColor) ? transparent : opaque).toColor());
            }
        }
        this.image.dispose();
        this.image = imageWrapper.image;
        imageWrapper.image = null;
    }

    /**
     * Does nothing for images over the ImageFormatHelper pixel limit.
     */
    public void applyImageOptions(ImageOptions imageOptions) {
        if (ImageFormatHelper.exceedsMaxPixels(this.image.getWidth(), this.image.getHeight())) {
            return;
        }
        // Colour mode 2 applies brightness and contrast first and then grayscale; other modes
        // apply grayscale first. Each step that runs disposes the bitmap it received.
        if (imageOptions.getColorMode() == 2) {
            this.image = applyColorMode(applyBrightnessContrast(this.image, imageOptions.getBrightness(), imageOptions.getContrast()), imageOptions.getColorMode());
        } else {
            this.image = applyBrightnessContrast(applyColorMode(this.image, imageOptions.getColorMode()), imageOptions.getBrightness(), imageOptions.getContrast());
        }
    }

    // gives fully transparent pixels the color components of the given color
    public void fillTransparent(Color2 color2) {
        // Returns early unless the pixel format passes ImageBase.hasBit18.
        if (!ImageBase.hasBit18(this.image.getPixelFormat())) {
            return;
        }
        // A full toEncodedImage conversion runs only to read isCompressed, and the pixels are
        // changed only when it returns true.
        if (toEncodedImage(false, false).isCompressed()) {
            byte red = (byte) color2.getRed();
            byte green = (byte) color2.getGreen();
            byte blue = (byte) color2.getBlue();
            BitmapLock bitmapLock = null;
            try {
                // Locked in mode 3 with the bitmap's own format, and only group 0 formats are
                // rewritten.
                bitmapLock = this.image.lockBits(new Rectangle3(0, 0, this.image.getWidth(), this.image.getHeight()), 3, this.image.getPixelFormat());
                if (pixelFormatKind(this.image.getPixelFormat()) == 0) {
                    byte[] row = new byte[bitmapLock.getDataOffset()];
                    long address = bitmapLock.getPixels().getValue();
                    for (int rowIndex = 0; rowIndex < bitmapLock.getWidth(); rowIndex++) {
                        Marshal.copyFromPointer(new NativeHandle(address), row, 0, row.length);
                        int offset = 0;
                        // Each pixel is read as four bytes, with the fourth tested against zero.
                        for (int pixelIndex = 0; pixelIndex < bitmapLock.getHeight(); pixelIndex++) {
                            byte first = row[offset++];
                            byte second = row[offset++];
                            byte third = row[offset++];
                            if ((row[offset++] & 255) == 0) {
                                // Writes red into the third byte, green into the second and blue
                                // into the first, the same order toRgbEncodedImage reverses;
                                // components already equal are skipped.
                                if ((third & 255) != (red & 255)) {
                                    row[offset - 2] = red;
                                }
                                if ((second & 255) != (green & 255)) {
                                    row[offset - 3] = green;
                                }
                                if ((first & 255) != (blue & 255)) {
                                    row[offset - 4] = blue;
                                }
                            }
                        }
                        // Each row is written back whether or not any pixel in it changed.
                        Marshal.copyToPointer(row, 0, new NativeHandle(address), row.length);
                        address += bitmapLock.getDataOffset();
                    }
                }
            } finally {
                if (bitmapLock != null) {
                    this.image.hasMoreData(bitmapLock);
                }
            }
        }
    }
}
