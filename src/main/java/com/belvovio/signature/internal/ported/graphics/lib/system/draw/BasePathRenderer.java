/*
 * Holds an image as a list of frames and provides the raster operations shared by its subclasses:
 * size and resolution queries, rotation and flipping, palette reading and replacement, frame
 * selection and encoding. Most instance methods read or replace the frame that the frame
 * collection reports as current, so selecting another frame with setActiveFrame changes what they
 * return. The subclass supplies the pixel-format code through computePixelFormat, and two static
 * tables map those codes to and from BufferedImage type codes. Saving runs saveAs, then
 * saveWithCodec, then encodeWithCodec, then the subclass's encodeTo. The static factories
 * fromStream and wrap always produce RasterBitmap instances.
 */
package com.belvovio.signature.internal.ported.graphics.lib.system.draw;

import com.belvovio.signature.internal.ported.graphics.lib.system.defaults.DefaultValues;
import com.belvovio.signature.internal.ported.graphics.lib.system.exceptions.ArgumentException2;
import com.belvovio.signature.internal.ported.graphics.lib.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.ported.graphics.lib.system.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.io.IOException2;
import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.runtime.interop.ExternalComponentException;
import com.belvovio.signature.internal.ported.graphics.lib.system.transform.ImageScaler;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DeepCopyable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DescriptorKey;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imagetypes.BufferedImageFactory;
import com.belvovio.signature.internal.common.lib.core.system.imaging.EncoderParameter;
import com.belvovio.signature.internal.common.lib.core.system.imaging.EncoderParameterTypes;
import com.belvovio.signature.internal.common.lib.core.system.imaging.EncoderParameters;
import com.belvovio.signature.internal.common.lib.core.system.imaging.FrameCollection;
import com.belvovio.signature.internal.common.lib.core.system.imaging.ImageFormat2;
import com.belvovio.signature.internal.common.lib.core.system.imaging.ImageFrame;
import com.belvovio.signature.internal.common.lib.core.system.imaging.ImageHeader;
import com.belvovio.signature.internal.common.lib.core.system.imaging.Brush2;
import com.belvovio.signature.internal.common.lib.core.system.imaging.PixelFlags;
import com.belvovio.signature.internal.common.lib.core.system.imaging.PixelFormatInfo;
import com.belvovio.signature.internal.imaging.codec2.ImageCodec;
import com.belvovio.signature.internal.io2.ColorSpace2;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

/**
 * Subclasses must supply deepClone, computePixelFormat and encodeTo, the last being the only step
 * that writes image bytes.
 */
public abstract class BasePathRenderer implements DeepCopyable, Disposable {
    /**
     * Created once and never reassigned, so every caller of getFrames shares and mutates this same
     * collection.
     */
    private final FrameCollection frames = new FrameCollection();
    /**
     * Bit flags; setResolution sets bit 0x1000 after it stores a valid resolution.
     */
    protected int flags = 0;
    /**
     * Recomputed on each encodeWithCodec call; it decides whether the codec is disposed or kept in
     * the fields below.
     */
    protected boolean preserveResult = false;
    /**
     * These three are assigned together, and only when the last encode ran with the save-flag
     * parameter; otherwise they keep their earlier values.
     */
    private ImageCodec encoderContext = null;
    private ImageOutputStream lastEncodeStream = null;
    private ColorSpace2 encodeStream = null;

    @Override
    public void dispose() {
        // Only empties the frame list, so frame queries called after this have no current frame to
        // read.
        this.frames.clear();
    }

    protected BasePathRenderer() {
    }

    protected BasePathRenderer(Image image, ImageFormat2 imageFormat2) {
        // Replaces any frames with a single page frame whose resolution is read from the image's
        // own properties.
        setFrame(new ImageFrame(image, null, imageFormat2, getProperty(image, "dpiX"), getProperty(image, "dpiY"), PixelFormatInfo.getPage()), false);
    }

    /**
     * Image.getProperty returns Image.UndefinedProperty for unknown names, so both that result and
     * non-Float values fall back to the default DPI.
     */
    private float getProperty(Image image, String name) {
        Object property = image.getProperty(name, null);
        if (property != null && !Image.UndefinedProperty.equals(property) && (property instanceof Float)) {
            return ((Float) property).floatValue();
        }
        return DefaultValues.getDefaultDpi();
    }

    protected void setFrame(ImageFrame imageFrame, boolean append) {
        if (!append) {
            getFrames().clear();
        }
        getFrames().add(imageFrame);
    }

    public FrameCollection getFrames() {
        return this.frames;
    }

    protected ImageFrame getCurrentFrame() {
        return getFrames().getCurrent();
    }

    @Override
    public abstract Object deepClone();

    /**
     * Tries the RasterBitmap stream constructor first; any Throwable, including errors, switches
     * to the ImageIO path.
     */
    public static BasePathRenderer fromStream(ColorSpace2 colorSpace2) {
        try {
            return new RasterBitmap(colorSpace2);
        } catch (Throwable ex) {
            // fall back to decoding the stream from its start with ImageIO
            try {
                // The failed first attempt may have moved the position, so the stream is rewound
                // before ImageIO reads it from the start.
                colorSpace2.setPosition(0L);
                return RasterBitmap.fromImage(ImageIO.read(colorSpace2.toInputStream()));
            } catch (IOException e) {
                throw new IOException2(e.getMessage(), e);
            }
        }
    }

    /**
     * The mask keeps bits 8 to 15, which hold the size; for example 0x2010 yields 0x20, which is
     * 32, while a code with none of those bits set yields 0.
     */
    public static int getPixelFormatSize(int pixelFormat) {
        if ((pixelFormat & 65280) > 0) {
            return (pixelFormat >> 8) & 255;
        }
        return 0;
    }

    public static boolean isIndexedPixelFormat(int pixelFormat) {
        return (pixelFormat & 65536) != 0;
    }

    public static boolean isAlphaPixelFormat(int pixelFormat) {
        return (pixelFormat & 262144) != 0;
    }

    /**
     * The caller must pass an array of at least one element, because slot 0 receives the unit code
     * 2; the origin is always 0,0.
     */
    public FloatRectangle getBounds(int[] unit) {
        unit[0] = 2;
        return new FloatRectangle(0.0f, 0.0f, (float) getWidth7(), (float) getHeight7());
    }

    /**
     * Only checks that the dimension is supported and returns the current frame count; the frame
     * list itself is not changed.
     */
    public int addFrame(PixelFormatInfo pixelFormatInfo) {
        validateFrameDimension(pixelFormatInfo);
        return getFrames().getCount();
    }

    public void rotateFlip(int rotateFlipType) {
        AffineTransform affineTransform;
        // Vector images cannot be transformed, so only BufferedImage frames are accepted.
        if (!(getCurrentFrame().getImage() instanceof BufferedImage)) {
            throw new NotSupportedException2("Only raster formats are supported");
        }
        // Case 0 leaves the image as it is and any code above 7 or below 0 is rejected; translate
        // is concatenated, so it shifts the source before the rotation or scale is applied.
        switch (rotateFlipType) {
            case 0:
                return;
            case 1:
                // Tracing a point: (x, y) is moved to (x, y - h) and then rotated by pi/2 to (h -
                // y, x), which lies inside an h-by-w result.
                affineTransform = AffineTransform.getRotateInstance(1.5707963267948966d);
                affineTransform.translate(0.0d, (double) (-getHeight7()));
                break;
            case 2:
                // A scale of -1 on both axes is a 180-degree turn; shifting by -w and -h first
                // maps (x, y) to (w - x, h - y).
                affineTransform = AffineTransform.getScaleInstance(-1.0d, -1.0d);
                affineTransform.translate((double) (-getWidth7()), (double) (-getHeight7()));
                break;
            case 3:
                affineTransform = AffineTransform.getRotateInstance(-1.5707963267948966d);
                affineTransform.translate(-getWidth7(), 0.0d);
                break;
            case 4:
                affineTransform = AffineTransform.getScaleInstance(-1.0d, 1.0d);
                affineTransform.translate((double) (-getWidth7()), 0.0d);
                break;
            case 5:
                affineTransform = AffineTransform.getRotateInstance(1.5707963267948966d);
                affineTransform.scale(1.0d, -1.0d);
                break;
            case 6:
                affineTransform = AffineTransform.getScaleInstance(1.0d, -1.0d);
                affineTransform.translate(0.0d, (double) (-getHeight7()));
                break;
            case 7:
                affineTransform = AffineTransform.getRotateInstance(1.5707963267948966d);
                affineTransform.scale(-1.0d, 1.0d);
                affineTransform.translate((double) (-getWidth7()), (double) (-getHeight7()));
                break;
            default:
                throw new ArgumentException2();
        }
        // The filtered result replaces the image in the current frame only; the other frames are
        // left as they were.
        getCurrentFrame().setImage(new ImageScaler(affineTransform, 2).filter((BufferedImage) getCurrentFrame().getImage(), null));
    }

    protected abstract void encodeTo(ImageOutputStream imageOutputStream, ColorSpace2 colorSpace2, ImageCodec imageCodec, EncoderParameters encoderParameters);

    /**
     * The encoder header is required, but a null parameter set is allowed and simply means the
     * result is not preserved.
     */
    public void encodeWithCodec(ColorSpace2 colorSpace2, ImageHeader imageHeader, EncoderParameters encoderParameters) {
        if (imageHeader == null) {
            throw new ArgumentNullException2("encoder", "Value cannot be null.");
        }
        this.preserveResult = hasEncoderParam(encoderParameters);
        ImageCodec codec = ImageCodec.create(imageHeader.getBounds());
        codec.setPreserveResult(this.preserveResult);
        try {
            ImageOutputAdapter imageOutputAdapter = new ImageOutputAdapter(colorSpace2);
            encodeTo(imageOutputAdapter, colorSpace2, codec, encoderParameters);
            // Both the adapter and the target are flushed before the result is kept, so buffered
            // bytes reach the target even when the streams are kept open.
            imageOutputAdapter.flush();
            colorSpace2.flush();
            // the codec and streams are kept only when the save flag parameter asked for it
            if (this.preserveResult) {
                this.lastEncodeStream = imageOutputAdapter;
                this.encodeStream = colorSpace2;
                this.encoderContext = codec;
            }
        } catch (IOException e) {
            throw new IOException2(e.getMessage(), e);
        } finally {
            // Runs on failure too, so a codec that was not meant to be kept is disposed even when
            // encodeTo throws.
            if (!this.preserveResult) {
                codec.dispose();
            }
        }
    }

    public void saveAs(ColorSpace2 colorSpace2, ImageFormat2 imageFormat2) {
        saveWithCodec(colorSpace2, imageFormat2, true);
    }

    /**
     * The checkCodec flag controls whether a found encoder must match the codec registered for the
     * format.
     */
    private void saveWithCodec(ColorSpace2 colorSpace2, ImageFormat2 imageFormat2, boolean checkCodec) {
        // an icon target is written as PNG unless the image itself is an icon
        if (!getColorMode().getGuid().equals(ImageFormat2.getIcon().getGuid()) && ImageFormat2.getIcon().getGuid().equals(imageFormat2.getGuid())) {
            imageFormat2 = ImageFormat2.getPng();
        }
        // If no encoder is found, the check below is skipped and encodeWithCodec then rejects the
        // null header.
        ImageHeader encoder = ImageCodec.findEncoder(ImageCodec.getCodecInfo(imageFormat2));
        // A mismatch between the found encoder's id and the registered codec's id is reported,
        // naming both.
        if (checkCodec && encoder != null && !encoder.getBounds().equals(ImageCodec.getCodecInfo(imageFormat2).getBounds())) {
            throw new ArgumentNullException2("codec not found (" + imageFormat2.getGuid().toString() + ") codec=" + encoder.getName() + ":" + encoder.getFrame());
        }
        encodeWithCodec(colorSpace2, encoder, null);
    }

    public void setResolution(float dpiX, float dpiY) {
        // Each value must be greater than zero; for example (96, 96) is stored, while (0, 96) or a
        // NaN is rejected without changing either value.
        if ((dpiX > 0.0f) && (dpiY > 0.0f) && !Float.valueOf(dpiX).isNaN() && !Float.valueOf(dpiY).isNaN()) {
            getCurrentFrame().setDpiX(dpiX);
            getCurrentFrame().setDpiY(dpiY);
            this.flags |= 0x1000;
        } else {
            throw new ArgumentException2("Parameter is not valid");
        }
    }

    /**
     * Save-flag value 18 is the request that encodeWithCodec keeps its codec and streams after it
     * returns.
     */
    private boolean hasEncoderParam(EncoderParameters encoderParameters) {
        return containsParam(encoderParameters, 18);
    }

    private boolean containsParam(EncoderParameters encoderParameters, int value) {
        boolean found = false;
        // A null parameter set or a null parameter array counts as not found, but a null entry
        // inside the array throws.
        if (!(encoderParameters == null || encoderParameters.getParams() == null)) {
            for (EncoderParameter encoderParameter : encoderParameters.getParams()) {
                if (encoderParameter == null) {
                    throw new ArgumentNullException2("param can't be null");
                }
                // A parameter matches only when it is a SAVE_FLAG entry with exactly the requested
                // value; the loop still visits every entry, so a null entry after a match also
                // throws.
                if (encoderParameter.getEncoder().equals(EncoderParameterTypes.SAVE_FLAG) && encoderParameter.getValue() == value) {
                    found = true;
                }
            }
        }
        return found;
    }

    /**
     * Records the current format, bit depth and effective DPI on the frame so the encoder can read
     * them back by name.
     */
    protected void writeProperties(EncoderParameters encoderParameters, ImageFrame imageFrame) {
        int pixelFormat = getPixelFormat();
        imageFrame.setProperty("pixelFormat", Integer.valueOf(pixelFormat));
        imageFrame.setProperty("bitspPixel", Integer.valueOf(getPixelFormatSize(pixelFormat)));
        imageFrame.setProperty("dpiX", Float.valueOf(getDpiX()));
        imageFrame.setProperty("dpiY", Float.valueOf(getDpiY()));
        if (encoderParameters != null) {
            int i = 0;
            EncoderParameter[] params = encoderParameters.getParams();
            Object[] values = new Object[params.length];
            for (EncoderParameter encoderParameter : params) {
                // Each parameter is flattened to a four-element array of encoder id, value, value
                // type and value count, in that order.
                values[i] = new Object[]{encoderParameter.getEncoder().getGuid(), encoderParameter.getValue(), encoderParameter.getValueType(), encoderParameter.getNumberOfValues()};
                i++;
            }
            imageFrame.setProperty("encoderParameters", values);
        }
    }

    /**
     * The dimension is validated before the index, so an unsupported dimension is reported even
     * when the index is valid.
     */
    public int setActiveFrame(PixelFormatInfo pixelFormatInfo, int index) {
        validateFrameDimension(pixelFormatInfo);
        // Indices run from 0 to count - 1; for example, with 3 frames, index 3 throws.
        if (index < 0 || index >= getFrames().getCount()) {
            throw new ExternalComponentException("A generic error occurred in GDI+.");
        }
        getFrames().select(index);
        return 0;
    }

    public int getHeight7() {
        return getCurrentFrame().getImage().getHeight(null);
    }

    public float getDpiX() {
        // A stored value of 1 or less is treated as unset; a frame holding 0 or 1 reports the
        // default DPI, while one holding 72 reports 72.
        if (getCurrentFrame().getDpiX() <= 1.0f) {
            return DefaultValues.getDefaultDpi();
        }
        return getCurrentFrame().getDpiX();
    }

    /**
     * Indexed images return their actual colour table; format 198659 without an indexed model gets
     * a 256-entry palette; every other format gets an empty one.
     */
    public Brush2 getPalette() {
        if (!(getCurrentFrame().getImage() instanceof BufferedImage)) {
            throw new NotSupportedException2("Only raster formats are supported");
        }
        ColorModel colorModel = ((BufferedImage) getCurrentFrame().getImage()).getColorModel();
        if (colorModel instanceof IndexColorModel) {
            return createPalette((IndexColorModel) colorModel);
        }
        if (getPixelFormat() == 198659) {
            return Brush2.withSize(256);
        }
        return Brush2.empty();
    }

    private Brush2 createPalette(IndexColorModel indexColorModel) {
        int pixelFormat = getPixelFormat();
        // A PNG frame in format 196865 keeps its colours but gets flags 0 instead of the computed
        // flags.
        if (pixelFormat == 196865 && ImageFormat2.getPng().equals(getCurrentFrame().getFormat())) {
            return Brush2.create(0, toArgbColors((ColorModel) indexColorModel));
        }
        // The flags are bit 1 when the model has alpha and the format has bit 262144, bit 2 for
        // format 196865, and bit 4 unless the format is 196865 or 197634; for example, 196865
        // without alpha gives 2.
        return Brush2.create((!indexColorModel.hasAlpha() || !PixelFlags.hasFlag(pixelFormat, 262144) ? 0 : 1) | (pixelFormat == 196865 ? 2 : 0) | ((pixelFormat == 196865 || pixelFormat == 197634) ? 0 : 4), toArgbColors((ColorModel) indexColorModel));
    }

    private ArgbColor[] toArgbColors(ColorModel colorModel) {
        int mapSize = ((IndexColorModel) colorModel).getMapSize();
        // The array length equals the colour map size, so every index passed to getRGB exists in
        // the map.
        ArgbColor[] colors = (ArgbColor[]) SystemArray.toJavaArray(SystemArray.createInstance(TypeUtils.typeOf(ArgbColor.class), mapSize));
        for (int i = 0; i < colors.length; i++) {
            colors[i] = ArgbColor.fromInt(colorModel.getRGB(i));
        }
        return colors;
    }

    /**
     * Non-indexed raster images are accepted but left unchanged.
     */
    public void applyPalette(Brush2 brush2) {
        if (!(getCurrentFrame().getImage() instanceof BufferedImage)) {
            throw new NotSupportedException2("Only raster formats are supported");
        }
        BufferedImage bufferedImage = (BufferedImage) getCurrentFrame().getImage();
        ColorModel colorModel = bufferedImage.getColorModel();
        if (colorModel instanceof IndexColorModel) {
            replacePalette(brush2, bufferedImage, (IndexColorModel) colorModel);
        }
    }

    private void replacePalette(Brush2 brush2, BufferedImage bufferedImage, IndexColorModel indexColorModel) {
        boolean hasTransparency = hasTransparentEntry(brush2);
        int numComponents = indexColorModel.getNumComponents();
        // A fully transparent entry in the new palette forces an alpha component, so each entry
        // grows from 3 bytes to 4.
        if (numComponents < 4 && hasTransparency) {
            numComponents++;
        }
        int mapSize = indexColorModel.getMapSize();
        byte[] components = new byte[(mapSize * numComponents)];
        ArgbColor[] entries = brush2.getEntries();
        // The new palette is reused cyclically to fill the whole map; for example, 2 entries over
        // a 256-slot map alternate. An empty palette makes the modulo throw ArithmeticException.
        for (int i = 0; i < mapSize; i++) {
            ArgbColor argbColor = entries[i % entries.length];
            components[i * numComponents] = argbColor.getRed();
            components[(i * numComponents) + 1] = argbColor.getGreen();
            components[(i * numComponents) + 2] = argbColor.getBlue();
            if (numComponents > 3) {
                components[(i * numComponents) + 3] = argbColor.getAlpha();
            }
        }
        // The hasAlpha flag tells IndexColorModel whether to read the packed bytes as RGBA
        // quadruples or RGB triples, so it must match numComponents.
        applyColorModel(bufferedImage, new IndexColorModel(indexColorModel.getPixelSize(), mapSize, components, 0, hasTransparency || indexColorModel.hasAlpha()));
    }

    private void applyColorModel(BufferedImage bufferedImage, IndexColorModel indexColorModel) {
        // The new image takes its type from the current pixel format, and the old pixels are drawn
        // onto it; drawing converts them to the nearest colours in the new map.
        BufferedImage bufferedImage2 = new BufferedImage(bufferedImage.getWidth(null), bufferedImage.getHeight(null), toColorTypeCode(getPixelFormat()), indexColorModel);
        Graphics2D createGraphics = bufferedImage2.createGraphics();
        createGraphics.drawImage(bufferedImage, 0, 0, null);
        createGraphics.dispose();
        getCurrentFrame().setImage(bufferedImage2);
    }

    private boolean hasTransparentEntry(Brush2 brush2) {
        for (ArgbColor color : brush2.getEntries()) {
            // Only alpha 0 counts as transparent; partly transparent entries do not add an alpha
            // channel.
            if (color.getAlpha() == 0) {
                return true;
            }
        }
        return false;
    }

    protected abstract int computePixelFormat();

    /**
     * Maps BufferedImage type codes to pixel-format codes. Types 12 and 13 are the indexed types;
     * for type 12 the bit depth chooses between 196865 at 1 bit, 198659 at 8 bits and 197634 for
     * any other depth. Unknown types give 0.
     */
    protected static int toPixelFormat(int imageType, int bitDepth) {
        switch (imageType) {
            case 1:
                return 139273;
            case 2:
            case 6:
                return 2498570;
            case 3:
            case 7:
                return 925707;
            case 5:
                return 137224;
            case 8:
                return 135174;
            case 9:
                return 135173;
            case 10:
            case 13:
                return 198659;
            case 11:
                return 1052676;
            case 12:
                if (bitDepth == 1) {
                    return 196865;
                }
                return bitDepth == 8 ? 198659 : 197634;
            default:
                return 0;
        }
    }

    /**
     * Roughly inverts toPixelFormat, but pairs that share a format come back as one type; for
     * example, type 3 maps to 925707, which maps back to 7, and unknown formats give 2.
     */
    public static int toColorTypeCode(int pixelFormat) {
        switch (pixelFormat) {
            case 135173:
                return 9;
            case 135174:
                return 8;
            case 137224:
                return 5;
            case 139273:
                return 1;
            case 196865:
            case 197634:
                return 12;
            case 198659:
                return 13;
            case 925707:
                return 7;
            case 1052676:
                return 11;
            case 2498570:
                return 6;
            default:
                return 2;
        }
    }

    public int getPixelFormat() {
        return computePixelFormat();
    }

    public ImageFormat2 getColorMode() {
        return getCurrentFrame().getFormat();
    }

    public IntSize getSize() {
        return new IntSize(getWidth7(), getHeight7());
    }

    public float getDpiY() {
        if (getCurrentFrame().getDpiY() <= 1.0f) {
            return DefaultValues.getDefaultDpi();
        }
        return getCurrentFrame().getDpiY();
    }

    public int getWidth7() {
        return getCurrentFrame().getImage().getWidth(null);
    }

    /**
     * A BufferedImage is wrapped as it is; any other image is drawn into a new raster of the given
     * type so RasterBitmap always receives a BufferedImage.
     */
    static BasePathRenderer wrap(Image image, ImageFormat2 imageFormat2, int imageType) {
        if (image instanceof BufferedImage) {
            return new RasterBitmap(image, imageFormat2);
        }
        BufferedImage createImage = BufferedImageFactory.createImage(image.getWidth(null), image.getHeight(null), imageType);
        Graphics2D createGraphics = createImage.createGraphics();
        createGraphics.drawImage(image, 0, 0, null);
        createGraphics.dispose();
        return new RasterBitmap(createImage, imageFormat2);
    }

    /**
     * Reads the whole stream into memory in 10240-byte chunks until read returns a negative count;
     * a read of 0 just loops again.
     */
    public static InputStream copyToInputStream(ImageInputStream imageInputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[10240];
        while (true) {
            int read = imageInputStream.read(buffer);
            if (read >= 0) {
                byteArrayOutputStream.write(buffer, 0, read);
            } else {
                byteArrayOutputStream.close();
                return new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
            }
        }
    }

    /**
     * Dimensions are compared by their ids, so two distinct objects with the same id are treated
     * as equal.
     */
    private void validateFrameDimension(PixelFormatInfo pixelFormatInfo) {
        for (PixelFormatInfo supported : getSupportedDimensions()) {
            if (DescriptorKey.areEqual(pixelFormatInfo.getGuid(), supported.getGuid())) {
                return;
            }
        }
        throw new ExternalComponentException("A generic error occurred in GDI+.");
    }

    /**
     * TIFF accepts only pages, GIF only time frames, icons accept pages, time frames and
     * resolutions, and every other format accepts only pages.
     */
    private PixelFormatInfo[] getSupportedDimensions() {
        ImageFormat2 colorMode = getColorMode();
        if (colorMode.equals(ImageFormat2.getTiff())) {
            return new PixelFormatInfo[]{PixelFormatInfo.getPage()};
        }
        if (colorMode.equals(ImageFormat2.getGif())) {
            return new PixelFormatInfo[]{PixelFormatInfo.getTime()};
        }
        return colorMode.equals(ImageFormat2.getIcon()) ? new PixelFormatInfo[]{PixelFormatInfo.getPage(), PixelFormatInfo.getTime(), PixelFormatInfo.getResolution()} : new PixelFormatInfo[]{PixelFormatInfo.getPage()};
    }
}
