/*
 * Produces the brushes that paint chart shapes and works out their colors from the owning chart's
 * theme and style. A fill first resolves its theme color once, keyed by its style index, the
 * chart's style number and, for one index, the chart type. createBrush then either delegates to
 * the lazily created FillState or builds a single-color brush scaled by a brightness factor. The
 * render overloads all funnel into renderWithBounds, which fills the path on the owner's graphics
 * and then hands the brush back to FillState or releases it. applyColor and its transform rewrite
 * the stored colors for the non-solid fill types, and dispose releases the FillState.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.drawing.model.PlotArea;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SolidBrush2;
import com.belvovio.signature.internal.core.engine.charts.system.runtime.drawing.drawing2d.GraphicsPath2;

/**
 * Shape fill class
 */
class ShapeFill extends FillFormatBase
{
    /**
     * Chart that supplies the theme colors, style number, chart type and graphics surface that
     * this fill reads while resolving colors and rendering.
     */
    private Chart owner;
    private int styleIndex;
    /**
     * Object the fill belongs to; isFillVisible casts it to DataPoint when the style index is 7,
     * so for that index it must be a DataPoint or the cast throws.
     */
    private Object source;
    /**
     * True until resolveThemeColor has run once; afterwards the resolved back color is kept and
     * later calls return early.
     */
    private boolean themeColorPending = true;

    /**
     * Creates new fill object for an object with style position
     *
     * @param owner
     * @param source
     * @param styleIndex
     */
    ShapeFill(Chart owner, Object source, int styleIndex)
    {
        // Both colors start empty and the fill type starts at 1, the value isSolid tests for, so
        // the first createBrush call resolves a theme back color.
        this.owner = owner;
        this.source = source;
        this.styleIndex = styleIndex;
        backColor = Color.getEmpty();
        foreColor = Color.getEmpty();
        fillType = 1;
    }

    Chart getOwner()
    {
        return owner;
    }

    /**
     * Style index
     *
     * @return
     */
    int getStyleIndex()
    {
        return styleIndex;
    }

    /**
     * Returns fill format
     *
     * @return
     */
    FillState getGradient()
    {
        // Lazily creates the FillState; getFillFormat shares the same field, so both accessors
        // always return the same instance.
        if (fillFormat == null)
            fillFormat = new FillState(this);
        return fillFormat;
    }

    /**
     * Fill format
     *
     * @return
     */
    @Override
    public ShapeRenderer3 getFillFormat()
    {
        if (fillFormat == null)
            fillFormat = new FillState(this);
        return fillFormat;
    }

    /**
     * Compares two fill objects
     *
     * @param second
     * @return
     */
    public boolean sameAs(ShapeFill second)
    {
        // If different fill type then no match
        if (isFillTypeSolid() == false && second.isFillTypeSolid() == false)
        {
            // Neither side takes the FillState path, so fill type plus fore and back colors decide
            // equality.
            if (getFillType() != second.getFillType())
                return false;

            if (!getForeColor().equals(second.getForeColor()))
                return false;

            if (!getBackColor().equals(second.getBackColor()))
                return false;
        }
        else
        {
            // Here at least one side takes the FillState path; both must, and then their FillState
            // objects are compared, which creates either one if it is missing.
            if (isFillTypeSolid() != second.isFillTypeSolid())
                return false;

            // If fill format same then match
            if (getGradient().sameAs(second.getGradient()) == false)
                return false;
        }
        // Match
        return true;
    }

    /**
     * Apply color to the fill
     *
     * @param color
     */
    void applyColor(Color color)
    {
        // A fill of type 1 takes the color directly as its back color; other types only take a
        // transformed color, and only when the fill is not visible.
        if (fillType == 1)
            setBackColor(color);
        else
        {
            if (!isVisible())
                applyColorTransform(color);
        }
    }

    /**
     * Returns true if its solid fill
     *
     * @return
     */
    boolean isSolid()
    {
        return fillType == 1;
    }

    /**
     * Change color variation used for this fill while keeping base color
     *
     * @param color
     */
    private void applyColorTransform(Color color)
    {
        // Type 2 recolors only when a shadow exists and is specified; otherwise the call changes
        // nothing.
        if (fillType == 2)
        {
            // Apply color to shadow
            if (getShadow() != null && getShadow().isSpecified())
                setBackColor(color);
        }
        else if (fillType == 5)
        {
            // Fore and back start from the current solid fill and are replaced only where the
            // stroke or outline fill is specified, so an unspecified side keeps its old color.
            Color fore = getGradient().getSolidFill().getForeColor();
            boolean foreChanged = false;
            // Apply color transform to fore fill
            if (getGradient().getStrokeFill() != null && getGradient().getStrokeFill().isSpecified())
            {
                fore = ValueRenderer.applyFillColor(getOwner().getChart(), color, getGradient().getStrokeFill());
                foreChanged = true;
            }
            // Apply color transform to back fill
            Color back = getGradient().getSolidFill().getBackColor();
            if (getGradient().getOutlineFill() != null && getGradient().getOutlineFill().isSpecified())
            {
                // Any change to the outline fill also sets the shared flag, because setGradient
                // always needs both colors.
                back = ValueRenderer.applyFillColor(getOwner().getChart(), color, getGradient().getOutlineFill());
                foreChanged = true;
            }
            // Apply changes to gradient
            if (foreChanged)
                getGradient().setGradient(back, fore, getGradient().getSolidFill().getGradientMode());
        }
        else if (fillType == 3)
        {
            // Type 3 recolors each gradient stop separately; stops without a specified fill keep
            // their color. Types other than 2, 3 and 5 are left unchanged.
            ColorStopCollection stops = getGradient().getPatternFill().getColorStops();
            for (int i = 0; i < stops.getCount(); i++)
            {
                ColorStop stop = stops.getItemAt(i);
                if (stop.getFill() != null && stop.getFill().isSpecified())
                    stop.setColor(ValueRenderer.applyFillColor(getOwner().getChart(), color, stop.getFill()));
            }
        }
    }

    /**
     *
     *  Fill theme color to back color
     */
    void resolveThemeColor()
    {
        // Solid fill is applicable to resolve against theme color
        if (fillType != 1)
            return;

        // Has already color applied?
        if (themeColorPending == false)
            return;

        // Try to get theme color from the datasource
        Color dk1 = this.owner.getDataSource().getThemeColors().getColor("dk1");

        // Each style index picks its own rule; any index not listed leaves the colors as they are,
        // yet the pending flag is still cleared below. Every assigned color is forced to alpha
        // 255.
        switch (styleIndex)
        {
            case 0:
                // Style 32 or below uses bg1, 33 to 40 uses lt1, and anything higher uses dk1.
                if (owner.getStyle() <= 32)
                {
                    backColor = this.owner.getDataSource().getThemeColors().getColor("bg1");
                    backColor = Color.fromArgb(255, backColor);
                }
                else if (owner.getStyle() <= 40)
                {
                    backColor = this.owner.getDataSource().getThemeColors().getColor("lt1");
                    backColor = Color.fromArgb(255, backColor);
                }
                else
                {
                    backColor = dk1;
                    backColor = Color.fromArgb(255, backColor);
                }
                break;
            case 1:
            {
                boolean pieCategory = true;
                // The local flag is overwritten by this test, so only these eight chart type
                // values count.
                if (owner.getChartType() == 44 || owner.getChartType() == 45 || owner.getChartType() == 48 || owner.getChartType() == 49 || owner.getChartType() == 47 || owner.getChartType() == 46 || owner.getChartType() == 35 || owner.getChartType() == 36)
                    pieCategory = true;
                else
                    pieCategory = false;

                if (!owner.isCategoryChart() && pieCategory == false)
                {
                    applyDefaultColor(true);
                }
                else
                {
                    // A fill type of 0 makes renderWithBounds return at once, so this fill is
                    // never painted afterwards.
                    fillType = 0;
                }
            }
            break;
            case 14:
                // Styles 1, 9, 17, 25 and 41 take dk1 tinted by 0.25, and styles 2, 10, 18 and 26
                // take dk1 tinted by 0.05; they are tested before the range checks below so those
                // ranges never see them.
                if (owner.getStyle() == 1 || owner.getStyle() == 9 || owner.getStyle() == 17 || owner.getStyle() == 25 || owner.getStyle() == 41)
                {
                    backColor = this.owner.getDataSource().getThemeColors().applyTint(dk1, 0.25);
                    backColor = Color.fromArgb(255, backColor);
                }
                else if (owner.getStyle() == 2 || owner.getStyle() == 10 || owner.getStyle() == 18 || owner.getStyle() == 26)
                {
                    backColor = this.owner.getDataSource().getThemeColors().applyTint(dk1, 0.05);
                    backColor = Color.fromArgb(255, backColor);
                }
                else if (owner.getStyle() <= 8)
                {
                    // accent 1 - 6
                    int accent = owner.getStyle() - 2;
                    // Only styles 3 to 8 reach this branch, giving accents 1 to 6; for example
                    // style 5 becomes accent3 tinted by 0.25.
                    backColor = this.owner.getDataSource().getThemeColors().getColor("accent" + accent);
                    backColor = this.owner.getDataSource().getThemeColors().applyTint(backColor, 0.25);
                    backColor = Color.fromArgb(255, backColor);
                }
                else if (owner.getStyle() <= 16)
                {
                    // accent 1 - 6
                    int accent = owner.getStyle() - 10;
                    // Styles 11 to 16 reach here; style 11 maps to accent1 and style 16 to
                    // accent6.
                    backColor = this.owner.getDataSource().getThemeColors().getColor("accent" + accent);
                    backColor = this.owner.getDataSource().getThemeColors().applyTint(backColor, 0.25);
                    backColor = Color.fromArgb(255, backColor);
                }
                else if (owner.getStyle() <= 24)
                {
                    // accent 1 - 6
                    int accent = owner.getStyle() - 18;
                    // Styles 19 to 24 reach here and map to accent1 through accent6.
                    backColor = this.owner.getDataSource().getThemeColors().getColor("accent" + accent);
                    backColor = this.owner.getDataSource().getThemeColors().applyTint(backColor, 0.25);
                    backColor = Color.fromArgb(255, backColor);
                }
                else if (owner.getStyle() <= 32)
                {
                    // accent 1 - 6
                    int accent = owner.getStyle() - 26;
                    // Styles 27 to 32 reach here and map to accent1 through accent6.
                    backColor = this.owner.getDataSource().getThemeColors().getColor("accent" + accent);
                    backColor = this.owner.getDataSource().getThemeColors().applyTint(backColor, 0.25);
                    backColor = Color.fromArgb(255, backColor);
                }
                else if (owner.getStyle() <= 40 || owner.getStyle() == 42)
                {
                    // Covers styles 33 to 40 and 42; style 41 was already caught by the first
                    // branch.
                    backColor = this.owner.getDataSource().getThemeColors().getColor("lt1");
                    backColor = Color.fromArgb(255, backColor);
                }
                else if (owner.getStyle() <= 48)
                {
                    // accent 1 - 6
                    int accent = owner.getStyle() - 42;
                    // Styles 43 to 48 map to accent1 through accent6; styles above 48 match no
                    // branch and keep the previous back color.
                    backColor = this.owner.getDataSource().getThemeColors().getColor("accent" + accent);
                    backColor = this.owner.getDataSource().getThemeColors().applyTint(backColor, 0.25);
                    backColor = Color.fromArgb(255, backColor);
                }
                break;
            case 15:
                // This index shades instead of tints: dk1 tinted by 0.85 for these styles, and by
                // 0.95 for the next group.
                if (owner.getStyle() == 1 || owner.getStyle() == 9 || owner.getStyle() == 17 || owner.getStyle() == 25 || owner.getStyle() == 33 || owner.getStyle() == 41)
                {
                    backColor = this.owner.getDataSource().getThemeColors().applyTint(dk1, 0.85);
                    backColor = Color.fromArgb(255, backColor);
                }
                else if (owner.getStyle() == 2 || owner.getStyle() == 10 || owner.getStyle() == 18 || owner.getStyle() == 26 || owner.getStyle() == 34)
                {
                    backColor = this.owner.getDataSource().getThemeColors().applyTint(dk1, 0.95);
                    backColor = Color.fromArgb(255, backColor);
                }
                else if (owner.getStyle() <= 8)
                {
                    // accent 1 - 6
                    int accent = owner.getStyle() - 2;
                    // Styles 3 to 8 map to accent1 through accent6, each shaded by 0.25; style 4,
                    // for example, becomes accent2 shaded by 0.25.
                    backColor = this.owner.getDataSource().getThemeColors().getColor("accent" + accent);
                    backColor = this.owner.getDataSource().getThemeColors().applyShade(backColor, 0.25);
                    backColor = Color.fromArgb(255, backColor);
                }
                else if (owner.getStyle() <= 16)
                {
                    // accent 1 - 6
                    int accent = owner.getStyle() - 10;
                    backColor = this.owner.getDataSource().getThemeColors().getColor("accent" + accent);
                    backColor = this.owner.getDataSource().getThemeColors().applyShade(backColor, 0.25);
                    backColor = Color.fromArgb(255, backColor);
                }
                else if (owner.getStyle() <= 24)
                {
                    // accent 1 - 6
                    int accent = owner.getStyle() - 18;
                    backColor = this.owner.getDataSource().getThemeColors().getColor("accent" + accent);
                    backColor = this.owner.getDataSource().getThemeColors().applyShade(backColor, 0.25);
                    backColor = Color.fromArgb(255, backColor);
                }
                else if (owner.getStyle() <= 32)
                {
                    // accent 1 - 6
                    int accent = owner.getStyle() - 26;
                    backColor = this.owner.getDataSource().getThemeColors().getColor("accent" + accent);
                    backColor = this.owner.getDataSource().getThemeColors().applyShade(backColor, 0.25);
                    backColor = Color.fromArgb(255, backColor);
                }
                else if (owner.getStyle() <= 40)
                {
                    // accent 1 - 6
                    int accent = owner.getStyle() - 34;
                    // Styles 33 and 34 were caught by the first two branches, so only 35 to 40
                    // reach here and map to accent1 through accent6.
                    backColor = this.owner.getDataSource().getThemeColors().getColor("accent" + accent);
                    backColor = this.owner.getDataSource().getThemeColors().applyShade(backColor, 0.25);
                    backColor = Color.fromArgb(255, backColor);
                }
                else if (owner.getStyle() == 42)
                {
                    // Style 42 uses dk1 unchanged; 41 was handled above and 43 to 48 fall to the
                    // last branch.
                    backColor = dk1;
                    backColor = Color.fromArgb(255, backColor);
                }
                else if (owner.getStyle() <= 48)
                {
                    // accent 1 - 6
                    int accent = owner.getStyle() - 42;
                    backColor = this.owner.getDataSource().getThemeColors().getColor("accent" + accent);
                    backColor = this.owner.getDataSource().getThemeColors().applyShade(backColor, 0.25);
                    backColor = Color.fromArgb(255, backColor);
                }
                break;
            case 3:
            case 4:
                // Indices 3 and 4 call the default rule without the background option, so for
                // styles up to 32 their back color stays unchanged.
                applyDefaultColor(false);
                break;
        }
        // Done with theme color
        themeColorPending = false;
    }

    /**
     * Apply default colors
     *
     */
    private void applyDefaultColor(boolean useBackground)
    {
        // For styles 32 and below, the back color changes only when the background option is set,
        // and then it becomes bg1.
        if (owner.getStyle() <= 32)
        {
            if (useBackground)
            {
                backColor = this.owner.getDataSource().getThemeColors().getColor("bg1");
                backColor = Color.fromArgb(255, backColor);
            }
        }
        else if (owner.getStyle() <= 34)
        {
            // Styles 33 and 34 use dk1 tinted by 0.2.
            backColor = this.owner.getDataSource().getThemeColors().getColor("dk1");
            backColor = this.owner.getDataSource().getThemeColors().applyTint(backColor, 0.2);
            backColor = Color.fromArgb(255, backColor);
        }
        else if (owner.getStyle() <= 40)
        {
            // accent 1 - 6
            int accent = owner.getStyle() - 34;
            // Styles 35 to 40 map to accent1 through accent6 tinted by 0.2; style 37, for example,
            // becomes accent3.
            backColor = this.owner.getDataSource().getThemeColors().getColor("accent" + accent);
            backColor = this.owner.getDataSource().getThemeColors().applyTint(backColor, 0.2);
            backColor = Color.fromArgb(255, backColor);
        }
        else
        {
            // Style 41 and above use dk1 tinted by 0.95.
            backColor = this.owner.getDataSource().getThemeColors().getColor("dk1");
            backColor = this.owner.getDataSource().getThemeColors().applyTint(backColor, 0.95);
            backColor = Color.fromArgb(255, backColor);
        }
    }

    /**
     * Copies the fill state from one object to another
     *
     * @param state
     */
    void copyFrom(ShapeFill state)
    {
        this.owner = state.owner;
        this.styleIndex = state.styleIndex;
        this.foreColor = state.foreColor;
        // The source's FillState is copied into this fill's own FillState rather than shared; when
        // the source has none, this fill's existing FillState is left untouched.
        if (state.fillFormat != null)
            getGradient().copyFrom(state.fillFormat);
        this.backColor = state.backColor;
        this.fillType = state.fillType;
        this.explicit = state.explicit;
        this.automatic = state.automatic;
        this.source = state.source;
        // Shadow and outline are assigned by reference, so the two fills then share those objects.
        this.shadow = state.shadow;
        this.outline = state.outline;
        // Copying the pending flag keeps an already resolved back color from being resolved again.
        this.themeColorPending = state.themeColorPending;
    }

    /**
     * Render the fill into plot area rect
     *
     * @param area
     */
    void render(PlotArea area) throws Exception
    {
        // The plot area's position and size become a rectangle, which the next overload turns into
        // a path.
        render(new RectangleF2(area.getX(), area.getY(), area.getWidth(), area.getHeight()));
    }

    /**
     * Render the fill into rect
     *
     * @param bounds
     */
    void render(RectangleF2 bounds) throws Exception
    {
        GraphicsPath2 path = new GraphicsPath2();
        path.addRectangle(bounds);
        // Brightness 1 keeps colors unchanged.
        render(path, 1);
    }

    /**
     * Render the fill into rect
     *
     * @param path
     */
    void render(GraphicsPath2 path) throws Exception
    {
        render(path, 1);
    }

    /**
     * Fill the given path
     *
     * @param path
     */
    void render(GraphicsPath2 path, float bright) throws Exception
    {
        // The filled path also serves as the brush bounds.
        renderWithBounds(path, bright, path);
    }

    /**
     * Fills the path with the specified bounds
     *
     * @param path The path to fill.
     * @param bright The brightness factor 0.0 - 1.0
     * @param bounds The path to use for fill bounds.
     */
    void renderWithBounds(GraphicsPath2 path, float bright, GraphicsPath2 bounds) throws Exception
    {
        // Nothing to render
        if (getFillType() == 0 || path == null || bounds == null)
            return;

        // Create brush and fill
        Brush2 brush = createBrush(bounds, bright);
        // The brush is built from the bounds path, which can differ from the filled path, so a
        // gradient can span a larger area than the shape it paints.
        this.owner.getGraphics().fillPath(brush, path);

        // Apply brush
        applyBrush(brush);
    }

    /**
     * Creates brush using fill state and theme colors
     */
    Brush2 createBrush(GraphicsPath2 path) throws Exception
    {
        // Uses full brightness.
        return createBrush(path, 1);
    }

    /**
     * Creates brush using fill state and theme colors
     *
     * @param path
     * @param bright Brightness of color (0 - 1)
     */
    Brush2 createBrush(GraphicsPath2 path, float bright) throws Exception
    {
        // Get real color from theme color if using theme color
        resolveThemeColor();
        // Is fill visible? or using explicit color in shape
        boolean fillVisible = isFillVisible();

        // resolveThemeColor must run before this point, because the single-color branch reads
        // backColor directly.
        Brush2 brush = null;
        // Use gradient fill
        if (isFillTypeSolid())
        {
            brush = fillFormat.createBrush(path, fillVisible, bright);
        }
        else
        {
            // Get color from fore or back color
            Color color = backColor;
            // A visible fill uses the fore color; otherwise the resolved back color is used.
            if (fillVisible)
                color = foreColor;

            // Apply brightness factor
            color = Color.fromArgb(color.getA() & 0xff, (int) ((color.getR() & 0xff) * bright), (int) ((color.getG() & 0xff) * bright), (int) ((color.getB() & 0xff) * bright));

            // Alpha is kept and each channel is scaled; with bright 0.5, a red of 200 becomes 100.
            brush = new SolidBrush2(color);
        }
        return brush;
    }

    /**
     * Apply brush to this fill
     */
    private void applyBrush(Brush2 brush)
    {
        // Apply brush
        if (isFillTypeSolid())
            fillFormat.applyBrush(brush);
        else
            brush.release();
    }

    /**
     * Returns true if fill is visible i.e should use foreground color
     *
     * @return
     */
    boolean isFillVisible()
    {
        // Only style index 7 can report visible; every other index returns false.
        boolean visible = false;
        if (styleIndex == 7)
        {
            // With automatic set, the series marker fill's explicit flag decides; otherwise this
            // fill's own explicit flag does. Both cases also need a listed marker shape type and a
            // defined data point.
            DataPoint dataPoint = (DataPoint) source;
            if (automatic)
            {
                // Match data point shape to default shape and point is defined
                if (isSupportedShapeType(dataPoint.getSeries().getMarker().getShapeType())
                        && dataPoint.getSeries().getMarker().getFill().isExplicit() && dataPoint.isDefined())
                    visible = true;
            }
            else
            {
                // Has data point specified explicit fill color ?
                if (isSupportedShapeType(dataPoint.getSeries().getMarker().getShapeType())
                        && isExplicit() && dataPoint.isDefined())
                    visible = true;
            }
        }
        return visible;
    }

    /**
     * Accepts only the marker shape type values listed below; any other value returns false.
     */
    private boolean isSupportedShapeType(int shapeType)
    {
        switch (shapeType)
        {
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
                return true;
            default:
                return false;
        }
    }

    /**
     * Clean the resources allocated by the object
     */
    @Override
    protected void finalize() throws Exception {
        // Always disposing non-managed resources only
        disposeResources(false);
    }

    /**
     * Dispose the resources allocated by the object
     */
    @Override
    public void dispose()
    {
        // Always disposing managed and non-managed resources
        disposeResources(true);
        // The managed FillState has already been released, so the finalizer no longer needs to
        // run.
        com.belvovio.signature.internal.core.engine.charts.system.runtime.GC.suppressFinalize(this);
    }

    /**
     * Guards disposeResources so that a repeated call does nothing.
     */
    private boolean disposed = false;

    /**
     * Only an explicit dispose releases the FillState; a call from the finalizer passes false and
     * just marks the fill as disposed.
     */
    protected void disposeResources(boolean disposing)
    {
        // Check to see if Dispose has already been called.
        if (!this.disposed)
        {
            // If disposing equals true, dispose all managed
            // and unmanaged resources.
            if (disposing)
            {
                if (fillFormat != null)
                    fillFormat.dispose();
            }

            disposed = true;
        }
    }
}
