/*
 * Holds one or more frames of AWT image data and answers size, resolution, palette, pixel-format
 * and color-type queries from whichever frame is active. Static factories validate a file or
 * stream, probe it with ImageResampler, and build either an ImageDataReader or a Bitmap2.
 * Subclasses supply cloning, pixel format, frame transforms and the encoding itself through
 * writeImage. Saving is either one-shot (save, saveTo) or a multi-frame session: saveImage with a
 * LONG parameter of id 18 keeps the codec and streams in fields, appendFrame and setSaveOptions
 * add frames, and a setSaveOptions call carrying id 20 finishes the session and releases them.
 * Most accessors read the active frame, so selectPage changes what they report.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.IO.FileNotFoundException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.OutOfMemoryException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.Runtime.InteropServices.ExternalException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codec.ImageCodec;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codec.ImageResampler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.BitFlags;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.ColorPalette2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.ColorProfile;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.ColorSpaceType;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.ColorValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.EncoderParameter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.EncoderParameterType;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.EncoderParameters;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.FrameCollection;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.ImageDataReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.ImageFrame;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.Palette;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.FileHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.imageutil.BitmapFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.reflection.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.settings.DpiSettings;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ConstantsMarker;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ContentDescriptor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.NativeMemoryPointer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.PathSource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.transform.AffineImageLoader;
import com.belvovio.signature.internal.c.a.pd.internal.lang.Attribute2;
import com.belvovio.signature.internal.c.a.pd.internal.lang.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.lang.EnumBase;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.pd.internal.io.FileStream2;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;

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
 * Subclasses provide deepClone, writeImage, transformImages and getPixelFormat; the rest of the
 * behaviour is built on the frame collection and those hooks.
 */
public abstract class RasterImage2 implements PathSource, Disposable {

    /**
     * The active frame of this collection backs every width, height, resolution, palette and
     * color-space query below.
     */
    private final FrameCollection frames = new FrameCollection();

    /**
     * Bit set made of ImageFlags values; setResolution and computeFlags only OR bits into it and
     * nothing in this class clears a bit, so bits accumulate across calls.
     */
    protected int flags = ImageFlags.NONE;

    /**
     * True while a multi-frame save session is open; saveImage sets it from the presence of a LONG
     * parameter with id 18, and appendFrame and setSaveOptions refuse to run without it.
     */
    protected boolean saving = false;
    /**
     * Codec kept alive between saveImage and the finishing setSaveOptions call; it is set to null
     * when that call completes.
     */
    private ImageCodec saveContext = null;
    /**
     * Image stream wrapping outputSource during a session; flushed and closed when the session
     * finishes.
     */
    private ImageOutputStream outputStream = null;
    private BaseStream outputSource = null;
    /**
     * True only when saveImage(String, ...) opened the file itself, so finishing the session also
     * closes it; a stream handed in by the caller is flushed but left open.
     */
    private boolean outputSourceOwned = false;

    /**
     * Releases the frames held by this image.
     */
    @Override
    public void dispose() {
        this.frames.clear();
    }

    /**
     * Extension point for subclasses; does nothing here.
     */
    protected void resetState() {
    }

    /**
     * Extension point for subclasses; does nothing here.
     *
     * @param saving The new `saving` flag.
     */
    protected void onSaveStateChanged(boolean saving) {
    }

    /**
     * Leaves the frame collection empty, so a subclass using this constructor has to add a frame
     * before any accessor that reads the current frame.
     */
    protected RasterImage2() {
    }

    protected RasterImage2(Image image) {
        this(image, ColorSpaceType.unspecified());
    }

    /**
     * Wraps the image as the only frame with the sRGB profile; resolution comes from the image's
     * dpiX and dpiY properties, and passing false to addFrame clears any existing frames first.
     */
    protected RasterImage2(Image image, ColorSpaceType colorSpace) {
        this.addFrame(new ImageFrame(image, null, colorSpace, this.readDpi(image, "dpiX"), this.readDpi(image, "dpiY"), ColorProfile.srgb()), false);
    }

    /**
     * Uses the property only when it is a Float; an absent, undefined or differently typed value
     * (for example a Double 300.0) falls back to the configured default DPI.
     */
    private float readDpi(Image image, String property) {
        Object obj = image.getProperty(property, null);
        if (obj != null && !Image.UndefinedProperty.equals(obj) && obj instanceof Float) {
            return (float) obj;
        }

        return DpiSettings.defaultDpi();
    }

    /**
     * With replaceAll false the collection is cleared and ends with just this frame; with true the
     * frame is appended after the existing ones.
     */
    protected void addFrame(ImageFrame frame, boolean replaceAll) {
        if (!replaceAll) {
            this.getFrames().clear();
        }

        this.getFrames().add(frame);
    }

    public FrameCollection getFrames() {
        return this.frames;
    }

    protected ImageFrame getCurrentFrame() {
        return this.getFrames().getActiveFrame();
    }

    /**
     * Opens a file from disk into a {@link RasterImage2} object.
     *
     * @param fileName The name of the file to open.
     * @return A new {@link RasterImage2}.
     */
    public static RasterImage2 openFile(String fileName) {
        // Delegates with useEmbeddedCM set to false.
        return openFile(fileName, false);
    }

    /**
     * Opens a file from disk into a {@link RasterImage2} object.
     *
     * @param fileName      The name of the file to open.
     * @param useEmbeddedCM passed on to the bitmap loader.
     * @return A new {@link RasterImage2}.
     */
    public static RasterImage2 openFile(String fileName, boolean useEmbeddedCM) {
        // Checks run in order: null gives ArgumentNullException, an empty name gives
        // ArgumentException, a missing file gives FileNotFoundException, and only then is the
        // content probed.
        if (fileName == null) {
            throw new ArgumentNullException();
        } else if (fileName.length() == 0) {
            throw new ArgumentException();
        } else if (!FileHelper.fileExists(fileName)) {
            throw new FileNotFoundException(fileName);
        } else if (isRasterFile(fileName)) {
            return new ImageDataReader(fileName);
        }
        return new Bitmap2(fileName, useEmbeddedCM);
    }

    @Override
    public abstract Object deepClone();

    /**
     * Tries Bitmap2 first; any Throwable, errors included, triggers a second attempt through
     * ImageIO. Only an IOException from that second attempt is rewrapped into the library's
     * IOException; other failures propagate unchanged.
     */
    public static RasterImage2 loadImage(final BaseStream stream) {
        try {
            final Bitmap2 result = new Bitmap2(stream);
            return result;
        } catch (final Throwable e) {
            try {
                // The failed first attempt may have consumed bytes, so the stream is rewound to
                // the start before ImageIO reads it, which requires a seekable stream.
                stream.setPosition(0L);
                final BufferedImage image = ImageIO.read(stream.toInputStream());
                return Bitmap2.fromBufferedImage(image);
            } catch (final IOException ioe) {
                throw new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.IO.IOException(ioe.getMessage(), ioe);
            }
        }
    }

    public static RasterImage2 loadImage(final BaseStream stream, final boolean useEmbeddedCM) {
        return loadImage(stream, useEmbeddedCM, true);
    }

    /**
     * The reader is chosen purely by whether ImageResampler recognises the stream; the
     * resampleRequired argument does not influence the choice.
     */
    public static RasterImage2 loadImage(BaseStream stream, boolean useEmbeddedCM, boolean resampleRequired) {
        RasterImage2 image;
        if (ImageResampler.isSupported(stream)) {
            image = new ImageDataReader(stream);
        } else {
            image = new Bitmap2(stream, useEmbeddedCM);
        }
        return image;
    }

    private static boolean isRasterFile(String fileName) {
        FileStream2 stream = null;
        try {
            // Returns false instead of throwing when the file cannot be found; the finally block
            // closes the stream whether the probe returns or throws.
            stream = new FileStream2(fileName, 3, 1);
            return ImageResampler.isSupported(stream);
        } catch (FileNotFoundException fnfe) {
            return false;
        } finally {
            if (stream != null) {
                stream.close();
            }
        }
    }

    /**
     * Extracts the high byte from an int
     *
     * @param nativeFormat The int to extract from.
     * @return The extracted high byte as int.
     */
    public static int extractHighByte(int nativeFormat) {
        // Keeps only bits 8 to 15 shifted down; for example 0x0A03 gives 0x0A, which is 10, while
        // any value whose bits 8 to 15 are all zero, such as 0x00FF, gives 0.
        return (nativeFormat & 0xFF00) > 0 ? ((nativeFormat >> 8) & 0xFF) : 0;
    }

    /**
     * Is ReadOnly flag set?
     *
     * @param flags  Flags.
     * @return   ReadOnly flag status.
     */
    public static boolean isReadOnlyFlag(int flags) {
        // Tests 0x10000, the same bit as ImageFlags.READ_ONLY.
        return (flags & 0x10000) != 0;
    }

    /**
     * Is bit 18 set?
     *
     * @param imageLockMode  The flags to test.
     * @return   Bit18 flag status.
     */
    public static boolean isFlagBit18(int imageLockMode) {
        // Tests 0x40000, which is 1 << 18 and the same bit as ImageFlags.COLOR_SPACE_OTHER.
        return (imageLockMode & 0x40000) != 0;
    }

    /**
     * Is bit 19 set?
     *
     * @param imageLockMode  The flags to test.
     * @return   Bit19 flag status.
     */
    public static boolean isFlagBit19(int imageLockMode) {
        // Tests 0x80000, which is 1 << 19.
        return (imageLockMode & 0x80000) != 0;
    }

    /**
     * Is bit 21 set?
     *
     * @param imageLockMode  The flags to test.
     * @return   Bit21 flag status.
     */
    public static boolean isFlagBit21(int imageLockMode) {
        // Tests 0x200000, which is 1 << 21.
        return (imageLockMode & 0x200000) != 0;
    }

    /**
     * Is bit 20 set?
     *
     * @param imageLockMode  The flags to test.
     * @return   Bit20 flag status.
     */
    public static boolean isFlagBit20(int imageLockMode) {
        // Tests 0x100000, which is 1 << 20.
        return (imageLockMode & 0x100000) != 0;
    }

    /**
     * Writes 2 into the first slot of the caller's array as an out value, so the array needs at
     * least one element; the rectangle starts at the origin and spans the current frame's pixel
     * size.
     */
    public RectangleF2 getDimensions(final int[] frameDimensionId) {
        frameDimensionId[0] = 2;
        return new RectangleF2(0f, 0f, this.getWidth(), this.getHeight());
    }

    public EncoderParameters getEncoderParameters(final ContentDescriptor encoder) {
        throw new NotImplementedException();
    }

    /**
     * The profile is validated first, so an unsupported profile throws ExternalException even
     * though the count does not depend on it.
     */
    public int getPageCount(final ColorProfile profile) {
        validatePage(profile);
        return this.getFrames().getCount();
    }

    public Palette getTile(final int index) {
        throw new NotImplementedException();
    }

    public void setPaletteIndex(final int index) {
        throw new NotImplementedException();
    }

    /**
     * Only BufferedImage frames can be transformed; each case builds a transform that maps the w
     * by h source into non-negative coordinates, and the traced mappings below give where source
     * pixel (x, y) lands.
     */
    public void rotateFlip(final int rotation) {
        if (!(this.getCurrentFrame().getImage() instanceof BufferedImage)) {
            throw new NotImplementedException("Only raster formats are supported");
        }
        AffineTransform tr;
        switch (rotation) {
        // Rotation code 0 leaves the image untouched and skips building a transform.
        case 0:
            return;
        case 1:
            // Rotate then translate: (x, y) becomes (x, y - h) and then (h - y, x), a quarter turn
            // that turns a w by h image into an h by w one.
            tr = AffineTransform.getRotateInstance(Math.PI / 2);
            tr.translate(0, -this.getHeight());
            break;
        case 2:
            // Point reflection: (x, y) goes to (x - w, y - h) and then (w - x, h - y), a half turn
            // with unchanged size.
            tr = AffineTransform.getScaleInstance(-1, -1);
            tr.translate(-this.getWidth(), -this.getHeight());
            break;
        case 3:
            // (x, y) goes to (x - w, y) and then (y, w - x), the opposite quarter turn to case 1.
            tr = AffineTransform.getRotateInstance(-Math.PI / 2);
            tr.translate(-this.getWidth(), 0);
            break;
        case 4:
            // Horizontal mirror: (x, y) becomes (w - x, y).
            tr = AffineTransform.getScaleInstance(-1, 1);
            tr.translate(-this.getWidth(), 0);
            break;
        case 5:
            // Scale then rotate: (x, y) becomes (x, -y) and then (y, x), a transpose that already
            // lands in non-negative space, so no translation is needed.
            tr = AffineTransform.getRotateInstance(Math.PI / 2);
            tr.scale(1, -1);
            break;
        case 6:
            // Vertical mirror: (x, y) becomes (x, h - y).
            tr = AffineTransform.getScaleInstance(1, -1);
            tr.translate(0, -this.getHeight());
            break;
        case 7:
            // Translate, mirror and rotate: (x, y) becomes (x - w, y - h), then (w - x, y - h),
            // then (h - y, w - x), the transpose across the other diagonal.
            tr = AffineTransform.getRotateInstance(Math.PI / 2);
            tr.scale(-1, 1);
            tr.translate(-this.getWidth(), -this.getHeight());
            break;
        // Codes outside 0 to 7, negative values included, are rejected with ArgumentException.
        default:
            throw new ArgumentException();
        }
        AffineImageLoader trransformer = new AffineImageLoader(tr, 2);
        // The result replaces only the active frame's image; other frames keep their orientation.
        getCurrentFrame().setImage(trransformer.process((BufferedImage) this.getCurrentFrame().getImage(), null));
    }

    /**
     * Subclasses encode the current image data; saveImage passes both the ImageOutputStream
     * wrapper and the underlying stream it wraps, and flushes both after this returns.
     */
    protected abstract void writeImage(final ImageOutputStream os, final BaseStream stream, final ImageCodec encoder, final EncoderParameters parameters);

    /**
     * A null encoder id throws before any state changes; otherwise the session decision is made,
     * the image is written, and the codec is either kept for later frames or disposed.
     */
    public void saveImage(final BaseStream fs, final ColorValue encoderClsid, final EncoderParameters params) {
        if (encoderClsid == null) {
            throw new ArgumentNullException("encoder", "Value cannot be null.");
        }
        // A LONG encoder parameter with id 18 opens a multi-frame session; null params or a params
        // object without that entry make this a one-shot save.
        this.saving = this.supportsParam18(params);
        final ImageCodec encoder = ImageCodec.forEncoder(encoderClsid.getId());
        encoder.setSaving(this.saving);
        try {
            final ChannelBlock cbs = new ChannelBlock(fs);
            this.writeImage(cbs, fs, encoder, params);
            // The wrapper is flushed before the underlying stream so buffered image bytes reach
            // the stream before it is itself flushed.
            cbs.flush();
            fs.flush();
            // Keeping the wrapper, the stream and the codec lets appendFrame and setSaveOptions
            // add frames to the same output later; ownership stays false because the caller
            // supplied the stream.
            if (this.saving) {
                outputStream = cbs;
                outputSource = fs;
                outputSourceOwned = false;
                saveContext = encoder;
            }
        } catch (final IOException e) {
            throw new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.IO.IOException(e.getMessage(), e);
        } finally {
            // The codec is disposed only for one-shot saves; during a session it lives on until
            // setSaveOptions finishes it.
            if (!this.saving) {
                encoder.dispose();
            }
        }
    }

    public void saveImage(final String fileName, final ColorValue encoderClsid, final EncoderParameters params) {
        // Opens the target file with the stream class's mode 2; whether it is closed now or later
        // depends on whether saveImage started a session.
        final BaseStream fs = new FileStream2(fileName, 2);
        saveImage(fs, encoderClsid, params);
        if (!this.saving) {
            fs.close();
        } else {
            // During a session the file must stay open for more frames, so ownership is recorded
            // and the finishing setSaveOptions call closes it.
            this.outputSourceOwned = true;
        }
    }

    public void save(final String fileName) {
        // Saves in the current frame's own color space through saveTo(String, ...).
        saveTo(fileName, getImageType());
    }

    /**
     * Encodes into an in-memory stream first and then copies it in one block; the buffer size
     * comes from an int cast of the stream length, and a single read call is relied on to fill it.
     */
    public void saveTo(OutputStream outputStream, ColorSpaceType colorSpace) throws IOException {
        BaseStream baseStream = new MemoryStream2();
        this.saveTo(baseStream, colorSpace);
        baseStream.setPosition(0L);
        byte buffer[] = new byte[(int) baseStream.getLength()];
        baseStream.read(buffer, 0, buffer.length);
        outputStream.write(buffer, 0, buffer.length);
    }

    public void saveTo(final BaseStream baseStream, ColorSpaceType colorSpace) {
        // Passing true makes saveInternal reject an encoder whose id differs from the one asked
        // for.
        this.saveInternal(baseStream, colorSpace, true);
    }

    private void saveCopy(final BaseStream baseStream, ColorSpaceType colorSpace) {
        // Passing false skips the encoder id check, so whatever encoder findEncoder returns is
        // used.
        this.saveInternal(baseStream, colorSpace, false);
    }

    private void saveInternal(final BaseStream baseStream, ColorSpaceType colorSpace, boolean checkFlag) {
        // Asking for RGB output from an image whose type is not RGB switches to the default color
        // space; for example a grayscale image saved as RGB is encoded with the default space's
        // encoder instead.
        if (!this.getImageType().getId().equals(ColorSpaceType.rgb().getId()) && ColorSpaceType.rgb().getId().equals(colorSpace.getId())) {
            colorSpace = ColorSpaceType.defaultSpace();
        }
        ColorValue encoder = ImageCodec.findEncoder(ImageCodec.getEncoder(colorSpace));
        if (checkFlag) {
            // Throws only when an encoder was found and its id differs from the requested one; a
            // null result passes here and then makes saveImage throw ArgumentNullException.
            if (!((encoder == null) || (encoder.getId().equals(ImageCodec.getEncoder(colorSpace).getId()))))
                throw new ArgumentNullException("codec not found (" + colorSpace.getId().toString() + ") codec=" + encoder.getName() + ":" + encoder.getDescription());
        }

        // Null parameters can never contain id 18, so this is always a one-shot save that disposes
        // its codec.
        saveImage(baseStream, encoder, null);
    }

    public void setResolution(final float dpiX, final float dpiY) {
        // NaN fails every comparison, so it needs its own check; without it a NaN resolution would
        // pass the range test.
        if ((dpiX <= 0f) || (dpiY <= 0f) || Float.valueOf(dpiX).isNaN() || Float.valueOf(dpiY).isNaN()){
            throw new ArgumentException("Parameter is not valid");
        }
        this.getCurrentFrame().setHorizontalResolution(dpiX);
        this.getCurrentFrame().setVerticalResolution(dpiY);
        // 0x1000 is ImageFlags.HAS_REAL_DPI, marking the resolution as explicitly set.
        this.flags |= 0x1000;
    }

    public void saveTo(final String fileName, final ColorSpaceType colorSpaceType) {
        final BaseStream fs = new FileStream2(fileName, 2);
        try {
            // The copy path skips the encoder id check, and the finally block closes the file even
            // when encoding throws.
            saveCopy(fs, colorSpaceType);
        } finally {
            fs.close();
        }
    }

    /**
     * Requires non-null params and an open session; a LONG parameter with id 20 finishes the
     * session, anything else adds the current frame after checking the codec accepts the
     * parameters.
     */
    public void setSaveOptions(final EncoderParameters params) {
        if (params == null) {
            throw new ArgumentException("Parameter is not valid.", "encoderParams");
        }
        if (!this.saving) {
            throw new InvalidOperationException("Save method should be called before");
        }
        final boolean isLast = this.supportsParam20(params);
        try {
            if (isLast) {
                this.saveContext.finishSaving();
            } else {
                // The accepted parameter id depends on the codec's color space; see supportsParam.
                if (!this.supportsParam(this.saveContext, params)) {
                    throw new ArgumentException("Parameter is not valid.", "encoderParams");
                }
                final ImageFrame frame = this.getCurrentFrame();
                this.storeEncoderProperties(params, frame);
                this.saveContext.applyFrame(frame);
            }
        } finally {
            // Cleanup runs in finally so the codec and streams are released even when finishSaving
            // throws; IOExceptions during flushing and closing are swallowed so the remaining
            // steps still run.
            if (isLast) {
                this.saveContext.setSaving(false);
                this.saveContext.dispose();
                this.saveContext = null;
                if (this.outputStream != null) {
                    try {
                        this.outputStream.flush();
                        this.outputStream.close();
                        this.outputStream = null;
                    } catch (final IOException e) {
                    }
                    try {
                        this.outputSource.flush();
                        // Only a file this object opened itself is closed; a caller-supplied
                        // stream is flushed and left open.
                        if (this.outputSourceOwned) {
                            this.outputSource.close();
                        }
                        this.outputSource = null;
                    } catch (final com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.IO.IOException e) {
                    }
                }
            }
        }
    }

    /**
     * Adds the other image's active frame to the open session; the same parameter check as
     * setSaveOptions applies, and an image with no frames is accepted and adds nothing.
     */
    public void appendFrame(final RasterImage2 image, final EncoderParameters params) {
        if (image == null) {
            throw new ArgumentNullException("image");
        }
        if (params == null) {
            throw new ArgumentException("Parameter is not valid.", "encoderParams");
        }
        if (!this.saving) {
            throw new InvalidOperationException("Save method should be called before");
        }
        if (!this.supportsParam(this.saveContext, params)) {
            throw new ArgumentException("Parameter is not valid.", "encoderParams");
        }
        final FrameCollection allFrames = image.getFrames();
        if (allFrames != null && allFrames.getCount() > 0) {
            final ImageFrame frame = allFrames.getActiveFrame();
            // The encoder properties are computed from this image's pixel format and resolution
            // and stored on the appended frame.
            this.storeEncoderProperties(params, frame);
            this.saveContext.applyFrame(frame);
        }
    }

    private boolean supportsParam18(final EncoderParameters params) {
        return this.containsParam(params, 18);
    }

    /**
     * Grayscale codecs accept parameter id 23, indexed codecs id 21 and RGB codecs id 22; any
     * other color space rejects all parameters.
     */
    private boolean supportsParam(final ImageCodec codec, final EncoderParameters params) {
        if (codec.getColorSpace().equals(ColorSpaceType.grayscale())) {
            return this.supportsParam23(params);
        } else if (codec.getColorSpace().equals(ColorSpaceType.indexed())) {
            return this.supportsParam21(params);
        } else if (codec.getColorSpace().equals(ColorSpaceType.rgb())) {
            return this.supportsParam22(params);
        }
        return false;
    }

    private boolean supportsParam20(final EncoderParameters params) {
        return this.containsParam(params, 20);
    }

    private boolean supportsParam23(final EncoderParameters params) {
        return this.containsParam(params, 23);
    }

    private boolean supportsParam21(final EncoderParameters params) {
        return this.containsParam(params, 21);
    }

    private boolean supportsParam22(final EncoderParameters params) {
        return this.containsParam(params, 22);
    }

    /**
     * Null params or a null parameter array count as not containing the id; otherwise every entry
     * is scanned, so a null entry throws even after a match was already found.
     */
    private boolean containsParam(final EncoderParameters params, final int id) {
        if ((params == null) || (params.getParameters() == null)) {
            return false;
        }
        boolean supports = false;
        for (EncoderParameter param : params.getParameters()) {
            if (param == null) {
                throw new ArgumentNullException("param can't be null");
            }
            // Both the LONG type and the id must match; an entry with the right id but another
            // type does not count.
            if (param.getType().equals(EncoderParameterType.LONG) && (param.getId() == id)) {
                supports = true;
            }
        }
        return supports;
    }

    /**
     * Records pixel format, the high byte of that format, and both resolutions on the frame for
     * the codec to read, then flattens each encoder parameter into an array of type code, id,
     * count and values.
     */
    protected void storeEncoderProperties(final EncoderParameters params, final ImageFrame frame) {
        final int nativeFormat = this.getNativePixelFormat();
        frame.setProperty("pixelFormat", nativeFormat);
        frame.setProperty("bitspPixel", extractHighByte(nativeFormat));
        frame.setProperty("dpiX", this.getHorizontalResolution());
        frame.setProperty("dpiY", this.getVerticalResolution());
        // With null params the encoderParameters property is not written at all.
        if (params != null) {
            final EncoderParameter[] originParameters = params.getParameters();
            final Object[] newParameters = new Object[originParameters.length];
            int i = 0;
            for (EncoderParameter param : originParameters) {
                final Object[] values = new Object[4];
                values[0] = param.getType().getCode();
                values[1] = param.getId();
                values[2] = param.getCount();
                values[3] = param.getValues();
                newParameters[i++] = values;
            }
            frame.setProperty("encoderParameters", newParameters);
        }
    }

    /**
     * Validates the profile, then requires 0 <= index < frame count; with three frames, index 3
     * throws ExternalException and index 2 makes the last frame active.
     */
    public int selectPage(final ColorProfile colorSpace, final int index) {
        validatePage(colorSpace);
        if ((index < 0) || (index >= this.getFrames().getCount())) {
            throw new ExternalException("A generic error occurred in GDI+.");
        }
        this.getFrames().setActive(index);
        return 0;
    }

    public void setPalette(final Palette palette) {
        throw new NotImplementedException();
    }

    /**
     * Raster images get their flags computed from the current frame's color model; vector images
     * return a fixed value; an image type that is neither throws IllegalStateException.
     */
    public int getColorType() {
        if (this.getImageType().isRasterBased()) {
            return computeFlags();
        }
        if (this.getImageType().isVectorBased()) {
            return 327683;
        }
        throw new IllegalStateException("unknown type of image");
    }

    private int getColorSpaceType(final ColorModel colorModel) {
        // A 24-bit RGB model on a true-color image is reported as YCbCr rather than RGB.
        if (this.getImageType().equals(ColorSpaceType.trueColor())
                && (colorModel.getColorSpace().getType() == ColorSpace.TYPE_RGB)
                && (colorModel.getPixelSize() == 24)) {
            return 3; // ColorSpace.TYPE_YCbCr
        }
        return colorModel.getColorSpace().getType();
    }

    /**
     * Assumes the current frame holds a BufferedImage, since it casts without checking. The
     * color-space bit, alpha bit, real-DPI bit and partial-scalable bit are ORed into the flags
     * field and the whole field is returned, so bits from earlier calls or from setResolution are
     * included.
     */
    private int computeFlags() {
        final BufferedImage image = (BufferedImage) getCurrentFrame().getImage();
        final ColorModel colorModel = image.getColorModel();
        final int type = this.getColorSpaceType(colorModel);
        if (type == ColorSpace.TYPE_RGB) {
            this.flags |= RasterImage2.ImageFlags.COLOR_SPACE_RGB;
        } else if (type == ColorSpace.TYPE_CMYK) {
            this.flags |= RasterImage2.ImageFlags.COLOR_SPACE_CMYK;
        } else if (type == ColorSpace.TYPE_GRAY) {
            this.flags |= RasterImage2.ImageFlags.COLOR_SPACE_GRAY;
        } else if (type == ColorSpace.TYPE_YCbCr) {
            this.flags |= RasterImage2.ImageFlags.COLOR_SPACE_YCBCR;
        }

        if (colorModel.hasAlpha()) {
            this.flags |= RasterImage2.ImageFlags.HAS_ALPHA;
        }

        // Uses the frame's raw resolutions, not the defaulted getters, so a frame with both
        // resolutions at 0 does not get HAS_REAL_DPI.
        if (!this.getImageType().equals(ColorSpaceType.unknown())
                && ((this.getCurrentFrame().getHorizontalResolution() > 0f) || (this.getCurrentFrame().getVerticalResolution() > 0f))) {
            this.flags |= RasterImage2.ImageFlags.HAS_REAL_DPI;
        }

        if (this.getImageType().equals(ColorSpaceType.trueColor())) {
            this.flags |= RasterImage2.ImageFlags.PARTIALLY_SCALABLE;
        }

        return this.flags;
    }

    public ContentDescriptor[] getFrameDescriptors() {
        // Returns a single descriptor for the active frame only, whatever the frame count.
        return new ContentDescriptor[] { this.getCurrentFrame().getFrameInfo().getDescriptor() };
    }

    public int getHeight() {
        return this.getCurrentFrame().getImage().getHeight(null);
    }

    public float getHorizontalResolution() {
        // Values of 1 or less are treated as unset; 0 or 1 returns the default DPI, while 1.5 is
        // returned as it is.
        if (this.getCurrentFrame().getHorizontalResolution() <= 1.0f) {
            return DpiSettings.defaultDpi();
        }
        return this.getCurrentFrame().getHorizontalResolution();
    }

    /**
     * Indexed color models yield their real palette; a non-indexed image whose native format is
     * 198659 gets a 256-entry palette from ColorPalette2.ofSize; everything else gets an empty
     * palette.
     */
    public ColorPalette2 getPalette() {
        if (!(this.getCurrentFrame().getImage() instanceof BufferedImage)) {
            throw new NotImplementedException("Only raster formats are supported");
        }
        final ColorModel colorModel = ((BufferedImage) this.getCurrentFrame().getImage()).getColorModel();
        if (colorModel instanceof IndexColorModel) {
            return buildPalette((IndexColorModel) colorModel);
        }
        if (this.getNativePixelFormat() == 198659) {
            return ColorPalette2.ofSize(256);
        }
        return ColorPalette2.empty();
    }

    /**
     * Native format 196865 in the default color space gets flags 0. Otherwise bit 1 is set when
     * the model has alpha and the format has bit 262144 (1 << 18), bit 2 for format 196865, and
     * bit 4 for any format other than 196865 and 197634.
     */
    private ColorPalette2 buildPalette(final IndexColorModel ic) {
        int nativePixelFormat = getNativePixelFormat();
        if ((nativePixelFormat == 196865) && ColorSpaceType.defaultSpace().equals(getCurrentFrame().getColorSpace())) {
            return ColorPalette2.ofEntries(0, buildColorEntries(ic));
        }
        // For example format 197634 without alpha yields 0, and format 198659 yields 4, because
        // its value is below 262144 so the alpha test fails.
        int flags = (ic.hasAlpha() && BitFlags.isSet(nativePixelFormat, 262144)) ? 1 : 0;
        flags |= nativePixelFormat == 196865 ? 2 : 0;
        flags |= nativePixelFormat != 196865 && nativePixelFormat != 197634 ? 4 : 0;
        return ColorPalette2.ofEntries(flags, buildColorEntries(ic));
    }

    /**
     * Creates one entry per color-map slot and fills it from the model's packed ARGB value at that
     * index.
     */
    private ArgbColor[] buildColorEntries(final IndexColorModel ic) {
        final ArgbColor[] entries = (ArgbColor[]) ArrayUtils.unwrap(ArrayUtils.createInstance(TypeHelper.typeOf(ArgbColor.class),
                ic.getMapSize()));

        for (int i = 0; i < entries.length; i++) {
            entries[i] = ArgbColor.fromArgb(ic.getRGB(i));
        }
        return entries;
    }

    /**
     * Only images with an IndexColorModel are changed; other raster images are left as they are
     * without an error.
     */
    public void applyPalette(final ColorPalette2 palette) {
        if (!(this.getCurrentFrame().getImage() instanceof BufferedImage)) {
            throw new NotImplementedException("Only raster formats are supported");
        }
        final BufferedImage image = (BufferedImage) this.getCurrentFrame().getImage();
        final ColorModel colorModel = image.getColorModel();
        if (colorModel instanceof IndexColorModel) {
            fillPaletteBytes(palette, image, (IndexColorModel) colorModel);
        }
    }

    /**
     * Rebuilds the color model from the palette while keeping the original map size and pixel
     * size, then redraws the image with it.
     */
    private void fillPaletteBytes(final ColorPalette2 palette, final BufferedImage image, final IndexColorModel ic) {
        final boolean transparent = this.hasTransparentEntry(palette);

        int numComponents = ic.getNumComponents();
        // A palette with a fully transparent entry needs an alpha byte per entry, so an RGB-only
        // model grows from 3 to 4 components.
        if (numComponents < 4 && transparent) {
            numComponents += 1;
        }
        final int size = ic.getMapSize();
        final byte[] bytes = new byte[size * numComponents];
        final ArgbColor[] entries = palette.getEntries();

        for (int i = 0; i < size; i++) {
            // Palette entries are reused cyclically; with a map size of 4 and 2 entries the slots
            // take entries 0, 1, 0, 1. A non-empty map therefore needs a palette with at least one
            // entry.
            final ArgbColor pi = entries[i % entries.length];
            bytes[i * numComponents] = pi.getRed();
            bytes[i * numComponents + 1] = pi.getGreen();
            bytes[i * numComponents + 2] = pi.getBlue();
            if (numComponents > 3) {
                bytes[i * numComponents + 3] = pi.getAlpha();
            }
        }
        // The byte stride matches the hasAlpha argument: the IndexColorModel constructor reads 4
        // bytes per entry when it is true and 3 otherwise, and numComponents is 4 exactly when
        // transparent or the old model had alpha.
        this.replaceImage(image, new IndexColorModel(ic.getPixelSize(), size, bytes, 0, transparent || ic.hasAlpha()));
    }

    private void replaceImage(final BufferedImage image, final IndexColorModel ic) {
        // The BufferedImage constructor taking an IndexColorModel only accepts the binary and
        // indexed types, so the native pixel format has to map to one of those.
        final BufferedImage newImage = new BufferedImage(image.getWidth(null), image.getHeight(null), fromNativePixelFormat(this.getNativePixelFormat()), ic);
        final Graphics2D g = newImage.createGraphics();
        g.drawImage(image, 0, 0, null);
        g.dispose();

        this.getCurrentFrame().setImage(newImage);
    }

    /**
     * Only an alpha of exactly 0 counts; partly transparent entries do not.
     */
    private boolean hasTransparentEntry(final ColorPalette2 palette) {
        final ArgbColor[] entries = palette.getEntries();
        for (final ArgbColor entry : entries) {
            if (entry.getAlpha() == 0) {
                return true;
            }
        }
        return false;
    }

    public SizeF2 getBounds() {
        return new SizeF2(this.getWidth(), this.getHeight());
    }

    protected abstract Image[] transformImages(final Image[] images);

    protected abstract int getPixelFormat();

    /**
     * Maps an AWT image type to a native format code; several types share a code, and an
     * unrecognised type returns 0.
     */
    protected static int toNativePixelFormat(final int pixelFormat, final int depth) {
        switch (pixelFormat) {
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

        // Binary images are split by bit depth: depth 1 and depth 8 have their own codes, and any
        // other depth (for example 2 or 4) shares one code.
        case BufferedImage.TYPE_BYTE_BINARY:
            if (depth == 1) {
                return 196865;
            }
            if (depth == 8) {
                return 198659;
            }
            return 197634;

        default:
            return 0;
        }
    }

    /**
     * The reverse mapping is not a full round trip: TYPE_INT_ARGB goes to 2498570, which comes
     * back as TYPE_4BYTE_ABGR, and TYPE_BYTE_GRAY goes to 198659, which comes back as
     * TYPE_BYTE_INDEXED.
     */
    public static int fromNativePixelFormat(final int format) {
        switch (format) {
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

        // Unknown codes, including the 0 that toNativePixelFormat returns for unrecognised types,
        // map to TYPE_INT_ARGB.
        default:
            return BufferedImage.TYPE_INT_ARGB;
        }
    }

    public int getNativePixelFormat() {
        return this.getPixelFormat();
    }

    public int[] getPropertyIds() {
        throw new NotImplementedException();
    }

    public Palette[] getPalettes() {
        throw new NotImplementedException();
    }

    public ColorSpaceType getImageType() {
        return this.getCurrentFrame().getColorSpace();
    }

    public Size2 getSize() {
        return new Size2(this.getWidth(), this.getHeight());
    }

    public float getVerticalResolution() {
        if (this.getCurrentFrame().getVerticalResolution() <= 1.0f) {
            return DpiSettings.defaultDpi();
        }
        return this.getCurrentFrame().getVerticalResolution();
    }

    public int getWidth() {
        return this.getCurrentFrame().getImage().getWidth(null);
    }

    /**
     * Rejects negative sizes and a positive width with zero height; the scaled image is wrapped as
     * a new Bitmap2 with this image's type and pixel format, leaving this image unchanged.
     */
    public RasterImage2 resize(final int width, final int height, final Savable callback, final NativeMemoryPointer pointer) {
        if ((width < 0) || (height < 0) || ((width > 0) && (height == 0))) {
            throw new OutOfMemoryException();
        }
        return wrap(this.getCurrentFrame().getImage().getScaledInstance(width, height, Image.SCALE_DEFAULT), this.getImageType(), this.getPixelFormat());
    }

    /**
     * A BufferedImage is wrapped directly; any other Image, such as one returned by
     * getScaledInstance, is first drawn into a new BufferedImage of the given pixel format.
     */
    static RasterImage2 wrap(final Image image, final ColorSpaceType colorSpaceType, final int pixelFormat) {
        if (image instanceof BufferedImage) {
            return new Bitmap2(image, colorSpaceType);
        }
        final BufferedImage converted = BitmapFactory.create(image.getWidth(null), image.getHeight(null), pixelFormat);
        final Graphics2D g = converted.createGraphics();
        g.drawImage(image, 0, 0, null);
        g.dispose();

        return new Bitmap2(converted, colorSpaceType);
    }

    /**
     * Reads the whole stream into memory and wraps it as an {@link ImageInputStream}.
     */
    public static ImageInputStream bufferImageInputStream(final InputStream stream) throws IOException {
        // Reads until end of stream in 10240-byte chunks, so the whole content is held in memory;
        // the source stream is not closed.
        final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        final byte[] chunk = new byte[10240];
        int total = 0;
        int read;
        while ((read = stream.read(chunk)) >= 0) {
            buffer.write(chunk, 0, read);
        }
        buffer.close();
        final byte[] bytes = buffer.toByteArray();
        return ImageIO.createImageInputStream(new ByteArrayInputStream(bytes));
    }

    /**
     * Reads the whole image stream into memory and wraps it as an {@link InputStream}.
     */
    public static InputStream bufferInputStream(final ImageInputStream stream) throws IOException {
        final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        final byte[] chunk = new byte[10240];
        int read;
        // Same buffering in the other direction: reads the image stream to its end into memory and
        // exposes the bytes as a plain InputStream.
        while ((read = stream.read(chunk)) >= 0) {
            buffer.write(chunk, 0, read);
        }
        buffer.close();
        final byte[] bytes = buffer.toByteArray();
        return new ByteArrayInputStream(bytes);
    }

    /**
     * Accepts the profile when its descriptor equals one of the supported profiles' descriptors;
     * with no match it throws ExternalException.
     */
    private void validatePage(final ColorProfile profile) {
        for (final ColorProfile supported : this.getSupportedProfiles()) {
            if (ContentDescriptor.areEqual(profile.getDescriptor(), supported.getDescriptor())) {
                return;
            }
        }
        throw new ExternalException("A generic error occurred in GDI+.");
    }

    /**
     * Grayscale and any unlisted type allow only sRGB, indexed allows only the palette profile,
     * and RGB allows all three.
     */
    private ColorProfile[] getSupportedProfiles() {
        final ColorSpaceType type = this.getImageType();
        if (type.equals(ColorSpaceType.grayscale())) {
            return new ColorProfile[] { ColorProfile.srgb() };
        }
        if (type.equals(ColorSpaceType.indexed())) {
            return new ColorProfile[] { ColorProfile.paletteProfile() };
        }
        if (type.equals(ColorSpaceType.rgb())) {
            return new ColorProfile[] { ColorProfile.srgb(), ColorProfile.paletteProfile(), ColorProfile.extendedProfile() };
        }
        return new ColorProfile[] { ColorProfile.srgb() };
    }

    /**
     * A null image yields null; otherwise the active frame's image is returned.
     */
    public static Image toAwtImage(final RasterImage2 image) {
        if (image == null) {
            return null;
        }
        return image.getFrames().getActiveFrame().getImage();
    }

    /**
     * Single-method callback type used in the resize signature, answering whether saving can
     * proceed.
     */
    @Attribute2
    public interface Savable {
        boolean isReadyToSave();
    }

    /**
     * Image flag values.
     */
    @ConstantsMarker
    public static final class ImageFlags extends EnumBase {
        static {
            // Registers a name for each flag value with the EnumBase lookup, so flag values can be
            // mapped to names.
            register(new ConstantSet(ImageFlags.class, Integer.class) {
                {
                    addConstant("ImageFlagsNone", NONE);
                    addConstant("ImageFlagsScalable", SCALABLE);
                    addConstant("ImageFlagsHasAlpha", HAS_ALPHA);
                    addConstant("ImageFlagsHasTranslucent", HAS_TRANSLUCENT);
                    addConstant("ImageFlagsPartiallyScalable", PARTIALLY_SCALABLE);
                    addConstant("ImageFlagsColorSpaceRGB", COLOR_SPACE_RGB);
                    addConstant("ImageFlagsColorSpaceCMYK", COLOR_SPACE_CMYK);
                    addConstant("ImageFlagsColorSpaceGRAY", COLOR_SPACE_GRAY);
                    addConstant("ImageFlagsColorSpaceYCBCR", COLOR_SPACE_YCBCR);
                    addConstant("ImageFlagsColorSpaceYCCK", COLOR_SPACE_YCCK);
                    addConstant("ImageFlagsHasRealDPI", HAS_REAL_DPI);
                    addConstant("ImageFlagsHasRealPixelSize", HAS_REAL_PIXEL_SIZE);
                    addConstant("ImageFlagsReadOnly", READ_ONLY);
                    addConstant("ImageFlagsCaching", CACHING);
                }
            });
        }

        /**
         * No flags.
         */
        public static final int NONE = 0;

        /**
         * The image is scalable.
         */
        public static final int SCALABLE = 0x0001;

        /**
         * The image contains alpha information.
         */
        public static final int HAS_ALPHA = 0x0002;

        /**
         * The image contains translucent pixels.
         */
        public static final int HAS_TRANSLUCENT = 0x0004;

        /**
         * The image is partially scalable.
         */
        public static final int PARTIALLY_SCALABLE = 0x0008;

        /**
         * The image uses an RGB color space.
         */
        public static final int COLOR_SPACE_RGB = 0x0010;

        /**
         * The image uses a CMYK color space.
         */
        public static final int COLOR_SPACE_CMYK = 0x0020;

        /**
         * The image uses a gray color space.
         */
        public static final int COLOR_SPACE_GRAY = 0x0040;

        /**
         * The image uses a YCBCR color space.
         */
        public static final int COLOR_SPACE_YCBCR = 0x0080;

        /**
         * The image uses a YCCK color space.
         */
        public static final int COLOR_SPACE_YCCK = 0x0100;

        /**
         * The image has real resolution values.
         */
        public static final int HAS_REAL_DPI = 0x1000;

        /**
         * The image has a real pixel size.
         */
        public static final int HAS_REAL_PIXEL_SIZE = 0x2000;

        /**
         * The image is read-only.
         */
        public static final int READ_ONLY = 0x10000;

        /**
         * The image is cached.
         */
        public static final int CACHING = 0x20000;

        /**
         * Same bit as the 0x40000 tested by isFlagBit18.
         */
        public static final int COLOR_SPACE_OTHER = 0x40000;
    }
}
