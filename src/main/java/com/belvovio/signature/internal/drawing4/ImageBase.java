/*
 * Wraps one or more AWT images as frames in a FrameCollection, and answers most queries about the
 * image (size, DPI, format, palette, flags) from that collection's current frame. The static load
 * methods choose a metafile or a raster subclass by probing the content of the file or stream.
 * Saving funnels into save(AsyncStream, FormatDescriptor, EncoderParameters). When the parameters
 * carry the multi-frame save flag, the codec adapter and output streams are kept in fields so that
 * later saveAdd calls can append frames, and a saveAdd carrying the flush flag ends the sequence
 * and releases them. The class also maps between BufferedImage types and integer pixel format
 * codes, and derives flag bits from the active frame's color model.
 */
package com.belvovio.signature.internal.drawing4;

import com.belvovio.signature.internal.c.a.b.internal.imageconvert.RowConverter;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ExternalException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.FileNotFoundException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.IoException;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.OutOfMemoryException2;
import com.belvovio.signature.internal.drawing.geometry2.GraphicsHelper;
import com.belvovio.signature.internal.vendor.gdi.drawing.internal.graphics.ImageFactory;
import com.belvovio.signature.internal.metafile.ppt.ColorPalette2;
import com.belvovio.signature.internal.vendor.gdi.drawing.internal.imaging.EncoderParameters;
import com.belvovio.signature.internal.metafile.ppt.FormatDescriptor;
import com.belvovio.signature.internal.metafile.ppt.FormatId;
import com.belvovio.signature.internal.metafile.ppt.FrameCollection;
import com.belvovio.signature.internal.metafile.ppt.ImageFormat2;
import com.belvovio.signature.internal.vendor.gdi.drawing.internal.imaging.ImagePropertyItem;
import com.belvovio.signature.internal.metafile.ppt.MemoryMetafile;
import com.belvovio.signature.internal.metafile.ppt.PixelFormat2;
import com.belvovio.signature.internal.metafile.ppt.PixelType;
import com.belvovio.signature.internal.metafile.ppt.PropertyItem;
import com.belvovio.signature.internal.metafile.ppt.RasterFrame;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.vendor.gdi.drawing.internal.io.FileHelper;
import com.belvovio.signature.internal.c.a.b.internal.io.FileStream2;
import com.belvovio.signature.internal.vendor.gdi.drawing.internal.ms.core.System.Drawing.Imaging.ImageCodecAdapter;
import com.belvovio.signature.internal.vendor.gdi.drawing.internal.ms.core.System.Drawing.Imaging.JavaImageHelper;
import com.belvovio.signature.internal.arrayutil.DeepCloneable;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.EncoderParamKey;
import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.vendor.gdi.drawing.internal.runtime.FlagsEnum;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.arrayutil.Handle;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.engine.core.base.internal.lang.OutParam;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.color.ColorSpace;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.io.IOException;

import javax.imageio.stream.ImageOutputStream;
import javax.imageio.stream.MemoryCacheImageOutputStream;

public abstract class ImageBase implements Releasable, DeepCloneable {
    /**
     * Cleared by release. Every accessor that goes through getActiveFrame reads from this
     * collection, and selectFrame moves its current position.
     */
    private final FrameCollection frames = new FrameCollection();
    /**
     * Accumulated ImageFlags bits. setResolution and computeFlags only OR bits in, so a bit once
     * set stays set for the life of the object.
     */
    protected int flags = 0;
    /**
     * Recomputed on every save(AsyncStream, ...) call. It is true only when that save's parameters
     * carried the multi-frame flag, and both saveAdd overloads throw InvalidOperationException2
     * while it is false.
     */
    protected boolean retainStream = false;
    /**
     * Codec adapter kept open between a multi-frame save and the saveAdd that flushes. Otherwise
     * it is released right after saving, and it is set back to null on flush.
     */
    private ImageCodecAdapter lockHandle = null;

    public void release() {
        frames.clear();
    }

    /**
     * Memory-cached wrapper around the target stream, kept only during a multi-frame sequence and
     * closed by the flushing saveAdd.
     */
    private ImageOutputStream outputStream = null;

    private AsyncStream outputFile = null;

    /**
     * True only when save(String, FormatDescriptor, EncoderParameters) opened the file itself. The
     * flushing saveAdd then finishes the file, whereas a caller's stream is only flushed and left
     * open.
     */
    private boolean outputFileOwned = false;

    protected void reset() {
    }

    protected void onModeChanged(boolean clear) {
    }

    @FlagsEnum
    public static final class ImageFlags extends EnumBase {
        public static final int NONE = 0;
        public static final int SCALABLE = 1;
        public static final int HAS_ALPHA = 2;
        public static final int HAS_TRANSLUCENT = 4;
        public static final int PARTIALLY_SCALABLE = 8;
        public static final int COLOR_SPACE_RGB = 16;
        public static final int COLOR_SPACE_CMYK = 32;
        public static final int COLOR_SPACE_GRAY = 64;
        public static final int COLOR_SPACE_YCBCR = 128;
        public static final int COLOR_SPACE_YCCK = 256;
        public static final int HAS_REAL_DPI = 4096;
        public static final int HAS_REAL_PIXEL_SIZE = 8192;
        public static final int READ_ONLY = 65536;
        public static final int CACHING = 131072;
        public static final int SPARE_FLAG_262144 = 262144;

        static {
            // Registers a display name for each bit value with EnumBase so the flags can be
            // resolved by name through the enum helpers.
            register(new EnumBase.FlagsEnumInfo(ImageFlags.class, Integer.class) {
                {
                    addValue("ImageFlagsNone", 0L);
                    addValue("ImageFlagsScalable", 1L);
                    addValue("ImageFlagsHasAlpha", 2L);
                    addValue("ImageFlagsHasTranslucent", 4L);
                    addValue("ImageFlagsPartiallyScalable", 8L);
                    addValue("ImageFlagsColorSpaceRGB", 16L);
                    addValue("ImageFlagsColorSpaceCMYK", 32L);
                    addValue("ImageFlagsColorSpaceGRAY", 64L);
                    addValue("ImageFlagsColorSpaceYCBCR", 128L);
                    addValue("ImageFlagsColorSpaceYCCK", 256L);
                    addValue("ImageFlagsHasRealDPI", 4096L);
                    addValue("ImageFlagsHasRealPixelSize", 8192L);
                    addValue("ImageFlagsReadOnly", 65536L);
                    addValue("ImageFlagsCaching", 131072L);
                }
            });
        }
    }

    @FormatInfoMarker
    public interface StreamLock {
        boolean isLocked();
    }

    protected ImageBase() {
    }

    /**
     * Uses the undefined format, so the single frame carries no specific image format.
     */
    protected ImageBase(Image image) {
        this(image, ImageFormat2.undefined());
    }

    /**
     * Builds one RGB frame from the image, taking each DPI from the image properties "dpiX" and
     * "dpiY". Passing false to addFrame drops any existing frames first.
     */
    protected ImageBase(Image image, ImageFormat2 imageFormat2) {
        addFrame(new RasterFrame(image, null, imageFormat2, readDpi(image, "dpiX"), readDpi(image, "dpiY"), PixelType.rgb()), false);
    }

    /**
     * The property is accepted only when it is a Float. Null, Image.UndefinedProperty and any
     * other type all fall back to GraphicsHelper.getDefaultDpi().
     */
    private float readDpi(Image image, final String key) {
        Object property = image.getProperty(key, null);
        if (property != null && !Image.UndefinedProperty.equals(property) && property instanceof Float) {
            return (Float) property;
        }
        return GraphicsHelper.getDefaultDpi();
    }

    /**
     * With flush false the collection is emptied first, so the frame becomes the only one. With
     * true it is appended after the existing frames.
     */
    protected void addFrame(RasterFrame frame, boolean flush) {
        if (!flush) {
            getFrames().clear();
        }
        getFrames().add(frame);
    }

    public FrameCollection getFrames() {
        return frames;
    }

    public RasterFrame getActiveFrame() {
        return getFrames().current();
    }

    public static ImageBase load(String path) {
        return load(path, false);
    }

    /**
     * Checks run in a fixed order: null gives ArgumentNullException2, an empty string gives
     * ArgumentException2, and a missing file gives FileNotFoundException2. Only then is the
     * content probed. The flag reaches RasterImage only; metafiles ignore it.
     */
    public static ImageBase load(String path, boolean flag) {
        if (path == null) {
            throw new ArgumentNullException2();
        }
        if (path.length() == 0) {
            throw new ArgumentException2();
        }
        if (!FileHelper.exists(path)) {
            throw new FileNotFoundException2(path);
        }
        if (isMetafile(path)) {
            return new MemoryMetafile(path);
        }
        return new RasterImage(path, flag);
    }

    public static ImageBase load(AsyncStream stream) {
        return load(stream, false);
    }

    public static ImageBase load(AsyncStream stream, boolean flag) {
        return load(stream, flag, true);
    }

    public static ImageBase load(AsyncStream stream, boolean flag, boolean flag2) {
        // The choice is made from the stream content, not from a file name or extension.
        if (JavaImageHelper.checkMetafile(stream)) {
            return new MemoryMetafile(stream);
        } else {
            return new RasterImage(stream, flag);
        }
    }

    /**
     * Opens the file only to probe its header. A FileNotFoundException2 is turned into false, and
     * the finally block finishes the stream whether or not the probe succeeds.
     */
    private static boolean isMetafile(String path) {
        FileStream2 stream = null;
        try {
            stream = new FileStream2(path, 3, 1);
            return JavaImageHelper.checkMetafile(stream);
        } catch (FileNotFoundException2 e) {
        } finally {
            if (stream != null) {
                stream.finish();
            }
        }
        return false;
    }

    public abstract Object deepClone();

    /**
     * Returns bits 8 to 15 of the value. For example, 0x1234 gives 0x12, and any value whose
     * second byte is zero gives 0. applyParams stores this result under the property "bitspPixel".
     */
    public static int extractHighByte(int provided) {
        return (provided & 0xFF00) > 0 ? (provided >> 8) & 0xFF : 0;
    }

    public static boolean hasReadOnlyFlag(int flags) {
        return (flags & ImageFlags.READ_ONLY) != 0;
    }

    /**
     * 262144 is 0x40000, the same bit that SPARE_FLAG_262144 names.
     */
    public static boolean hasFlag40000(int flags) {
        return (flags & ImageFlags.SPARE_FLAG_262144) != 0;
    }

    public static boolean hasFlag80000(int flags) {
        return (flags & 0x80000) != 0;
    }

    public static boolean hasFlag200000(int flags) {
        return (flags & 2097152) != 0;
    }

    public static boolean hasFlag100000(int flags) {
        return (flags & 0x100000) != 0;
    }

    /**
     * Always sets the out value to 2 and returns a rectangle at the origin whose size is the
     * active frame's pixel width and height.
     */
    public RectangleF2 getRectangle(OutParam<Integer> param) {
        param.value = 2;
        return new RectangleF2(0f, 0f, getWidth12(), getHeight12());
    }

    /**
     * Array form of the overload above. It writes only element 0, so the array needs at least one
     * element or Java throws ArrayIndexOutOfBoundsException.
     */
    public RectangleF2 getRectangle(int[] param) {
        param[0] = 2;
        return new RectangleF2(0f, 0f, getWidth12(), getHeight12());
    }

    public EncoderParameters getEncoderParameters(EncoderParamKey key) {
        throw new NotImplementedException2();
    }

    /**
     * The pixel type is only validated: checkPixelType throws ExternalException2 when the current
     * format does not support it. The count returned is the total number of frames, whatever type
     * was passed.
     */
    public int getFrameCount(PixelType handle) {
        checkPixelType(handle);
        return getFrames().size();
    }

    public ImagePropertyItem getFrameAt(int index) {
        throw new NotImplementedException2();
    }

    public void setFrameAt(int index) {
        throw new NotImplementedException2();
    }

    /**
     * Rotates or flips the active frame in place; the frame's image must be a BufferedImage. Code
     * 0 returns at once, codes 1 to 7 each build a transform, and any other value throws
     * ArgumentException2.
     */
    public void rotateFlip(int func) {
        if (!(getActiveFrame().getImage() instanceof BufferedImage)) {
            throw new NotImplementedException2("Only raster formats are supported");
        }

        AffineTransform transform;
        switch (func) {
            case 0:
                return;
            case 1:
                // AffineTransform applies a translate added after getRotateInstance to a point
                // before the rotation. For case 1, a point (x,y) becomes (x,y-h) and then (h-y,x),
                // so the corner (0,0) maps to (h,0) and (w,h) maps to (0,w): the output is h wide
                // and w tall.
                transform = AffineTransform.getRotateInstance(Math.PI / 2);
                transform.translate(0, -getHeight12());
                break;
            case 2:
                // The point (x,y) goes to (w-x,h-y), a half turn that keeps the image inside the
                // same w by h box.
                transform = AffineTransform.getScaleInstance(-1, -1);
                transform.translate(-getWidth12(), -getHeight12());
                break;
            case 3:
                // The point (x,y) goes to (x-w,y) and then to (y,w-x), so the corner (w,0) lands
                // at the origin.
                transform = AffineTransform.getRotateInstance(-Math.PI / 2);
                transform.translate(-getWidth12(), 0);
                break;
            case 4:
                transform = AffineTransform.getScaleInstance(-1, 1);
                transform.translate(-getWidth12(), 0);
                break;
            case 5:
                // Here the scale is applied first, then the rotation: (x,y) becomes (x,-y) and
                // then (y,x), which swaps the two axes.
                transform = AffineTransform.getRotateInstance(Math.PI / 2);
                transform.scale(1, -1);
                break;
            case 6:
                transform = AffineTransform.getScaleInstance(1, -1);
                transform.translate(0, -getHeight12());
                break;
            case 7:
                // The point (x,y) goes to (x-w,y-h), then (w-x,y-h), then (h-y,w-x), which rotates
                // and mirrors at once.
                transform = AffineTransform.getRotateInstance(Math.PI / 2);
                transform.scale(-1, 1);
                transform.translate(-getWidth12(), -getHeight12());
                break;
            default:
                throw new ArgumentException2();
        }

        // The converter's output replaces the active frame's image, so width and height afterwards
        // reflect the new orientation.
        RowConverter rowConverter = new RowConverter(transform, 2);
        getActiveFrame().setImage(rowConverter.convert((BufferedImage) getActiveFrame().getImage(), null));
    }

    /**
     * Implemented by subclasses to encode their frames through the given codec adapter into the
     * image output stream. The stream passed in is the same target that save wraps.
     */
    protected abstract void saveImage(ImageOutputStream imageOutputStream, AsyncStream asyncStream, ImageCodecAdapter imageCodecAdapter, EncoderParameters encoderParameters);

    /**
     * A null descriptor throws ArgumentNullException2. The codec is created from the descriptor's
     * format key and switched to sequence mode when the save is multi-frame. In a single-frame
     * save, the finally block releases the codec even when encoding throws. In a multi-frame save,
     * the codec and both streams are kept for saveAdd.
     */
    public void save(AsyncStream stream, FormatDescriptor formatDescriptor, EncoderParameters encoderParams) {
        if (formatDescriptor == null) {
            throw new ArgumentNullException2("encoder", "Value cannot be null.");
        }

        retainStream = isMultiFrame(encoderParams);

        ImageCodecAdapter imageCodecAdapter = ImageCodecAdapter.createWriter(formatDescriptor.getFormatKey().getKey());
        imageCodecAdapter.setSequenceMode(retainStream);
        try {
            // The wrapper buffers in memory. Flushing the wrapper first and then the target is
            // what pushes the encoded bytes out.
            MemoryCacheImageOutputStream stream2 = new MemoryCacheImageOutputStream(stream.asOutputStream());
            saveImage(stream2, stream, imageCodecAdapter, encoderParams);
            stream2.flush();
            stream.flush();
            if (retainStream) {
                outputStream = stream2;
                outputFile = stream;
                outputFileOwned = false;
                lockHandle = imageCodecAdapter;
            }
        } catch (IOException e) {
            // Checked IOExceptions from the wrapper leave this method as the unchecked
            // IoException, with the original as the cause.
            throw new IoException(e.getMessage(), e);
        } finally {
            if (!retainStream) {
                imageCodecAdapter.release();
            }
        }
    }

    /**
     * Opens the file itself. When no sequence is retained the file is finished here; otherwise
     * ownership passes to the flushing saveAdd through outputFileOwned.
     */
    public void save(String filePath, FormatDescriptor formatDescriptor, EncoderParameters encoderParams) {
        AsyncStream stream = null;
        stream = new FileStream2(filePath, 2);
        save(stream, formatDescriptor, encoderParams);
        if (!retainStream) stream.finish();
        else outputFileOwned = true;
    }

    public void save(String filePath) {
        // Saves in the active frame's own format.
        save(filePath, getImageType());
    }

    public void save(AsyncStream stream, ImageFormat2 format) {
        saveInternal(stream, format, true);
    }

    private void saveWithoutCheck(AsyncStream stream, ImageFormat2 format) {
        saveInternal(stream, format, false);
    }

    private void saveInternal(AsyncStream stream, ImageFormat2 format, boolean checkCodecs) {
        // A TIFF target is kept only for an image that is already TIFF; any other image asked for
        // TIFF is written as PNG. For example, a JPEG image saved with tiff() comes out as PNG.
        if (!getImageType().getFormatId().equals(ImageFormat2.tiff().getFormatId()) && ImageFormat2.tiff().getFormatId().equals(format.getFormatId())) {
            format = ImageFormat2.png();
        }
        FormatDescriptor formatDescriptor = ImageCodecAdapter.getFormatInfo(ImageCodecAdapter.getFormatId(format).getKey());
        // With checkCodecs set, a descriptor whose key differs from the key requested for the
        // format throws. The error message names the format ID and the descriptor's codec name and
        // version.
        if (checkCodecs && formatDescriptor != null) {
            if (!java.util.Objects.equals(formatDescriptor.getFormatKey().getKey(), ImageCodecAdapter.getFormatId(format).getKey())) {
                throw new ArgumentNullException2("codec not found (" + format.getFormatId().toString() + ") codec=" + formatDescriptor.getCodecName() + ":" + formatDescriptor.getCodecVersion());
            }
        }

        // Null parameters make isMultiFrame false, so this route never keeps a sequence open.
        save(stream, formatDescriptor, null);
    }

    public void setResolution(float xDpi, float yDpi) {
        // The explicit NaN checks are needed because NaN compares false with <= 0 and would slip
        // past the first two tests.
        if (xDpi <= 0 || yDpi <= 0 || Float.valueOf(xDpi).isNaN() || Float.valueOf(yDpi).isNaN()) {
            throw new ArgumentException2("Parameter is not valid");
        }
        getActiveFrame().setDpiX(xDpi);
        getActiveFrame().setDpiY(yDpi);
        // Setting HAS_REAL_DPI here means getFlagsForFormat reports real DPI afterwards, even for
        // a memoryBmp image.
        flags |= ImageBase.ImageFlags.HAS_REAL_DPI;
    }

    public void save(String filePath, ImageFormat2 format) {
        AsyncStream stream = null;
        try {
            stream = new FileStream2(filePath, 2);
            // Unlike save(String, FormatDescriptor, EncoderParameters), this path never retains a
            // sequence, so the finally block can always finish the file.
            saveWithoutCheck(stream, format);
        } finally {
            if (stream != null) {
                stream.finish();
            }
        }

    }

    /**
     * Continues a sequence opened by a multi-frame save. Parameters carrying the flush flag (value
     * 20) end the sequence. Otherwise they must carry the flag that matches the codec's format;
     * the active frame then receives the parameters as properties and is appended.
     */
    public void saveAdd(EncoderParameters encoderParams) {
        if (encoderParams == null) {
            throw new ArgumentException2("Parameter is not valid.", "encoderParams");
        }

        if (retainStream) {
            boolean flush = isFlush(encoderParams);
            try {
                if (flush) {
                    lockHandle.endSequence();
                } else {
                    if (!isValidParams(lockHandle, encoderParams)) {
                        throw new ArgumentException2("Parameter is not valid.", "encoderParams");
                    }
                    RasterFrame frame = getActiveFrame();
                    applyParams(encoderParams, frame);
                    lockHandle.appendFrame(frame);
                }
            } finally {
                // Cleanup runs only on flush, even when endSequence throws. It leaves sequence
                // mode, releases the codec, and closes the wrapper. It then flushes the target and
                // finishes it only if save opened the file. I/O failures during this cleanup are
                // swallowed.
                if (flush) {
                    lockHandle.setSequenceMode(false);
                    lockHandle.release();
                    lockHandle = null;
                    if (outputStream != null) {
                        try {
                            outputStream.flush();
                            outputStream.close();
                            outputStream = null;
                        } catch (IOException e) {
                            // ignore
                        }

                        try {
                            outputFile.flush();
                            if (outputFileOwned) outputFile.finish();
                            outputFile = null;
                        } catch (IoException e) {
                            // ignore
                        }
                    }
                }
            }
        } else {
            throw new InvalidOperationException2("Save method should be called before");
        }
    }

    /**
     * Appends the current frame of another image to the open sequence. A null image throws
     * ArgumentNullException2, and an image with no frames appends nothing. This overload never
     * checks for the flush flag.
     */
    public void saveAdd(ImageBase imageBase, EncoderParameters encoderParams) {
        if (imageBase == null) {
            throw new ArgumentNullException2("image");
        }
        if (encoderParams == null) {
            throw new ArgumentException2("Parameter is not valid.", "encoderParams");
        }

        if (retainStream) {
            if (isValidParams(lockHandle, encoderParams)) {
                FrameCollection frames = imageBase.getFrames();
                if (frames != null && frames.size() > 0) {
                    RasterFrame frame = frames.current();
                    applyParams(encoderParams, frame);
                    lockHandle.appendFrame(frame);
                }
            } else {
                throw new ArgumentException2("Parameter is not valid.", "encoderParams");
            }
        } else {
            throw new InvalidOperationException2("Save method should be called before");
        }
    }

    /**
     * Multi-frame means that some save-flag parameter has the value 18.
     */
    private boolean isMultiFrame(EncoderParameters encoderParams) {
        return hasParam(encoderParams, 18);
    }

    /**
     * BMP, GIF and TIFF each require their own save-flag value (23, 21 and 22). Any other codec
     * format returns false, so saveAdd rejects the parameters.
     */
    private boolean isValidParams(ImageCodecAdapter imageCodecAdapter, EncoderParameters encoderParams) {
        if (imageCodecAdapter.getFormat().equals(ImageFormat2.bmp())) {
            return isBmpParams(encoderParams);
        } else if (imageCodecAdapter.getFormat().equals(ImageFormat2.gif())) {
            return isGifParams(encoderParams);
        } else if (imageCodecAdapter.getFormat().equals(ImageFormat2.tiff())) {
            return isTiffParams(encoderParams);
        }

        return false;
    }

    private boolean isFlush(EncoderParameters encoderParams) {
        return hasParam(encoderParams, 20);
    }

    private boolean isBmpParams(EncoderParameters encoderParams) {
        return hasParam(encoderParams, 23);
    }

    private boolean isGifParams(EncoderParameters encoderParams) {
        return hasParam(encoderParams, 21);
    }

    private boolean isTiffParams(EncoderParameters encoderParams) {
        return hasParam(encoderParams, 22);
    }

    /**
     * Scans every parameter without stopping at a match, so a null element throws
     * ArgumentNullException2 even after a match. A null container or a null array gives false. A
     * match needs both the save-flag ID and the exact value.
     */
    private boolean hasParam(EncoderParameters encoderParams, int expectValue) {
        boolean exist = false;
        if (encoderParams != null && encoderParams.getParameters() != null) {
            PropertyItem[] parameters = encoderParams.getParameters();
            for (PropertyItem param : parameters) {
                if (param == null) {
                    throw new ArgumentNullException2("param can't be null");
                }
                if (param.getId().equals(FormatId.saveFlag) && param.getValue() == expectValue) {
                    exist = true;
                }
            }
        }

        return exist;
    }

    /**
     * Writes this image's pixel format, its high byte, and the effective DPI as frame properties,
     * so a stored DPI of 1 or less is written as the default DPI. Each encoder parameter is then
     * stored as a four-element array of GUID, value, type and count, in the order given.
     */
    protected void applyParams(EncoderParameters encoderParams, RasterFrame frame) {
        int pixelFormat = getPixelFormat();
        frame.setProperty("pixelFormat", Integer.valueOf(pixelFormat));
        frame.setProperty("bitspPixel", Integer.valueOf(extractHighByte(pixelFormat)));
        frame.setProperty("dpiX", Float.valueOf(getDpiX()));
        frame.setProperty("dpiY", Float.valueOf(getDpiY()));

        if (encoderParams != null) {
            PropertyItem[] parameters = encoderParams.getParameters();
            Object[] encoderParameters = new Object[parameters.length];
            int index = 0;
            for (PropertyItem param : parameters) {
                Object[] singleEncoderParameter = new Object[]{
                        param.getId().getGuid(),
                        param.getValue(),
                        param.getType(),
                        param.getCount()};
                encoderParameters[index++] = singleEncoderParameter;
            }
            frame.setProperty("encoderParameters", encoderParameters);
        }
    }

    /**
     * The pixel type is validated first. An index outside 0 to size-1 throws ExternalException2. A
     * valid index moves the collection, so every active-frame getter then reads the chosen frame.
     * The method always returns 0.
     */
    public int selectFrame(PixelType pixelType, int index) {
        checkPixelType(pixelType);
        if (index >= 0 && index < getFrames().size()) {
            getFrames().setPosition(index);
        } else {
            throw new ExternalException2("A generic error occurred in GDI+.");
        }
        return 0;
    }

    public void setFrameData(ImagePropertyItem frameData) {
        throw new NotImplementedException2();
    }

    /**
     * Raster images get flags computed from the active frame. Metafiles get the fixed value
     * 327683, and anything else throws IllegalStateException.
     */
    public int getFlagsForFormat() {
        if (getImageType().isRaster()) {
            return computeFlags();
        } else if (getImageType().isMetafile()) {
            return 327683;
        } else {
            throw new IllegalStateException("unknown type of image");
        }
    }

    private int getColorSpaceType(ColorModel cm) {
        if (getImageType().equals(ImageFormat2.jpeg()) && cm.getColorSpace().getType() == ColorSpace.TYPE_RGB && cm.getPixelSize() == 24) {
            // 24-bit RGB JPEG images are reported as YCbCr
            return ColorSpace.TYPE_YCbCr;
        }
        return cm.getColorSpace().getType();
    }

    /**
     * The active frame's image must be a BufferedImage, or the cast throws ClassCastException. At
     * most one color-space bit is added per call, but bits from earlier calls persist. For
     * example, a 24-bit RGB JPEG, starting from 0 and with positive DPI, yields 128 | 4096 | 8 =
     * 4232.
     */
    private int computeFlags() {
        ColorModel cm = ((BufferedImage) getActiveFrame().getImage()).getColorModel();
        int type = getColorSpaceType(cm);
        if (type == ColorSpace.TYPE_CMYK) {
            this.flags = this.flags | ImageFlags.COLOR_SPACE_CMYK;
        } else if (type == ColorSpace.TYPE_YCbCr) {
            this.flags = this.flags | ImageFlags.COLOR_SPACE_YCBCR;
        } else if (type == ColorSpace.TYPE_GRAY) {
            this.flags = this.flags | ImageFlags.COLOR_SPACE_GRAY;
        } else if (type == ColorSpace.TYPE_RGB) {
            this.flags = this.flags | ImageFlags.COLOR_SPACE_RGB;
        }

        if (cm.hasAlpha()) {
            this.flags = this.flags | ImageBase.ImageFlags.HAS_ALPHA;
        }

        if (!getImageType().equals(ImageFormat2.memoryBmp())) {
            // Uses the raw stored DPI rather than getDpiX/getDpiY, so a positive value counts even
            // when it is 1 or less.
            if (getActiveFrame().getDpiX() > 0 || getActiveFrame().getDpiY() > 0) {
                this.flags = this.flags | ImageBase.ImageFlags.HAS_REAL_DPI;
            }
        }
        if (getImageType().equals(ImageFormat2.jpeg())) {
            this.flags = this.flags | ImageFlags.PARTIALLY_SCALABLE;
        }

        return this.flags;
    }

    public EncoderParamKey[] getEncoderKeys() {
        // The key comes from the active frame's descriptor, so the result is always a one-element
        // array.
        EncoderParamKey key = getActiveFrame().getDescriptor().getEncoderKey();
        return new EncoderParamKey[]{key};
    }

    public int getHeight12() {
        // Image.getHeight(null) returns -1 while AWT does not yet know the height.
        return getActiveFrame().getImage().getHeight(null);
    }

    public float getDpiX() {
        // Stored values of 1 or less are replaced by the default, so 0 and 1 both read as the
        // default while 1.5 is kept.
        return getActiveFrame().getDpiX() <= 1 ? GraphicsHelper.getDefaultDpi() : getActiveFrame().getDpiX();
    }

    /**
     * An indexed color model gives a palette built from its entries. A non-indexed image whose
     * pixel format is 198659, the code toPixelFormat gives TYPE_BYTE_GRAY, gets a 256-entry
     * grayscale palette. Everything else gets an empty palette.
     */
    public ColorPalette2 getPalette() {
        if (!(getActiveFrame().getImage() instanceof BufferedImage)) {
            throw new NotImplementedException2("Only raster formats are supported");
        }

        BufferedImage image = (BufferedImage) getActiveFrame().getImage();
        ColorModel colorModel = image.getColorModel();
        if (colorModel instanceof IndexColorModel) {
            IndexColorModel paletteColorModel = (IndexColorModel) colorModel;
            return createPalette(paletteColorModel);
        } else if (getPixelFormat() == 198659) {
            return ColorPalette2.createGrayscale(256);
        } else {
            return ColorPalette2.createEmpty();
        }
    }

    /**
     * A PNG frame with format 196865 gets palette flags 0. Otherwise the bits are combined: 1 if
     * the model has alpha and the format has bit 262144, 2 if the format is 196865, and 4 unless
     * it is 196865 or 197634. For example, 198659 without alpha gives 4.
     */
    private ColorPalette2 createPalette(IndexColorModel paletteColorModel) {
        int pixelFormat = getPixelFormat();
        if (pixelFormat == 196865 && ImageFormat2.png().equals(getActiveFrame().getFormat())) {
            return ColorPalette2.ofEntries(0,
                    getPaletteEntries(paletteColorModel));
        } else {
            int flags =
                    (paletteColorModel.hasAlpha() && PixelFormat2.hasFlag(pixelFormat, 262144) ? 1 : 0) |
                            (pixelFormat == 196865 ? 2 : 0) |
                            (pixelFormat != 196865 && pixelFormat != 197634 ? 4 : 0);
            return ColorPalette2.ofEntries(flags,
                    getPaletteEntries(paletteColorModel));
        }
    }

    /**
     * One color per color-map entry, in index order, built from the model's ARGB integer for that
     * index.
     */
    private DrawingColor[] getPaletteEntries(IndexColorModel paletteColorModel) {
        DrawingColor[] paletteEntries = (DrawingColor[]) DotNetArray.toArray(
                DotNetArray.newArray(TypeHelper.typeOf(DrawingColor.class), paletteColorModel.getMapSize())
        );
        for (int i = 0; i < paletteEntries.length; i++) {
            paletteEntries[i] = DrawingColor.fromArgbInt(paletteColorModel.getRGB(i));
        }
        return paletteEntries;
    }

    /**
     * Only indexed images are changed. Non-indexed raster images are left untouched without any
     * error.
     */
    public void setPalette(ColorPalette2 palette) {
        if (!(getActiveFrame().getImage() instanceof BufferedImage)) {
            throw new NotImplementedException2("Only raster formats are supported");
        }

        BufferedImage image = (BufferedImage) getActiveFrame().getImage();
        ColorModel colorModel = image.getColorModel();
        if (colorModel instanceof IndexColorModel) {
            IndexColorModel paletteColorModel = (IndexColorModel) colorModel;
            applyPalette(palette, image, paletteColorModel);
        }
    }

    /**
     * Rebuilds the color map with the old map size and pixel depth. Palette entries are reused
     * cyclically: a 2-entry palette over a 256-entry map alternates the two colors. An empty
     * palette throws ArithmeticException at the modulo. Bytes are interleaved RGB, or RGBA when
     * there are four components.
     */
    private void applyPalette(ColorPalette2 palette, BufferedImage image, IndexColorModel paletteColorModel) {
        boolean useAlpha = hasTransparentEntry(palette);
        int numComponents = paletteColorModel.getNumComponents();
        // Adds an alpha slot when the new palette has a fully transparent entry and the old model
        // lacks one. This keeps the 4-byte stride consistent with the hasAlpha argument passed
        // below.
        if (numComponents < 4 && useAlpha) {
            numComponents += 1;
        }
        int mapSize = paletteColorModel.getMapSize();
        byte[] array = new byte[mapSize * numComponents];
        for (int i = 0; i < mapSize; i++) {
            DrawingColor color = palette.getEntries()[i % palette.getEntries().length];
            array[i * numComponents] = color.getRed();
            array[i * numComponents + 1] = color.getGreen();
            array[i * numComponents + 2] = color.getBlue();
            if (numComponents > 3) {
                array[i * numComponents + 3] = color.getAlpha();
            }
        }
        replaceImage(image, new IndexColorModel(paletteColorModel.getPixelSize(),
                mapSize,
                array,
                0,
                useAlpha || paletteColorModel.hasAlpha()
        ));
    }

    private void replaceImage(BufferedImage image, IndexColorModel indexColorModel) {
        // Java accepts an IndexColorModel only with TYPE_BYTE_BINARY or TYPE_BYTE_INDEXED. Of the
        // codes toImageType maps, only 196865, 197634 and 198659 give those types. The old image
        // is drawn into the new one, which then replaces the active frame's image.
        BufferedImage bufferedImage = new BufferedImage(image.getWidth(null),
                image.getHeight(null),
                toImageType(getPixelFormat()),
                indexColorModel);
        Graphics2D g = bufferedImage.createGraphics();
        g.drawImage(image, 0, 0, null);
        g.dispose();
        getActiveFrame().setImage(bufferedImage);
    }

    /**
     * Only a fully transparent entry, alpha exactly 0, counts; partially translucent entries do
     * not.
     */
    private boolean hasTransparentEntry(ColorPalette2 palette) {
        DrawingColor[] entries = palette.getEntries();
        for (DrawingColor entry : entries) {
            if (entry.getAlpha() == 0) {
                return true;
            }
        }
        return false;
    }

    public SizeF2 getBounds() {
        return new SizeF2(getWidth12(), getHeight12());
    }

    protected abstract Image[] copyImages(Image[] nativeImages);

    protected abstract int getNativeFormat();

    public int getPixelFormat() {
        // Delegates to the subclass's native format code, the value toImageType and the palette
        // logic compare against.
        return getNativeFormat();
    }

    public int[] getPropertyIds() {
        throw new NotImplementedException2();
    }

    public ImagePropertyItem[] getFrameData() {
        throw new NotImplementedException2();
    }

    public ImageFormat2 getImageType() {
        // Follows the active frame, so selectFrame can change the reported format.
        return getActiveFrame().getFormat();
    }

    public Size2 getSizeF() {
        return new Size2(getWidth12(), getHeight12());
    }

    public float getDpiY() {
        return getActiveFrame().getDpiY() <= 1 ? GraphicsHelper.getDefaultDpi() : getActiveFrame().getDpiY();
    }

    public int getWidth12() {
        return getActiveFrame().getImage().getWidth(null);
    }

    public ImageBase resize(int width, int height, StreamLock stream, Handle callbackData2) {
        // Throws OutOfMemoryException2 for a negative size, or for a positive width paired with a
        // zero height. The scaled image is wrapped with the same format and native pixel format.
        if (width < 0 || height < 0 || width > 0 && height == 0) {
            throw new OutOfMemoryException2();
        }
        return ImageFactory.create(getActiveFrame().getImage().getScaledInstance(width, height, Image.SCALE_DEFAULT), getImageType(), getNativeFormat());
    }

    /**
     * Accepts the type if its key matches any type the current format supports, and otherwise
     * throws ExternalException2.
     */
    private void checkPixelType(PixelType handle) {
        PixelType[] supported = getSupportedPixelTypes();
        for (PixelType supportedType : supported) {
            if (EncoderParamKey.matches(handle.getKey(), supportedType.getKey())) {
                return;
            }
        }

        throw new ExternalException2("A generic error occurred in GDI+.");
    }

    /**
     * GIF supports only indexed, TIFF supports RGB, indexed and grayscale, and BMP and every other
     * format support RGB only.
     */
    private PixelType[] getSupportedPixelTypes() {
        ImageFormat2 format = getImageType();
        if (format.equals(ImageFormat2.bmp())) {
            return new PixelType[]{PixelType.rgb()};
        } else if (format.equals(ImageFormat2.gif())) {
            return new PixelType[]{PixelType.indexed()};
        } else if (format.equals(ImageFormat2.tiff())) {
            return new PixelType[]{PixelType.rgb(), PixelType.indexed(), PixelType.grayscale()};
        } else {
            return new PixelType[]{PixelType.rgb()};
        }
    }

    // Maps a BufferedImage type (and bit depth for binary images) to a pixel format code.
    protected static int toPixelFormat(int type, int depth) {
        // Several types share one code, and any type not listed gives 0.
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
                // Binary images split by depth: 1 and 8 have their own codes, and every other
                // depth shares 197634.
                if (depth == 1) {
                    return 196865;
                } else if (depth == 8) {
                    return 198659;
                }
                return 197634;
            default:
                return 0;
        }
    }

    // Maps a pixel format code back to a BufferedImage type.
    public static int toImageType(int pixelFormat) {
        // The round trip is not exact. For example, TYPE_INT_ARGB maps to 2498570 and back to
        // TYPE_4BYTE_ABGR, and TYPE_BYTE_GRAY maps to 198659 and back to TYPE_BYTE_INDEXED.
        // Unknown codes, 0 included, give TYPE_INT_ARGB.
        switch (pixelFormat) {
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

    /**
     * Null gives null, and an existing BufferedImage is returned as the same object. Any other
     * image is drawn once into a new ARGB image of its reported size.
     */
    private static BufferedImage toBufferedImage(Image img) {
        if (img == null) {
            return null;
        }
        if (img instanceof BufferedImage) {
            return (BufferedImage) img;
        }
        BufferedImage bimage = new BufferedImage(img.getWidth(null),
                img.getHeight(null),
                BufferedImage.TYPE_INT_ARGB);


        Graphics2D bGr = bimage.createGraphics();
        try {
            bGr.drawImage(img, 0, 0, null);
        } finally {
            bGr.dispose();
        }
        return bimage;
    }

    /**
     * Returns the active frame's AWT image, or null for a null wrapper.
     */
    public static Image unwrap(ImageBase image) {
        if (image == null) {
            return null;
        }
        return image.getActiveFrame().getImage();
    }

    public static ImageBase wrap(Image image) {
        // Any AWT image becomes a BufferedImage before RasterImage.create wraps it, and a null
        // image reaches create as null.
        return RasterImage.create(toBufferedImage(image));
    }

}
