/*
 * Represents a PNG raster image whose format details live in a PngImageInfo: dimensions, color
 * type, bit depth, interlacing, resolution, transparency, text and palette. Most getters read
 * straight from info, with the height stored in its data offset and the width in its data length.
 * Every constructor ends in setInfo, which also pushes the info's palette into the base class, and
 * onColorPaletteChanged copies a new palette back into info. saveData turns the info into
 * PngHeader options and hands the image to ImageExporter.
 */
package com.belvovio.signature.internal.c.a.a.g.png.image;

import com.belvovio.signature.internal.libs.imaging.core.Color;
import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.libs.imaging.core.Resolution;
import com.belvovio.signature.internal.port.platform.runtime.system.diagnostics.Debug2;
import com.belvovio.signature.internal.libs.imaging.core.impl.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.imaging.export.ImageExporter;
import com.belvovio.signature.internal.imaging.codec.core.graphics.values.Readable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DateTime2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.tiff3.PngHeader;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageOptionsBase2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageSource;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFormat2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage2;
import com.belvovio.signature.internal.libs.imaging.core.impl.raster.Verification;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.engine.common.lib.xmp.XmpMetadata;
import com.belvovio.signature.internal.libs.imaging.core.runtime.errors.PathSource;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class PngImage2 extends RasterImage2 implements Readable {

    /**
     * Null until a constructor calls setInfo; of the members here, only getColorPalette checks for
     * that.
     */
    private PngImageInfo info;

    public PngImage2(int width, int height) {
        // Color type 2 makes the default image 24-bit RGB, as getPixelFormat shows.
        this(width, height, 2);
    }

    public PngImage2(int width, int height, int type) {
        initialize(width, height, type);
    }

    /**
     * Format settings come from the header; only the dimensions are taken from the arguments.
     */
    public PngImage2(PngHeader header, int width, int height) {
        setInfo(new PngImageInfo(header));
        info.setDataLength(TypeUtils.convert(width, 9));
        info.setDataOffset(TypeUtils.convert(height, 9));
        applyInfo(info);
    }

    /**
     * Reached only through create; the data source is set before the info is applied.
     */
    private PngImage2(PngImageInfo info, ImageSource source) {
        setDataSource(source);
        applyInfo(info);
    }

    @Override
    public int getBitsPerPixel() {
        // The mask reads the byte as unsigned. Bits per pixel is bit depth times channels: at
        // depth 8, color type 2 gives 24, type 6 gives 32 and type 4 gives 16, while any other
        // type, such as 0 or 3, gives the depth alone.
        int bitDepth = info.getBitDepth() & 0xff;
        switch (info.getColorType()) {
            default:
                return bitDepth;
            case 2:
                return 3 * bitDepth;
            case 4:
                return 2 * bitDepth;
            case 6:
                return 4 * bitDepth;
        }
    }

    @Override
    public int getHeight() {
        // The data offset field holds the height.
        return (int) info.getDataOffset();
    }

    @Override
    public double getHorizontalResolution() {
        // Resolution from info is used only when a layout was recorded; otherwise the base class
        // value applies.
        if (info.hasLayout()) {
            return info.getHorizontalResolution();
        } else {
            return super.getHorizontalResolution();
        }
    }

    @Override
    public long getFileFormat() {
        return 16L;
    }

    @Override
    public PixelFormat2 getPixelFormat() {
        // Maps the five known color types to pixel formats; any other type throws
        // ArgumentOutOfRangeException2.
        switch (info.getColorType()) {
            default:
                throw new ArgumentOutOfRangeException2();

            case 2:
                return PixelFormat2.getRgb24();

            case 6:
                return PixelFormat2.getRgba32Bpp();

            case 3:
                return PixelFormat2.getRgbIndexed8Bpp();

            case 4:
                return PixelFormat2.getGrayscaleAlpha16Bpp();

            case 0:
                return PixelFormat2.getGrayscale();
        }
    }

    @Override
    public double getVerticalResolution() {
        return info.hasLayout() ? info.getVerticalResolution() : super.getVerticalResolution();
    }

    @Override
    public int getWidth() {
        // The data length field holds the width.
        return (int) info.getDataLength();
    }

    @Override
    public boolean hasTransparentColor() {
        return info.hasTransparency();
    }

    @Override
    public boolean hasAlpha() {
        int colorType = info.getColorType();
        Palette source = info.getSource();
        // Color types 6 and 4 always report alpha; type 3 does only when a palette is present and
        // Verification.hasAlpha accepts it.
        return colorType == 6 || colorType == 4 || (colorType == 3) && (source != null) && Verification.hasAlpha(source);
    }

    @Override
    public Color getTransparentColor() {
        return info.getTransparency();
    }

    @Override
    public boolean isEnabled() {
        return info.isEnabled();
    }

    @Override
    public Color getBackgroundColor() {
        return info.getBackground();
    }

    public boolean isInterlaced() {
        // Only interlace method 1 counts as interlaced.
        return info.getInterlaceMethod() == 1;
    }

    @Override
    public final boolean isReady() {
        return isInterlaced();
    }

    @Override
    public XmpMetadata getPalette() {
        return info.getPalette();
    }

    @Override
    public void setPalette(XmpMetadata value) {
        info.setPalette(value);
    }

    @Override
    protected boolean isPropertySupported(int propertyId) {
        return (propertyId == 2) || (propertyId == 1) || super.isPropertySupported(propertyId);
    }

    public PngImageInfo getInfo() {
        return this.info;
    }

    public void setInfo(PngImageInfo value) {
        // info is assigned before setColorPalette, so any call back into getColorPalette or
        // onColorPaletteChanged during it reads and writes the new info.
        this.info = value;
        setColorPalette(info.getSource());
    }

    @Override
    public Palette getColorPalette() {
        // Falls back to the info's palette when the base class has none; the null check on info
        // covers calls made before setInfo has run.
        Palette palette = super.getColorPalette();
        return ((palette == null) && (info != null)) ? info.getSource() : palette;
    }

    @Override
    public boolean trySetColorPalette(Palette source) {
        // If the base class rejects the palette, it is still stored in info, but only when info
        // already had a palette; an image without one reports failure.
        boolean applied = super.trySetColorPalette(source);
        if (!applied) {
            applied = info.getSource() != null;
            if (applied) {
                info.setSource(source);
            }
        }

        return applied;
    }

    @Override
    protected void onColorPaletteChanged(Palette prevPalette, Palette newPalette) {
        // info is updated before the base class is notified of the change.
        info.setSource(newPalette);
        super.onColorPaletteChanged(prevPalette, newPalette);
    }

    @Override
    public ImageOptionsBase2 getDefaultOptions(Object[] colors) {
        // Returns a new PngHeader whatever the colors argument holds.
        return new PngHeader();
    }

    @Override
    protected void updateMetadata() {
        if (isMetadataUpdateEnabled()) {
            try {
                // An existing text is kept; a null or empty text is replaced by the current date
                // and time formatted with the G pattern.
                String text = !StringUtils.isNullOrEmpty(info.getText()) ? info.getText() : DateTime2.now().format("G");
                info.setText(text);
            } catch (RuntimeException exception) {
                // A failure here is logged and not rethrown, so super.updateMetadata below still
                // runs.
                Debug2.logLine(StringUtils.concat(new String[]{"Exception on PngImage.UpdateMetadata: ", exception.toString()}));
            }
        }
        super.updateMetadata();
    }

    public static PngImage2 create(PngImageInfo info, ImageSource data) {
        return new PngImage2(info, data);
    }

    @Override
    protected void saveData(ColorSpace2 stream) {
        // Runs first, so the text passed to exportImage below is already filled in.
        updateMetadata();
        PngHeader options = new PngHeader();
        options.setColorType(info.getColorType());
        options.setPalette(info.getPalette());
        options.setCompressionLevel(info.getCompressionLevel());
        // Resolution is set only when info recorded one; otherwise no layout is set on the
        // options.
        if (info.hasLayout()) {
            options.setLayout(new Resolution(info.getHorizontalResolution(), info.getVerticalResolution()));
        }

        options.setInterlaced(info.getInterlaceMethod() == 1);
        // The palette source is attached only for color type 3.
        if (options.getColorType() == 3) {
            options.setSource(info.getSource());
        }

        // The whole image bounds are exported, together with the info text.
        ImageExporter.exportImage(stream, this, options, getBounds(), false, info.getText());
    }

    @Override
    protected void onResize(int oldV, int newV) {
        PngImageInfo imageInfo = info;
        imageInfo.setDataOffset(newV & 0xffffffffL);
        imageInfo.setDataLength(oldV & 0xffffffffL);
    }

    private void initialize(int width, int height, int format) {
        // Height is checked before width, so when both are non-positive the height error is the
        // one thrown.
        if (height <= 0) {
            throw new PathSource("The height should be positive.");
        }
        if (width <= 0) {
            throw new PathSource("The width should be positive.");
        }

        setInfo(new PngImageInfo());
        info.setColorType(format);
        info.setDataOffset(TypeUtils.convert(height, 9));
        info.setDataLength(TypeUtils.convert(width, 9));
        // New images created this way start at 8 bits per sample.
        info.setBitDepth((byte) 8);
        applyInfo(info);
    }

    private void applyInfo(PngImageInfo info) {
        setInfo(info);
    }
}
