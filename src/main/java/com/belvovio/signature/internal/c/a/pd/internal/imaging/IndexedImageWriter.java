/*
 * Turns each incoming bitmap into an output frame and adds it to a single image written to a
 * caller-supplied stream, through either a JPEG-codec path (when the settings are enabled) or a
 * TIFF-codec path. writeFrame runs every frame through prepareFrame, which fits margins, applies
 * orientation and converts pixels by dithering, nearest-palette quantization or a format copy. The
 * first prepared frame then creates the target image and later frames are appended to it. The
 * encoder tags are shared across calls, and their save-flag slot is rewritten as saving goes on.
 * Callers call writeFrame once per frame, then flush to finish the image, then dispose to release
 * it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging;

import com.belvovio.signature.internal.c.a.pd.IIndexBitmapConverter;
import com.belvovio.signature.internal.foundation.rendering.RowCopier;
import com.belvovio.signature.internal.c.a.pd.internal.fdf.CharClassifier;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DoubleComparer;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.bundled.core.pd.internal.streams.StreamHolder;
import com.belvovio.signature.internal.c.a.pd.internal.tiff.types.TiffFrame2;
import com.belvovio.signature.internal.c.a.pd.internal.tiff.types.TiffImage2;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.TiffOptions2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ColorPalette2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ImageFrame;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.EncoderParameters;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.EncoderParameterName;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.RegistryEntry;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.BitmapLock;
import com.belvovio.signature.internal.c.a.pd.internal.interop.Marshal;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.bitmap.BitmapFactory;
import com.belvovio.signature.internal.c.a.pd.internal.bootstrap.TypeRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.geometry.PdfImageWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.IOException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;

import java.awt.image.BufferedImage;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Writes a sequence of images to an output stream using an indexed pixel
 * format. If the settings enable it, the frames are encoded with the JPEG
 * codec and collected in a multi-frame image.
 */
public class IndexedImageWriter implements IIndexBitmapConverter, Disposable {
    /**
     * Holds the logger for this class.
     */
    private final static Logger logger = DebugLog.getLogger(IndexedImageWriter.class.getName());
    /**
     * Holds the render settings for this writer.
     */
    private final ImageExportOptions settings;
    /**
     * Holds the width of the output frame.
     */
    private final int width;
    /**
     * Holds the height of the output frame.
     */
    private final int height;
    /**
     * Holds a reference to the current tags.
     */
    private final EncoderParameters tags;
    /**
     * Holds a reference to the encoder to use when saving.
     */
    private final RegistryEntry imageFormat;
    /**
     * Holds a reference to the current jpeg writer.
     */
    private TiffImage2 jpegImage;
    /**
     * Holds a reference to the jpeg codec parameters.
     */
    private TiffOptions2 jpegEncoder;
    /**
     * Holds a reference to the image.
     */
    private Bitmap2 tiffImage;
    /**
     * Holds a reference to the output stream.
     */
    private final Stream output;
    /**
     * Holds the converter used for indexed bitmaps.
     */
    private IIndexBitmapConverter converter;
    private IIndexBitmapConverter altConverter;
    /**
     * Maps a key packed from a pixel's first three bytes to the palette index chosen for it, so
     * mapRowsToPalette searches the palette once per distinct color; entries are added and never
     * removed in this class, so they carry over to every frame this writer handles.
     */
    private Dictionary2<Integer, Byte> colorCache = new Dictionary2<Integer, Byte>(
            TypeConverter.convert(Double.valueOf(MathHelper.max(TypeConverter.coerce(Integer.valueOf(2), 9),
                    TypeConverter.coerce(Integer.valueOf(20), 9))), 14));
    /**
     * Holds a value indicating whether the image is encoded as an JPEG or TIFF
     * file. A value of <b>true</b> indicates that the image is a JPEG image.
     */
    private boolean useJpeg;

    /**
     * Initializes a new instance of the IndexedImageWriter class.
     *
     * @param stream The stream to write the data to.
     */
    public IndexedImageWriter(Stream stream) {
        // Uses 150 by 150 as the default frame size, with default settings supplied by the next
        // constructor.
        this(stream, 150, 150);
    }

    /**
     * Initializes a new instance of the IndexedImageWriter class.
     *
     * @param stream The stream to write the data to.
     * @param width  The default width of the output frames.
     * @param height The default height of the output frames/
     */
    public IndexedImageWriter(Stream stream, int width, int height) {
        // A freshly built ImageExportOptions is used, and a null preset converter, so the writer
        // becomes its own converter.
        this(stream, new ImageExportOptions(), width, height, null);
    }

    /**
     * Initializes a new instance of the IndexedImageWriter class.
     *
     * @param stream   The stream to write the data to.
     * @param settings The settings to use when saving the image.
     * @param width    The default width of the output frames.
     * @param height   The default height of the output frames/
     */
    public IndexedImageWriter(Stream stream, ImageExportOptions settings, int width, int height) {
        // Passing null for the converter makes this writer convert frames with its own methods.
        this(stream, settings, width, height, null);
    }

    /**
     * Initializes a new instance of the IndexedImageWriter class.
     *
     * @param stream     The stream to write the data to.
     * @param settings   The settings to use when saving the image.
     * @param width      The default width of the output frames.
     * @param height     The default height of the output frames/
     * @param presetGray The IIndexBitmap interface greyscale converter.
     */
    public IndexedImageWriter(Stream stream, ImageExportOptions settings, int width, int height, IIndexBitmapConverter presetGray) {
        // Validation happens before any field is set: a null stream, a stream that reports it
        // cannot be written, or null settings each throw.
        if (stream == null) {
            throw new ArgumentNullException2("stream");
        } else if (!stream.canWrite()) {
            throw new IOException2("Stream is not writeable.");
        } else if (settings == null) {
            throw new ArgumentNullException2("settings");
        }
        this.settings = settings;
        this.width = width;
        this.height = height;
        // The converter is never left null: without a preset it is this writer, so prepareFrame
        // and convertToFormat take their IndexedImageWriter branches and use ditherFrame,
        // nearestPaletteFrame and cropFrame.
        if (presetGray != null) {
            converter = presetGray;
        } else {
            converter = this;
        }
        // useJpeg is fixed here and decides, for the writer's whole life, whether writeFrame,
        // flush and dispose work with jpegImage or with tiffImage.
        this.useJpeg = settings.isEnabled();
        if (this.useJpeg) {
            // Maps the settings' compression to the encoder's value: 2 becomes 5, 3 stays 3, 4
            // stays 4, 5 becomes 2, 6 becomes 1, and anything else keeps 1.
            int compression = 1;
            switch (settings.getCompression()) {
                case 2:
                    compression = 5;
                    break;
                case 3:
                    compression = 3;
                    break;
                case 4:
                    compression = 4;
                    break;
                case 5:
                    compression = 2;
                    break;
                case 6:
                    compression = 1;
                    break;
                default:
                    break;
            }
            // For color depth 196865 the value is 1 when the mapped compression is 5 and 13
            // otherwise; other depths go to selectLevels. Example: setting compression 5 maps to
            // 2, and selectLevels(2, 2) returns 10.
            int totalBitsPerPixel;
            switch (this.settings.getColorDepth()) {
                case 196865:
                    totalBitsPerPixel = compression == 5 ? 1 : 13;
                    break;
                default:
                    totalBitsPerPixel = selectLevels(compression, 2);
                    break;
            }
            this.jpegEncoder = new TiffOptions2(totalBitsPerPixel);
            this.jpegEncoder.setCompression(compression);
            // The encoder writes to the caller's stream through a wrapper, so the JPEG-path image
            // lands in the same stream as output.
            this.jpegEncoder.setSource(new StreamHolder(new StreamWrapper(stream), false));
            this.imageFormat = CharClassifier.findCodec("image/jpeg");
        } else {
            // In TIFF mode jpegEncoder stays null and the codec is handed straight to
            // Bitmap2.save.
            this.imageFormat = CharClassifier.findCodec("image/tiff");
        }
        this.output = stream;
        // Output begins at the start of the stream, whatever its position was on entry.
        this.output.setPosition(0L);
        // Three tags in fixed slots: 0 is the save flag (18 here, 23 after the first TIFF frame,
        // 20 in flush), 1 the compression setting, 2 the color depth.
        tags = new EncoderParameters(3);
        tags.getItems()[1] = new ImageFrame(EncoderParameterName.Compression, this.settings.getCompression());
        tags.getItems()[0] = new ImageFrame(EncoderParameterName.SaveFlag, 18);
        // For compression settings 3 and 4 the color-depth tag takes getColorDepth; for every
        // other setting it takes getBitDepth.
        if (this.settings.getCompression() != 3 && this.settings.getCompression() != 4) {
            tags.getItems()[2] = new ImageFrame(EncoderParameterName.ColorDepth, this.settings.getBitDepth());
        } else {
            tags.getItems()[2] = new ImageFrame(EncoderParameterName.ColorDepth, this.settings.getColorDepth());

        }
    }

    /**
     * Returns 6, 5 or 10 for compression 4, 3 or 2, and the fallback otherwise; the constructor
     * always passes 2 as fallback, so compression 1 yields 2.
     */
    private static int selectLevels(int compression, int totalBitsPerPixel) {
        if (compression == 4) {
            return 6;
        }
        if (compression == 3) {
            return 5;
        }
        if (compression == 2) {
            return 10;
        }
        return totalBitsPerPixel;
    }

    /**
     * Writes the specified frame to the output stream.
     *
     * @param source The bitmap image to write to stream.
     */
    public void writeFrame(Bitmap2 source) {
        // Every frame, first or later, is fitted, oriented and converted with the writer's default
        // width and height before encoding.
        Bitmap2 frame = prepareFrame(source, width, height);
        if (useJpeg) {
            // The first frame creates jpegImage and later frames are appended to it; an appended
            // frame is disposed only when prepareFrame returned a different bitmap, so a source
            // passed through unchanged is not disposed by this step.
            if (jpegImage == null) {
                writeJpegFrame(frame);
            } else {
                appendJpegFrame(frame);

                if (frame != source) {
                    frame.dispose();
                }
            }
        } else {
            // In TIFF mode the first prepared frame itself becomes tiffImage and is saved with
            // save flag 18; the flag then switches to 23 so every later appendFrame call uses it.
            if (tiffImage == null) {
                tiffImage = frame;
                tiffImage.save(output, imageFormat, tags);
                tags.getItems()[0] = new ImageFrame(EncoderParameterName.SaveFlag, 23);
            } else {
                tiffImage.appendFrame(frame, tags);

                if (frame != source) {
                    frame.dispose();
                }
            }
        }
    }

    /**
     * Flushes the stream.
     */
    public void flush() {
        // Finishes the image for the active mode and does nothing when no frame was written; for
        // TIFF the save flag becomes 20 before endSave, so flush belongs after the last writeFrame
        // and before dispose.
        if (useJpeg) {
            if (jpegImage != null) {
                jpegImage.save();
            }
        } else {
            if (tiffImage != null) {
                tags.getItems()[0] = new ImageFrame(EncoderParameterName.SaveFlag, 20);
                tiffImage.endSave(tags);
            }
        }
    }

    /**
     * Encodes the frame into memory with the codec and tags, creates jpegImage from jpegEncoder at
     * the frame's size, then decodes those bytes and stores their pixels and the frame's DPI in
     * its first frame. Writing leaves the memory stream positioned after the encoded bytes, so the
     * seek back to 0 is needed before loading. The decoded image and memory stream are disposed in
     * finally blocks even when a step throws.
     */
    private void writeJpegFrame(Bitmap2 frame) {
        MemoryStream2 ms = new MemoryStream2();

        try {
            frame.save(ms, this.imageFormat, tags);
            this.jpegImage = TypeConverter.cast(Image2.create(this.jpegEncoder, frame.getWidth(), frame.getHeight()), TiffImage2.class);
            TypeRegistry.invokeDefault(this.jpegImage);

            // When the cast yields null no pixels are stored and jpegImage stays null, so the next
            // writeFrame tries writeJpegFrame again.
            if (this.jpegImage != null) {
                TiffFrame2 jFrame = this.jpegImage.getFrames()[0];
                ms.seek(0L, 0);
                Image2 image = Image2.load(ms.toInputStream());

                try {
                    TypeRegistry.invokeDefault(image);

                    jFrame.setHorizontalResolution(frame.getDpiX());
                    jFrame.setVerticalResolution(frame.getDpiY());
                    // loadPixels needs the decoded image to be a RasterImage3; any other type
                    // makes the cast throw ClassCastException.
                    jFrame.savePixels(jFrame.getBounds(), ((RasterImage3) image).loadPixels(image.getBounds()));
                } finally {
                    if (image != null) {
                        image.dispose();
                    }
                }
            }
        } finally {
            if (ms != null) {
                ms.dispose();
            }
        }
    }

    /**
     * Same encode-and-decode round trip as writeJpegFrame, but the pixels go into a new TiffFrame2
     * built from jpegEncoder and added to jpegImage; writeFrame calls this only once jpegImage
     * exists.
     */
    private void appendJpegFrame(Bitmap2 frame) {
        MemoryStream2 ms = new MemoryStream2();

        try {
            frame.save(ms, this.imageFormat, tags);
            ms.seek(0L, 0);
            final Image2 image = Image2.load(ms.toInputStream());

            try {
                TiffFrame2 jFrame = new TiffFrame2(this.jpegEncoder, frame.getWidth(), frame.getHeight());

                jFrame.setHorizontalResolution(frame.getDpiX());
                jFrame.setVerticalResolution(frame.getDpiY());
                jFrame.savePixels(jFrame.getBounds().Clone(), ((RasterImage3) image).loadPixels(image.getBounds().Clone()));
                this.jpegImage.addFrame(jFrame);

            } finally {
                if (image != null) {
                    image.dispose();
                }
            }
        } finally {
            if (ms != null) {
                ms.dispose();
            }
        }
    }

    /**
     * Margins come first, then orientation by settings.getQuality(), then a pixel conversion.
     * Compression settings 3 and 4, or color depth 196865, take the dithering route; otherwise
     * color depths other than 0 and 1 go through convertToFormat. The result can be the source
     * itself, possibly rotated in place, when no step built a new bitmap.
     */
    private Bitmap2 prepareFrame(Bitmap2 source, int w, int h) {
        // first align the frame
        Bitmap2 frame = rotateToOrientation(fitWithMargins(source, settings.getRegion(), w, h), settings.getQuality());

        // next contrast the frame
        if (settings.getCompression() == 4 ||
                settings.getCompression() == 3 ||
                settings.getColorDepth() == 196865) {

            if (converter != null) {
                if (converter instanceof IndexedImageWriter) {
                    // With no margins, frame is still the caller's source; if its format is not
                    // 925707, loadIndexed inside ditherFrame would dispose it, so a 925707 copy is
                    // dithered instead and disposed here, leaving the source in place.
                    Bitmap2 copy = frame == source && frame.getPixelFormat() != 925707
                            ? frame.cropWithFormat(new Rectangle3(0, 0, frame.getWidth(), frame.getHeight()), 925707) : null;
                    frame = (((IndexedImageWriter) converter).ditherFrame(copy != null ? copy : frame));
                    if (copy != null) {
                        copy.dispose();
                    }
                } else {
                    // Other converters get the frame's BufferedImage form, and their result is
                    // wrapped back into a Bitmap2.
                    frame = Bitmap2.fromBufferedImage(converter.get1BppImage(frame.getSupportedFormats()));
                }
            } else {
                frame = ditherFrame(frame);
            }
        } else {
            // Color depths 0 and 1 leave the frame's pixels unconverted.
            if (settings.getColorDepth() != 0 &&
                    settings.getColorDepth() != 1) {
                frame = convertToFormat(frame, settings.getColorDepth());
            }
        }

        frame.getRasterPixel(w, h);
        return frame;
    }

    /**
     * Draws a frame by diffusing all pixel above a range from the target
     * grayscale range.
     *
     * @param src  A RGB pixel format image.
     * @return The diffused image in a new 1 bit per pixel image.
     */
    public Bitmap2 ditherFrame(Bitmap2 src) {
        Bitmap2 dst = null;
        BitmapLock srcLock = null;
        BitmapLock dstLock = null;
        // The one-element arrays act as out parameters: loadIndexed fills in the destination
        // bitmap and both locks and returns the source to read, which is a converted copy when the
        // input was not in format 925707.
        Bitmap2[] argDst = new Bitmap2[]{dst};
        BitmapLock[] argSrcLock = new BitmapLock[]{srcLock};
        BitmapLock[] argDstLock = new BitmapLock[]{dstLock};
        src = loadIndexed(src, argDst, argSrcLock, argDstLock, 196865);
        dst = argDst[0];
        srcLock = argSrcLock[0];
        dstLock = argDstLock[0];

        try {
            int width = src.getWidth();
            int height = src.getHeight();
            // getDataOffset serves as the row length in bytes, so each buffer holds one scan line;
            // source pixels are four bytes each, and bytes 2, 1 and 0 go to computeGrayLevel in
            // that order.
            byte[] srcPixel = new byte[srcLock.getDataOffset()];
            byte[] dstPixel = new byte[dstLock.getDataOffset()];
            for (int y = 0; y < height; y++) {
                RowCopier.readRow(srcLock, srcPixel, y);
                RowCopier.readRow(dstLock, dstPixel, y);

                // Mode 1 works on groups of four pixels and draws random numbers, so two runs over
                // the same image can set different bits.
                if (1 == settings.getDitheringMode()) {
                    for (int x = 0; x < width; x += 4) {
                            /*
                             * Get the luminance of the pixel.
                             */
                        byte step = 4;
                        float[] samples;
                        // The last group shrinks to the pixels left: with width 10, groups start
                        // at 0, 4 and 8, and the group at 8 has step 2.
                        if ((x + step) < width) {
                            samples = new float[step];
                        } else {
                            step = (byte) (width - x);
                            samples = new float[step];
                        }
                        float sum = 0;
                        for (int i = 0; i < step; i++) {
                            samples[i] = PdfImageWriter.computeGrayLevel(srcPixel[((x + i) * 4) + 2],
                                    srcPixel[((x + i) * 4) + 1],
                                    srcPixel[(x + i) * 4]);
                            sum += samples[i];
                        }
                        float average = sum / step;
                        for (int i = 0; i < step; i++) {
                            // Pixels below gray level 0.1 are never set; others are set when
                            // either random draw falls below scale times the group average or the
                            // first falls below the average, so a group with a higher average sets
                            // more bits on average.
                            if (samples[i] < 0.1) {
                                continue;
                            }
                            double a = Math.random();
                            double b = Math.random();
                            if (a < (settings.getScale() * average)
                                    || (b < settings.getScale() * average)
                                    || (a < average)
                                    ) {
                                setBit(x + i, dstPixel, true);
                            }
                        }
                    }
                } else {
                    // Other modes use fixed thresholds from getScale: levels below scale stay
                    // clear, levels from 1 minus scale upward are always set, and levels between
                    // get a checkerboard. Example with scale 0.25: 0.1 stays clear, 0.9 is set,
                    // and 0.5 is set at even x on even rows and odd x on odd rows.
                    for (int x = 0; x < width; x++) {
                        int i = x * 4;
                        float l = PdfImageWriter.computeGrayLevel(srcPixel[i + 2],
                                srcPixel[i + 1],
                                srcPixel[i]);
                         /*
                         * Set the bit anyway, if it is within the areas we are
                         * using with full coverage.
                         */
                        if (l < settings.getScale()) {
                            continue;
                        } else if (l < (1.0f - settings.getScale())) {
                            /*
                             * If we have a mix of coverage, then diffuse the
                             * image.
                             */
                            if (((x + y % 2) % 2) == 1) {
                                // The modulo on y binds before the addition, so the skipped
                                // columns shift by one on each row.
                                continue;
                            }
                        }
                    /*
                     * Set the pixel value in the pixel data.
                     */
                        setBit(x, dstPixel, true);
                    }
                }
                // Only setBit with true is used, so a row keeps the bits read from dst and only
                // gains new ones before it is written back.
                RowCopier.writeRow(dstPixel, dstLock, y);
            }
        } finally {
            // Both locks go to hasMoreData in finally, so this runs even when a row throws; dst is
            // a new bitmap returned to the caller.
            dst.hasMoreData(dstLock);
            src.hasMoreData(srcLock);
        }
        return dst;
    }

    /**
     * Quantizes the image to 4 bits per pixel by picking the nearest palette
     * color for each pixel.
     *
     * @param src The image to quantize.
     * @return The quantized image.
     */
    public Bitmap2 nearestPaletteFrame(Bitmap2 src) {
        Bitmap2 dst = null;
        BitmapLock srcLock = null;
        BitmapLock dstLock = null;
        // Same out-parameter pattern as ditherFrame, asking loadIndexed for a destination in
        // format 197634.
        Bitmap2[] argDst = new Bitmap2[]{dst};
        BitmapLock[] argSrcLock = new BitmapLock[]{srcLock};
        BitmapLock[] argDstLock = new BitmapLock[]{dstLock};
        src = loadIndexed(src, argDst, argSrcLock, argDstLock, 197634);
        dst = argDst[0];
        srcLock = argSrcLock[0];
        dstLock = argDstLock[0];

        // The palette's channels are copied into four arrays once, so the per-pixel search reads
        // plain arrays.
        ColorPalette2 pal = dst.getPalette();
        long colorCount = pal.getPalette().length & 0xffffffffL;
        byte[] r = new byte[(int) (colorCount & 0xffffffffL)];
        byte[] g = new byte[(int) (colorCount & 0xffffffffL)];
        byte[] b = new byte[(int) (colorCount & 0xffffffffL)];
        byte[] a = new byte[(int) (colorCount & 0xffffffffL)];
        for (int i = 0; i < (colorCount & 0xffffffffL); i++) {
            r[i] = pal.getPalette()[i].getRed();
            g[i] = pal.getPalette()[i].getGreen();
            b[i] = pal.getPalette()[i].getBlue();
            a[i] = pal.getPalette()[i].getAlpha();
        }

        int w = src.getWidth();
        int h = src.getHeight();
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Offsets use getDataOffset as the row stride and four bytes per source pixel;
                // bytes 2, 1 and 0 are passed to Color3.of in that order.
                int srcOffset = ((y * srcLock.getDataOffset()) + (x * 4));
                Color3 sidx = Color3.of(Marshal.readByte(srcLock.getPixels(), srcOffset + 2) & 255,
                        Marshal.readByte(srcLock.getPixels(), srcOffset + 1) & 255,
                        Marshal.readByte(srcLock.getPixels(), srcOffset) & 255).toRgb();
                // Two destination pixels share a byte, chosen by x / 2, so x = 5 lands in byte 2
                // of its row.
                int dstOffset = ((y * dstLock.getDataOffset()) + (x / 2));
                byte dst1 = Marshal.readByte(dstLock.getPixels(), dstOffset);
                int didx = 0;
                // Distance is the sum of absolute differences over red, alpha, green and blue;
                // only a strictly smaller distance replaces the best, so ties keep the lower
                // index, and a pixel with no entry closer than 765 gets index 0.
                int best = 765;
                for (int p = 0; p < (colorCount & 0xffffffffL); p++) {
                    int dist = MathHelper.abs((r[p] & 255) - (sidx.getRed() & 255))
                            + MathHelper.abs((a[p] & 255) - (sidx.getAlpha() & 255))
                            + MathHelper.abs((g[p] & 255) - (sidx.getGreen() & 255))
                            + MathHelper.abs((b[p] & 255) - (sidx.getBlue() & 255));
                    if (dist < best) {
                        best = dist;
                        didx = p;
                    }
                }
                byte value;
                // Even x fills the high four bits (index 3 gives 0x30) and odd x the low four
                // bits; the index is ORed into the byte already there.
                if ((x % 2) != 0) {
                    value = (byte) (dst1 & 0xff | didx);
                } else {
                    value = (byte) (dst1 & 0xff | didx << 4);
                }
                Marshal.writeByte(dstLock.getPixels(), dstOffset, value);
            }
        }

        dst.hasMoreData(dstLock);
        src.hasMoreData(srcLock);
        return dst;
    }

    /**
     * Copies the frame into the 8 bit per pixel format.
     *
     * @param src The source frame.
     */
    Bitmap2 cropFrame(Bitmap2 src) {
        // The crop covers the whole bitmap, so the copy has the source's size, in format 198659.
        return src.cropWithFormat(new Rectangle3(0, 0, src.getWidth(), src.getHeight()), 198659);
    }

    /**
     * dstRows' length sets the pixel count and srcStride the bytes per pixel, so pixel x starts at
     * x * srcStride, and srcStride must be at least 3 because three bytes are read. A cache miss
     * runs findClosestIndex and stores the answer; a hit reuses it. Example: converted byte values
     * 1, 2 and 3 give key 1 + 2 * 256 + 3 * 65536 = 197121.
     */
    private void mapRowsToPalette(byte[] srcRows, byte[] dstRows, int srcStride, ColorPalette2 palette) {
        int length = ArrayHelper.wrap(dstRows).length();
        byte[] row = new byte[srcStride];
        int clen = ArrayHelper.wrap((Object) palette.getPalette()).length();
        int d = 256;
        int l = 65536;
        for (int x = 0; x < length; x++) {
            ArrayHelper.copy(ArrayHelper.wrap(srcRows), x * srcStride, ArrayHelper.wrap(row), 0, srcStride);
            int k = TypeConverter.convert(row[0], 6) +
                    (TypeConverter.convert(row[1], 6) * d) +
                    (TypeConverter.convert(row[2], 6) * l);
            if (!colorCache.containsKey(k)) {
                dstRows[x] = findClosestIndex(palette, row, clen);
                colorCache.addItem(Integer.valueOf(k), Byte.valueOf(dstRows[x]));
            } else {
                dstRows[x] = colorCache.get_Item(k).byteValue();
            }
        }
    }

    /**
     * Scores each examined palette entry by the largest of three absolute byte differences between
     * rgb and the entry's channels, and keeps the index whose score beats bestc, comparing through
     * TypeConverter; the index starts as zero converted to a byte.
     */
    private byte findClosestIndex(ColorPalette2 palette, byte[] rgb, int clen) {
        byte a;
        byte b;
        byte c;
        byte m;
        byte bestc = -1;
        byte bestIndex = TypeConverter.convertTo(Integer.valueOf(0), 9);
        for (int i = 0; i < (clen - 1); i++) {
            Color3 oc = palette.getPalette()[i].toRgb();
            a = ((TypeConverter.convert(Byte.valueOf(rgb[0]), 6) > TypeConverter.convert(Byte.valueOf(oc.getAlpha()), 6)) ? TypeConverter
                    .convertTo(Integer.valueOf(TypeConverter.convert(Byte.valueOf(rgb[0]), 6) - TypeConverter.convert(Byte.valueOf(oc.getAlpha()), 6)), 9)
                    : TypeConverter.convertTo(Integer.valueOf(TypeConverter.convert(Byte.valueOf(oc.getAlpha()), 6) - TypeConverter.convert(Byte.valueOf(rgb[0]), 6)), 9));
            b = ((TypeConverter.convert(Byte.valueOf(rgb[1]), 6) > TypeConverter.convert(Byte.valueOf(oc.getBlue()), 6)) ? TypeConverter
                    .convertTo(Integer.valueOf(TypeConverter.convert(Byte.valueOf(rgb[1]), 6) - TypeConverter.convert(Byte.valueOf(oc.getBlue()), 6)), 9)
                    : TypeConverter.convertTo(Integer.valueOf(TypeConverter.convert(Byte.valueOf(oc.getBlue()), 6) - TypeConverter.convert(Byte.valueOf(rgb[1]), 6)), 9));
            c = ((TypeConverter.convert(Byte.valueOf(rgb[2]), 6) > TypeConverter.convert(Byte.valueOf(oc.getGreen()), 6)) ? TypeConverter
                    .convertTo(Integer.valueOf(TypeConverter.convert(Byte.valueOf(rgb[2]), 6) - TypeConverter.convert(Byte.valueOf(oc.getGreen()), 6)), 9)
                    : TypeConverter.convertTo(Integer.valueOf(TypeConverter.convert(Byte.valueOf(oc.getGreen()), 6) - TypeConverter.convert(Byte.valueOf(rgb[2]), 6)), 9));
            m = TypeConverter.convert(Byte.valueOf(a), 6) > TypeConverter.convert(Byte.valueOf(b), 6) ? a : b;
            m = TypeConverter.convert(Byte.valueOf(m), 6) > TypeConverter.convert(Byte.valueOf(c), 6) ? m : c;
            if (TypeConverter.convert(m, 6) < TypeConverter.convert(bestc, 6)) {
                bestc = m;
                bestIndex = TypeConverter.convertTo(Integer.valueOf(i), 9);
            }
        }
        return bestIndex;
    }

    /**
     * When any margin value is nonzero, the frame is redrawn into a new bitmap of the same size,
     * inside a rectangle inset by the margins; with all four zero the same frame object is
     * returned. getX and getY add to the width, getWidth and getHeight to the height, and getX and
     * getWidth offset the origin. destWidth and destHeight must be nonzero here, or the integer
     * division throws ArithmeticException.
     */
    private Bitmap2 fitWithMargins(Bitmap2 frame, IntRectangle margins, int destWidth, int destHeight) {
        SizeF2 size = null;
        FloatPoint origin = null;
        Rectangle2 rect = null;
        Bitmap2 image = frame;
        if (margins.getX() != 0
                || margins.getY() != 0
                || margins.getWidth() != 0
                || margins.getHeight() != 0) {
            int width = frame.getWidth();
            int height = frame.getHeight();

            // w and h are the frame size as a percentage of the destination size. Example: a 300
            // by 600 frame, destination 150 by 150, margins 10, 10, 20, 20 give w 200, h 400,
            // fullW 220, fullH 440; both ratios are about 1.36, so nothing shrinks, the origin is
            // (60, 120) and the drawn size 180 by 360.
            int w = (width * 100) / destWidth;
            int fullW = w + margins.getX() + margins.getY();
            int h = (height * 100) / destHeight;
            int fullH = h + margins.getWidth() + margins.getHeight();

            int nw = w;
            int nh = h;
            float r1 = frame.getWidth();
            float r2 = frame.getHeight();
            double lf = (double) r1 / fullW;
            double ls = (double) r2 / fullH;
            // When either ratio is below 1, w and h are both scaled by the smaller ratio, which
            // keeps their proportion.
            if (lf < 1.0 || ls < 1.0) {
                nw = (int) (w * Math.min(lf, ls));
                nh = (int) (h * Math.min(lf, ls));
            }
            origin = new FloatPoint(margins.getX() + Math.abs((r1 - nw) / 2.0f), margins.getWidth() + Math.abs(((r2 - nh) / 2.0f)));
            int ds = nw - margins.getX() - margins.getY();
            int dw = nh - margins.getWidth() - margins.getHeight();
            size = new SizeF2(ds, dw);
            rect = new Rectangle2(origin.copy(), size.duplicate());
            // The new bitmap takes the input frame's size, so only the placement of the picture
            // changes, not the frame size.
            Bitmap2 tmp = BitmapFactory.create((int) r1, (int) r2);
            GraphicsContext.from(tmp).drawImageTo(frame, rect.toRectangle());
            image = tmp;
        }
        return image;
    }

    /**
     * 196865 dithers, 197634 picks the nearest palette entry, 198659 copies into that format, and
     * any other value returns src unchanged. An IndexedImageWriter converter uses its own methods
     * and so its own settings; another converter gets the BufferedImage form through get1BppImage,
     * get4BppImage or get8BppImage.
     */
    private Bitmap2 convertToFormat(Bitmap2 src, int compressionMode) {
        Bitmap2 dst = src;
        if (converter != null) {
            if (converter instanceof IndexedImageWriter) {
                switch (compressionMode) {
                    case 196865:
                        dst = (((IndexedImageWriter) converter).ditherFrame(src));
                        break;
                    case 197634:
                        dst = (((IndexedImageWriter) converter).nearestPaletteFrame(src));
                        break;
                    case 198659:
                        dst = (((IndexedImageWriter) converter).cropFrame(src));
                        break;
                }
            } else {
                switch (compressionMode) {
                    case 196865:
                        dst = Bitmap2.fromBufferedImage(converter.get1BppImage(src.getSupportedFormats()));
                        break;
                    case 197634:
                        dst = Bitmap2.fromBufferedImage(converter.get4BppImage(src.getSupportedFormats()));
                        break;
                    case 198659:
                        dst = Bitmap2.fromBufferedImage(converter.get8BppImage(src.getSupportedFormats()));
                        break;
                }
            }
        } else {
            switch (compressionMode) {
                case 196865:
                    dst = ditherFrame(src);
                    break;
                case 197634:
                    dst = nearestPaletteFrame(src);
                    break;
                case 198659:
                    dst = cropFrame(src);
                    break;
            }
        }
        return dst;
    }

    /**
     * A source not in format 925707 is redrawn into a new 925707 bitmap at 200 DPI and the
     * original is disposed, so callers must go on with the returned bitmap, not the one they
     * passed. The source is locked with mode 1 and a new destination of the requested format with
     * mode 3, both over the full image, and the caller hands both locks to hasMoreData afterwards.
     */
    private static Bitmap2 loadIndexed(Bitmap2 src, Bitmap2[] dst, BitmapLock[] srcLock, BitmapLock[] dstLock, int format) {
        if (src.getPixelFormat() != 925707) {
            Bitmap2 temp = BitmapFactory.create(src.getWidth(), src.getHeight(), 925707);
            temp.setResolution(200.0F, 200.0F);
            GraphicsContext gc = GraphicsContext.from(temp);
            gc.drawImageClipped(src, new Rectangle3(0, 0, temp.getWidth(), temp.getHeight()), 0, 0, src.getWidth(), src.getHeight(),
                    2);
            src.dispose();
            gc.dispose();
            src = temp;
        }
        srcLock[0] = src.lockBits(new Rectangle3(0, 0, src.getWidth(), src.getHeight()), 1, src.getPixelFormat());
        dst[0] = BitmapFactory.create(src.getWidth(), src.getHeight(), format);
        dstLock[0] = dst[0].lockBits(new Rectangle3(0, 0, dst[0].getWidth(), dst[0].getHeight()), 3, format);
        return src;
    }

    /**
     * One bit per pixel, leftmost pixel in the highest bit: x = 10 gives byte 1 and mask 128 >> 2
     * = 32; clearing ANDs with the mask's inverse.
     */
    private static void setBit(int x, byte[] scan, boolean on) {
        int offset = x >> 3;
        byte flag = (byte) (128 >> (x & 7));
        if (on) {
            scan[offset] |= flag;
        } else {
            scan[offset] &= (flag ^ 255);
        }
    }

    /**
     * Orients the frame to match the orientation flag.
     *
     * @param frame   The frame to adjust.
     * @param quality The orientation flag.
     * @return The image could be unmodified.
     */
    private Bitmap2 rotateToOrientation(Bitmap2 frame, int quality) {
        Bitmap2 image = frame;
        // Quality 1 rotates a frame taller than wide and 2 one wider than tall, both with
        // rotateFlip(1) on the same object; square frames and any other value stay as they are.
        switch (quality
                ) {
            case 1: {
                if (image.getWidth() < image.getHeight()) {
                    image.rotateFlip(1);
                }
                break;
            }
            case 2: {
                if (image.getWidth() > image.getHeight()) {
                    image.rotateFlip(1);
                }
                break;
            }
        }
        return image;
    }

    /**
     * Scans column by column and returns false at the first non-white pixel outside the last
     * column and last row, which are ignored. Example: in a 3 by 3 frame whose only non-white
     * pixel has x 2, the result is true. An exception on one pixel is logged at INFO and the scan
     * goes on; the lock is passed to hasMoreData before either return.
     */
    private boolean isBlank(Bitmap2 frame) {
        BitmapLock data = frame.lockBits(new Rectangle3(0, 0, frame.getWidth(), frame.getHeight()), 1, frame.getPixelFormat());
        Color3 whiteRgb = Color3.of(255, 255, 255, 255).toRgb();
        for (int x = 0; x < frame.getWidth(); x++) {
            for (int y = 0; y < frame.getHeight(); y++) {
                try {
                    // Four bytes per pixel are assumed, whatever format the frame is locked in.
                    int offset = ((y * data.getDataOffset()) + (x * 4));
                    if (Color3.of(Marshal.readByte(data.getPixels(), offset + 2) & 255,
                            Marshal.readByte(data.getPixels(), offset + 1) & 255,
                            Marshal.readByte(data.getPixels(), offset) & 255)
                            .toRgb().getArgb() == whiteRgb.getArgb()) {
                        continue;
                    }
                    if (x == frame.getWidth() - 1
                            || y == frame.getHeight() - 1) {
                        continue;
                    }
                    frame.hasMoreData(data);
                    return false;
                } catch (Exception ex) {
                    IndexedImageWriter.logger.log(Level.INFO, "Exception occur", ex);
                }
            }
        }
        frame.hasMoreData(data);
        return true;
    }

    /**
     * Disposes the reference to the image and drawing objects.
     */
    @Override
    public void dispose() {
        // Releases only the active mode's image and nulls it, so a second dispose does nothing;
        // the output stream is not disposed here.
        if (useJpeg) {
            if (this.jpegImage != null) {
                this.jpegImage.dispose();
                this.jpegImage = null;
            }
        } else {
            if (this.tiffImage != null) {
                this.tiffImage.dispose();
                this.tiffImage = null;
            }
        }
    }

    private static boolean isAvailable() {
        return DoubleComparer.checkEnabled();
    }

    /**
     * In this class IndexedImageWriter converters take the instanceof branches, so these three
     * methods are not called from here; each returns null.
     */
    @Override
    public BufferedImage get1BppImage(BufferedImage image) {
        return null;
    }

    @Override
    public BufferedImage get4BppImage(BufferedImage image) {
        return null;
    }

    @Override
    public BufferedImage get8BppImage(BufferedImage image) {
        return null;
    }
}
