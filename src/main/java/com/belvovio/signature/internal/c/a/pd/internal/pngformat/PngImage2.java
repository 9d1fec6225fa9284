/*
 * Keeps a PNG raster image's header in a single ImageInfo field, which the property overrides read
 * and write, and links it to a DataLoader that supplies pixels. Every constructor ends in
 * setImageData, either through initFromLoader (header taken from a PngRasterImage loader or built
 * blank), initBlank (new header from size and color type) or initFromImage, so imageInfo is set
 * before any accessor runs. Palette calls check the inherited palette first and fall back to the
 * header's palette. Saving runs updateMetadata, copies header values into a PngOptions2 and passes
 * it with the bounds and the header name to EntityData.save.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pngformat;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.png2.EntityData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.DateConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PngImageSource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.IRasterImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.logging.Logger2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.png3.ImageInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.png.PngRasterImage;
import com.belvovio.signature.internal.c.a.pd.internal.errors.ImageException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.TiffPalette;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImagePalette;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataLoader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.CachedRasterImage;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ResolutionSettings;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.PngOptions2;
import com.belvovio.signature.internal.c.a.pd.internal.xmp.XmpMetadata;

import com.belvovio.signature.internal.pd.internal.io.BaseStream;

import java.io.InputStream;

/**
 * Raster image in PNG format.
 */
public class PngImage2 extends CachedRasterImage implements IRasterImage {
    /**
     * Header shared by all accessors, with several values kept under other field names: width in
     * streamLength, height in dataOffset, the transparent-color flag in premultiplied, the
     * background color in colorProfile, the background flag in interlaced, interlacing as
     * compressionFlag equal to FilterType.SUB (1), and the modification date-time text in name.
     */
    private ImageInfo imageInfo;

    /**
     * Initializes a new instance of the {@link PngImage2} class.
     * 
     * @param width
     *            The width of the image.
     * @param height
     *            The height of the image.
     */
    public PngImage2(int width, int height) {
        // Delegates to the (width, height, colorType) constructor, so the same positive-size
        // checks in initBlank apply.
        this(width, height, ColorType2.TRUECOLOR);
    }

    /**
     * Initializes a new instance of the {@link PngImage2} class.
     * 
     * @param path
     *            The path.
     */
    public PngImage2(String path) {
        this(path, ColorType2.TRUECOLOR);
    }

    /**
     * Initializes a new instance of the {@link PngImage2} class.
     * 
     * @param baseImage
     *            The base image.
     */
    public PngImage2(RasterImage3 baseImage) {
        this(baseImage, ColorType2.TRUECOLOR);
    }

    /**
     * Initializes a new instance of the {@link PngImage2} class.
     * 
     * @param path
     *            The path.
     * @param colorType
     *            The color type.
     * @exception ArgumentNullException
     *                path
     */
    public PngImage2(String path, int colorType) {
        // The null check must come first, because PngImageSource is built from the path on the
        // next line.
        if (path == null) {
            throw new ArgumentNullException("path"); //$NON-NLS-1$
        }

        PngImageSource source = new PngImageSource(path);
        // When the source image is a PngImage2 whose header is INDEXED_COLOR, the requested
        // colorType is overridden so the source header and palette are reused; for any other
        // source the caller's colorType is passed on.
        if (TypeHelper.isInstanceOf(source.getImage(), PngImage2.class)) {
            if (((PngImage2) source.getImage()).imageInfo.getColorType() == ColorType2.INDEXED_COLOR) {
                initFromLoader(source, source.getImage().getWidth(), source.getImage().getHeight(),
                        ColorType2.INDEXED_COLOR);
            } else {
                initFromLoader(source, source.getImage().getWidth(), source.getImage().getHeight(), colorType);
            }
        } else {
            initFromLoader(source, source.getImage().getWidth(), source.getImage().getHeight(), colorType);
        }
    }

    /**
     * Initializes a new instance of the {@link PngImage2} class.
     * 
     * @param baseImage
     *            The base image.
     * @param colorType
     *            The color type.
     */
    public PngImage2(RasterImage3 baseImage, int colorType) {
        // Width and height come from baseImage, so a null baseImage fails here with a
        // NullPointerException before any header is set.
        initFromLoader(new PngImageSource(baseImage), baseImage.getWidth(), baseImage.getHeight(), colorType);
    }

    /**
     * Initializes a new instance of the {@link PngImage2} class from a stream.
     * 
     * @param dataStream
     *            The data stream.
     */
    public PngImage2(InputStream dataStream) {
        // Wraps the Java stream with BaseStream.fromJava and continues in the private BaseStream
        // constructor.
        this(BaseStream.fromJava(dataStream));
    }

    /**
     * Initializes a new instance of the {@link PngImage2} class from a stream.
     * 
     * @param dataStream
     *            The data stream.
     */
    private PngImage2(BaseStream dataStream) {
        PngImageSource source = new PngImageSource(dataStream);
        // TRUECOLOR is used only if the source is not a PngRasterImage, since initFromLoader takes
        // such a loader's own header instead.
        initFromLoader(source, source.getImage().getWidth(), source.getImage().getHeight(), ColorType2.TRUECOLOR);
    }

    /**
     * Initializes a new instance of the {@link PngImage2} class.
     * 
     * @param width
     *            The width of the image.
     * @param height
     *            The height of the image.
     * @param colorType
     *            The color type.
     */
    public PngImage2(int width, int height, int colorType) {
        initBlank(width, height, colorType);
    }

    /**
     * Initializes a new instance of the {@link PngImage2} class.
     * 
     * @param options
     *            The options.
     * @param width
     *            The width.
     * @param height
     *            The height.
     */
    public PngImage2(PngOptions2 options, int width, int height) {
        // The header is built from the options first; width and height are then written into it,
        // converted by TypeHelper.toFixed, and unlike initBlank no positive-size check is made.
        setImageData(new ImageInfo(options));
        imageInfo.setStreamLength(TypeHelper.toFixed(width, 9));
        imageInfo.setDataOffset(TypeHelper.toFixed(height, 9));

        initFromImage(imageInfo);
    }

    private PngImage2(ImageInfo imageInfo, DataLoader dataSaver) {
        // The loader is attached before the header, and the given ImageInfo is used as is, with no
        // size or color type checks; create is the public entry to this constructor.
        setDataLoader(dataSaver);
        initFromImage(imageInfo);
    }

    @Override
    public int getBitsPerPixel() {
        // Bit depth is masked with 255 so the stored byte reads as 0 to 255, then scaled by
        // channel count: depth 8 TRUECOLOR gives 24, depth 8 TRUECOLOR_ALPHA gives 32, depth 16
        // GRAYSCALE_ALPHA gives 32, while GRAYSCALE and INDEXED_COLOR keep the plain depth.
        int bpp = imageInfo.getBitDepth() & 255;
        switch (imageInfo.getColorType()) {
            case ColorType2.TRUECOLOR:
                bpp *= 3;
                break;
            case ColorType2.GRAYSCALE_ALPHA:
                bpp *= 2;
                break;
            case ColorType2.TRUECOLOR_ALPHA:
                bpp *= 4;
                break;
            default:
                break;
        }
        return bpp;
    }

    @Override
    public int getHeight() {
        // Height is stored as a long in dataOffset and cast back to int.
        return (int) imageInfo.getDataOffset();
    }

    @Override
    public double getHorizontalResolution() {
        // Falls back to the inherited resolution until a setter or the header marks resolution as
        // present.
        return imageInfo.hasResolution() ? imageInfo.getHorizontalResolution() : super.getHorizontalResolution();
    }

    @Override
    public void setHorizontalResolution(double value) {
        imageInfo.setHorizontalResolution(value);
        // Sets hasResolution too, so the getters and the save path use the stored values from now
        // on.
        imageInfo.setHasResolution(true);
    }

    @Override
    public long getFileFormat() {
        return 16L;
    }

    @Override
    public PixelFormat2 getRawDataFormat() {
        // Any color type outside the five ColorType2 values, such as 1 or 5, raises
        // ArgumentOutOfRangeException.
        switch (imageInfo.getColorType()) {
            case ColorType2.GRAYSCALE:
                return PixelFormat2.getGrayscale();
            case ColorType2.TRUECOLOR:
                return PixelFormat2.getRgb24BppPng();
            case ColorType2.TRUECOLOR_ALPHA:
                return PixelFormat2.getRgba32Bpp();
            case ColorType2.GRAYSCALE_ALPHA:
                return PixelFormat2.getGrayscaleAlpha();
            case ColorType2.INDEXED_COLOR:
                return PixelFormat2.getRgbIndexed8Bpp();
            default:
                throw new ArgumentOutOfRangeException();
        }
    }

    @Override
    public double getVerticalResolution() {
        return imageInfo.hasResolution() ? imageInfo.getVerticalResolution() : super.getVerticalResolution();
    }

    @Override
    public void setVerticalResolution(double value) {
        imageInfo.setVerticalResolution(value);
        imageInfo.setHasResolution(true);
    }

    @Override
    public int getWidth() {
        return (int) imageInfo.getStreamLength();
    }

    @Override
    public boolean hasTransparentColor() {
        return imageInfo.isPremultiplied();
    }

    @Override
    public void setTransparentColor(boolean value) {
        imageInfo.setPremultiplied(value);
    }

    @Override
    public boolean hasAlpha() {

        int colorType = imageInfo.getColorType();
        ImagePalette palette = imageInfo.getPalette();
        // Indexed images count as having alpha only when a palette exists and TiffPalette reports
        // transparent entries in it; plain GRAYSCALE and TRUECOLOR always return false.
        return colorType == ColorType2.TRUECOLOR_ALPHA || colorType == ColorType2.GRAYSCALE_ALPHA
                || (colorType == ColorType2.INDEXED_COLOR && palette != null && TiffPalette.hasTransparentColors(palette));
    }

    @Override
    public Color2 getTransparentColor() {
        return imageInfo.getAlphaMask();
    }

    @Override
    public void setTransparentColor(Color2 value) {
        // Stores value.Clone() rather than value itself; a null value throws NullPointerException.
        imageInfo.setAlphaMask(value.Clone());
    }

    @Override
    public boolean hasBackgroundColor() {
        return imageInfo.isInterlaced();
    }

    @Override
    public void setBackgroundColor(boolean value) {
        imageInfo.setInterlaced(value);
    }

    @Override
    public Color2 getBackgroundColor() {
        return imageInfo.getColorProfile();
    }

    @Override
    public void setBackgroundColor(Color2 value) {
        imageInfo.setColorProfile(value.Clone());
    }

    public boolean isInterlacedFlag() {
        // Compares the unmasked compression flag with FilterType.SUB, which is 1.
        return imageInfo.getCompressionFlag() == FilterType.SUB;
    }

    @Override
    public final boolean isInterlaced() {
        return isInterlacedFlag();
    }

    @Override
    public XmpMetadata getXmpData() {
        return imageInfo.getXmpData();
    }

    @Override
    public void setXmpData(XmpMetadata value) {
        imageInfo.setXmpData(value);
    }

    @Override
    protected boolean doUseRecursion(int objectType) {
        return objectType == 2 || objectType == 1 || super.doUseRecursion(objectType);
    }

    public void setImageData(ImageInfo value) {
        imageInfo = value;
        // Also hands the header's palette to the inherited palette state, keeping the two in step
        // whenever the header is replaced.
        setPalette(imageInfo.getPalette());
    }

    @Override
    public ImagePalette getPaletteOrNull() {
        // The inherited palette wins; the header palette is returned only when the base has none
        // and a header is already set.
        ImagePalette palette = super.getPaletteOrNull();
        if (palette == null && imageInfo != null) {
            palette = imageInfo.getPalette();
        }

        return palette;
    }

    @Override
    public boolean replacePaletteIfPresent(ImagePalette palette) {
        // If the base held no palette, the header palette is replaced only when it already exists,
        // so an image without any palette stays without one and false is returned.
        boolean result = super.replacePaletteIfPresent(palette);
        if (!result) {
            result = imageInfo.getPalette() != null;
            if (result) {
                imageInfo.setPalette(palette);
            }
        }

        return result;
    }

    @Override
    public DateConverter resolveModifyDate(boolean useCurrentTime) {
        // The header name holds date-time text; when useCurrentTime is true or the name is null or
        // empty, the inherited result is used instead of parsing it.
        String dateTime = imageInfo.getName();
        return useCurrentTime || StringUtils.isNullOrEmpty(dateTime) ? super.resolveModifyDate(useCurrentTime) : DateConverter.parse(dateTime);
    }

    @Override
    protected void onPaletteChanged(ImagePalette oldPalette, ImagePalette newPalette) {
        // The header is updated before the base handler runs, so the base sees a header that
        // already carries the new palette.
        imageInfo.setPalette(newPalette);
        super.onPaletteChanged(oldPalette, newPalette);
    }

    @Override
    public ImageOptions getDefaultOptions(Object[] args) {
        return new PngOptions2();
    }

    @Override
    public ImageOptions getOriginalOptions() {
        // Builds options describing the loaded image; the compression flag is masked to 0 to 255
        // before the SUB comparison, and the palette is copied only for INDEXED_COLOR.
        ImageInfo header = imageInfo;
        PngOptions2 options = new PngOptions2();
        options.setBitDepth(header.getBitDepth());
        options.setColorType(header.getColorType());
        options.setXmpData(header.getXmpData());
        options.setInterlaced((header.getCompressionFlag() & 255) == FilterType.SUB);
        options.setCompression(header.getCompressionLevel());
        if (header.hasResolution()) {
            options.setResolutionSettings(new ResolutionSettings(header.getHorizontalResolution(), header.getVerticalResolution()));
        }

        if (options.getColorType() == ColorType2.INDEXED_COLOR) {
            options.setPalette(header.getPalette());
        }

        return options;
    }

    @Override
    protected void updateMetadata() {
        // Runs only when XMP updating is enabled; an existing name is kept, otherwise the default
        // DateConverter formatted with "G" is stored.
        if (getUpdateXmpData()) {
            try {
                String dateTime = !StringUtils.isNullOrEmpty(imageInfo.getName())
                        ? imageInfo.getName()
                        : DateConverter.getDefault().format("G");

                imageInfo.setName(dateTime);
            } catch (RuntimeException ex) {
                Logger2.error(StringUtils.concat(new String[]{"Exception on PngImage.UpdateMetadata: ", ex
                        .toString()}));
            }
        }

        super.updateMetadata();
    }

    public static PngImage2 create(ImageInfo imageInfo, DataLoader loader) {
        return new PngImage2(imageInfo, loader);
    }

    @Override
    protected void saveData(BaseStream stream) {
        // Must run before the options are built so the header name passed to EntityData.save holds
        // the date-time text.
        updateMetadata();

        // Unlike getOriginalOptions, no bit depth is set on these options.
        PngOptions2 options = new PngOptions2();
        options.setColorType(imageInfo.getColorType());
        options.setXmpData(imageInfo.getXmpData());
        options.setCompression(imageInfo.getCompressionLevel());
        if (imageInfo.hasResolution()) {
            options.setResolutionSettings(new ResolutionSettings(imageInfo.getHorizontalResolution(),
                    imageInfo.getVerticalResolution()));
        }
        options.setInterlaced(imageInfo.getCompressionFlag() == FilterType.SUB);

        if (options.getColorType() == ColorType2.INDEXED_COLOR) {
            options.setPalette(imageInfo.getPalette());
        }

        EntityData.save(stream, this, options, getBounds(), false, imageInfo.getName());
    }

    @Override
    protected void updateDimensions(int width, int height) {
        ImageInfo header = imageInfo;
        // Masking with 0xffffffffL stores the int as an unsigned long, so 600 stays 600 and -1
        // would become 4294967295.
        header.setDataOffset(height & 0xffffffffl);
        header.setStreamLength(width & 0xffffffffl);
    }

    private void initFromLoader(DataLoader dataLoader, int width, int height, int colorType) {
        setDataLoader(dataLoader);
        // A PngRasterImage loader brings its own header, and the width, height and colorType
        // arguments are then ignored.
        if (TypeHelper.isInstanceOf(dataLoader, PngRasterImage.class)) {
            setImageData(((PngRasterImage) dataLoader).getHeader());
        } else {
            // indexed images reuse the header (and palette) of the source PNG
            if (colorType == ColorType2.INDEXED_COLOR) {
                // Assumes the loader is a PngImageSource whose image is a PngImage2; initBlank
                // then skips creating a new header for INDEXED_COLOR and keeps this one.
                setImageData(((PngImage2) ((PngImageSource) dataLoader).getImage()).imageInfo);
            }

            initBlank(width, height, colorType);
        }
    }

    private void initBlank(int width, int height, int colorType) {
        // Height is checked before width, so for a 0 by 0 request the height message is the one
        // thrown.
        if (height <= 0) {
            throw new ImageException("The height should be positive."); //$NON-NLS-1$
        }

        if (width <= 0) {
            throw new ImageException("The width should be positive."); //$NON-NLS-1$
        }

        // For INDEXED_COLOR no header is created here, so imageInfo must already be set by the
        // caller, as initFromLoader does; other types get a fresh header with bit depth 8.
        if (colorType != ColorType2.INDEXED_COLOR) {
            setImageData(new ImageInfo());
            imageInfo.setColorType(colorType);
            imageInfo.setDataOffset(TypeHelper.toFixed(height, 9));
            imageInfo.setStreamLength(TypeHelper.toFixed(width, 9));
            imageInfo.setBitDepth((byte) 8);
        }

        initFromImage(imageInfo);
    }

    private void initFromImage(ImageInfo baseImage) {
        // Sets the header, and with it the palette, again through setImageData.
        setImageData(baseImage);
    }
}
