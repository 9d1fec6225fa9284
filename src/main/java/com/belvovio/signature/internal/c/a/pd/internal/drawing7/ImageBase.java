package com.belvovio.signature.internal.c.a.pd.internal.drawing7;

import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ColorPalette2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.EncoderParameterName;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.EncoderParameters;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.FrameDimension;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ImageFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ImageFrame;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ImageFrame2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.FrameCollection;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.Metafile;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.PixelData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.PixelFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.RegistryEntry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.Holder;
import com.belvovio.signature.internal.c.a.pd.internal.imagesaving.ImageSaveOptions2;
import com.belvovio.signature.internal.c.a.pd.internal.mathutils.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imagetypes.BufferedImageFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imageops.ImageTransformer;
import com.belvovio.signature.internal.c.a.pd.internal.interop.ExternalComponentException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayFactory;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Guid2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObfuscatedAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DeepCloneable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NativeHandle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FrameworkException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStreams;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.ArgumentException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.IOException2;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.color.ColorSpace;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Objects;

import javax.imageio.ImageIO;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;
import javax.imageio.stream.MemoryCacheImageOutputStream;

/**
 * Base class for images: rotates, flips, converts and stores raster images in different formats.
 */
public abstract class ImageBase implements Disposable, DeepCloneable {
    private FrameCollection frameSet;
    /**
     * the image flags.  Instances are the constants in ImageFlags.
     */
    protected int flags = ImageFlags.None;
    /**
     * the deferredMode flag defines whether the image is saved in deferred mode or not
     */
    protected boolean deferred = false;
    /**
     * the image saver used to incremental save in deferred mode
     */
    private ImageSaveOptions2 deferredSaver = null;
    /**
     * the image output stream kept open in deferred mode
     */
    private ImageOutputStream deferredOutput = null;
    /**
     * the destination stream used for incremental save data in deferred mode
     */
    private Stream deferredStream = null;
    /**
     * whether the deferred stream was opened by saveToPath and is closed by endSave
     */
    private boolean deferredStreamOwned = false;

    /**
     * Releases all resources used by this {@link ImageBase}.
     */
    @Override
    public void dispose() {
        // Only the frames are cleared; deferred saver, output and stream are released by endSave
        // alone.
        frameSet.clear();
    }

    /**
     * Override this method to initialize object after instance is created.
     */
    protected void onInit() {
    }

    /**
     * Start/stop the deferred mode change.
     *
     * @param value the deferred mode
     */
    protected void setDeferredMode(boolean value) {
    }

    /**
     * Creates an image with an empty frame collection.
     */
    protected ImageBase() {
        setFrameSet(new FrameCollection());
    }

    protected ImageBase(Image newImage) {
        this(newImage, ImageFormat2.getMemoryBmp());
    }

    protected ImageBase(Image newImage, ImageFormat2 imageFormat) {
        // Resolution is taken from the image's "dpiX" and "dpiY" properties when present.
        ImageFrame2 frame = new ImageFrame2(newImage, null, imageFormat, getResolution(newImage, "dpiX"), getResolution(newImage, "dpiY"), FrameDimension.getPage());
        frameSet = new FrameCollection();
        frameSet.add(frame);
    }

    private float getResolution(Image newImage, String dpiName) {
        Object dpiObj = newImage.getProperty(dpiName, null);
        // Only a Float property is used; absent, undefined or other-typed values give the default
        // DPI.
        if (dpiObj != null && !Image.UndefinedProperty.equals(dpiObj)
                && dpiObj instanceof Float)
            return (Float) dpiObj;
        else
            return MathUtils.getDefaultDpi();
    }

    /**
     * service method for additional constructors
     */
    protected void setFrameSet(FrameCollection value) {
        frameSet = value;
        // Frame sets installed here mark the image read-only with a real pixel size; the
        // Image-based constructor builds its set directly and does not set these flags.
        flags |= ImageFlags.ReadOnly | ImageFlags.HasRealPixelSize;
    }

    /**
     * select active frame
     */
    private void setActiveFrame(int index) {
        getFrameSet().setPosition(index);
    }

    /**
     * Returns frame by given index
     *
     * @param index the index of the frame in Image
     * @return the frame
     */
    public ImageFrame2 getFrame(int index) {
        // Both branches read the same collection, so an index at or past the count is passed
        // unchanged to its get.
        if (index < frameSet.getCount())
            return frameSet.get(index);
        else {
            return getFrameSet().get(index);
        }
    }

    public FrameCollection getFrameSet() {
        return frameSet;
    }

    /**
     * Property defining active frame
     *
     * @return the active frame
     */
    protected ImageFrame2 getActiveFrame() {
        return frameSet.getCurrent();
    }

    /**
     * Creates an image from the specified file, as a bitmap or, if that fails, as a metafile.
     *
     * @param path path to image.
     * @return the loaded image.
     */
    public static ImageBase load(String path) {
        if (path == null)
            throw new ArgumentNullException2();
        if (path.length() == 0)
            throw new ArgumentException3();

        if (!FileStreams.exists(path))
            throw new ArgumentException2();

        ImageBase image = null;
        try {
            image = new Bitmap2(false, path);
        } catch (ArgumentException3 e3) {
            try {
                image = new Metafile(path);
            } catch (ArgumentException3 em) {
                // If both decoders reject the file, the bitmap's exception is rethrown, not the
                // metafile's. Exceptions of other types from the bitmap skip the metafile attempt.
                throw e3;
            }
        }
        return image;
    }

    /**
     * Returns a bitmap image from the specified path.
     *
     * @param path        path to image.
     * @param forceNonGDI flag passed to the bitmap constructor.
     * @return created image
     */
    public static ImageBase loadFromPath(String path, boolean forceNonGDI) {
        if (!FileStreams.exists(path))
            throw new ArgumentException2(path);

        ImageBase image = null;
        image = new Bitmap2(path, forceNonGDI);

        return image;
    }


    /**
     * This method may be used to support object deep cloning
     *
     * @return the deep-cloned copy
     */
    @Override
    public abstract Object deepClone();

    /**
     * Return Image from specified stream
     *
     * @param stream the data stream
     * @return the decoded image
     */
    public static ImageBase loadFromStream(Stream stream) {
        ImageBase image = null;
        try {
            // Only ArgumentException3 triggers the metafile fallback; other failures propagate
            // directly.
            image = new Bitmap2(false, stream);
        } catch (ArgumentException3 e3) {
            try {
                // The bitmap attempt may already have consumed the stream, so it is rewound; this
                // needs a seekable stream.
                stream.setPosition(0);
                image = new Metafile(stream);
            } catch (ArgumentException3 em) {
                throw e3;
            }
        }
        return image;
    }

    /**
     * Returns a bitmap image from the specified stream.
     *
     * @param stream      the data stream
     * @param forceNonGDI flag passed to the bitmap constructor.
     * @return the decoded image
     */
    public static ImageBase loadStream(Stream stream, boolean forceNonGDI) {
        return new Bitmap2(stream, forceNonGDI);
    }

    /**
     * Returns a bitmap image from the specified stream; the last flag is ignored.
     *
     * @param stream      the data stream
     * @param forceNonGDI flag passed to the bitmap constructor.
     * @return the decoded image
     */
    public static ImageBase loadStreamFlags(Stream stream, boolean forceNonGDI,
                                            boolean noLazyLoad) {
        // The noLazyLoad argument has no effect.
        return loadStream(stream, forceNonGDI);
    }

    /**
     * Service method
     *
     * @param pixelFormat
     * @return bits per pixel stored in the pixel format
     */
    public static int extractPixelBits(int pixelFormat) {
        // Bits per pixel sit in bits 8 to 15; for example 0x1800 gives 0x18 = 24, and a value with
        // those bits clear gives 0.
        return (pixelFormat & 0xff00) > 0 ? ((pixelFormat >> 8) & 0xff) : 0;
    }

    public static boolean hasBit16(int flags) {
        // Bit 16 is ReadOnly (0x00010000).
        return (flags & (ImageFlags.ReadOnly)) != 0;
    }

    public static boolean hasBit18(int flags) {
        // Bit 18 is the Bit18 constant (0x00040000); bits 19, 20 and 21 below have no named
        // constant.
        return (flags & (ImageFlags.Bit18)) != 0;
    }

    public static boolean hasBit19(int flags) {
        return (flags & (1 << 19)) != 0;
    }

    public static boolean hasBit21(int flags) {
        return (flags & (1 << 21)) != 0;
    }

    public static boolean hasBit20(int flags) {
        return (flags & (1 << 20)) != 0;
    }

    /**
     * service method - define image size
     */
    public Rectangle2 getImageSize(Holder<Integer> units) {
        // Units are always reported as 2, and the rectangle always starts at 0, 0.
        units.value = 2;
        return new Rectangle2(0.0F, 0.0F, getWidth(),
                getHeight());
    }

    /**
     * Encoder parameters are not supported.
     */
    public EncoderParameters getEncoderParameters(Guid2 jpegQuality) {
        throw new NotSupportedException3();
    }

    /**
     * Returns count of active frames
     *
     * @param dimension the frame dimension
     * @return the number of active frames
     */
    public int getFrameCount(FrameDimension dimension) {
        // The dimension is only validated; the count covers all frames whatever dimension was
        // passed.
        checkFormatSupported(dimension);
        return getFrameSet().getCount();
    }

    /**
     * Rotates and/or flips image.
     *
     * @param rotateFlip rotate/flip type value
     */
    public void rotateFlip(int rotateFlip) {
        // The raster check runs before the switch, so even the no-op value 0 throws for a
        // non-raster frame.
        if (!(getActiveFrame().getImage() instanceof BufferedImage)) {
            throw new NotSupportedException3("Only raster formats are supported");
        }
        AffineTransform transform;
        switch (rotateFlip) {
            case 0:
                return;
            case 1:
                // Each transform maps source (x, y) into a non-negative target; here (x, y) goes
                // to (h - y, x), so with w=4, h=3 the corner (0, 0) lands at (3, 0) and the result
                // is 3 wide and 4 high.
                transform = AffineTransform.getRotateInstance(Math.PI / 2);
                transform.translate(0, -getHeight());
                break;
            case 2:
                // This maps (x, y) to (w - x, h - y), a half turn, so the size is kept.
                transform = AffineTransform.getScaleInstance(-1, -1);
                transform.translate(-getWidth(), -getHeight());
                break;
            case 3:
                // This maps (x, y) to (y, w - x), the opposite quarter turn from case 1, and it
                // also swaps width and height.
                transform = AffineTransform.getRotateInstance(-Math.PI / 2);
                transform.translate(-getWidth(), 0);
                break;
            case 4:
                transform = AffineTransform.getScaleInstance(-1, 1);
                transform.translate(-getWidth(), 0);
                break;
            case 5:
                // Rotating after the vertical mirror maps (x, y) to (y, x), a transpose whose
                // coordinates are already non-negative, so no translation is needed.
                transform = AffineTransform.getRotateInstance(Math.PI / 2);
                transform.scale(1, -1);
                break;
            case 6:
                transform = AffineTransform.getScaleInstance(1, -1);
                transform.translate(0, -getHeight());
                break;
            case 7:
                // The three steps together map (x, y) to (h - y, w - x), the transpose across the
                // other diagonal.
                transform = AffineTransform.getRotateInstance(Math.PI / 2);
                transform.scale(-1, 1);
                transform.translate(-getWidth(), -getHeight());
                break;
            default:
                throw new ArgumentException3();
        }
        ImageTransformer transformer = new ImageTransformer(transform,
                AffineTransformOp.TYPE_BILINEAR);
        // Only the active frame is replaced; other frames keep their orientation. Width and height
        // in the cases above are read before this replacement.
        getActiveFrame().setImage(
                transformer.filter((BufferedImage) getActiveFrame().getImage(),
                        null));
    }

    // Abstract method for saving images only with format-specific
    // implementation
    protected abstract void writeImage(ImageOutputStream output,
                                       ImageSaveOptions2 imageSaver, EncoderParameters encoderParams,
                                       Stream destination);

    /**
     * Saves image to given stream
     *
     * @param stream        the destination stream
     * @param encoder       the {@link RegistryEntry}
     * @param encoderParams the {@link EncoderParameters}
     */
    public void save(Stream stream, RegistryEntry encoder,
                     EncoderParameters encoderParams) {
        if (encoder == null) {
            throw new ArgumentNullException2("encoder", "Value cannot be null.");
        }
        // The deferred flag is overwritten on every call, so after a save without the matching
        // parameter, endSave and copyFrameFrom throw InvalidOperationException2.
        deferred = hasEncoderParam18(encoderParams);
        ImageSaveOptions2 imageSaver = ImageSaveOptions2.create(encoder.getMatrix()
                .getFormatId());
        // set image saving mode (deferred/normal)
        imageSaver.setDeferred(deferred);
        try {
            OutputStream destination = stream.toOutputStream();
            MemoryCacheImageOutputStream output = new MemoryCacheImageOutputStream(
                    destination);
            // call format-specific action
            writeImage(output, imageSaver, encoderParams, stream);

            // If the Image is saved in regular mode
            if (!deferred) {
                output.flush();
                stream.flush();
            }
            // If the Image is saved in deferred mode then
            // retain the opened stream to use it later on
            else {
                // Neither the output nor the stream is flushed here; that happens only when
                // endSave receives the end parameter.
                this.deferredOutput = output;
            }
        } catch (IOException e) {
            throw new IOException2(e.getMessage(), e);
        } finally {
            // dispose saver if needed
            if (!deferred) {
                imageSaver.dispose();
            } else {
                // This runs even when writing failed, so a failed deferred save still leaves the
                // saver and stream in place for endSave.
                this.deferredSaver = imageSaver;
                this.deferredStream = stream;
                this.deferredStreamOwned = false;
            }
        }
    }

    /**
     * Saves image to given file
     *
     * @param path          the destination file
     * @param encoder       the {@link RegistryEntry}
     * @param encoderParams the {@link EncoderParameters}
     */
    public void saveToPath(String path, RegistryEntry encoder,
                           EncoderParameters encoderParams) {
        Stream stream = new FileStream2(path, 2);
        save(stream, encoder, encoderParams);
        // In deferred mode the file stream must stay open for later frames, so closing it here
        // would break endSave and copyFrameFrom.
        if (!deferred) {
            stream.close();
        } else {
            deferredStreamOwned = true;
        }
    }

    /**
     * Saves image with source format.
     *
     * @param file string specifying file value.
     */
    public void saveToFile(String file) {
        saveWithFormatToPath(file, getImageFormat());
    }

    /**
     * Saves image to given stream with specified format
     *
     * @param stream the destination stream
     * @param format the destination format
     */

    public void saveWithFormat(Stream stream, ImageFormat2 format) {
        saveChecked(stream, format, true);
    }

    private void saveUnchecked(Stream stream, ImageFormat2 format) {
        saveChecked(stream, format, false);
    }

    private void saveChecked(Stream stream, ImageFormat2 format,
                             boolean flagCheck) {
        ImageFormat2 imageFormat = format;
        // Saving a non-icon image as icon writes PNG; an icon source keeps the icon format.
        if (!getImageFormat().getGuid().equals(ImageFormat2.getIcon().getGuid())
                && ImageFormat2.getIcon().getGuid().equals(imageFormat.getGuid())) {
            imageFormat = ImageFormat2.getPng();
        }
        RegistryEntry encoder = ImageSaveOptions2.findEncoder(ImageSaveOptions2
                .findCodec(imageFormat).getFormatId());
        // in case if format is specified explicitly and
        // the encoder could not be found throw the runtime exception
        if (flagCheck && (encoder != null)
                && (!Objects.equals(encoder.getMatrix().getFormatId(), ImageSaveOptions2
                .findCodec(imageFormat).getFormatId()))) {
            throw new ArgumentNullException2("codec not found ("
                    + imageFormat.getGuid().toString() + ") codec="
                    + encoder.getName() + ":" + encoder.getDescription());
        }
        save(stream, encoder, null);
    }

    public void setResolution(float dpiX, float dpiY) {
        // NaN compares false against 0, so the explicit NaN tests are what reject it; positive
        // infinity passes.
        if (dpiX <= 0 || dpiY <= 0 || Float.valueOf(dpiX).isNaN()
                || Float.valueOf(dpiY).isNaN()) {
            throw new ArgumentException3("Parameter is not valid");
        }
        // The frame stores resolution in its width and height fields; getDpiX and getDpiY read
        // them back from there.
        getActiveFrame().setWidth(dpiX);
        getActiveFrame().setHeight(dpiY);

        this.flags |= ImageFlags.HasRealDpi;
    }

    /**
     * Saves image to given file with specified format
     *
     * @param path        the destination file
     * @param imageFormat the destination format
     */
    public void saveWithFormatToPath(String path, ImageFormat2 imageFormat) {
        Stream stream = new FileStream2(path, 2);
        try {
            saveUnchecked(stream, imageFormat);
        } finally {
            if (stream != null) {
                stream.close();
            }
        }
    }

    public void endSave(EncoderParameters encoderParams) {
        if (encoderParams == null) {
            throw new ArgumentException3("Parameter is not valid.",
                    "encoderParams");
        }

        if (deferred) {
            // A parameter matching the end value finishes the document; any other call must carry
            // the format's own multi-frame value (see checkEncoderParams) and appends the active
            // frame.
            boolean hasEnd = hasEncoderParam20(encoderParams);
            try{
                if (hasEnd)
                    deferredSaver.complete();
                else {
                    if (!checkEncoderParams(deferredSaver, encoderParams))
                        throw new ArgumentException3("Parameter is not valid.",
                                "encoderParams");

                    ImageFrame2 frame = getActiveFrame();
                    setEncoderProperties(encoderParams, frame);
                    deferredSaver.addFrame(frame);
                }
            } finally {
                // If the end of saving is reached then flush the stream and
                // dispose the saver
                if (hasEnd) {
                    deferredSaver.setDeferred(false);
                    deferredSaver.dispose();
                    deferredSaver = null;

                    // Flush failures are swallowed so that one failing stream still lets the other
                    // be flushed and the fields be cleared.
                    if (deferredOutput != null)
                    {
                        try {
                            deferredOutput.flush();
                            deferredOutput.close();
                            deferredOutput = null;
                        } catch (IOException e) {
                            // ignore exception
                        }
                        try {
                            deferredStream.flush();
                            if (deferredStreamOwned)
                                deferredStream.close();
                            deferredStream = null;
                        } catch (IOException2 e) {
                            // ignore exception
                        }
                    }
                }
            }
        } else {
            throw new InvalidOperationException2(
                    "Save method should be called before");
        }
    }

    public void copyFrameFrom(ImageBase image, EncoderParameters encoderParams) {
        if (image == null) {
            throw new ArgumentNullException2("image");
        }

        if (encoderParams == null) {
            throw new ArgumentException3("Parameter is not valid.",
                    "encoderParams");
        }

        if (deferred) {
            // The frame is taken from the other image, but setEncoderProperties fills in this
            // image's pixel format and DPI and writes them onto that frame.
            if (checkEncoderParams(deferredSaver, encoderParams))
            {
                ImageFrame2 frame = image.getActiveFrame();
                // A source without an active frame is skipped silently, not reported.
                if (frame != null) {
                    setEncoderProperties(encoderParams, frame);
                    deferredSaver.addFrame(frame);
                }
            } else
                throw new ArgumentException3("Parameter is not valid.",
                        "encoderParams");

        } else {
            throw new InvalidOperationException2(
                    "Save method should be called before");
        }
    }

    private boolean hasEncoderParam18(EncoderParameters encoderParams) {
        return hasEncoderParam(encoderParams, 18);
    }

    private boolean checkEncoderParams(ImageSaveOptions2 imageSaver,
                                       EncoderParameters encoderParams) {
        // Only TIFF, GIF and icon savers accept frame-adding calls; for every other format this
        // returns false and the caller throws.
        if (imageSaver.getFormat().equals(ImageFormat2.getTiff()))
            return hasEncoderParam23(encoderParams);
        else if (imageSaver.getFormat().equals(ImageFormat2.getGif()))
            return hasEncoderParam21(encoderParams);
        else if (imageSaver.getFormat().equals(ImageFormat2.getIcon()))
            return hasEncoderParam22(encoderParams);
        else
            return false;
    }

    private boolean hasEncoderParam20(EncoderParameters encoderParams) {
        return hasEncoderParam(encoderParams, 20);
    }

    private boolean hasEncoderParam23(EncoderParameters encoderParams) {
        return hasEncoderParam(encoderParams, 23);
    }

    private boolean hasEncoderParam21(EncoderParameters encoderParams) {
        return hasEncoderParam(encoderParams, 21);
    }

    private boolean hasEncoderParam22(EncoderParameters encoderParams) {
        return hasEncoderParam(encoderParams, 22);
    }


    private boolean hasEncoderParam(EncoderParameters encoderParams,
                                    int frameIndex) {
        // A null parameter set or null array yields false, which means the non-deferred mode in
        // save.
        boolean endOfDocument = false;

        // check if the list of parameters is not empty
        if (encoderParams != null && encoderParams.getParameters() != null) {
            // A null entry throws even if a matching entry was already found earlier in the array.
            for (ImageFrame param : encoderParams.getParameters()) {
                if (param == null) {
                    throw new ArgumentNullException2(
                            "param can't be null");
                } else if (param.getData().equals(
                        EncoderParameterName.SaveFlag)
                        && param.getFrameIndex() == frameIndex)
                    endOfDocument = true;
            }
        }

        return endOfDocument;
    }

    protected void setEncoderProperties(EncoderParameters encoderParams,
                                        ImageFrame2 frame) {
        int format = getPixelFormat();
        // set pixel format
        frame.setProperty("pixelFormat",
                format);
        // set bits per pixel
        frame.setProperty("bitspPixel",
                extractPixelBits(format));
        // set dpi's
        frame.setProperty("dpiX", getDpiX());
        frame.setProperty("dpiY", getDpiY());

        // set encoder params
        if (encoderParams != null) {
            ImageFrame[] params = encoderParams.getParameters();
            Object[] value = new Object[params.length];
            int i = 0;
            for (ImageFrame frameParam : params) {
                // Each parameter is stored as a four-element array in the order guid, frame index,
                // rows, depth; readers of "encoderParameters" rely on that order.
                Object[] paramObject = new Object[]{
                        frameParam.getData().getGuid(),
                        frameParam.getFrameIndex(), frameParam.getRows(),
                        frameParam.getDepth()};
                value[i++] = paramObject;
            }
            frame.setProperty("encoderParameters", value);
        }
    }

    /**
     * Activates specified frames.
     *
     * @param dimension The {@link FrameDimension} descriptor
     * @param index     The frame index to set active
     * @return 0 if all is OK or exception if something goes wrong
     */
    public int selectFrame(FrameDimension dimension, int index) {
        checkFormatSupported(dimension);
        // The dimension must be supported by the current format before the index is checked
        // against the total frame count.
        if (index < 0 || index >= getFrameCount(dimension)) {
            throw new ExternalComponentException(
                    "A generic error occurred in GDI+.");
        }
        setActiveFrame(index);
        // The result is always 0; failures are reported only by exception.
        return 0;
    }

    /**
     * Returns image information flags
     *
     * @return {@link ImageFlags} value
     */
    public int getFlags() {
        // Metafiles always report a fixed flag set; any format that is neither raster nor metafile
        // throws.
        if (getImageFormat().isRaster()) {
            return computeFlags();
        } else if (getImageFormat().isMetafile()) {
            return ImageFlags.Bit18 | ImageFlags.ReadOnly
                    | ImageFlags.HasAlpha | ImageFlags.Scalable;
        }
        throw new IllegalStateException("unknown type of image");
    }

    private int getColorSpaceType(ColorModel colorModel) {
        int typename = colorModel.getColorSpace().getType();
        // JPEG data decoded as 24-bit RGB is reported as YCbCr, so a JPEG gets ColorSpaceYcbcr,
        // not ColorSpaceRgb.
        if (getImageFormat().equals(ImageFormat2.getJpeg())
                && typename == ColorSpace.TYPE_RGB
                && colorModel.getPixelSize() == 24) {
            return ColorSpace.TYPE_YCbCr;
        }
        return typename;
    }

    private int computeFlags() {
        ColorModel colorModel = ((BufferedImage) getActiveFrame().getImage())
                .getColorModel();
        int imageColorSpaceType = getColorSpaceType(colorModel);

        // Bits are only ever ORed into the field, never cleared, so values set by earlier calls or
        // other frames stay in the result.
        if (imageColorSpaceType == ColorSpace.TYPE_RGB) {
            flags |= ImageFlags.ColorSpaceRgb;
        } else {
            if (imageColorSpaceType == ColorSpace.TYPE_CMYK) {
                flags |= ImageFlags.ColorSpaceCmyk;
            } else {
                if (imageColorSpaceType == ColorSpace.TYPE_GRAY) {
                    flags |= ImageFlags.ColorSpaceGray;
                } else {
                    if (imageColorSpaceType == ColorSpace.TYPE_YCbCr) {
                        flags |= ImageFlags.ColorSpaceYcbcr;
                    }
                }
            }
        }

        if (colorModel.hasAlpha()) {
            flags |= ImageFlags.HasAlpha;
        }
        // Frame width and height hold the DPI here, not the pixel size; a BMP never gets
        // HasRealDpi from this check.
        if (!getImageFormat().equals(ImageFormat2.getBmp())
                && ((getActiveFrame().getWidth() > 0) || (getActiveFrame()
                .getHeight() > 0))) {
            flags |= ImageFlags.HasRealDpi;
        }

        if ((getImageFormat().equals(ImageFormat2.getJpeg()))) {
            flags |= ImageFlags.PartiallyScalable;
        }

        return flags;
    }

    /**
     * Returns an array of {@link Guid2} containing the frame's dimensions (page, resolution, and
     * so on)
     *
     * @return guid array
     */
    public Guid2[] getFrameDimensionsList() {
        // Only the active frame's dimension is listed, even when other frames exist.
        return new Guid2[]{getActiveFrame().getFrameDimension().getGuid()};
    }

    /**
     * Returns image height
     *
     * @return the value
     */
    public int getHeight() {
        // For a non-buffered Image, AWT returns -1 while the size is not yet known.
        return getActiveFrame().getImage().getHeight(null);
    }

    /**
     * Returns the horizontal resolution (dots per inch (dpi)) of the image associated with this
     * {@link Image}.
     *
     * @return the value
     */
    public float getDpiX() {
        // Values of 1 or less, including an unset 0, fall back to the default DPI.
        if (getActiveFrame().getWidth() <= 1) {
            return MathUtils.getDefaultDpi();
        } else
            return getActiveFrame().getWidth();
    }

    /**
     * Returns color palette
     *
     * @return the {@link ColorPalette2} object
     */
    public ColorPalette2 getPalette() {
        if (!(getActiveFrame().getImage() instanceof BufferedImage)) {
            throw new NotSupportedException3(
                    "Only raster formats are supported");
        }
        ColorModel colorModel = ((BufferedImage) this.getActiveFrame()
                .getImage()).getColorModel();

        if (colorModel instanceof IndexColorModel) {
            return createPalette((IndexColorModel) colorModel);
        } else if (getPixelFormat() == 198659) {
            return ColorPalette2.createGrayscale(256);
        } else {
            return ColorPalette2.createNonIndexed();
        }
    }

    private ColorPalette2 createPalette(IndexColorModel colorModel) {
        int nativePixelFormat = getPixelFormat();
        // A 1-bit image whose frame format is PNG gets palette flags 0.
        if (nativePixelFormat == 196865
                && ImageFormat2.getPng().equals(getActiveFrame().getPixelFormat())) {
            return ColorPalette2.create(0,
                    createColorTable(colorModel));
        } else {
            // Worked values: a 1-bit binary format without alpha gives 2, the 2- or 4-bit binary
            // format gives 0, and the 8-bit indexed format gives 4; alpha adds 1 only when the
            // format carries flag 262144.
            int flags = ((colorModel.hasAlpha() && PixelFormat2.hasFlag(nativePixelFormat,
                    262144)) ? 1 : 0)
                    | (nativePixelFormat == 196865 ? 2 : 0)
                    | (nativePixelFormat != 196865
                    && nativePixelFormat != 197634 ? 4 : 0);

            return ColorPalette2.create(flags, createColorTable(colorModel));
        }
    }

    private Color3[] createColorTable(IndexColorModel colorModel) {
        Color3[] entries = ArrayFactory.createArray(Color3.class,
                colorModel.getMapSize());

        // read color entries
        for (int i = 0; i < entries.length; i++) {
            // The table has one entry per slot of the model's map, read as packed ARGB.
            entries[i] = Color3.fromArgb(colorModel.getRGB(i));
        }

        return entries;
    }

    public void setPalette(ColorPalette2 value) {
        if (!(getActiveFrame().getImage() instanceof BufferedImage)) {
            throw new NotSupportedException3(
                    "Only raster formats are supported");
        }

        BufferedImage image = (BufferedImage) getActiveFrame()
                .getImage();
        ColorModel colorModel = image.getColorModel();
        // Non-indexed raster images ignore the new palette without an error.
        if (colorModel instanceof IndexColorModel) {
            applyPalette(value, image, (IndexColorModel) colorModel);
        }
    }

    private void applyPalette(ColorPalette2 value, BufferedImage image,
                              IndexColorModel colorModel) {
        boolean hasAlpha = hasTransparentEntry(value);
        int componentsNumber = colorModel.getNumComponents();
        // Java checks if alpha value must be present
        if (componentsNumber < 4 && hasAlpha) {
            componentsNumber += 1;
        }

        byte[] maps = new byte[colorModel.getMapSize() * componentsNumber];

        // Every slot of the existing map is filled, repeating the new palette cyclically: a 4-slot
        // map with a 2-color palette gets entries 0, 1, 0, 1. An empty palette makes the modulo
        // throw ArithmeticException.
        for (int i = 0; i < colorModel.getMapSize(); i++) {
            Color3 currentColor = value.getPalette()[i
                    % value.getPalette().length];
            maps[i * componentsNumber] = currentColor.getR();
            maps[i * componentsNumber + 1] = currentColor.getG();
            maps[i * componentsNumber + 2] = currentColor.getB();
            if (componentsNumber > 3) {
                maps[i * componentsNumber + 3] = currentColor.getA();
            }
        }
        // The cmap array is interleaved R, G, B and, when an alpha component is present, A,
        // matching the layout written above.
        IndexColorModel newModel = new IndexColorModel(
                colorModel.getPixelSize(), colorModel.getMapSize(), maps, 0,
                hasAlpha || colorModel.hasAlpha());
        replaceImage(image, newModel);
    }

    private void replaceImage(BufferedImage image, IndexColorModel newModel) {
        // That BufferedImage constructor accepts only TYPE_BYTE_BINARY or TYPE_BYTE_INDEXED with
        // an IndexColorModel, so the current pixel format must map to one of those.
        BufferedImage newImage = new BufferedImage(image.getWidth(null),
                image.getHeight(null),
                fromNativePixelFormat(getPixelFormat()), newModel);
        Graphics2D g = newImage.createGraphics();
        // Pixels are converted by colour while drawing, not copied by index, so each one takes the
        // closest entry of the new palette.
        g.drawImage(image, 0, 0, null);
        g.dispose();
        getActiveFrame().setImage(newImage);
    }

    private boolean hasTransparentEntry(ColorPalette2 value) {
        for (Color3 color : value.getPalette()) {
            // Only fully transparent entries count; partly translucent ones do not add an alpha
            // component.
            if (color.getA() == 0)
                return true;
        }
        return false;
    }

    public SizeF2 getSize() {
        return new SizeF2(getWidth(), getHeight());
    }

    /**
     * Converts images to call-appropriate format
     *
     * @param images the images to convert
     * @return the converted images
     */
    protected abstract Image[] convertImages(Image[] images);

    protected abstract int getNativePixelFormat();

    protected static int toNativePixelFormat(int pixelType,
                                             int numberOfBitsPerPixel) {
        int nativePixelFormat;
        switch (pixelType) {
            case BufferedImage.TYPE_INT_RGB:
                nativePixelFormat = 139273;
                break;
            case BufferedImage.TYPE_INT_ARGB:
            case BufferedImage.TYPE_4BYTE_ABGR:
                nativePixelFormat = 2498570;
                break;
            case BufferedImage.TYPE_INT_ARGB_PRE:
            case BufferedImage.TYPE_4BYTE_ABGR_PRE:
                nativePixelFormat = 925707;
                break;
            case BufferedImage.TYPE_3BYTE_BGR:
                nativePixelFormat = 137224;
                break;
            case BufferedImage.TYPE_USHORT_565_RGB:
                nativePixelFormat = 135174;
                break;
            case BufferedImage.TYPE_USHORT_555_RGB:
                nativePixelFormat = 135173;
                break;
            case BufferedImage.TYPE_BYTE_GRAY:
            case BufferedImage.TYPE_BYTE_INDEXED:
                nativePixelFormat = 198659;
                break;
            case BufferedImage.TYPE_USHORT_GRAY:
                nativePixelFormat = 1052676;
                break;
            case BufferedImage.TYPE_BYTE_BINARY:
                // Binary images share one type across depths, so the bit count picks the format: 1
                // and 8 are named cases, any other depth gets the third value.
                if (numberOfBitsPerPixel == 1) {
                    nativePixelFormat = 196865;
                } else if (numberOfBitsPerPixel == 8) {
                    nativePixelFormat = 198659;
                } else {
                    nativePixelFormat = 197634;
                }
                break;
            default:
                // Unlisted types yield 0, which fromNativePixelFormat turns into TYPE_INT_ARGB.
                nativePixelFormat = 0;
        }

        return nativePixelFormat;
    }

    /**
     * Service method
     *
     * @param pixelFormat
     * @return the matching {@link BufferedImage} type
     */
    public static int fromNativePixelFormat(int pixelFormat) {

        // This is not an exact inverse of toNativePixelFormat: TYPE_BYTE_GRAY maps to 198659 and
        // back to TYPE_BYTE_INDEXED, TYPE_INT_ARGB comes back as TYPE_4BYTE_ABGR, and unknown
        // values, including 0, become TYPE_INT_ARGB.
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
     * Returns pixel format of the Image.
     */
    public int getPixelFormat() {
        return getNativePixelFormat();
    }

    /**
     * Returns the identifiers of the properties that are supported by the Image.
     *
     * @return {@link int} value
     */
    public int[] getPropertyIds() {
        // A property's id is the PixelData width value; getProperty and removeProperty match on
        // the same value.
        List annotations = getActiveFrame().getAnnotations();
        if (annotations != null) {
            int[] ids = new int[annotations.size()];
            int i = 0;
            for (Object annotation : annotations) {
                PixelData data = (PixelData) annotation;
                ids[i++] = data.getWidth();
            }
            return ids;
        }
        return new int[]{};
    }

    /**
     * Adds a property item to the Image.
     */
    public void setProperty(PixelData propertyItem) {
        List annotations = getActiveFrame().getAnnotations();
        // When the frame has no annotation list, the item is dropped without notice.
        if (annotations != null)
            annotations.add(propertyItem);
    }

    /**
     * Returns all the property items currently stored with this object.
     */
    public PixelData[] getProperties() {
        List annotations = getActiveFrame().getAnnotations();
        if (annotations != null) {
            return (PixelData[]) annotations.toArray(new PixelData[0]);
        } else
            return new PixelData[0];
    }

    /**
     * Returns the property item with the given id, or null.
     */
    public PixelData getProperty(int propertyId) {
        List annotations = getActiveFrame().getAnnotations();
        if (annotations != null) {
            for (Object annotation : annotations) {
                PixelData data = (PixelData) annotation;
                if (data.getWidth() == propertyId)
                    return data;
            }
        }
        return null;
    }

    /**
     * Removes a property item from this Image.
     */
    public void removeProperty(int id) {
        List annotations = getActiveFrame().getAnnotations();
        if (annotations != null) {
            for (int i = 0; i < annotations.size(); i++) {
                PixelData data = (PixelData) annotations.get(i);
                if (data.getWidth() == id) {
                    annotations.remove(i);
                }
            }
        }
    }

    /**
     * Returns format of the image.
     */
    public ImageFormat2 getImageFormat() {
        return getActiveFrame().getPixelFormat();
    }

    public Size2 getSizeF() {
        return new Size2(getWidth(), getHeight());
    }

    /**
     * Returns the vertical resolution (dots per inch (dpi)) of the image associated with this
     * {@link Image}.
     *
     * @return the value
     */
    public float getDpiY() {
        if (getActiveFrame().getHeight() <= 1) {
            return MathUtils.getDefaultDpi();
        } else
            return getActiveFrame().getHeight();
    }

    /**
     * Gets the width in pixels of this image.
     *
     * @return the value
     */
    public int getWidth() {
        return getActiveFrame().getImage().getWidth(null);
    }

    /**
     * Returns a copy of the image scaled to the given size.
     *
     * @param newWidth  the image width.
     * @param newHeight the image height.
     * @return the resized image
     */
    public ImageBase resize(int newWidth, int newHeight,
                            Checkable originalImageNeeded, NativeHandle handle) {
        // Negative sizes are rejected, as is a positive width with zero height; 0 by 0 and zero
        // width with positive height are passed to getScaledInstance.
        if (newWidth < 0 || newHeight < 0 || newWidth > 0 && newHeight == 0) {
            throw new FrameworkException2();
        } else {
            Image img = getActiveFrame().getImage().getScaledInstance(newWidth,
                    newHeight, Image.SCALE_DEFAULT);
            // getScaledInstance usually returns a non-buffered image, so create redraws it into a
            // BufferedImage of the current native pixel format.
            return create(img, getImageFormat(), getNativePixelFormat());
        }
    }

    static ImageBase create(Image img, ImageFormat2 imageFormat,
                            int nativePixelFormat) {
        if (img instanceof BufferedImage) {
            return new Bitmap2(img, imageFormat);
        } else {
            // we must draw the image in a BufferedImage to save it in our
            // formats
            BufferedImage destImg = BufferedImageFactory.createImage(
                    img.getWidth(null), img.getHeight(null), nativePixelFormat);

            Graphics2D g = destImg.createGraphics();
            g.drawImage(img, 0, 0, null);
            g.dispose();
            return new Bitmap2(destImg, imageFormat);
        }
    }

    public static ImageInputStream toImageInputStream(InputStream stream)
            throws IOException {

        ImageInputStream imageInputStream = null;

        {
            // read the stream by chunks and concat it
            ByteArrayOutputStream temporary = new ByteArrayOutputStream();
            int read = 0;
            byte[] data = new byte[10240];
            // The whole stream is buffered in memory in 10 KB chunks until read returns -1; the
            // source stream is left open.
            while ((read = stream.read(data)) >= 0) {
                temporary.write(data, 0, read);
            }
            temporary.close();
            byte[] bytes = temporary.toByteArray();
            temporary = null;
            data = null;
            imageInputStream = ImageIO
                    .createImageInputStream(new ByteArrayInputStream(bytes));
        }

        return imageInputStream;
    }

    public static InputStream toInputStream(ImageInputStream stream)
            throws IOException {

        ByteArrayOutputStream temporary = new ByteArrayOutputStream();
        int read = 0;
        byte[] data = new byte[10240];
        // Same whole-stream copy as toImageInputStream, in the other direction.
        while ((read = stream.read(data)) >= 0) {
            temporary.write(data, 0, read);
        }
        temporary.close();
        byte[] bytes = temporary.toByteArray();
        temporary = null;
        data = null;
        return new ByteArrayInputStream(bytes);
    }

    // Checks that given dimension is among the supported by the save format
    private void checkFormatSupported(FrameDimension dimension) {
        FrameDimension[] supported = getSupportedFormats();
        for (FrameDimension fd : supported) {
            if (Guid2.areEqual(dimension.getGuid(), fd.getGuid()))
                return;
        }

        throw new ExternalComponentException(
                "A generic error occurred in GDI+.");
    }

    // Returns FrameDimension instances according to the active format
    private FrameDimension[] getSupportedFormats() {
        ImageFormat2 savingFormat = getImageFormat();

        // TIFF allows only page frames, GIF only time frames, and icon all three; any other format
        // allows page only.
        if (savingFormat.equals(ImageFormat2.getTiff())) {
            return new FrameDimension[]{FrameDimension.getPage()};
        } else if (savingFormat.equals(ImageFormat2.getGif())) {
            return new FrameDimension[]{FrameDimension.getTime()};
        } else if (savingFormat.equals(ImageFormat2.getIcon())) {
            return new FrameDimension[]{FrameDimension.getPage(),
                    FrameDimension.getTime(),
                    FrameDimension.getResolution()};
        } else {
            return new FrameDimension[]{FrameDimension.getPage()};
        }
    }

    @SerializableMarker
    public interface Checkable {
        boolean check();
    }

    /**
     * Image flags
     */
    @ObfuscatedAttribute
    public final static class ImageFlags {
        public static final int None = 0;

        /**
         * Image can be scaled.
         */
        public static final int Scalable = 0x00000001;

        /**
         * Image has alpha information.
         */
        public static final int HasAlpha = 0x00000002;

        /**
         * Pixel data contains some translucent values.
         */
        public static final int HasTranslucent = 0x00000004;

        /**
         * Image can be scaled in one or more dimensions but not necessarily freely in either.
         */
        public static final int PartiallyScalable = 0x00000008;

        /* Color space flags */
        /**
         * Standard RGB color space.
         */
        public static final int ColorSpaceRgb = 0x00000010;

        /**
         * CMYK color space.
         */
        public static final int ColorSpaceCmyk = 0x00000020;

        /**
         * Gray color space.
         */
        public static final int ColorSpaceGray = 0x00000040;

        /**
         * Image includes YCbCr space.
         */
        public static final int ColorSpaceYcbcr = 0x00000080;

        /**
         * Image includes YCCK color space.
         */
        public static final int ColorSpaceYcck = 0x00000100;

        /* Image flags */
        /**
         * Image has real DPI information.
         */
        public static final int HasRealDpi = 0x00001000;

        /**
         * Image has real pixel size information.
         */
        public static final int HasRealPixelSize = 0x00002000;

        /**
         * Specifies that image is read-only.
         */
        public static final int ReadOnly = 0x00010000;

        /**
         * Image data is cached.
         */
        public static final int Caching = 0x00020000;

        /**
         * Flag bit 18.
         */
        public static final int Bit18 = 0x00040000;


        static {
            // Bit18 has no entry in this registration, unlike the other constants.
            EnumBase.register(new EnumBase.EnumRegistration(ImageFlags.class,
                    Integer.class) {
                {
                    addConstant("ImageFlagsNone", 0L);
                    addConstant("ImageFlagsScalable", 1L);
                    addConstant("ImageFlagsHasAlpha", 2L);
                    addConstant("ImageFlagsHasTranslucent", 4L);
                    addConstant("ImageFlagsPartiallyScalable", 8L);
                    addConstant("ImageFlagsColorSpaceRGB", 0x00000010L);
                    addConstant("ImageFlagsColorSpaceCMYK", 0x00000020L);
                    addConstant("ImageFlagsColorSpaceGRAY", 0x00000040L);
                    addConstant("ImageFlagsColorSpaceYCBCR", 0x00000080L);
                    addConstant("ImageFlagsColorSpaceYCCK", 0x00000100L);
                    addConstant("ImageFlagsHasRealDPI", 0x00001000L);
                    addConstant("ImageFlagsHasRealPixelSize", 0x00002000L);
                    addConstant("ImageFlagsReadOnly", 0x00010000L);
                    addConstant("ImageFlagsCaching", 0x00020000L);
                }
            });
        }
    }
}
