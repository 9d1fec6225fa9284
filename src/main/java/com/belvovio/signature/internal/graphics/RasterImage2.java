/*
 * Abstract base for raster images that keeps a list of frames, each an ImageData2, and reads size,
 * resolution, palette and format from the current frame. Static open and load sniff the input and
 * build either a Metafile or a Bitmap2. Saving goes through writeImage with a CodecContext. When
 * the encoder parameters carry code 18, the context and streams stay open after save so addFrame
 * and applyParameters can append frames, until applyParameters with code 20 finishes and releases
 * them. Rotation, palette edits and resizing replace or wrap the current frame's image, and static
 * helpers map between BufferedImage types and pixel format codes.
 */
package com.belvovio.signature.internal.graphics;

import com.belvovio.signature.internal.shaded.dotnet.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.shaded.dotnet.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.shaded.dotnet.imaging.internal.Exceptions.IO.FileNotFoundException;
import com.belvovio.signature.internal.shaded.dotnet.imaging.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.shaded.dotnet.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.shaded.dotnet.imaging.internal.Exceptions.OutOfMemoryException;
import com.belvovio.signature.internal.shaded.dotnet.imaging.internal.Exceptions.Runtime.InteropServices.ExternalException;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.array.DeepCloneable;
import com.belvovio.signature.internal.shaded.dotnet.imaging.internal.array.FormResource;
import com.belvovio.signature.internal.array.Guid2;
import com.belvovio.signature.internal.array.ImageAttributes2;
import com.belvovio.signature.internal.shaded.dotnet.imaging.internal.codecs.CodecContext;
import com.belvovio.signature.internal.shaded.dotnet.imaging.internal.codecs.ColorMath;
import com.belvovio.signature.internal.shaded.dotnet.imaging.internal.display.DisplayMetrics;
import com.belvovio.signature.internal.shaded.dotnet.imaging.internal.files.FileHelper;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.api.imaging.internal.colormodels.BufferedImages;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.BufferInfo;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.ColorPalette2;
import com.belvovio.signature.internal.shaded.dotnet.imaging.internal.metafile2.ColorSpaceNames;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.FrameDimension;
import com.belvovio.signature.internal.shaded.dotnet.imaging.internal.metafile2.ImageCodec;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.ImageData2;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.ImageFormat2;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.Metafile;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.PixelFormat2;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.PositionedList;
import com.belvovio.signature.internal.shaded.dotnet.imaging.internal.metafile2.PreviewContext;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.TiffValue;
import com.belvovio.signature.internal.shaded.dotnet.imaging.internal.transform.ShapePathRenderer;
import com.belvovio.signature.internal.shaded.dotnet.imaging.system.Enum;
import com.belvovio.signature.internal.shaded.dotnet.imaging.system.IDisposable;
import com.belvovio.signature.internal.shaded.dotnet.imaging.system.SerializableAttribute;
import com.belvovio.signature.internal.c.a.i.system.io.FileStream;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.color.ColorSpace;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

/**
 * Subclasses supply cloning, encoding (writeImage), frame rendering and the native pixel format
 * code, while this class keeps the frame list, the flags word and the state of an open multi-frame
 * save.
 */
public abstract class RasterImage2 implements DeepCloneable, IDisposable {

    /**
     * Every constant is a distinct power of two, so values combine with bitwise OR and are tested
     * with AND, as isReadOnly does.
     */
    @FormResource
    public static final class ImageFlags extends Enum {

        public final static int HAS_ALPHA = 2;

        public final static int HAS_REAL_DPI = 4096;

        public final static int HAS_TRANSLUCENT = 4;

        public final static int CACHING = 131072;

        public final static int COLOR_SPACE_RGB = 16;

        public final static int PARTIALLY_SCALABLE = 8;

        public final static int HAS_REAL_PIXEL_SIZE = 8192;

        public final static int READ_ONLY = 65536;

        public final static int COLOR_SPACE_CMYK = 32;

        public final static int COLOR_SPACE_YCBCR = 128;

        public final static int COLOR_SPACE_GRAY = 64;

        public final static int NONE = 0;

        public final static int SCALABLE = 1;

        public final static int COLOR_SPACE_YCCK = 256;

        public final static int TRANSLUCENT_MASK = 262144;

        static {
            // Registers printable names for the flag values with the flagged-enum support, so a
            // combined value can be split back into named bits.
            register(new Enum.FlaggedEnum(ImageFlags.class, Integer.class) {
                {
                    addConstant("ImageFlagsNone", 0L);

                    addConstant("ImageFlagsScalable", 1L);

                    addConstant("ImageFlagsHasAlpha", 2L);

                    addConstant("ImageFlagsHasTranslucent", 4L);

                    addConstant("ImageFlagsPartiallyScalable", 8L);

                    addConstant("ImageFlagsColorSpaceRGB", 16L);

                    addConstant("ImageFlagsColorSpaceCMYK", 32L);

                    addConstant("ImageFlagsColorSpaceGRAY", 64L);

                    addConstant("ImageFlagsColorSpaceYCBCR", 128L);

                    addConstant("ImageFlagsColorSpaceYCCK", 256L);

                    addConstant("ImageFlagsHasRealDPI", 4096L);

                    addConstant("ImageFlagsHasRealPixelSize", 8192L);

                    addConstant("ImageFlagsReadOnly", 65536L);

                    addConstant("ImageFlagsCaching", 131072L);
                }
            });
        }
    }

    @SerializableAttribute
    public interface Exportable {
        boolean canExport();
    }

    /**
     * Holds every frame of the image, and its current position is the frame that getImageData and
     * nearly every getter read; selectFrame moves that position.
     */
    private final PositionedList frames = new PositionedList();

    /**
     * Bits are only ever added with OR, by setResolution and updateFlags, so a bit set once stays
     * set for the life of the object.
     */
    protected int flags = ImageFlags.NONE;

    /**
     * Set on each call of save(Stream, ImageCodec, ColorSpaceNames) from whether the parameters
     * carry code 18, and addFrame and applyParameters refuse to run while it is false.
     */
    protected boolean saving = false;

    /**
     * Kept between calls only while a multi-frame save is open; applyParameters disposes and nulls
     * it when the session completes.
     */
    private CodecContext encodingState = null;

    /**
     * The adapter that the open save session writes through, flushed and closed when
     * applyParameters completes the session.
     */
    private ImageOutputStream imageOutput = null;

    private Stream stream = null;

    /**
     * True only when save(String, ...) opened the file stream itself, so completing the session
     * closes it; a stream passed in by the caller is only flushed.
     */
    private boolean streamOwned = false;

    /**
     * Only empties the frame list; an open save session keeps its context and streams.
     */
    @Override
    public void dispose() {
        frames.clear();
    }

    protected void reset() {
    }

    protected void setFrameReady(boolean value) {
    }

    protected RasterImage2() {
    }

    protected RasterImage2(Image image) {
        // Frames built from a bare Image are tagged with the in-memory BMP format.
        this(image, ImageFormat2.getMemoryBmp());
    }

    protected RasterImage2(Image image, ImageFormat2 format) {
        // Builds a single page frame whose DPI comes from the image properties, and passing false
        // replaces any frames already present.
        setImageData(new ImageData2(image, null, format, readDpi(image, "dpiX"), readDpi(image, "dpiY"), FrameDimension.getPage()), false);
    }

    /**
     * Falls back to the display default when the property is absent, undefined or not a Float; for
     * example an Integer value of 300 is ignored and the default is used.
     */
    private float readDpi(Image image, String name) {
        Object obj = image.getProperty(name, null);
        if ((obj == null) || Image.UndefinedProperty.equals(obj) || !(obj instanceof Float)) {

            return DisplayMetrics.getDefaultDpi();
        } else {

            return (float) obj;
        }

    }

    protected void setImageData(ImageData2 data, boolean cache) {
        // Without caching the list is cleared first, so the new data becomes the only frame; with
        // caching it is appended to the existing frames.
        if (!cache) {
            getFrames().clear();
        }
        getFrames().add(data);
    }

    public PositionedList getFrames() {
        return frames;
    }

    protected ImageData2 getImageData() {
        return getFrames().current();
    }

    public static RasterImage2 open(String path) {
        return open(path, false);
    }

    /**
     * Checks run in order: null path gives ArgumentNullException, empty path ArgumentException,
     * and a missing file FileNotFoundException, before the content sniff decides the class, and
     * only Bitmap2 receives the caching flag.
     */
    public static RasterImage2 open(String path, boolean caching) {
        if (path == null) {
            throw new ArgumentNullException();
        }
        if (path.length() == 0) {
            throw new ArgumentException();
        }
        if (!FileHelper.exists(path)) {
            throw new FileNotFoundException(path);
        }
        if (isMultiPageFile(path)) {
            return new Metafile(path);
        } else {
            return new Bitmap2(path, caching);
        }
    }

    @Override
    public abstract Object deepClone();

    /**
     * Tries the Bitmap2 decoder first and, on any failure, rewinds to position 0, because the
     * failed attempt may have consumed bytes, then decodes the whole stream with ImageIO.
     */
    public static RasterImage2 load(Stream s) {
        try {
            return new Bitmap2(s);
        } catch (Throwable ignored) {

            try {
                s.setPosition(0L);
                BufferedImage image = ImageIO.read(s.toInputStream());
                return Bitmap2.fromImage(image);
            } catch (IOException e) {
                // Checked Java I/O errors are rethrown as the library's unchecked IOException with
                // the original as cause.
                throw new com.belvovio.signature.internal.shaded.dotnet.imaging.internal.Exceptions.IO.IOException(e.getMessage(), e);
            }

        }

    }

    /**
     * Delegates with EXIF loading switched on.
     */
    public static RasterImage2 load(Stream s, boolean loadICCProfiles) {
        return load(s, loadICCProfiles, true);
    }

    public static RasterImage2 load(Stream s, boolean loadICCProfiles, boolean loadExif) {
        // A stream that sniffs as a metafile becomes a Metafile; anything else goes to Bitmap2
        // together with the ICC flag.
        if (ColorMath.isMetafile(s)) {
            return new Metafile(s);
        } else {
            return new Bitmap2(s, loadICCProfiles);
        }
    }

    /**
     * Opens the file only to sniff its header; a FileNotFoundException counts as not multi-page,
     * and the finally block closes the stream on every path.
     */
    private static boolean isMultiPageFile(String name) {
        FileStream file = null;
        try {
            file = new FileStream(name, 3, 1);
            return ColorMath.isMetafile(file);
        } catch (FileNotFoundException e) {
            return false;
        } finally {
            if (file != null) {
                file.close();
            }
        }
    }

    /**
     * Takes the second-lowest byte as the bit count when it is non-zero; for example 0x1800 gives
     * (0x1800 >> 8) & 255 = 24, and 0x00FF gives 0 because no bit of 0xff00 is set.
     */
    public static int getBitDepth(int pixelformat) {
        return (pixelformat & 0xff00) > 0 ? (pixelformat >> 8) & 255 : 0;
    }

    public static boolean isReadOnly(int flags) {
        return (flags & ImageFlags.READ_ONLY) != 0;
    }

    public static boolean isCaching(int flags) {
        return (flags & 0x40000) != 0;
    }

    public static boolean hasMaskFlag(int flags) {
        return (flags & 524288) != 0;
    }

    public static boolean hasPartialFlag(int flags) {
        return (flags & 2097152) != 0;
    }

    public static boolean hasLargeFlag(int flags) {
        return (flags & 1048576) != 0;
    }

    /**
     * units works as an out parameter, so the caller must pass an array with at least one slot;
     * unit code 2 is written into it and the bounds always start at the origin.
     */
    public RectangleF2 getBounds(int[] units) {
        units[0] = 2;
        return new RectangleF2(0.0F, 0.0F, getWidth(), getHeight());
    }

    public ColorSpaceNames getParameters(Guid2 guid) {
        throw new NotImplementedException();
    }

    /**
     * The dimension is only validated; the count is the size of the whole frame list whichever
     * supported dimension is named.
     */
    public int getFrameCount(FrameDimension dimension) {
        checkFrameDimension(dimension);
        return getFrames().size();
    }

    public BufferInfo getPropertyItem(int id) {
        throw new NotImplementedException();
    }

    public void setOrientation(int value) {
        throw new NotImplementedException();
    }

    /**
     * Operates only on BufferedImage frames; vector content is rejected before any transform is
     * built.
     */
    public void rotate(int rotation) {
        if (!(getImageData().getImage() instanceof BufferedImage)) {
            throw new NotImplementedException("Only raster formats are supported");
        }

        AffineTransform matrix;
        // Each transform maps the image back into positive coordinates, with translate applied to
        // a point before the rotate or scale it follows; for a 100 by 50 image, case 2 maps (x, y)
        // to (100 - x, 50 - y), so the origin lands on (100, 50).
        switch (rotation) {
            case 0:
                return;

            case 1:
                // Point (x, y) first becomes (x, y - h) and is then rotated to (h - y, x), so with
                // h = 50 the origin lands on (50, 0).
                matrix = AffineTransform.getRotateInstance(Math.PI / 2);
                matrix.translate(0, -getHeight());
                break;

            case 2:
                matrix = AffineTransform.getScaleInstance(-1, -1);
                matrix.translate(-getWidth(), -getHeight());
                break;

            case 3:
                // Point (x, y) becomes (x - w, y) and is then rotated to (y, w - x), keeping the
                // result within the swapped width and height.
                matrix = AffineTransform.getRotateInstance(-Math.PI / 2);
                matrix.translate(-getWidth(), 0);
                break;

            case 4:
                // Horizontal mirror: (x, y) maps to (w - x, y).
                matrix = AffineTransform.getScaleInstance(-1, +1);
                matrix.translate(-getWidth(), 0);
                break;

            case 5:
                // Scale then rotate maps (x, y) to (y, x), a transpose that needs no translation.
                matrix = AffineTransform.getRotateInstance(+Math.PI / 2);
                matrix.scale(1, -1);
                break;

            case 6:
                // Vertical mirror: (x, y) maps to (x, h - y).
                matrix = AffineTransform.getScaleInstance(+1, -1);
                matrix.translate(0, -getHeight());
                break;

            case 7:
                // The translate, mirror and rotate together map (x, y) to (h - y, w - x).
                matrix = AffineTransform.getRotateInstance(+Math.PI / 2);
                matrix.scale(-1, +1);
                matrix.translate(-getWidth(), -getHeight());
                break;

            default:
                throw new ArgumentException();
        }

        ShapePathRenderer op = new ShapePathRenderer(matrix, 2);
        // The transformed image replaces the current frame's image in place; other frames are not
        // rotated.
        getImageData().setImage(op.filter((BufferedImage) getImageData().getImage(), null));
    }

    protected abstract void writeImage(ImageOutputStream imageOutputStream, Stream s, CodecContext ctx,
                                       ColorSpaceNames p);

    /**
     * A null encoder is rejected before any state changes; note that saving is reassigned here on
     * every call.
     */
    public void save(Stream output, ImageCodec encoder, ColorSpaceNames params) {
        if (encoder == null) {
            throw new ArgumentNullException("encoder", "Value cannot be null.");
        }

        saving = hasParam18(params);
        // The context is picked by the encoder's GUID and told whether this save opens a
        // multi-frame session.
        CodecContext ctx = CodecContext.forGuid(encoder.getGuid());
        ctx.setSaving(saving);
        try {

            // Wraps the target stream so writeImage gets an ImageOutputStream as well as the raw
            // stream.
            final ImageOutputStream stream = new StreamOutputAdapter(output);
            writeImage(stream, output, ctx, params);
            stream.flush();
            output.flush();

            // keep the streams open so further frames can be appended
            if (saving) {
                // Keeps the adapter, the stream and the context for later addFrame and
                // applyParameters calls; ownership defaults to the caller until save(String, ...)
                // claims it.
                imageOutput = stream;
                this.stream = output;
                streamOwned = false;
                encodingState = ctx;
            }

        } catch (IOException e) {
            throw new com.belvovio.signature.internal.shaded.dotnet.imaging.internal.Exceptions.IO.IOException(e.getMessage(), e);
        } finally {
            // The context is disposed only when no session stays open, because an open session
            // still needs it.
            if (!saving) {
                ctx.dispose();
            }

        }

    }

    /**
     * Mode 2 is passed to FileStream as given; when a session was opened the stream is left open
     * and marked as owned, so completing the session closes it.
     */
    public void save(String path, ImageCodec encoder, ColorSpaceNames params) {
        Stream stream = new FileStream(path, 2);
        save(stream, encoder, params);
        if (!saving) {
            stream.close();
        } else {
            streamOwned = true;
        }

    }

    public void save(String path) {
        save(path, getRawFormat());
    }

    /**
     * Encodes into memory first, then copies the whole buffer to output in one write; the length
     * is cast to int, and output is left open.
     */
    public void save(OutputStream output, ImageFormat2 format) throws IOException {
        Stream mstream = new MemoryStream();
        save(mstream, format);
        mstream.setPosition(0);
        byte[] res = new byte[(int) mstream.getLength()];
        mstream.read(res, 0, res.length);
        output.write(res, 0, res.length);
    }

    public void save(Stream output, ImageFormat2 format) {
        saveChecked(output, format, true);
    }

    private void saveUnchecked(Stream output, ImageFormat2 format) {
        saveChecked(output, format, false);
    }

    private void saveChecked(Stream output, ImageFormat2 format, boolean check) {
        // A non-icon image asked to save as Icon is written as PNG instead.
        if ((!getRawFormat().getGuid().equals((ImageFormat2.getIcon().getGuid()))) && (ImageFormat2.getIcon().getGuid().equals(format.getGuid()))) {
            format = ImageFormat2.getPng();
        }

        final ImageCodec codec = CodecContext.findCodec(CodecContext.findFor(format));
        // With checking on, a codec whose GUID differs from the one registered for the format is
        // rejected; a null codec passes here and then fails the null-encoder check in save.
        if (check && codec != null && !codec.getGuid().equals(CodecContext.findFor(format).getGuid())) {
            throw new ArgumentNullException("codec not found (" + format.getGuid().toString() + ") codec=" + codec.getName() + ":" + codec.getDescription());
        }
        // Null parameters can never carry code 18, so this path never opens a multi-frame session.
        save(output, codec, null);
    }

    public void setResolution(float hRes, float vRes) {
        // Zero, negative and NaN values are rejected, so 0 or -72 throws while 72.5 is accepted.
        if (hRes <= 0 || vRes <= 0 || (Float.valueOf(hRes).isNaN()) || (Float.valueOf(vRes).isNaN())) {
            throw new ArgumentException("Parameter is not valid");
        }

        // Only the current frame gets the new resolution.
        getImageData().setHorizontalResolution(hRes);
        getImageData().setVerticalResolution(vRes);
        flags |= ImageFlags.HAS_REAL_DPI;
    }

    public void save(String path, ImageFormat2 format) {
        Stream stream = new FileStream(path, 2);
        try {
            // The stream is always closed, which is safe here because saveUnchecked passes null
            // parameters and so never leaves a session open.
            saveUnchecked(stream, format);
        } finally {
            stream.close();
        }
    }

    /**
     * Valid only after a save that opened a session; code 20 finishes the output, and any other
     * set must carry the format's required code before it is recorded on the current frame and
     * handed to the context.
     */
    public void applyParameters(ColorSpaceNames encoderParams) {
        if (encoderParams == null) {
            throw new ArgumentException("Parameter is not valid.", "encoderParams");
        }
        if (saving) {
            boolean complete = hasParam20(encoderParams);

            try {
                if (complete) {
                    encodingState.finish();
                } else {
                    if (!checkEncoder(encodingState, encoderParams)) {
                        throw new ArgumentException("Parameter is not valid.", "encoderParams");
                    }

                    ImageData2 data = getImageData();
                    fillParameters(encoderParams, data);
                    encodingState.applyTo(data);
                }
            } finally {
                // The cleanup sits in finally so the context and streams are released even when
                // finish throws; flush and close errors are swallowed here.
                if (complete) {
                    encodingState.setSaving(false);
                    encodingState.dispose();
                    encodingState = null;

                    if (imageOutput != null) {
                        try {
                            imageOutput.flush();
                            imageOutput.close();
                            imageOutput = null;
                        } catch (IOException ignored) {
                        }

                        try {
                            stream.flush();
                            // Only a stream opened by save(String, ...) is closed; a caller's
                            // stream is just flushed and released.
                            if (streamOwned) {
                                stream.close();
                            }
                            stream = null;
                        } catch (com.belvovio.signature.internal.shaded.dotnet.imaging.internal.Exceptions.IO.IOException ignored) {
                        }

                    }

                }

            }

        } else {
            throw new InvalidOperationException("Save method should be called before");
        }

    }

    /**
     * Appends the other image's current frame to the open session; an image with no frames is
     * accepted and adds nothing.
     */
    public void addFrame(RasterImage2 image, ColorSpaceNames encoderParams) {
        if (image == null) {
            throw new ArgumentNullException("image");
        }
        if (encoderParams == null) {
            throw new ArgumentException("Parameter is not valid.", "encoderParams");
        }
        if (saving) {
            if (checkEncoder(encodingState, encoderParams)) {
                final PositionedList pages = image.getFrames();
                if (pages != null && pages.size() > 0) {
                    ImageData2 data = pages.current();
                    fillParameters(encoderParams, data);
                    encodingState.applyTo(data);
                }

            } else {
                throw new ArgumentException("Parameter is not valid.", "encoderParams");
            }

        } else {
            throw new InvalidOperationException("Save method should be called before");
        }

    }

    private boolean hasParam18(ColorSpaceNames streamEncoderParams) {
        return hasParam(streamEncoderParams, 18);
    }

    /**
     * Only TIFF (code 23), GIF (code 21) and Icon (code 22) sessions can take further frames;
     * every other format returns false, so addFrame and applyParameters throw for it.
     */
    private boolean checkEncoder(CodecContext ctx, ColorSpaceNames encoderParams) {
        if (ctx.getFormat().equals((ImageFormat2.getTiff()))) {
            return hasParam23(encoderParams);
        } else {
            if (ctx.getFormat().equals((ImageFormat2.getGif()))) {
                return hasParam21(encoderParams);
            } else {
                if (ctx.getFormat().equals((ImageFormat2.getIcon()))) {
                    return hasParam22(encoderParams);
                } else {
                    return false;
                }

            }

        }

    }

    private boolean hasParam20(ColorSpaceNames encoderParams) {
        return hasParam(encoderParams, 20);
    }

    private boolean hasParam23(ColorSpaceNames encoderParams) {
        return hasParam(encoderParams, 23);
    }

    private boolean hasParam21(ColorSpaceNames encoderParams) {
        return hasParam(encoderParams, 21);
    }

    private boolean hasParam22(ColorSpaceNames encoderParams) {
        return hasParam(encoderParams, 22);
    }

    /**
     * Scans every value even after a match, so a null entry anywhere throws ArgumentNullException;
     * only values whose parent is the encoder tag count, and null parameters or null values give
     * false.
     */
    private boolean hasParam(ColorSpaceNames params, int code) {
        boolean checkCode = false;
        if (params != null && params.getValues() != null) {
            for (final TiffValue param : params.getValues()) {
                if (param == null) {
                    throw new ArgumentNullException("param can't be null");
                }

                if (param.getParent().equals(PreviewContext.ENCODER_TAG)) {
                    if (param.getScalar() == code) {
                        checkCode = true;
                    }

                }

            }

        }

        return checkCode;
    }

    /**
     * Records the raw pixel format, its bit depth and the effective resolution, where a value of 1
     * or less falls back to the default, as properties on the frame before the context consumes
     * it.
     */
    protected void fillParameters(ColorSpaceNames params, ImageData2 data) {
        final int pixelformat = getRawPixelFormat();
        data.setProperty("pixelFormat", Integer.valueOf(pixelformat));
        data.setProperty("bitspPixel", Integer.valueOf(getBitDepth(pixelformat)));
        data.setProperty("dpiX", Float.valueOf(getHorizontalResolution()));
        data.setProperty("dpiY", Float.valueOf(getVerticalResolution()));
        if (params != null) {
            final TiffValue[] items = params.getValues();
            final Object[] encoderParameters = new Object[items.length];

            int index = 0;

            // Each parameter becomes a four-element array of parent GUID, scalar, type and count,
            // in the same order as the input values.
            for (final TiffValue item : items) {
                final Object[] entry = new Object[]{item.getParent().getGuid(), item.getScalar(), item.getType(), item.getCount()};
                encoderParameters[index++] = entry;
            }

            data.setProperty("encoderParameters", encoderParameters);
        }

    }

    /**
     * With three frames, indexes 0 to 2 select a frame and 3 or -1 throws ExternalException;
     * success always returns 0.
     */
    public int selectFrame(FrameDimension dimension, int index) {
        checkFrameDimension(dimension);
        if (index < 0 || index >= getFrames().size()) {
            throw new ExternalException("A generic error occurred in GDI+.");
        }

        getFrames().setPosition(index);
        return 0;
    }

    public void setPropertyItem(BufferInfo item) {
        throw new NotImplementedException();
    }

    /**
     * For bitmap formats the return value is the flags word after updateFlags, not a pixel format
     * code; vector formats return a fixed code, and any other format throws IllegalStateException.
     */
    public int getPixelFormat() {
        if (getRawFormat().isBitmap()) {
            return updateFlags();
        } else {
            if (getRawFormat().isVector()) {
                return 327683;
            } else {
                throw new IllegalStateException("unknown type of image");
            }

        }

    }

    /**
     * A JPEG whose model is 24-bit RGB is reported as YCbCr; every other image reports its color
     * model's own color space type.
     */
    private int getColorSpaceType(ColorModel model) {
        return (getRawFormat().equals(ImageFormat2.getJpeg())) && model.getColorSpace().getType() == ColorSpace.TYPE_RGB && model.getPixelSize() == 24 ? ColorSpace.TYPE_YCbCr
                : model.getColorSpace().getType();
    }

    /**
     * Requires a BufferedImage frame because of the cast; at most one color space bit is added per
     * call, though bits from earlier calls remain.
     */
    private int updateFlags() {
        final ColorModel colorModel = ((BufferedImage) getImageData().getImage()).getColorModel();
        final int colorSpaceType = getColorSpaceType(colorModel);
        if (colorSpaceType == ColorSpace.TYPE_RGB) {
            flags |= ImageFlags.COLOR_SPACE_RGB;
        } else {
            if (colorSpaceType == ColorSpace.TYPE_CMYK) {
                flags |= ImageFlags.COLOR_SPACE_CMYK;
            } else {
                if (colorSpaceType == ColorSpace.TYPE_GRAY) {
                    flags |= ImageFlags.COLOR_SPACE_GRAY;
                } else {
                    if (colorSpaceType == ColorSpace.TYPE_YCbCr) {
                        flags |= ImageFlags.COLOR_SPACE_YCBCR;
                    }

                }

            }

        }

        if (colorModel.hasAlpha()) {
            flags |= ImageFlags.HAS_ALPHA;
        }
        // BMP frames never earn the real-DPI flag here, whatever resolution they store.
        if (!getRawFormat().equals(ImageFormat2.getBmp())) {
            if (getImageData().getHorizontalResolutionValue() > 0 || getImageData().getVerticalResolutionValue() > 0) {
                flags |= ImageFlags.HAS_REAL_DPI;
            }
        }
        if (getRawFormat().equals(ImageFormat2.getJpeg())) {
            flags |= ImageFlags.PARTIALLY_SCALABLE;
        }
        return flags;
    }

    public Guid2[] getFrameDimensions() {
        // Returns exactly one GUID, taken from the current frame's attributes.
        return new Guid2[]{getImageData().getAttributes().getGuid()};
    }

    public int getHeight() {
        return getImageData().getImage().getHeight(null);
    }

    public float getHorizontalResolution() {
        // Stored values of 1 or less, including 0, count as unset and give the display default.
        if (getImageData().getHorizontalResolutionValue() <= 1) {
            return DisplayMetrics.getDefaultDpi();
        }

        return getImageData().getHorizontalResolutionValue();
    }

    /**
     * Indexed images return their own palette; other raster images get a 256-level grayscale
     * palette for code 198659 and a fixed palette for anything else.
     */
    public ColorPalette2 getPalette() {
        if (!(getImageData().getImage() instanceof BufferedImage)) {
            throw new NotImplementedException("Only raster formats are supported");
        }

        final ColorModel colorModel = ((BufferedImage) getImageData().getImage()).getColorModel();
        if (colorModel instanceof IndexColorModel) {
            final IndexColorModel indexColorModel = (IndexColorModel) colorModel;
            return buildPalette(indexColorModel);
        } else {
            return getRawPixelFormat() == 198659
                    ? ColorPalette2.createGrayscale(256) : ColorPalette2.createFixed();
        }
    }

    /**
     * Builds the flag word passed to ColorPalette2.withEntries from bits 1, 2 and 4; for example,
     * code 198659 with no alpha gives scheme 4, while code 196865 on a PNG frame returns early
     * with scheme 0.
     */
    private ColorPalette2 buildPalette(IndexColorModel indexColorModel) {
        int format = getRawPixelFormat();
        final Color2[] colors = readEntries(indexColorModel);
        if (format == 196865 && ImageFormat2.getPng().equals(getImageData().getPixelFormat()))
            return ColorPalette2.withEntries(0, colors);

        int scheme = 0;
        if ((indexColorModel.hasAlpha() && PixelFormat2.hasFlag(format, 262144))) {
            scheme |= 1;
        }
        if (format == 196865) {
            scheme |= 2;
        }
        if (format != 196865 && format != 197634) {
            scheme |= 4;
        }

        return ColorPalette2.withEntries(scheme, colors);
    }

    /**
     * Creates one Color2 per color map entry, converted from the model's packed ARGB value.
     */
    private Color2[] readEntries(IndexColorModel indexColorModel) {
        final Color2[] colors = (Color2[]) BaseArray.wrapArray(BaseArray.createArray(TypeHelper.getType(Color2.class), indexColorModel.getMapSize()));
        for (int i = 0; i < colors.length; i++) {
            colors[i] = Color2.colorFromArgb(indexColorModel.getRGB(i));
        }

        return colors;
    }

    /**
     * Images whose color model is not indexed are left unchanged without an error.
     */
    public void setPalette(ColorPalette2 palette) {
        if (!(getImageData().getImage() instanceof BufferedImage)) {
            throw new NotImplementedException("Only raster formats are supported");
        }

        final BufferedImage image = (BufferedImage) getImageData().getImage();
        final ColorModel colorModel = image.getColorModel();
        if (colorModel instanceof IndexColorModel) {
            final IndexColorModel indexColorModel = (IndexColorModel) colorModel;
            applyPalette(palette, image, indexColorModel);
        }

    }

    /**
     * Packs the palette into a byte map of three or four bytes per entry, adding an alpha byte
     * when any palette entry has alpha 0.
     */
    private void applyPalette(ColorPalette2 palette, BufferedImage image, IndexColorModel indexColorModel) {
        final boolean isTransparent = hasTransparentEntry(palette);
        final int len = indexColorModel.getNumComponents();
        final int componentCount = len < 4 && isTransparent ? len + 1 : len;
        final int entryCount = indexColorModel.getMapSize();
        final byte[] map = new byte[entryCount * componentCount];
        final Color2[] entries = palette.getEntries();
        // A palette shorter than the map is repeated, so with 256 map slots and 16 entries slot i
        // takes entry i % 16; an empty palette makes the modulo throw ArithmeticException.
        for (int i = 0; i < entryCount; i++) {
            final Color2 entry = entries[i % entries.length];
            map[i * componentCount] = entry.getR();
            map[i * componentCount + 1] = entry.getG();
            map[i * componentCount + 2] = entry.getB();
            if (componentCount > 3)
                map[i * componentCount + 3] = entry.getA();
        }

        // The new model is marked as having alpha when either the palette has a transparent entry
        // or the old model had alpha, which matches the four-byte layout chosen above.
        final IndexColorModel model = new IndexColorModel(indexColorModel.getPixelSize(), entryCount, map, 0,
                isTransparent || indexColorModel.hasAlpha());
        replaceImage(image, model);
    }

    /**
     * The BufferedImage constructor that takes an IndexColorModel accepts only TYPE_BYTE_BINARY or
     * TYPE_BYTE_INDEXED, so the raw pixel format must map to one of those; the old pixels are then
     * drawn into the new image under the new model.
     */
    private void replaceImage(BufferedImage image, IndexColorModel model) {
        final BufferedImage result = new BufferedImage(image.getWidth(null), image.getHeight(null),
                fromPixelFormat(getRawPixelFormat()), model);
        final Graphics2D graphics = result.createGraphics();
        graphics.drawImage(image, 0, 0, null);
        graphics.dispose();
        getImageData().setImage(result);
    }

    private boolean hasTransparentEntry(ColorPalette2 palette) {
        final Color2[] entries = palette.getEntries();
        for (final Color2 entry : entries) {
            // Only fully transparent entries count; partial alpha does not trigger the extra alpha
            // byte.
            if (entry.getA() == 0) {

                return true;
            }

        }

        return false;
    }

    public SizeF2 getSize() {
        return new SizeF2(getWidth(), getHeight());
    }

    protected abstract Image[] renderFrames(Image[] images);

    protected abstract int getNativeFormat();

    // Maps a BufferedImage type (and bit count for binary images) to a pixel format code.
    protected static int toPixelFormat(int type, int bits) {
        switch (type) {
            case BufferedImage.TYPE_INT_RGB:
                return 139273;
            case BufferedImage.TYPE_INT_ARGB:
            case BufferedImage.TYPE_4BYTE_ABGR:
                return 2498570;
            case BufferedImage.TYPE_INT_ARGB_PRE:
            case BufferedImage.TYPE_4BYTE_ABGR_PRE:
                return 925707;
            case BufferedImage.TYPE_3BYTE_BGR:
                return 137224;
            case BufferedImage.TYPE_USHORT_565_RGB:
                return 135174;
            case BufferedImage.TYPE_USHORT_555_RGB:
                return 135173;
            case BufferedImage.TYPE_BYTE_GRAY:
            case BufferedImage.TYPE_BYTE_INDEXED:
                return 198659;
            case BufferedImage.TYPE_USHORT_GRAY:
                return 1052676;
            case BufferedImage.TYPE_BYTE_BINARY:
                switch (bits) {
                    case 1:
                        return 196865;
                    case 8:
                        return 198659;
                    default:
                        return 197634;
                }
            default:
                return 0;
        }
    }

    // Maps a pixel format code back to a BufferedImage type.
    public static int fromPixelFormat(int cf) {
        switch (cf) {
            case 135173:
                return BufferedImage.TYPE_USHORT_555_RGB;
            case 135174:
                return BufferedImage.TYPE_USHORT_565_RGB;
            case 137224:
                return BufferedImage.TYPE_3BYTE_BGR;
            case 139273:
                return BufferedImage.TYPE_INT_RGB;
            case 196865:
            case 197634:
                return BufferedImage.TYPE_BYTE_BINARY;
            case 198659:
                return BufferedImage.TYPE_BYTE_INDEXED;
            case 925707:
                return BufferedImage.TYPE_4BYTE_ABGR_PRE;
            case 1052676:
                return BufferedImage.TYPE_USHORT_GRAY;
            case 2498570:
                return BufferedImage.TYPE_4BYTE_ABGR;
            default:
                return BufferedImage.TYPE_INT_ARGB;
        }
    }

    public int getRawPixelFormat() {
        return getNativeFormat();
    }

    public int[] getRawPixels() {
        throw new NotImplementedException();
    }

    public BufferInfo[] getPropertyItems() {
        throw new NotImplementedException();
    }

    /**
     * Returns the ImageFormat2 held by the current frame, so it changes when selectFrame moves to
     * another frame.
     */
    public ImageFormat2 getRawFormat() {
        return getImageData().getPixelFormat();
    }

    public Dimensions getSizeF() {
        return new Dimensions(getWidth(), getHeight());
    }

    public float getVerticalResolution() {
        if (getImageData().getVerticalResolutionValue() <= 1) {
            return DisplayMetrics.getDefaultDpi();
        }

        return getImageData().getVerticalResolutionValue();
    }

    public int getWidth() {
        // Read from the current frame with a null observer.
        return getImageData().getImage().getWidth(null);
    }

    /**
     * A BufferedImage is wrapped as is; any other Image is first drawn into a new buffer of the
     * given color format so Bitmap2 always receives raster data.
     */
    static RasterImage2 wrapImage(Image image, ImageFormat2 format, int colorFormat) {
        if (image instanceof BufferedImage) {
            return new Bitmap2(image, format);
        } else {

            final BufferedImage bmp = BufferedImages.createImage(image.getWidth(null), image.getHeight(null), colorFormat);
            Graphics2D g = bmp.createGraphics();
            g.drawImage(image, 0, 0, null);
            g.dispose();
            return new Bitmap2(bmp, format);
        }

    }

    /**
     * Reads the source to its end in 10 KB chunks into memory, then opens an ImageIO stream over
     * the bytes; the source is not closed.
     */
    public static ImageInputStream toImageInputStream(InputStream source) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] data = new byte[10240];
        int readed = 0;
        while ((readed = source.read(data)) >= 0) {
            out.write(data, 0, readed);
        }
        out.close();
        data = out.toByteArray();
        InputStream dataInput = new ByteArrayInputStream(data);
        ImageInputStream dst = ImageIO.createImageInputStream(dataInput);
        return dst;
    }

    /**
     * Copies the ImageIO stream into memory the same way and returns a byte-array stream
     * positioned at its start.
     */
    public static InputStream toInputStream(ImageInputStream source) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] data = new byte[10240];
        int readed = 0;
        while ((readed = source.read(data)) >= 0) {
            out.write(data, 0, readed);
        }
        out.close();
        data = out.toByteArray();
        InputStream dst = new ByteArrayInputStream(data);
        return dst;
    }

    /**
     * Negative sizes, or a positive width with zero height, throw OutOfMemoryException; otherwise
     * a new image is built with the same format and native pixel format, and this image is left
     * unchanged.
     */
    public RasterImage2 resize(int newWidth, int newHeight, Exportable conv, ImageAttributes2 imageAttrs) {
        if (newWidth < 0 || newHeight < 0) {
            throw new OutOfMemoryException();
        }
        if ((newWidth > 0 && newHeight == 0)) {
            throw new OutOfMemoryException();
        }

        Image oldImage = getImageData().getImage();

        Image result = oldImage.getScaledInstance(newWidth, newHeight, Image.SCALE_DEFAULT);

        return wrapImage(result, getRawFormat(), getNativeFormat());
    }

    /**
     * Throws ExternalException unless the dimension's GUID matches one that the current format
     * supports.
     */
    private void checkFrameDimension(FrameDimension dimension) {
        for (FrameDimension c : getSupportedDimensions()) {
            if (Guid2.areEqual(dimension.getGuid(), c.getGuid())) {
                return;
            }

        }

        throw new ExternalException("A generic error occurred in GDI+.");
    }

    /**
     * TIFF supports pages, GIF supports time, Icon supports page, time and resolution, and every
     * other format supports pages only.
     */
    private FrameDimension[] getSupportedDimensions() {
        final ImageFormat2 format = getRawFormat();
        if (format.equals(ImageFormat2.getTiff())) {
            return new FrameDimension[]{FrameDimension.getPage()};
        }
        if (format.equals(ImageFormat2.getGif())) {
            return new FrameDimension[]{FrameDimension.getTime()};
        }
        if (format.equals(ImageFormat2.getIcon())) {
            return new FrameDimension[]{FrameDimension.getPage(), FrameDimension.getTime(),
                    FrameDimension.getResolution()};
        }

        return new FrameDimension[]{FrameDimension.getPage()};
    }

    /**
     * Null input gives null; otherwise the image of the selected frame is returned, not the first
     * frame.
     */
    public static Image toImage(RasterImage2 image) {
        if (image == null) {
            return null;
        }

        return image.getFrames().current().getImage();
    }

}
