/*
 * Bitmap2 holds one or more frames of AWT BufferedImages, built from a size and a numeric pixel
 * format, from another image redrawn at a given size, or from streams, files and class resources
 * decoded through a StreamFrameCollection. getPixel and setPixel read and write the active frame's
 * BufferedImage, with some formats handled through Pixel16Codec or a one-pixel lock, and both
 * refuse while the BitmapLockManager holds a lock. Cropping and format conversion rebuild every
 * frame into a new FrameCollection. A DecodeState cursor is set up by beginDecode and advanced by
 * readPixel over a locked region's raw bytes. getNativePixelFormat maps color models back to
 * numeric format codes, and writeImage prepares ImageSaveOptions2 for each target format.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing7;

import com.belvovio.signature.internal.c.a.pd.internal.chunks.IndexedImageData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ImageFrame;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ImageFrame2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.PixelFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.FrameCollection;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.StreamFrameCollection;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.EncoderParameters;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.EncoderParameterName;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ImageFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.BitmapLock;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.ArgumentException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.BitConverter2;
import com.belvovio.signature.internal.c.a.pd.internal.conversion.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.conversion.Pixel16Codec;
import com.belvovio.signature.internal.c.a.pd.internal.codec.ColorMath;
import com.belvovio.signature.internal.c.a.pd.internal.codec.ImageSaveOptions2;
import com.belvovio.signature.internal.c.a.pd.internal.codec.StreamSource;
import com.belvovio.signature.internal.c.a.pd.internal.imagetypes.BufferedImageFactory;
import com.belvovio.signature.internal.c.a.pd.internal.colorspace.CalibratedColorSpace;
import com.belvovio.signature.internal.c.a.pd.internal.imageops.ImageTransformer;
import com.belvovio.signature.internal.c.a.pd.internal.bitmapdata.BitmapLockManager;
import com.belvovio.signature.internal.c.a.pd.internal.stream4.StreamUtil;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.color.ColorSpace;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferInt;
import java.awt.image.DirectColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.PixelInterleavedSampleModel;
import java.awt.image.RGBImageFilter;
import java.awt.image.Raster;
import java.awt.image.SinglePixelPackedSampleModel;
import java.awt.image.WritableRaster;
import java.io.InputStream;

import javax.imageio.stream.ImageOutputStream;

/**
 * Bitmap image, which consists of the pixel data for a graphics image and its attributes.
 */
public final class Bitmap2 extends ImageBase {
    /**
     * Only the (width, height, pixelFormat) constructor and the constructors chaining to it assign
     * this. getSourcePixelFormat falls back to it when the frames were not loaded from a stream,
     * so bitmaps built any other way report 0 here.
     */
    protected int pixelFormat = 0;
    /**
     * Built in the sized constructor from the format's channel masks.
     */
    private ColorModel colorModel = null;
    /**
     * Tracks regions handed out by lockBits. getPixel and setPixel consult it through isLocked and
     * throw while any lock is outstanding.
     */
    private BitmapLockManager regionLock = new BitmapLockManager(this);

    /**
     * Adopts a ready-made frame collection as it is. transform uses it to wrap the frames it has
     * just rebuilt.
     */
    Bitmap2(FrameCollection frames) {
        super.setFrameSet(frames);
    }

    /**
     * Initializes a new instance of the Bitmap2 class with the specified size and the resolution of the specified graphics.
     *
     * @param width    The width, in pixels, of the new Bitmap2.
     * @param height   The height, in pixels, of the new Bitmap2.
     * @param graphics The graphics whose resolution is used.
     */
    public Bitmap2(int width, int height, Graphics graphics) {
        // The image is allocated in the default format 2498570 before the graphics and size checks
        // below run, because Java requires this(...) to be the first statement.
        this(width, height, 2498570);
        // A null graphics or a width or height of 0 or less raises ArgumentException3. Only after
        // this check are the DPI values copied onto the active frame.
        if ((graphics != null) && (width > 0 && height > 0)) {
            getActiveFrame().setHorizontalResolution(graphics.getDpiX());
            getActiveFrame().setVerticalResolution(graphics.getDpiY());
        } else {
            throw new ArgumentException3();
        }
    }

    /**
     * Initializes a new instance of the Bitmap2 class from the specified existing image.
     *
     * @param source The image to copy.
     */
    public Bitmap2(ImageBase source) {
        // Passes the source's own size. resizeSmooth then takes its no-scaling path and redraws
        // the source at the same dimensions.
        this(source, source.getSizeF());
    }

    /**
     * Initializes a new instance of the Bitmap2 class from the specified existing image, scaled to the specified size.
     *
     * @param source The image to copy.
     * @param size   The Size2 structure to use for the new Bitmap2.
     */
    public Bitmap2(ImageBase source, Size2 size) {
        this(source, size.getWidth(), size.getHeight());
    }

    /**
     * Initializes a new instance of the Bitmap2 class from the specified existing image, scaled to the specified size.
     *
     * @param source The image to copy.
     * @param width  The width, in pixels, of the new Bitmap2.
     * @param height The height, in pixels, of the new Bitmap2.
     */
    public Bitmap2(ImageBase source, int width, int height) {
        // resizeSmooth draws the source into an image created in format 2498570. The result is
        // tagged as a memory bitmap whatever the source format was.
        super(resizeSmooth(source, width, height), ImageFormat2.getMemoryBmp());
    }

    Bitmap2(Image image, ImageFormat2 format) {
        super(image, format);
    }

    /**
     * The requested format is only checked, not applied. If getPixelFormat reports a different
     * value for the wrapped image, NotSupportedException3 is thrown.
     */
    private Bitmap2(Image image, ImageFormat2 format, int pixelFormat) {
        this(image, format);
        if (pixelFormat != getPixelFormat()) {
            throw new NotSupportedException3("Converting PixelFormat is not implemented yet.");
        }
    }

    /**
     * Initializes a new instance of the Bitmap2 class with the specified size.
     *
     * @param width  The width, in pixels, of the new Bitmap2.
     * @param height The height, in pixels, of the new Bitmap2.
     */
    public Bitmap2(int width, int height) {
        this(width, height, 2498570);
    }

    /**
     * Initializes a new instance of the Bitmap2 class with the specified size and pixel format.
     *
     * @param width       The width, in pixels, of the new Bitmap2.
     * @param height      The height, in pixels, of the new Bitmap2.
     * @param pixelFormat The pixel format for the new Bitmap2.
     */
    public Bitmap2(int width, int height, int pixelFormat) {
        // Image creation is left to BufferedImageFactory. The format is kept so that
        // getSourcePixelFormat can report it later.
        super(createImage(width, height, pixelFormat), ImageFormat2.getMemoryBmp());
        this.pixelFormat = pixelFormat;
        // getChannelMasks may return fewer than four masks, and any missing green, blue or alpha
        // mask becomes 0. For example, a one-element mask array gives DirectColorModel(bits,
        // masks[0], 0, 0, 0).
        int[] masks = PixelFormat2.getChannelMasks(pixelFormat);
        this.colorModel = new DirectColorModel(extractPixelBits(pixelFormat), masks[0],
                (masks.length > 1) ? masks[1] : 0, (masks.length > 2) ? masks[2] : 0,
                (masks.length > 3) ? masks[3] : 0);
    }


    /**
     * Initializes a new instance of the Bitmap2 class from the specified data stream.
     *
     * @param stream The Stream object containing the data for this Bitmap2.
     */
    public Bitmap2(Stream stream) {
        // bufferStream rewinds the stream and passes on the result of copyToMemoryStream. The
        // format argument stays null, so StreamFrameCollection has to work out the format itself.
        this(bufferStream(stream), false, null);
    }

    /**
     * Initializes a new instance of the Bitmap2 class from the specified file.
     *
     * @param filename The name of a file that contains the image.
     */
    public Bitmap2(String filename) {
        // The null check runs in the argument list, before the chained constructor opens the file.
        this(checkFileName(filename), false, null);
    }

    /**
     * Initializes a new instance of the Bitmap2 class from a specified data stream. Parameters specify whether the Bitmap2 should use embedded color management information in the stream.
     *
     * @param stream                   The Stream object containing the data for this Bitmap2.
     * @param useEmbeddedColorManagent True if the Bitmap2 should use embedded color management; false otherwise
     *                                 .
     */
    public Bitmap2(Stream stream, boolean useEmbeddedColorManagent) {
        this(bufferStream(stream), useEmbeddedColorManagent, null);
    }

    /**
     * Initializes a new instance of the Bitmap2 class from a specified file. Parameters specify whether the Bitmap2 should use embedded color management information from the file.
     *
     * @param filename                 The name of a file that contains the image.
     * @param useEmbeddedColorManagent True if the Bitmap2 should use embedded color management; false otherwise.
     */
    public Bitmap2(String filename, boolean useEmbeddedColorManagent) {
        this(checkFileName(filename), useEmbeddedColorManagent, null);
    }

    /**
     * These checks are static helpers so they can run inside a this(...) argument list. That is
     * the only place that can come before the chained constructor call.
     */
    private static String checkFileName(String filename) {
        if (filename == null) {
            throw new ArgumentNullException2("Value of 'filename' cannot be null");
        }
        return filename;
    }

    /**
     * Unlike a null filename, which raises ArgumentNullException2, a null stream raises
     * ArgumentException3.
     */
    private static Stream bufferStream(Stream stream) {
        if (stream == null) {
            throw new ArgumentException3("Value of null is not valid for 'stream'");
        }
        // The stream is rewound to position 0 so its whole content is copied, no matter where the
        // caller left it.
        stream.setPosition(0L);
        return StreamUtil.copyToMemoryStream(stream);
    }

    /**
     * Copies only the active frame, since toBufferedImage returns that frame's image. The image
     * goes through an identity ImageTransformer filter with interpolation code 2, which writes
     * into a new destination image. The original's image format tag is kept.
     */
    static Bitmap2 copyOf(Bitmap2 original) {
        BufferedImage image = new ImageTransformer(new AffineTransform(), 2).filter(toBufferedImage(original), null);
        return new Bitmap2(image, original.getImageFormat());
    }

    /**
     * Builds a packed raster with one int per pixel and the masks 0xff0000, 0xff00, 0xff and
     * 0xff000000. hasBit19 on the format decides whether the image is marked alpha-premultiplied.
     */
    private static BufferedImage createBufferedImage(int width, int height, int pixelFormat) {
        DirectColorModel model;
        int[] masks;
        if (hasBit18(pixelFormat)) {
            model = new DirectColorModel(32, 0xff0000, 0xff00, 0xff, 0xff000000);
            masks = new int[]{model.getRedMask(), model.getGreenMask(), model.getBlueMask(), model.getAlphaMask()};
        } else {
            model = new DirectColorModel(32, 0xff0000, 0xff00, 0xff, 0xff000000);
            masks = new int[]{model.getRedMask(), model.getGreenMask(), model.getBlueMask(), model.getAlphaMask()};
        }

        // The backing array holds width*height ints. For example, a 3x2 image gets 6 ints starting
        // at offset 0, with the raster origin at (0, 0).
        WritableRaster writableRaster = Raster.createWritableRaster(
                new SinglePixelPackedSampleModel(DataBuffer.TYPE_INT, width, height, masks),
                new DataBufferInt(new int[width * height], width * height, 0), new Point(0, 0));
        boolean usePre = hasBit19(pixelFormat);
        BufferedImage image = new BufferedImage(model, writableRaster, usePre, null);
        return image;
    }

    /**
     * Public factory used by the sized constructors and by resizeSmooth. All creation work is
     * delegated to BufferedImageFactory.
     */
    public static BufferedImage createImage(int width, int height, int pixelFormat) {
        BufferedImage image = BufferedImageFactory.createImage(width, height, pixelFormat);
        return image;
    }

    /**
     * Chains with lazyLoad set to true, so frames are decoded on demand by default.
     */
    Bitmap2(Stream stream, boolean useEmbeddedColorManagent, ImageFormat2 format) {
        this(stream, useEmbeddedColorManagent, format, true);
    }

    /**
     * The boolean comes first only to keep this overload apart from the (Stream, boolean) one. The
     * stream is null-checked and buffered like the public stream constructors.
     */
    Bitmap2(boolean lazyLoad, Stream stream) {
        this(bufferStream(stream), false, null, lazyLoad);
    }

    /**
     * Every stream-based constructor ends here. StreamFrameCollection decodes frames from the
     * StreamSource, and a null format leaves format detection to it.
     */
    Bitmap2(Stream stream, boolean useEmbeddedColorManagent, ImageFormat2 format, boolean lazyLoad) {
        setFrameSet(new StreamFrameCollection(new StreamSource(stream), format, lazyLoad));
    }


    Bitmap2(String filename, boolean useEmbeddedColorManagent, ImageFormat2 format) {
        this(filename, useEmbeddedColorManagent, format, true);
    }

    /**
     * Same argument-order overload as the stream variant. The filename is null-checked before the
     * file is opened.
     */
    Bitmap2(boolean lazyLoad, String filename) {
        this(checkFileName(filename), false, null, lazyLoad);
    }

    /**
     * If FileStream2 throws ArgumentException2 while opening, it is rethrown as ArgumentException3
     * naming the file. The handle is closed in finally once copyToMemoryStream and the frame
     * set-up have returned or thrown.
     */
    Bitmap2(String filename, boolean useEmbeddedColorManagent, ImageFormat2 format, boolean lazyLoad) {
        FileStream2 fs = null;
        try {
            fs = new FileStream2(filename, 3, 1);
        } catch (ArgumentException2 e) {
            throw new ArgumentException3("Parameter value is not valid <" + filename + ">");
        }
        try {
            setFrameSet(new StreamFrameCollection(new StreamSource(StreamUtil.copyToMemoryStream(fs)), format, lazyLoad));
        } finally {
            if (fs != null)
                fs.close();
        }
    }

    /**
     * Initializes a new instance of the Bitmap2 class from the specified resource.
     *
     * @param type     The type from whose resources the Bitmap2 is initialized for.
     * @param resource The case-sensitive name of the resource to load.
     */
    public Bitmap2(ReflectedType type, String resource) {
        // getResourceAsStream follows the standard Class lookup rules: a name without a leading
        // slash is resolved relative to the class's package.
        Class reflectedType = type.getRuntimeClass();
        // A null resource name gets the same "could not be found" ArgumentException3 as a missing
        // resource.
        if (resource == null) {
            throw new ArgumentException3("Resource '" + resource + "' could not be found in class '" +
                    reflectedType.toString() + "'");
        }

        InputStream javaStrm = reflectedType.getResourceAsStream(resource);
        reflectedType.getResourceAsStream(resource);
        // getResourceAsStream returns null for a missing resource, and that is turned into
        // ArgumentException3 here.
        if (javaStrm == null) {
            throw new ArgumentException3("Resource '" + resource + "' could not be found in class '" +
                    reflectedType.toString() + "'");
        }
        // The resource stream is wrapped directly, without bufferStream, and loaded with lazyLoad
        // set to false.
        setFrameSet(new StreamFrameCollection(new StreamSource(Stream.fromJava(javaStrm)), null, false));
    }


    /**
     * Lower bounds are inclusive and upper bounds exclusive. For example, with a width of 10, x
     * from 0 to 9 passes and 10 fails.
     */
    private boolean isInBounds(int x, int y) {
        return isInRange(x, y, getWidth29(), getHeight27());
    }

    private boolean isInRange(int x, int y, int width, int height) {
        return ((x >= 0) && (x < width) && (y >= 0) && (y < height));
    }

    private void writeWithCodec(ImageOutputStream stream, ImageSaveOptions2 saveOptions, ImageFormat2 format, ImageFrame2 frame) {
        int pixelFormat = getPixelFormat();
        ColorModel model = ((BufferedImage) getActiveFrame().getImage()).getColorModel();
        DataBuffer buffer = ((BufferedImage) getActiveFrame().getImage()).getRaster().getDataBuffer();
        DirectColorModel sourceCm = (DirectColorModel) model;
        DirectColorModel newCm = new DirectColorModel(32, 0xff0000, 0xff00, 0xff);
        int[] convBandMasks = new int[]{newCm.getRedMask(), newCm.getGreenMask(), newCm.getBlueMask()};
        new PixelInterleavedSampleModel(buffer.getDataType(), getWidth29(), getHeight27(), 32,
                32 * getWidth29(), new int[]{16, 8, 0});
        int[] bankIndices = {0, 1, 2};
        int[] bandOffsets = {16, 8, 0};
        BufferedImage convertedImage = new BufferedImage(newCm,
                Raster.createBandedRaster(buffer, getWidth29(), getHeight27(), 32 * getWidth29(), bankIndices,
                        bandOffsets, null), hasBit19(pixelFormat), null);

        ImageFrame2 newFrame = new ImageFrame2(convertedImage, frame.getFrames(), format, frame.getWidth(), frame.getHeight(), frame.getColorModel2());
        newFrame.setImage(newFrame.getImageInternal());
        saveOptions.setOutput((Object) stream);
        saveOptions.addFrame(newFrame);
    }

    @Override
    protected void writeImage(ImageOutputStream stream, ImageSaveOptions2 saveOptions, EncoderParameters parameters, Stream stmContainer) {
        // The active frame's image is flushed and the encoder parameters are applied before any
        // format-specific set-up.
        ImageFrame2 frame = getActiveFrame();
        frame.getImage().flush();
        setEncoderProperties(parameters, frame);

        // GIF, TIFF, JPEG and PNG are written to stmContainer. Every other format is written to
        // the ImageOutputStream.
        if (saveOptions.getFormat().equals(ImageFormat2.getGif())
                || saveOptions.getFormat().equals(ImageFormat2.getTiff())
                || saveOptions.getFormat().equals(ImageFormat2.getJpeg())
                || saveOptions.getFormat().equals(ImageFormat2.getPng())) {
            saveOptions.setOutput(stmContainer);
        } else {
            saveOptions.setOutput((Object) stream);
        }
        // For TIFF, when the deferred flag is set, a frame sequence is started and the current
        // frame is registered. Otherwise a compression parameter with value 2 is applied to the
        // frame before it is added.
        if (saveOptions.getFormat().equals(ImageFormat2.getTiff())) {
            if (deferred) {
                saveOptions.beginFrames();
                saveOptions.setFrame(frame);
            } else {
                EncoderParameters ep = new EncoderParameters(1);
                ep.getParameters()[0] = new ImageFrame(EncoderParameterName.compression, 2);
                setEncoderProperties(ep, frame);
                saveOptions.addFrame(frame);
            }
        } else if (saveOptions.getFormat().equals(ImageFormat2.getGif())) {
            if (deferred) {
                saveOptions.beginFrames();

                saveOptions.setFrame(frame);

            } else {
                saveOptions.setSource(this);
            }
        } else {
            saveOptions.setSource(this);
        }
    }

    private static Image resizeImage(ImageBase original, int imageWidth, int imageHeight) {
        if (original == null) {
            throw new ArgumentNullException2("original");
        }

        Image image = null;
        BufferedImage bufferedImage = null;
        if (original.getWidth29() != imageWidth || original.getHeight27() != imageHeight) {
            image = original.getActiveFrame().getImage().getScaledInstance(imageWidth, imageHeight,
                    java.awt.Image.SCALE_SMOOTH);
            bufferedImage = createImage(image.getWidth(null), image.getHeight(null), 2498570);
        } else {
            image = original.getActiveFrame().getImage();
            bufferedImage = createImage(imageWidth, imageHeight, 2498570);
        }

        Graphics2D g = bufferedImage.createGraphics();
        g.drawImage(image, 0, 0, null);
        g.dispose();

        return bufferedImage;
    }

    /**
     * Scales in one of two ways. When hasBit16 is false for the source format, getScaledInstance
     * with SCALE_SMOOTH does the scaling and the result is drawn into a new 2498570 image. When
     * hasBit16 is true, the source is drawn at its original size and then scaled with a bilinear
     * ImageTransformer.
     */
    private static Image resizeSmooth(ImageBase original, int imageWidth, int imageHeight) {
        if (original == null) {
            throw new ArgumentNullException2("original");
        }

        Image image = null;
        BufferedImage bufferedImage = null;

        // Scale factors used only by the transformer path. For example, going from 200x100 to
        // 100x100 gives sx = 0.5 and sy = 1.0.
        double sx = (double) imageWidth / original.getWidth29();
        double sy = (double) imageHeight / original.getHeight27();
        boolean resize = false;
        // Resizing is skipped when both dimensions already match. Then only a redraw into the
        // default format happens.
        if (original.getWidth29() != imageWidth || original.getHeight27() != imageHeight) {
            resize = true;
        }

        boolean indexed = hasBit16(original.getPixelFormat());
        if (resize && !indexed) {
            // resize image
            image = original.getActiveFrame().getImage().getScaledInstance(imageWidth, imageHeight,
                    java.awt.Image.SCALE_SMOOTH);
            bufferedImage = createImage(image.getWidth(null), image.getHeight(null), 2498570);
        } else {
            image = original.getActiveFrame().getImage();
            bufferedImage = createImage(original.getWidth29(), original.getHeight27(), 2498570);
        }

        // draw the source onto the new image
        Graphics2D g = bufferedImage.createGraphics();
        // Drawing converts the source's pixels into the new image's format.
        g.drawImage(image, 0, 0, null);
        g.dispose();

        if (resize && indexed) {
            // indexed images are scaled with a transform instead of getScaledInstance
            ImageTransformer transformer = new ImageTransformer(AffineTransform.getScaleInstance(sx, sy),
                    java.awt.image.AffineTransformOp.TYPE_BILINEAR);
            bufferedImage = transformer.filter(bufferedImage, null);

            // When either axis shrinks, the bilinear result is passed through MathUtils.toFrame
            // via a temporary Bitmap2, and that frame's image becomes the result.
            if (sx < 1.0 || sy < 1.0) {
                bufferedImage = (BufferedImage) MathUtils
                        .toFrame(new Bitmap2(bufferedImage, ImageFormat2.getMemoryBmp())).getActiveFrame()
                        .getImage();
            }
        }

        return bufferedImage;
    }

    /**
     * A null state returns false. Otherwise decoding continues while a packed byte is only partly
     * read (bitIndex >= 0) or the row is still inside the bounds. For example, with bounds y=2 and
     * height=3, finishing row 4 moves row to 5 and ends decoding.
     */
    static boolean hasMoreData(DecodeState state) {
        return ((state != null) && ((state.bitIndex >= 0)
                || (state.row < state.bounds.getY() + state.bounds.getHeight()
                && state.column < state.bounds.getX() + state.bounds.getWidth()))
        );
    }

    /**
     * Returns one pixel and advances the cursor. state.pixelSize selects the layout: 1 reads one
     * byte per pixel, values above 1 read packed sub-byte values, and negative values read that
     * many bytes per pixel. The read position is kept in state.offset between calls.
     */
    int readPixel(DecodeState state) {
        int color = 0;
        int src = (state != null) ? state.offset : 0;

        if (state == null) {
            // A null state does not throw. It yields the fixed color ARGB(255, 255, 0, 255).
            color = Color3.fromArgb(255, 255, 0, 255).getArgb();
        } else if (state.pixelSize == 1) {
            // The byte is masked to the range 0..255, so values from 128 to 255 are not read as
            // negative.
            color = state.data[src++] & 0xff;

            // At the end of a row, the cursor returns to bounds x on the next row. data is
            // re-sliced from row*stride + column, and offset restarts at 0. For example, with
            // stride 16, row 3 and x 2, the slice starts at byte 50.
            if ((++state.column) >= state.bounds.getX() + state.bounds.getWidth()) {
                state.column = state.bounds.getX();
                state.row += 1;

                int width = state.row * state.source.getStride() + state.column;
                byte[] pixels = (byte[]) state.source.getPixels().getFrame().getData();

                // When the next row would start past the end of the buffer, which happens after
                // the last row, the previous slice is kept.
                if (pixels.length > width) {
                    state.data = new byte[pixels.length - width];
                    ArrayHelper.copy(ArrayHelper.toArray(pixels), width, ArrayHelper.toArray(state.data), 0,
                            pixels.length - width);
                }
                src = 0;
            }
        } else if (state.pixelSize > 0) {
            // A bitIndex of -1 means no byte is loaded. The next byte goes into the low 8 bits of
            // bitBuffer, and each pixel is then shifted up into bits 8 and above.
            if (state.bitIndex < 0) {
                state.bitBuffer = (short) state.data[src++];
                state.bitIndex = 0;
                if (state.column == state.bounds.getX()) {
                    // When bounds x does not start on a byte boundary, the leading pixels of the
                    // first byte are shifted out. For example, with 2 pixels per byte and x=3,
                    // align is 1: the buffer is pre-shifted by 4 and the next read takes the low
                    // nibble.
                    int align = (state.column & (state.pixelSize - 1));
                    if (align != 0) {
                        state.bitBuffer <<= align * state.bitShift;
                        state.bitIndex = align;
                    }
                }
            }

            state.bitBuffer <<= state.bitShift;
            // Each shift moves the next value into bit 8 and up, and bitMask isolates it. For
            // example, with shift 4 the byte 0xA3 yields 10 and then 3.
            color = ((state.bitBuffer >> 8) & state.bitMask);

            if ((++state.column) >= state.bounds.getX() + state.bounds.getWidth()) {
                state.column = state.bounds.getX();
                state.row += 1;
                // The next row starts at row*stride plus the column's bit offset divided by 8. Any
                // leftover bits are handled by the alignment step on the first read of that row.
                int width = state.row * state.source.getStride() + state.column * getBitsOf(state.source.getPixelFormat()) / 8;
                byte[] pixels = (byte[]) state.source.getPixels().getFrame().getData();
                state.data = new byte[pixels.length - width];
                ArrayHelper.copy(ArrayHelper.toArray(pixels), width, ArrayHelper.toArray(state.data), 0,
                        pixels.length - width);
                src = 0;
                state.bitIndex = -1;
            } else if ((++state.bitIndex) >= state.pixelSize) {
                state.bitIndex = -1;
            }
        } else {
            // A pixelSize of -4 reads one 32-bit value through BitConverter2. Any other negative
            // size assembles three bytes into bits 0-7, 8-15 and 16-23 and forces alpha to 0xff.
            if (state.pixelSize == -4) {
                color = BitConverter2.readInt32(state.data, src);
            } else {
                color = (state.data[src] & 0xff) | ((state.data[src + 1] & 0xff) << 8) | ((state.data[src + 2] & 0xff) << 16) | 0xff000000;
            }
            // Subtracting the negative size moves forward by the bytes per pixel. For example, -3
            // moves src forward by 3.
            src -= state.pixelSize;

            if ((++state.column) >= state.bounds.getX() + state.bounds.getWidth()) {
                state.column = state.bounds.getX();
                state.row += 1;

                // The byte offset of the row start is the column times the bytes per pixel, added
                // to row*stride.
                int width = state.row * state.source.getStride() + state.column * (-state.pixelSize);
                byte[] pixels = (byte[]) state.source.getPixels().getFrame().getData();
                state.data = new byte[pixels.length - width];
                ArrayHelper.copy(ArrayHelper.toArray(pixels), width, ArrayHelper.toArray(state.data), 0,
                        pixels.length - width);
                src = 0;
            }
        }

        // The position is saved so the next readPixel call continues from it.
        if (state != null) {
            state.offset = src;
        }
        return color;
    }

    /**
     * Prepares a DecodeState for readPixel over the region (x, y, width, height) of a locked
     * source. A null state, source or pixel buffer, or a region outside the source, raises
     * ArgumentException3; otherwise it returns true.
     */
    boolean beginDecode(DecodeState state, BitmapLock source, int x, int y, int width, int height) {
        if ((state != null) && (source != null) && (source.getPixels() != null)) {
            if ((x >= 0) && (y >= 0) && ((x + width) <= source.getWidth()) && ((y + height) <= source.getHeight())) {
                state.bounds.setX(x);
                state.bounds.setY(y);
                state.bounds.setWidth(width);
                state.bounds.setHeight(height);

                state.column = x;
                state.row = y;
                state.bitIndex = -1;

                byte[] pixels = (byte[]) source.getPixels().getFrame().getData();
                int index = y * source.getStride();

                // Chooses the pixel layout and the first byte index. The first byte of row y is
                // y*stride, plus the column's offset in that layout.
                switch (source.getPixelFormat()) {
                    case 137224:
                        // Format 137224 gets a pixelSize of -3 only when bit 0x800 is set in
                        // getBitsPerPixel. Otherwise it falls through to the default case.
                        if ((source.getBitsPerPixel() & 0x800) != 0) {
                            state.pixelSize = -3;
                            index += (3 * x) >> 3;
                            break;
                        }
                        // falls through
                    default:
                        // The default case uses the format's bit count divided by 8 as the bytes
                        // per pixel, stored negated. For example, 32 bits, x=5, y=2 and stride 100
                        // give pixelSize -4 and a starting index of 220.
                        state.pixelSize = -(getBitsOf(source.getPixelFormat()) >> 3);
                        index -= x * state.pixelSize;
                        break;
                    // The packed formats are read as 8 one-bit values per byte (196865), 2
                    // four-bit values per byte (197634) or one byte per pixel (198659). The first
                    // byte is x>>3, x>>1 or x.
                    case 196865:
                        state.bitMask = 1;
                        state.bitShift = 1;
                        state.pixelSize = 8;
                        index += x >> 3;
                        break;
                    case 197634:
                        state.bitMask = 15;
                        state.bitShift = 4;
                        state.pixelSize = 2;
                        index += x >> 1;
                        break;
                    case 198659:
                        state.bitMask = 255;
                        state.bitShift = 8;
                        state.pixelSize = 1;
                        index += x;
                        break;
                }

                // Bytes from the starting index to the end of the buffer are copied, so readPixel
                // can index from 0.
                state.data = new byte[pixels.length - index];
                ArrayHelper.copy(ArrayHelper.toArray(pixels), index, ArrayHelper.toArray(state.data), 0,
                        pixels.length - index);
                state.source = source;
                state.offset = 0;
                return true;
            } else {
                throw new ArgumentException3();
            }
        } else {
            throw new ArgumentException3();
        }
    }

    private static int getBitsOf(int pixelFormat) {
        return extractPixelBits(pixelFormat);
    }

    /**
     * BufferedImage.getRGB converts the stored pixel through the image's color model into default
     * ARGB.
     */
    protected Color3 getRasterPixel(int x, int y) {
        return Color3.fromArgb(getSupportedFormats().getRGB(x, y));
    }

    /**
     * Gets the color of the specified pixel in the current Bitmap2 object.
     *
     * @param x The x-coordinate of the pixel to retrieve.
     * @param y The y-coordinate of the pixel to retrieve.
     * @return A Color3 structure that represents the color of the specified pixel.
     */
    public Color3 getPixel(int x, int y) {
        // The bounds check runs before the lock check, and its message includes the rejected
        // coordinates and the current size.
        if (!isInBounds(x, y)) {
            throw new ArgumentOutOfRangeException2("x/y (" + x + ", " + y + ") must be non-negative and less than width/height(" + getWidth29() + "," + getHeight27() + ")");
        }
        if (isLocked()) {
            throw new InvalidOperationException2("Bitmap region is already locked");
        }
        int pixelFormat = getPixelFormat();
        // The 16-bit formats 397319, 135173 and 135174 read the raw short element. It is masked to
        // 0..65535 before Pixel16Codec decodes it.
        if (pixelFormat == 397319) {
            short[] pixel = (short[]) getSupportedFormats().getRaster().getDataElements(x, y, null);
            return Color3.fromArgb(Pixel16Codec.decodeGray(pixel[0] & 0xffff));
        } else if (pixelFormat == 135173) {
            short[] pixel = (short[]) getSupportedFormats().getRaster().getDataElements(x, y, null);
            return Color3.fromArgb(Pixel16Codec.decode555(pixel[0] & 0xffff));
        } else if (pixelFormat == 135174) {
            short[] pixel = (short[]) getSupportedFormats().getRaster().getDataElements(x, y, null);
            return Color3.fromArgb(Pixel16Codec.decode565(pixel[0] & 0xffff));
        } else if (pixelFormat == 925707) {
            // premultiplied alpha: scale the color channels back
            byte[] data = (byte[]) lockPixel(x, y, getPixelFormat()).getPixels().getFrame().getData();
            int alpha = data[3] & 0xff;
            float m = 255.0f / alpha;
            return Color3.fromArgb(alpha << 24 | (int) (m * (data[2] & 0xff)) << 16 |
                    (int) (m * (data[1] & 0xff)) << 8 | (int) (m * (data[0] & 0xff)));
        } else if (pixelFormat == 139273) {
            // ORing with ...ff000000 and casting to int sets the alpha byte to 255, whatever alpha
            // the raster holds. Format 197634 is treated the same way below.
            return Color3.fromArgb((int) (0xffffffffff000000L | getRasterPixel(x, y).getRgb()));
        } else if (hasBit16(pixelFormat) && (pixelFormat == 198659)) {
            return getRasterPixel(x, y);
        } else if (pixelFormat == 197634) {
            return Color3.fromArgb((int) (0xffffffffff000000L | getRasterPixel(x, y).getRgb()));
        } else {
            return getRasterPixel(x, y);
        }
    }

    /**
     * Sets the color of the specified pixel in this Bitmap2.
     *
     * @param x     The x-coordinate of the pixel to set.
     * @param y     The y-coordinate of the pixel to set.
     * @param color A Color3 structure that represents the color to use for the specified pixel.
     */
    public void setPixel(int x, int y, Color3 color) {
        // hasBit16 formats are rejected before the bounds and lock checks.
        if (ImageBase.hasBit16(getPixelFormat())) {
            throw new InvalidOperationException2("SetPixel is not supported for images with indexed pixel formats.");
        }
        if (!isInBounds(x, y)) {
            throw new ArgumentOutOfRangeException2("x/y must be non-negative and less than width/height");
        }
        if (isLocked()) {
            throw new InvalidOperationException2("Bitmap region is already locked");
        }

        int pixelFormat = getPixelFormat();
        BufferedImage sourceImage = getSupportedFormats();
        int rgb = color.getArgb();

        // For TYPE_INT_RGB, the ARGB int is written directly as the pixel element, bypassing
        // setRGB's color conversion.
        if (sourceImage.getType() == BufferedImage.TYPE_INT_RGB) {

            sourceImage.getRaster().setDataElements(x, y, new int[]{rgb});

        } else if (pixelFormat == 397319) {

            // The 16-bit formats are encoded by Pixel16Codec and stored as a single short element,
            // the same layout getPixel reads.
            sourceImage.getRaster().setDataElements(x, y, new short[]{(short) Pixel16Codec.encodeGray(rgb)});
        } else if (pixelFormat == 135173) {

            sourceImage.getRaster().setDataElements(x, y, new short[]{(short) Pixel16Codec.encode555(rgb)});
        } else if (pixelFormat == 135174) {

            sourceImage.getRaster().setDataElements(x, y, new short[]{(short) Pixel16Codec.encode565(rgb)});
        } else {

            // Any other image goes through setRGB, which converts ARGB with the image's color
            // model.
            sourceImage.setRGB(x, y, rgb);
        }
    }

    /**
     * Creates a copy of the whole image.
     *
     * @return The copy of the image.
     */
    @Override
    public Object deepClone() {
        // A crop over the full bounds, so every frame is copied and the pixel format is kept.
        return this.crop(new Rectangle3(0, 0, getWidth29(), getHeight27()));
    }

    /**
     * Creates a copy of a region of the input image keeping its pixel format.
     *
     * @param rect - The region of the image.
     * @return The part of the input image corresponding to the specified rectangle.
     */
    public Bitmap2 crop(Rectangle3 rect) {
        return this.cropWithFormat(rect, getPixelFormat());
    }

    /**
     * Creates a copy of a region of the input image.
     *
     * @param rect        - The region of the image.
     * @param pixelFormat format of the cropped image.
     * @return The part of the input image corresponding to the specified rectangle.
     */
    public Bitmap2 cropWithFormat(Rectangle3 rect, int pixelFormat) {
        // The integer rectangle is converted to Rectangle2, and the format is passed to transform.
        return transform(new Rectangle2(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight()), pixelFormat);
    }

    /**
     * Transforms a region of the input image to the specified rectangle with
     * specified pixel format.
     *
     * @param rect        - The source and target rectangle.
     * @param pixelFormat format of the transformed image.
     * @return The part of the input image corresponding to the specified
     * rectangle.
     */
    public Bitmap2 transform(Rectangle2 rect, int pixelFormat) {
        // Each frame is transformed separately, so the result has as many frames as this bitmap.
        FrameCollection result = new FrameCollection();
        for (ImageFrame2 f : getFrameSet()) {
            result.add8(transformFrame(rect, pixelFormat, f));
        }
        return new Bitmap2(result);
    }

    private ImageFrame2 transformFrame(Rectangle2 rect, int pixelFormat, ImageFrame2 f) {
        BufferedImage image = (BufferedImage) f.getImage();
        BufferedImage destImage = null;
        // The format is compared against this bitmap's getPixelFormat for every frame. When the
        // formats match, ColorMath.cropImage cuts the region out.
        if (this.getPixelFormat() == pixelFormat) {
            destImage = ColorMath.cropImage(image, (int) rect.getX(), (int) rect.getY(), (int) rect.getWidth(), (int) rect.getHeight());
        } else {
            destImage = createImage((int) rect.getWidth(), (int) rect.getHeight(), pixelFormat);
            Graphics2D g = destImage.createGraphics();
            try {
                // Drawing at the negated origin puts the rectangle's top-left at (0, 0). For
                // example, rect (10, 20, 50, 40) is drawn at (-10, -20) onto a 50x40 image.
                g.drawImage(image, -(int) rect.getX(), -(int) rect.getY(), null);
            } finally {
                g.dispose();
            }
        }
        // getMetadata2(false) supplies a frame carrying the source frame's metadata, and its image
        // is then replaced with the cropped one.
        ImageFrame2 newFrame = f.getMetadata2(false);
        newFrame.setImage(destImage);
        return newFrame;
    }

    /**
     * Locks the region with virtual set to false, through the BitmapLockManager shared by isLocked
     * and unlock.
     */
    public synchronized BitmapLock lockBits(Rectangle3 rect, int flags, int pixelFormat) {
        return lockBitsCore(rect, flags, pixelFormat, false);
    }

    protected synchronized BitmapLock lockBitsCore(Rectangle3 rect, int flags, int pixelFormat, boolean virtual) {
        return regionLock.lockBits(rect, flags, pixelFormat, virtual);
    }

    /**
     * Locks a 1x1 region with flags 1 and releases it right away. The returned lock is used only
     * to read that pixel's bytes.
     */
    private BitmapLock lockPixel(int x, int y, int pixelFormat) {
        BitmapLock lock = lockBits(new Rectangle3(x, y, 1, 1), 1, pixelFormat);
        unlock(lock);
        return lock;
    }

    /**
     * Always throws NotSupportedException3. Locks are released through unlock(BitmapLock).
     */
    protected synchronized BitmapLock unlockBits(Rectangle3 rect, int flags, int pixelFormat, BitmapLock lock) {
        throw new NotSupportedException3();
    }

    /**
     * Makes the color of the bottom-left pixel transparent for this Bitmap2.
     */
    public void applyDefaultColorKey() {
        // The key is the bottom-left pixel at (0, height-1). For an empty image it is the known
        // color with id 95. Keys with alpha 0 are not removed, because includeTransparent is
        // false.
        Color3 key = Color3.fromKnownId(95);
        if (getWidth29() > 0 && getHeight27() > 0) {
            key = getPixel(0, getHeight27() - 1).getColorValue();
        }
        applyColorKey(key, false);
    }

    /**
     * Makes the specified color transparent for this Bitmap2.
     *
     * @param transparentColor A Color3 structure that represents the color to make transparent.
     */
    public void makeTransparentColor(Color3 transparentColor) {
        // Passes true, so a transparent key color also removes matching pixels.
        applyColorKey(transparentColor, true);
    }

    /**
     * Writes every non-matching pixel into a new image of the same size in format 2498570.
     * Matching pixels keep that image's initial value. The frame set is then replaced by a
     * collection holding only that new frame.
     */
    private void applyColorKey(Color3 key, boolean includeTransparent) {
        Bitmap2 result = new Bitmap2(getWidth29(), getHeight27(), 2498570);
        BufferedImage sour = getSupportedFormats();
        BufferedImage dest = result.getSupportedFormats();
        int maxX = sour.getWidth() + sour.getMinX();
        int maxY = sour.getHeight() + sour.getMinY();
        for (int y = sour.getMinY(); y < maxY; y++) {
            for (int x = sour.getMinX(); x < maxX; x++) {
                int src = sour.getRGB(x, y);
                // Unless hasBit18 is set for the format, the source alpha is forced to 0xff before
                // comparing, so an opaque key can match. For example, 0x00123456 becomes
                // 0xff123456.
                if (!ImageBase.hasBit18(getPixelFormat())) {
                    src |= 0xFF000000;
                }
                // A pixel is copied when it differs from the key. When the key's alpha is 0 and
                // includeTransparent is false, every pixel is copied.
                if (src != key.getArgb() || ((key.getAlpha() == 0) && !includeTransparent)) {
                    dest.setRGB(x, y, src);
                }
            }
        }
        setFrameSet(new FrameCollection(result.getActiveFrame()));
    }

    private boolean isLocked() {
        return regionLock.isLocked();
    }

    /**
     * Synchronized like lockBits, and releases the lock through the same manager.
     */
    public synchronized void unlock(BitmapLock bitmapLock) {
        regionLock.unlockBits(bitmapLock);
    }

    /**
     * Returns the active frame's image cast to BufferedImage. Any other Image type raises
     * ClassCastException.
     */
    public BufferedImage getSupportedFormats() {
        return (BufferedImage) getActiveFrame().getImage();
    }

    @Override
    protected Image[] convertImages(Image[] images) {
        // A null array gives null. Each frame is copied with copyData into a new BufferedImage
        // that keeps the same color model and premultiplication. Any frame that is not a
        // BufferedImage raises ArgumentNullException2 naming its type.
        if (images == null) {
            return null;
        }
        Image[] destFrames = new Image[images.length];

        for (int pageNum = 0; pageNum < destFrames.length; pageNum++) {
            Image src = images[pageNum];

            BufferedImage bufferedimage = (src instanceof BufferedImage) ? (BufferedImage) src : null;
            if (bufferedimage == null) {
                throw new ArgumentNullException2("src",
                        StringHelper.format("Unsupported image type '{0}'", new Object[]{src.toString()}));
            }

            BufferedImage destfr = new BufferedImage(bufferedimage.getColorModel(),
                    bufferedimage.copyData(null), bufferedimage.isAlphaPremultiplied(), null);

            destFrames[pageNum] = destfr;
        }
        return destFrames;
    }

    @Override
    protected int getNativePixelFormat() {
        // Indexed color models are checked first. A GIF with fewer than 8 bits per pixel is
        // counted as 8. A PNG backed by IndexedImageData is mapped by palette bits 1, 4 and 8. Any
        // other 8-bit indexed model returns 198659.
        ColorModel colorModel = ((BufferedImage) getActiveFrame().getImage()).getColorModel();

        int bpp = colorModel.getPixelSize();
        if (colorModel instanceof IndexColorModel) {
            if (getImageFormat().equals(ImageFormat2.getGif()) && (bpp < 8)) {
                bpp = 8;
            } else if (getImageFormat().equals(ImageFormat2.getPng())) {
                ImageFrame2 frame = getActiveFrame();
                if (frame.getImageInternal() instanceof IndexedImageData) {
                    int paletteBits = ((IndexedImageData) frame.getImageInternal()).getPaletteInfo().getBitsPerPixel();
                    if (paletteBits == 1) {
                        return 196865;
                    }
                    if (paletteBits == 4) {
                        return 197634;
                    }
                    if (paletteBits == 8) {
                        return 198659;
                    }
                }

            } else if (bpp == 8) {
                return 198659;
            }
        }


        // Color spaces of type CalibratedColorSpace always report 8207.
        if (colorModel.getColorSpace() instanceof CalibratedColorSpace) {
            return 8207;
        }
        // The AWT type and bit depth give a first guess. The source format wins when it has more
        // than 32 bits or is 397319 or 139273.
        int pixelFormat = ImageBase.toNativePixelFormat(getSupportedFormats().getType(), bpp);
        int srcPixelFormat = getSourcePixelFormat();
        if (ImageBase.extractPixelBits(srcPixelFormat) > 32) {
            return srcPixelFormat;
        }
        if (srcPixelFormat == 397319) {
            return srcPixelFormat;
        }
        if (srcPixelFormat == 139273) {
            return srcPixelFormat;
        }
        // When the guess is 0, PNG returns 2498570. sRGB models are picked by component count, by
        // whether the first component has 16 bits, and by premultiplication. A 16-bit gray model
        // with two components returns 1052676. Anything else stays 0.
        if (pixelFormat == 0) // unknown formats are resolved from the ColorModel
        {
            if (getImageFormat().equals(ImageFormat2.getPng())) {
                return 2498570;
            }
            if (colorModel.getColorSpace().isCS_sRGB()) {
                int[] bands = colorModel.getComponentSize();
                if (colorModel.getNumComponents() == 3) {
                    if (bands[0] == 16) {
                        return 1060876;
                    } else {
                        return 137224;
                    }
                } else if (colorModel.getNumComponents() == 4) {
                    if (bands[0] == 16) {
                        return (colorModel.isAlphaPremultiplied())
                                ? 1851406
                                : 3424269;
                    } else {
                        return (colorModel.isAlphaPremultiplied())
                                ? 925707
                                : 2498570;
                    }
                }
            } else if ((ColorSpace.TYPE_GRAY == colorModel.getColorSpace().getType())
                    && (colorModel.getPixelSize() == 16) && (colorModel.getNumComponents() == 2)) {
                return 1052676;
            }
        }
        return pixelFormat;
    }

    /**
     * Frames decoded from a stream report the format the decoder found. Frames built any other way
     * report the pixelFormat field.
     */
    private int getSourcePixelFormat() {
        FrameCollection frms = getFrameSet();
        if (frms instanceof StreamFrameCollection) {
            return ((StreamFrameCollection) frms).getPixelFormat();

        } else {
            return this.pixelFormat;
        }
    }

    /**
     * A null bitmap gives null. Otherwise the result is the active frame's image only.
     */
    public static BufferedImage toBufferedImage(Bitmap2 bitmap) {
        if (bitmap == null) {
            return null;
        }
        return bitmap.getSupportedFormats();
    }

    /**
     * A null image gives null. Otherwise the image is wrapped and tagged with the BMP format.
     */
    public static Bitmap2 fromBufferedImage(BufferedImage src) {
        if (src == null) {
            return null;
        }
        return new Bitmap2(src, ImageFormat2.getBmp());
    }

    /**
     * Applies the same key test as applyColorKey inside the AWT filter pipeline, but a matching
     * pixel becomes 0. Setting canFilterIndexColorModel lets RGBImageFilter filter palette entries
     * instead of each pixel. The default key color is replaced by the constructor argument.
     */
    class ColorKeyFilter extends RGBImageFilter {
        private Color3 keyColor = Color3.fromKnownId(27);
        private boolean includeTransparent = true;

        public ColorKeyFilter(Color3 color, boolean includeTransparent) {
            keyColor = color;
            this.includeTransparent = includeTransparent;
            canFilterIndexColorModel = true;
        }

        /**
         * Overrides <code>RGBImageFilter.filterRGB</code>. The
         * <code>x</code> and <code>y</code> arguments are ignored.
         */
        @Override
        public final int filterRGB(int x, int y, int rgb) {
            if ((rgb != keyColor.getArgb()) || ((keyColor.getAlpha() == 0) && !includeTransparent)) {
                return rgb;
            } else {
                return 0;
            }
        }
    }

    /**
     * Cursor shared by beginDecode, readPixel and hasMoreData. Column and row are absolute image
     * coordinates. A bitIndex of -1 means no partly read byte. data is a copy starting at the
     * current row's first byte, and offset indexes into it. pixelSize is 1, a count of pixels per
     * byte, or the negated number of bytes per pixel.
     */
    class DecodeState {
        Rectangle3 bounds = new Rectangle3();
        int column;
        int row;
        short bitBuffer;
        int bitIndex;
        int bitMask;
        int bitShift;
        int pixelSize;
        BitmapLock source;
        byte[] data;
        int offset;
    }
}
