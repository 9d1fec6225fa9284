package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.ImageFormatUtil;
import com.belvovio.signature.internal.document.layout.internal.ImageInfo;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;

/**
 * Symbol, size and shape properties live in the property collection; the theme provider is shared
 * between copies.
 */
public class ChartMarker implements ShapeProperties11, Cloneable {
    // property keys: 0 - symbol, 1 - size, 2 - shape properties
    private PropertyCollection2 properties = new PropertyCollection2();
    private ChartFormat format;

    private ThemeStyleProvider themeProvider;

    /**
     * Instantiates ChartMarker.
     *
     * @param chart The chart.
     */
    ChartMarker(ChartBase chart) {
        this(chart.getDocument().getThemeStyleProvider());
    }

    /**
     * Instantiates new instance of ChartMarker.
     *
     * @param themeProvider The theme provider.
     */
    ChartMarker(ThemeStyleProvider themeProvider) {
        this.themeProvider = themeProvider;
    }

    /**
     * Returns deep copy of this instance (except [ChartFormat] *format*) (related to the same chart).
     */
    final ChartMarker copy()
    {
        ChartMarker marker = (ChartMarker) memberwiseClone();
        // Property values are deep-copied so the copy can be edited on its own.
        marker.properties = properties.deepCopy();
        // The format wraps the marker it was built for; clearing it makes the copy build its own
        // on first getFormat instead of acting on the source marker.
        marker.format = null;
        return marker;
    }

    /**
     * Seed spPr property.
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public void materializeSpPr() {
        // Acts only when key 2 is not set on this marker itself.
        if (properties.hasProperty(2)) {
            return;
        }

        // Whatever getProperty yields for key 2 is copied, or a new object is made when it yields
        // null, so the marker holds its own instance before edits.
        ShapeProperties10 thisSpPr = (ShapeProperties10) properties.getProperty(2);
        ShapeProperties10 sp = thisSpPr != null ? thisSpPr.copy() : new ShapeProperties10();
        properties.setProperty(2, sp);
    }

    /**
     * [Internal] Gets or sets fill format of shape.
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public FillFormat2 getFill() {
        return getShapeProperties().getFill();
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public void setFill(FillFormat2 value) {
        getShapeProperties().setFill(value);
    }

    /**
     * [Internal] Gets or sets line (stroke) format of shape.
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public LineFormat3 getOutline() {
        return getShapeProperties().getOutline();
    }

    @ReservedForInternalUse
    @Deprecated
    public void setOutline(LineFormat3 value) {
        getShapeProperties().setOutline(value);
    }

    /**
     * Gets or sets type of the auto shape.
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public int getShapeType() {
        return 0;
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public void setShapeType(int value) {
        // Only 0 is accepted, and setting it changes nothing.
        if (value != 0) {
            throw new IllegalStateException("Cannot change the shape type of this chart element.");
        }
    }

    /**
     * [Internal] Gets theme style provider to apply theme properties of host/parent.
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public ThemeStyleProvider getThemeProvider() {
        return themeProvider;
    }

    /**
     * Gets or sets marker symbol.
     */
    public int getSymbol() {
        // Unboxing throws NullPointerException if the collection yields no value for key 0.
        return (Integer) properties.getProperty(0);
    }

    public void setSymbol(int value) {
        properties.setProperty(0, value);
    }

    /**
     * Gets or sets marker size.
     */
    public int getSize() {
        return (Integer) properties.getProperty(1);
    }

    public void setSize(int value) {
        // Both bounds are inclusive: 2 and 72 are accepted.
        if (value < 2 || value > 72) {
            throw new IllegalArgumentException("Marker size has to be in range from 2 to 72.");
        }

        properties.setProperty(1, value);
    }

    /**
     * Returns *ChartFormat*. Lazy-inited.
     */
    public ChartFormat getFormat() {
        if (format == null) {
            format = new ChartFormat(this);
        }
        return format;
    }

    final ShapeProperties10 getShapeProperties() {
        return (ShapeProperties10) properties.getProperty(2);
    }

    /**
     * Gets the properties of this object.
     */
    final PropertyCollection2 getProperties() {
        return properties;
    }

    /**
     * Gets a value indicating whether this object has default size.
     */
    final boolean isDefaultSize() {
        // Default means no size was set on this marker, whatever getSize returns.
        return !properties.hasProperty(1);
    }

    /**
     * Returns marker bounding rectangle.
     *
     * @param center   The center of marker packed into a long.
     * @param pxPerPts Marker size to use, or NaN to use the marker's own size.
     */
    final RectF getBounds(long center, float pxPerPts) throws Exception {
        RectF bounds;
        // symbol 6 is drawn from the picture of the fill
        if (getSymbol() == 6 && isDrawable()) {
            ImageFill fill = ObjectUtil.cast(getShapeProperties().getFill(), ImageFill.class);
            ImageInfo info = ImageFormatUtil.readInfo(fill.getImageBytes());
            // The low 32 bits of center hold the float bits of X; Y comes from FloatBits.getY. A
            // picture marker takes the image's own width and height, centered on the point, and
            // pxPerPts is ignored.
            bounds = new RectF(Float.intBitsToFloat((int) center) - info.getWidth() / 2, FloatBits.getY(center) - info.getHeight() / 2, info.getWidth(), info.getHeight());
        } else {
            // NaN selects the marker's own size; any other value, including 0, is used as is.
            float size = ObjectUtil.toFloat(MathUtils.isNaN(pxPerPts) ? (double) getSize() : pxPerPts);
            // The box is centered on the point: size 8 at (100, 50) gives (96, 46, 8, 8).
            bounds = new RectF(Float.intBitsToFloat((int) center) - size / 2.0F, FloatBits.getY(center) - size / 2.0F, size, size);
        }

        return bounds;
    }

    /**
     * Returns marker bounding rectangle.
     *
     * @param center The center of marker packed into a long.
     */
    final RectF getBoundsAt(long center) throws Exception {
        return getBounds(center, Float.NaN);
    }

    /**
     * Gets a value indicating whether this object is drawable.
     */
    final boolean isDrawable() throws Exception {
        if (getSymbol() == 6) {
            ImageFill fill = ObjectUtil.cast(getShapeProperties().getFill(), ImageFill.class);
            // A picture marker is drawable only with non-empty image bytes.
            return fill != null && fill.getImageBytes() != null && fill.getImageBytes().length != 0;
        }

        // symbol 5 draws nothing
        if (getSymbol() == 5) {
            return false;
        }

        return true;
    }

    /**
     * Gets a value indicating whether this instance has content.
     */
    final boolean hasContent() {
        return properties.ensureDefaultValues();
    }

    /**
     * The class implements Cloneable, so this exception is not expected; wrapping it keeps callers
     * free of checked handling.
     */
    protected Object memberwiseClone()
    {
        try
        {
            return clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
