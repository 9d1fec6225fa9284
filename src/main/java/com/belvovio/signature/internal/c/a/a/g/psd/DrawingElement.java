/*
 * Holds a PSD text layer and hands its text, font, color, layout and transform to a text
 * implementation chosen from the layer's resource records. Construction first stores the header,
 * palette and raster processor, then the parent container and resources. Only after that does it
 * pick the implementation: the first record that is a TextWarpRecord gives a FreeTextAnnotation2,
 * and the first that is a TextFrameRecord gives a TextElement. Most accessors lock syncRoot and
 * forward to that implementation, and the transform and rectangle accessors use frame data only
 * for a FreeTextAnnotation2. Static helpers resolve a font name through FontManager, scale its
 * size and detect fallback substitution. The layer owns an optional fill source image, which is
 * closed when replaced and disposed on release.
 */
package com.belvovio.signature.internal.c.a.a.g.psd;

import com.belvovio.signature.internal.bundled.imaging.graphics.Color2;
import com.belvovio.signature.internal.drawing.text.MeasureUnit;
import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.PointF2;
import com.belvovio.signature.internal.drawing.text.RectangleF2;
import com.belvovio.signature.internal.drawing.text.Size2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FontDescriptor;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FontFamily;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.CodecException;
import com.belvovio.signature.internal.c.a.a.g.psd2.PsdHeader;
import com.belvovio.signature.internal.c.a.a.g.psd2.PsdSaver;
import com.belvovio.signature.internal.bundled.imaging.graphics.core.fonts.FontManager;
import com.belvovio.signature.internal.c.a.a.g.fontnames.FontNameInfo;
import com.belvovio.signature.internal.c.a.a.g.formats2.TextWrapper;
import com.belvovio.signature.internal.c.a.a.g.imaging2.FontDetails;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RenderContextHolder;
import com.belvovio.signature.internal.c.a.a.g.imaging2.StringFormat2;
import com.belvovio.signature.internal.bundled.imaging.graphics.core.layout.LayoutHelper;
import com.belvovio.signature.internal.c.a.a.g.layout.TextLayerEditor;
import com.belvovio.signature.internal.c.a.a.g.linkdata.TextFrameRecord;
import com.belvovio.signature.internal.c.a.a.g.linkdata.TextWarpRecord;
import com.belvovio.signature.internal.c.a.a.g.image.FontResources;
import com.belvovio.signature.internal.pdf.syntax.ResourcesDictionary;
import com.belvovio.signature.internal.bundled.imaging.graphics.core.settings.FontSettings;

/**
 * A PSD text layer backed by a text implementation.
 */
public class DrawingElement extends PsdLayer {
    /**
     * Passed into the implementation's constructor, so it must be assigned before
     * initImplementation runs.
     */
    private PsdSaver parentContainer;
    private TextLayerEditor graphicsContext;
    /**
     * Stays null for createEmpty or when no resource is a TextWarpRecord or TextFrameRecord.
     */
    private TextElement2 implementation;
    /**
     * Owned by this layer: setFillSource closes the previous image and releaseManagedResources
     * disposes the current one.
     */
    private RasterImage3 fillSource;
    /**
     * Only stored and returned here; nothing in this class sets or reads it on its own.
     */
    private boolean dirty;
    /**
     * Resolved once at class load and compared against requested and resolved family names in
     * isFontAvailable.
     */
    private static final String defaultFontName;

    static {
        defaultFontName = FontFamily.getDefaultFamily().getFamilyName();
    }

    /**
     * Initializes a new PSD free text layer.
     */
    DrawingElement(PsdHeader header, Palette palette, PsdSaver parentPsd, SignatureRecord[] references) {
        this(header, palette);
        // Must come before initImplementation, because the implementation constructors receive the
        // parent container.
        this.parentContainer = parentPsd;
        setResources(references);
        initImplementation(references);
    }

    /**
     * Sets up the base layer state that the public constructor builds on before it attaches
     * resources.
     */
    private DrawingElement(PsdHeader header, Palette palette) {
        setHeader(header);
        setPalette(palette);
        setRasterProcessor(new RasterProcessor(this, palette, header));
    }

    /**
     * Leaves every field unset, including implementation, for createEmpty.
     */
    private DrawingElement() {
    }

    /**
     * Create new PSD free text layer
     */
    public static DrawingElement create(PsdHeader header, Palette palette, PsdSaver parent, SignatureRecord[] resources) {
        return new DrawingElement(header, palette, parent, resources);
    }

    public String getContent() {
        synchronized (syncRoot) {
            // Returns the trimmed text, while getTitle returns the implementation's untrimmed
            // text.
            return implementation.getTrimmedText();
        }
    }

    public final RectangleF2 getRectangle() {
        // For a frame implementation the font list is measured at a scale taken from the transform
        // matrix; otherwise the result is a rectangle at the origin with the layer's own size.
        FreeTextAnnotation2 annotation = com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.as(implementation, FreeTextAnnotation2.class);
        if (annotation != null) {
            float scale = TextWrapper.computeScale(getTransformMatrix());
            return annotation.getFontList().measure(scale);
        }
        return new RectangleF2(PointF2.emptyCopy(), Size2.toSizeF(this.getSize()));
    }

    /**
     * The title of the DrawingElement.
     */
    public String getTitle() {
        synchronized (syncRoot) {
            return this.implementation.getText();
        }
    }

    /**
     * Sets the text of the DrawingElement.
     */
    public void setContent(String value) {
        synchronized (syncRoot) {
            implementation.setText(value);
        }
    }

    /**
     * Gets the font.
     */
    public com.belvovio.signature.internal.c.a.a.g.imaging2.FontDetails getFont() {
        synchronized (syncRoot) {
            FontDetails result = implementation.getFont();
            if (result != null) {
                return result;
            } else {
                // Falls back to Arial at 10 points when the implementation has no font, so callers
                // such as renderText always get a size.
                return FontDetails.create("Arial", 10.0F, MeasureUnit.Point);
            }
        }
    }

    public final LayoutHelper getLayoutHelper() {
        // Created lazily on first call and cached; this check is not done under syncRoot.
        if (graphicsContext == null) {
            graphicsContext = new TextLayerEditor(this);
        }
        return graphicsContext;
    }

    public Color2 getFillPaint() {
        synchronized (syncRoot) {
            return implementation.getColor();
        }
    }

    /**
     * Gets the transform matrix.
     *
     * @return the transform matrix.
     */
    public double[] getTransformMatrix() {
        synchronized (syncRoot) {
            FreeTextAnnotation2 frame = com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.as(implementation, FreeTextAnnotation2.class);
            if (frame != null) {
                return frame.getRect();
            } else {
                // Non-frame implementations get an identity matrix translated to the layer's
                // position, e.g. left 20 and top 30 give {1, 0, 0, 1, 20, 30}.
                return new double[]{1.0, 0.0, 0.0, 1.0, getLeft(), getTop()};
            }
        }
    }

    /**
     * Sets the transform matrix.
     */
    public final void setTransformMatrix(double[] value) {
        // The length is checked before anything else; for implementations that are not frames a
        // valid matrix is then ignored.
        if (value.length != 6) {
            throw new CodecException("Transform matrix length must 6");
        }
        FreeTextAnnotation2 frame = com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.as(implementation, FreeTextAnnotation2.class);
        if (frame != null) {
            frame.setRect(value);
        }
    }

    public final ResourcesDictionary getBoundingBox() {
        // The cast is done outside the lock and the result is used as is, so this expects a
        // FreeTextAnnotation2 implementation.
        FreeTextAnnotation2 frame = com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.as(implementation, FreeTextAnnotation2.class);
        synchronized (syncRoot) {
            return frame.getDocument3();
        }
    }

    /**
     * Gets the source image of free text.
     */
    public RasterImage3 getFillSource() {
        return fillSource;
    }

    /**
     * Sets the source image of free text.
     */
    public void setFillSource(RasterImage3 value) {
        // Setting the same instance returns early so the image still in use is not closed; setting
        // null closes and clears the current image.
        if (fillSource == value) {
            return;
        }
        if (fillSource != null) {
            fillSource.close();
        }
        fillSource = value;
    }

    /**
     * Gets the dirty flag.
     */
    public final boolean isDirty() {
        return dirty;
    }

    public final void setDirty(boolean value) {
        dirty = value;
    }

    public StringFormat2 getPaintSurface() {
        synchronized (syncRoot) {
            return implementation.getLayout();
        }
    }

    public TextElement2 getImplementation() {
        return implementation;
    }

    public void setImplementation(TextElement2 implementation) {
        this.implementation = implementation;
    }

    public void renderText(String text) {
        // Draws at the layer's top-left corner using getFont's size, which is 10 when no font is
        // set, and the current fill color.
        implementation.draw(text, new Point2(getLeft(), getTop()), getFont().getSize(), getFillPaint());
    }

    public static DrawingElement createEmpty() {
        return new DrawingElement();
    }

    // Scale factors near zero leave the size unchanged.
    private static float scaleBy(float size, double scale) {
        // A scale whose magnitude is under 0.001 leaves the size as it is: size 12 at scale 0.0005
        // stays 12, while at scale 2 it becomes 24.
        if (MathHelper.abs(scale) < 0.001d) {
            return size;
        } else {
            return (float) (size * scale);
        }
    }

    /**
     * Known fonts use their full name with the manager's style flags ORed into the requested
     * style. If that full-name font does not resolve to a real face, the result is rebuilt with
     * the family name at the same scaled pixel size. Unknown names are returned unchecked with the
     * scaled size.
     */
    public static FontDetails resolveFont(FontDetails font, float size, double scale, RenderContextHolder sourceContext) {
        int fontStyle = font.getStyle();
        String fontName;
        FontNameInfo fontInfo = FontManager.findFontByName(font.getName());
        if (fontInfo != null) {
            fontName = fontInfo.getFullFontName();
            fontStyle |= fontInfo.getStyleFlags();
        } else {
            fontName = font.getName();
        }

        FontDetails result = new FontDetails(fontName, scaleBy(size, scale), fontStyle, MeasureUnit.Pixel);
        if (fontInfo == null || isFontAvailable(result, sourceContext)) {
            return result;
        }

        return new FontDetails(fontInfo.getFamilyName(), scaleBy(size, scale), fontStyle, MeasureUnit.Pixel);
    }

    public static boolean isFontAvailable(FontDetails font, RenderContextHolder sourceContext) {
        // The descriptor is disposed in the finally block on every return path.
        FontDescriptor descriptor2 = FontManager.resolveFont(font, sourceContext);
        try {
            // On non-zero platforms only the configured default font counts as a fallback.
            if (FontResources.getOsType() != 0) {
                return !StringUtils.areEqual(descriptor2.getFamilyName(), FontSettings.getInstance().getDefaultFontName());
            }

            // A font other than the default family that resolves to the default family counts as
            // substituted, so it is reported unavailable.
            if (!font.getName().equals(defaultFontName)) {
                if (descriptor2.getFamilyName().equals(defaultFontName)) {
                    return false;
                }
            }

            // Otherwise the font is available only if it did not resolve to the system default
            // font's family.
            if (!StringUtils.areEqual(descriptor2.getFamilyName(), com.belvovio.signature.internal.c.a.a.g.imaging.draw.SystemFonts.getDefaultFont().getFamilyName())) {
                return true;
            }

            return false;
        } finally {
            descriptor2.dispose();
        }
    }

    public static FontDetails withFamily(FontDetails font, String familyName) {
        // Copies size, style and unit unchanged and swaps in only the family name.
        return new FontDetails(familyName, font.getSize(), font.getStyle(), font.getUnit());
    }

    public final TextWarpRecord getTextFormat() {
        // Returns the first TextWarpRecord among the layer's resources, or null if none is
        // present.
        for (SignatureRecord resource : this.getResources()) {
            if (com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.isOfType(resource, TextWarpRecord.class)) {
                return (TextWarpRecord) resource;
            }
        }
        return null;
    }

    @Override
    protected void releaseManagedResources() {
        // The fill source is disposed and nulled before the base release, so a second release call
        // skips it.
        Image2 image = fillSource;
        if (image != null) {
            image.dispose();
            fillSource = null;
        }
        super.releaseManagedResources();
    }

    private void initImplementation(SignatureRecord[] references) {
        // The first record of either type wins and ends the loop, so array order decides between a
        // frame and a plain text element.
        for (SignatureRecord resource : references) {
            if (com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.isOfType(resource, TextWarpRecord.class)) {
                this.implementation = new FreeTextAnnotation2(this, this.parentContainer, (TextWarpRecord) resource);
                break;
            } else if (com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.isOfType(resource, TextFrameRecord.class)) {
                this.implementation = new TextElement(this, this.parentContainer, (TextFrameRecord) resource);
                break;
            }
        }
    }
}
