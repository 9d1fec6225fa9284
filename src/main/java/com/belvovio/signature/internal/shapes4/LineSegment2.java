/*
 * Models one chart line or border and draws it. It holds a fill type, a color, an optional
 * gradient and BorderFormat2 line properties, and turns them into a Pen2 that strokes paths on the
 * owning chart's graphics. Drawing runs from setPoints, setEndpoints, setBounds or setRectangle
 * into setPath and then createRenderer. createRenderer builds either a solid pen or a
 * gradient-brush pen, then applies dash pattern, compound stripes, caps, arrow heads and joins.
 * The default color comes lazily from resolveThemeColor, which is keyed on presetIndex and the
 * chart's style index and is cached through colorDirty. Every visibility check and pen build calls
 * resolveThemeColor first. The comparison and copy methods work on type, color, gradient and line
 * properties.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.vendor.office.shapes4.rendering.graphics.PathLineCap;
import com.belvovio.signature.internal.c.a.c.a.css.Pen2;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.drawing.model.PlotArea;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.vendor.office.shapes4.system.runtime.drawing.drawing2d.AdjustableArrowCap;
import com.belvovio.signature.internal.vendor.office.shapes4.system.runtime.drawing.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.vendor.office.shapes4.system.runtime.drawing.drawing2d.LineCap;

class LineSegment2 extends FillSettings
{
    /**
     * Owning chart; it supplies the style index, the color scheme, the chart passed to
     * ValueRenderer, and the graphics that setPath draws on.
     */
    private final Chart shape;
    /**
     * Chooses which color branch resolveThemeColor takes; it is fixed at construction and is not
     * copied by copyFrom.
     */
    private final int presetIndex;
    /**
     * Created on first use by getLineProperties or getOpacity. While it is still null, the
     * comparisons treat this line as different from one that has line properties.
     */
    private BorderFormat2 lineProperties;
    private boolean locked;
    /**
     * True until resolveThemeColor has run for a visible line; after that the theme color is not
     * recomputed.
     */
    private boolean colorDirty = true;

    LineSegment2(Chart shape, int presetIndex)
    {
        // Type starts at 1 with an empty color, and the drawn color comes from resolveThemeColor
        // later. This means no color is set until the line is drawn, copied or checked for
        // visibility.
        this.type = 1;
        this.shape = shape;
        this.presetIndex = presetIndex;
        this.color = Color.getEmpty();
        this.locked = false;
    }

    Chart getShape()
    {
        return this.shape;
    }

    public BorderFormat2 getLineProperties()
    {
        if (lineProperties == null)
            lineProperties = new BorderFormat2();
        return this.lineProperties;
    }

    public void setLineProperties(BorderFormat2 value)
    {
        lineProperties = value;
    }

    /**
     * Returns the same lazily created line-properties object as getLineProperties. Pen width is
     * read through its getNumber and the cap selector through its getIndex.
     */
    @Override
    public CellValueAccessor getOpacity()
    {
        if (lineProperties == null)
            lineProperties = new BorderFormat2();
        return lineProperties;
    }

    BorderFormat2 getLinePropertiesOrNull()
    {
        return lineProperties;
    }

    /**
     * Type 0 has zero width. A nonnegative width under 0.25 point, converted at the current DPI,
     * is raised to 0.25 point. For example, at 96 DPI a width of 0.2 is 0.15 pt, so the method
     * returns 0.25 * 96 / 72 ≈ 0.333. Negative widths are returned unchanged.
     */
    double getWidth()
    {
        if (getType() == 0)
        {
            return 0;
        }
        if (getOpacity().getNumber() >= 0 && (getOpacity().getNumber() * 72 / UnitConverter.getDpi()) < 0.25)
        {
            return 0.25 * UnitConverter.getDpi() / 72;
        }
        return getOpacity().getNumber();
    }

    /**
     * If no pattern exists, this getter creates a gradient and switches the type to 3, so calling
     * it changes how the line is drawn.
     */
    GradientFill getEffectList()
    {
        if (this.fillPattern == null)
        {
            this.fillPattern = new GradientFill();
            setType(3);
        }

        return (GradientFill) fillPattern;
    }

    void setEffectList(GradientFill value)
    {
        fillPattern = value;
    }

    /**
     * Creates a gradient and sets type 3 in the same way as getEffectList, so it never returns
     * null.
     */
    @Override
    public GradientParams getFillPattern()
    {
        if (fillPattern == null)
        {
            this.fillPattern = new GradientFill();
            setType(3);
        }

        return fillPattern;
    }

    /**
     * Returns the pattern only as a GradientFill and never creates one, so the comparisons can
     * test for a gradient without changing the type.
     */
    GradientFill getEffectListOrNull()
    {
        return com.belvovio.signature.internal.vendor.office.shapes4.system.runtime.FormulaCasting.tryCast(fillPattern, GradientFill.class);
    }

    /**
     * Two lines match when their filled state agrees. If both are filled, the types must also
     * match: type 3 compares the gradients with isEquivalentTo, and any other type compares color
     * and then line properties with isSameAs. Two unfilled lines always match, whatever their
     * other fields.
     */
    public boolean isSameAs(LineSegment2 value)
    {
        if (isFilled() != value.isFilled())
            return false;

        if (isFilled() && value.isFilled())
        {
            if (getType() != value.getType())
                return false;

            if (getType() == 3)
            {
                // A gradient on one side but not the other is a mismatch.
                if (getEffectListOrNull() != null && value.getEffectListOrNull() == null ||
                        getEffectListOrNull() == null && value.getEffectListOrNull() != null)
                    return false;

                if (getEffectListOrNull() != null && value.getEffectListOrNull() != null)
                    if (!getEffectList().isEquivalentTo(value.getEffectList()))
                        return false;
            }
            else
            {
                if (!getColor().equals(value.getColor())) return false;

                // Line properties that exist on only one side are a mismatch, even when the colors
                // are equal.
                if (getLinePropertiesOrNull() != null && value.getLinePropertiesOrNull() == null ||
                        getLinePropertiesOrNull() == null && value.getLinePropertiesOrNull() != null)
                    return false;

                if (getLinePropertiesOrNull() != null && value.getLinePropertiesOrNull() != null)
                    if (!getLinePropertiesOrNull().isSameAs(value.getLinePropertiesOrNull())) return false;
            }
        }
        return true;
    }

    /**
     * Runs the same checks as isSameAs, except that line properties are compared with
     * isEquivalentTo instead of isSameAs.
     */
    public boolean isSameAsIgnoringCase(LineSegment2 value)
    {
        if (isFilled() != value.isFilled())
            return false;

        if (!isFilled() || !value.isFilled())
            return true;


        if (getType() != value.getType())
            return false;
        if (getType() == 3)
        {
            if (getEffectListOrNull() == null && value.getEffectListOrNull() != null ||
                    getEffectListOrNull() != null && value.getEffectListOrNull() == null)
                return false;
            if ((getEffectListOrNull() != null && value.getEffectListOrNull() != null))
                if (!getEffectList().isEquivalentTo(value.getEffectList()))
                    return false;
        }
        else
        {
            if (!getColor().equals(value.getColor()))
                return false;
            if ((getLinePropertiesOrNull() == null && value.getLinePropertiesOrNull() != null ||
                    getLinePropertiesOrNull() != null && value.getLinePropertiesOrNull() == null))
                return false;
            if (getLinePropertiesOrNull() != null && value.getLinePropertiesOrNull() != null)
                if (!getLinePropertiesOrNull().isEquivalentTo(value.getLinePropertiesOrNull()))
                    return false;
        }
        return true;
    }

    int getPresetIndexValue()
    {
        return presetIndex;
    }

    void applyColor(Color newColor)
    {
        // Type 1 always takes the new color, and any other visible type except 0 does too. Types 2
        // and 3 then get the extra handling below.
        if (visible && type != 0 || type == 1)
        {
            setColor(newColor);
        }

        if (type == 2)
        {
            if (getGradient() != null && getGradient().isAutomatic())
            {
                setColor(newColor);
            }
        }
        else if (type == 3)
        {
            // Only automatic stops are recolored, and each one goes through
            // ValueRenderer.applyFillColor. Stops with an explicit color keep it.
            ColorStopCollection stops = this.getEffectList().getOrCreateStops();
            for (int i = 0; i < stops.getCount(); i++)
            {
                ColorStop stop = stops.getItemAt(i);
                if (stop.getColorValue() != null && stop.getColorValue().isAutomatic())
                {
                    stop.setColorValue(ValueRenderer.applyFillColor(this.getShape().getChart(), newColor, stop.getColorValue()));
                }
            }
        }
    }

    boolean hasVisibleColor2()
    {
        // Returns false in the same case where applyColor sets the color directly. It returns true
        // only when type 2 has an automatic gradient or type 3 has at least one automatic stop.
        if (visible && type != 0 || type == 1)
        {
            return false;
        }
        if (type == 2)
        {
            if (getGradient() != null && getGradient().isAutomatic())
            {
                return true;
            }
        }
        else if (type == 3)
        {
            ColorStopCollection stops = this.getEffectList().getOrCreateStops();
            for (int i = 0; i < stops.getCount(); i++)
            {
                ColorStop stop = stops.getItemAt(i);
                if (stop.getColorValue() != null && stop.getColorValue().isAutomatic())
                {
                    return true;
                }
            }

        }
        return false;
    }

    // picks the default line color from the chart style index and the theme
    void resolveThemeColor()
    {
        // Runs only while the color is still unresolved, so an explicit color set after resolution
        // is not overwritten.
        if (!colorDirty)
        {
            return;
        }

        // An invisible line stays unresolved, so it picks up its theme color on the first call
        // after it becomes visible.
        if (!visible)
        {
            return;
        }

        // Presets that are not listed keep their current color. For example, preset 3 with style
        // index 36 takes "dk1" shaded by 0.5, while style 45 takes "dk1" shaded by 0.9.
        switch (presetIndex)
        {
            default:
                break;

            case 0:
            case 2:
            case 4:
            case 5:
            case 13:
                if (shape.getStyleIndex() <= 32)
                {
                    color = shape.getDataSource().getColorScheme().getThemeColor("tx1");
                    color = shape.getDataSource().getColorScheme().shade(color, 0.75d);
                    // The alpha is forced to 255 so the shaded theme color is fully opaque.
                    color = Color.fromArgb(255, color);
                }
                else
                {
                    color = shape.getDataSource().getColorScheme().getThemeColor("dk1");
                    color = shape.getDataSource().getColorScheme().shade(color, 0.75d);
                    color = Color.fromArgb(255, color);
                }

                break;

            case 1:
            case 10:
            case 11:
            case 12:
            case 14:
            case 15:
                // An empty color leaves solid types 1 and 2 with no visible color in
                // hasVisibleColor, so these presets draw nothing unless a color is set later.
                color = Color.getEmpty();
                break;

            case 3:
                if (shape.getStyleIndex() <= 32)
                {
                    color = shape.getDataSource().getColorScheme().getThemeColor("tx1");
                    color = shape.getDataSource().getColorScheme().shade(color, 0.5d);
                    color = Color.fromArgb(255, color);
                }
                else if (shape.getStyleIndex() <= 40)
                {
                    color = shape.getDataSource().getColorScheme().getThemeColor("dk1");
                    color = shape.getDataSource().getColorScheme().shade(color, 0.5d);
                    color = Color.fromArgb(255, color);
                }
                else
                {
                    color = shape.getDataSource().getColorScheme().getThemeColor("dk1");
                    color = shape.getDataSource().getColorScheme().shade(color, 0.9d);
                    color = Color.fromArgb(255, color);
                }

                break;

            case 6:
                color = Color.getEmpty();
                break;

            case 16:
            case 17:
                if (shape.getStyleIndex() <= 16)
                {
                    color = shape.getDataSource().getColorScheme().getThemeColor("tx1");
                    color = Color.fromArgb(255, color);
                }
                else if (shape.getStyleIndex() <= 32)
                {
                    color = Color.getEmpty();
                }
                else if (shape.getStyleIndex() <= 34)
                {
                    color = shape.getDataSource().getColorScheme().getThemeColor("dk1");
                    color = Color.fromArgb(255, color);
                }
                else if (shape.getStyleIndex() <= 40)
                {
                    // Style indexes 35 through 40 map to accent1 through accent6; for example,
                    // style 37 gives "accent3", tinted by 0.25.
                    int index = shape.getStyleIndex() - 34;
                    color = shape.getDataSource().getColorScheme().getThemeColor("accent" + index);
                    color = shape.getDataSource().getColorScheme().tint(color, 0.25d);
                    color = Color.fromArgb(255, color);
                }
                else
                {
                    color = Color.getEmpty();
                }

                break;

            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
                if (shape.getStyleIndex() <= 32)
                {
                    color = shape.getDataSource().getColorScheme().getThemeColor("tx1");
                    color = Color.fromArgb(255, color);
                }
                else if (shape.getStyleIndex() <= 40)
                {
                    color = shape.getDataSource().getColorScheme().getThemeColor("dk1");
                    color = Color.fromArgb(255, color);
                }
                else
                {
                    color = shape.getDataSource().getColorScheme().getThemeColor("lt1");
                    color = Color.fromArgb(255, color);
                }

                break;
        }


        // Reached after every branch, including the default one that keeps the color, so later
        // calls return early.
        colorDirty = false;
    }

    /// <summary>
    /// Copies content of the specified object to this object
    /// </summary>
    void copyFrom(LineSegment2 src)
    {
        this.colorDirty = src.colorDirty;
        this.visible = src.visible;
        this.color = src.color;

        if (src.lineProperties != null)
        {
            this.setLineProperties((BorderFormat2) src.getLineProperties().copy());
        }

        this.type = src.type;

        if (src.fillPattern != null)
        {
            this.getEffectList().copyFrom(src.getEffectList());
        }

        this.locked = src.locked;
    }

    public Object copy()
    {
        LineSegment2 copy = new LineSegment2(this.shape, this.presetIndex);
        // Resolving before copying means the copy receives the resolved color together with a
        // matching colorDirty flag, so it does not resolve again.
        this.resolveThemeColor();
        copy.setColor(this.getColor());
        copy.colorDirty = this.colorDirty;
        copy.setVisible(this.isVisible());
        // getLineProperties creates line properties if there are none, so both this line and the
        // copy end up with a non-null object.
        copy.setLineProperties((BorderFormat2) this.getLineProperties().copy());
        copy.setType(this.getType());
        GradientFill gradient = this.getEffectListOrNull();
        if (gradient != null)
        {
            // The copy gets its own GradientFill, so later edits to one gradient do not reach the
            // other.
            GradientFill gradientCopy = new GradientFill();
            gradientCopy.copyFrom(gradient);
            copy.setEffectList(gradientCopy);
        }

        return copy;
    }

    /**
     * The coordinate entry points build a one-line path and draw it immediately through setPath.
     */
    void setPoints(float x, float y, float x1, float y1)
    {
        setEndpoints(new PointF2(x, y), new PointF2(x1, y1));
    }

    void setEndpoints(PointF2 start, PointF2 end)
    {
        GraphicsPath2 path = new GraphicsPath2();
        path.addLine(start, end);
        setPath(path);
    }

    /**
     * The plot area is converted to a rectangle from its left, top, width and height, and its
     * outline is drawn.
     */
    void setBounds(PlotArea bounds)
    {
        setRectangle(new RectangleF2(bounds.getLeft(), bounds.getTop(), bounds.getWidth(), bounds.getHeight()));
    }

    void setRectangle(RectangleF2 rect)
    {
        GraphicsPath2 path = new GraphicsPath2();
        path.addRectangle(rect);
        setPath(path);
    }

    void setPath(GraphicsPath2 path)
    {
        this.resolveThemeColor();

        // Nothing is drawn when there is no visible color, zero width or type 0.
        if (!hasVisibleColor())
        {
            return;
        }

        Pen2 renderer = createRenderer(path.getBoundingPath());
        this.shape.getGraphics().drawPath(renderer, path);
        // The pen is disposed right after drawing because it is built fresh on every call.
        renderer.dispose();
    }

    Pen2 createRenderer(GraphicsPath2 boundingPath)
    {
        resolveThemeColor();

        if (!hasVisibleColor())
        {
            // When there is no visible color, the pen uses an empty color; this method never
            // returns null.
            return new Pen2(Color.getEmpty());
        }

        Pen2 defaultRenderer = createDefaultRenderer();

        switch (this.getType())
        {
            default:
                return defaultRenderer;

            // Type 3 wraps a gradient brush built over the path's bounding path, with the default
            // pen passed as template, and then applies the same dash and cap settings.
            // getFillPattern creates a gradient if none exists, so this branch always returns the
            // brush pen.
            case 3:
                if (getFillPattern() != null)
                {
                    Brush2 brush = this.getEffectList().createBrush(boundingPath, defaultRenderer, false, 1);
                    Pen2 renderer = new Pen2(brush, (float) this.getWidth());
                    applyDashStyle(renderer);
                    return renderer;
                }
                break;
        }
        return defaultRenderer;
    }

    private Pen2 createDefaultRenderer()
    {
        if (!hasVisibleColor())
        {
            return new Pen2(Color.getEmpty());
        }

        // A solid pen in the resolved color, using getWidth, so the 0.25-point minimum applies
        // here.
        Pen2 renderer = new Pen2(this.getColor(), (float) this.getWidth());

        applyDashStyle(renderer);

        return renderer;
    }

    private void applyDashStyle(Pen2 renderer)
    {
        // The raw width is read without getWidth's 0.25-point minimum; only the type 7 pattern
        // uses it.
        float width = (float) getOpacity().getNumber();
        BorderFormat2 properties = getLineProperties();

        // Cap selector 2 sets dash cap 2; here and in applyLineCaps it also sets end caps when
        // there is no arrow head.
        switch (getOpacity().getIndex())
        {
            default:
                break;

            case 2:
                renderer.setDashCap(2);
                break;
        }


        // Line-property type picks the dash pattern; types 0 through 4 and 7 set a custom pattern,
        // while 5 and 6 use built-in styles.
        switch (properties.getType())
        {
            default:
                break;

            case 0:
                renderer.setDashStyle(5);
                renderer.setDashPattern(new float[]{4, 3});
                break;

            case 1:
                renderer.setDashStyle(5);
                renderer.setDashPattern(new float[]{4, 3, 1, 3});
                break;

            case 2:
                renderer.setDashStyle(5);
                renderer.setDashPattern(new float[]{8, 3});
                break;

            case 3:
                renderer.setDashStyle(5);
                renderer.setDashPattern(new float[]{8, 3, 1, 3});
                break;

            case 4:
                renderer.setDashStyle(5);
                renderer.setDashPattern(new float[]{8, 3, 1, 3, 1, 3});
                break;

            case 5:
                renderer.setDashStyle(2);
                break;

            case 6:
                renderer.setDashStyle(0);
                break;

            case 7:
                renderer.setDashStyle(5);
                // Thin pens scale the type 7 pattern: width 1 gives {3, 1.2} and width 0.5 gives
                // {1.5, 0.6}. A width of 1.25 or more uses the fixed {3, 1}.
                if (width < 1.25f)
                {
                    renderer.setDashPattern(new float[]{3 * width, 1.2f * width});
                }
                else
                {
                    renderer.setDashPattern(new float[]{3, 1});
                }

                break;
        }

        // Flags 1 through 4 set compound arrays of fractions running from 0 to 1 across the pen
        // width. Any other value leaves the pen as a single stroke.
        switch (properties.getFlags())
        {
            default:
                break;

            case 1:
                renderer.setCompoundArray(new float[]{0, 1.0f / 6, 2.0f / 6, 2.0f / 3, 5.0f / 6, 1});
                break;

            case 2:
                renderer.setCompoundArray(new float[]{0, 0.2f, 0.4f, 1.0f});
                break;

            case 3:
                renderer.setCompoundArray(new float[]{0, 0.6f, 0.8f, 1});
                break;

            case 4:
                renderer.setCompoundArray(new float[]{0, 1.0f / 3, 2.0f / 3, 1});
                break;
        }

        applyLineCaps(renderer, properties);
    }

    private void applyLineCaps(Pen2 renderer, BorderFormat2 properties)
    {
        // A nonzero gap value puts an arrow head at the start, sized by the cap and join presets.
        // Otherwise cap selector 2 sets the plain start cap.
        if (properties.getGap() != 0)
        {

            applyArrowHead(renderer, properties.getGap(), properties.getCap(), properties.getJoin(), true);
        }
        else if (getOpacity().getIndex() == 2)
        {
            renderer.setStartCap(2);
        }

        // A nonzero arrow value puts an arrow head at the end, sized by the head-end and tail-end
        // presets.
        if (properties.getArrow() != 0)
        {
            applyArrowHead(renderer, properties.getArrow(), properties.getHeadEnd(), properties.getTailEnd(), false);
        }
        else if (getOpacity().getIndex() == 2)
        {
            renderer.setEndCap(2);
        }

        // Style values 1, 2 and 3 map to line joins 2, 1 and 0; other values leave the pen's join
        // unchanged.
        switch (properties.getStyle())
        {
            case 1:
                renderer.setLineJoin(2);
                break;

            case 2:
                renderer.setLineJoin(1);
                break;

            case 3:
                renderer.setLineJoin(0);
                break;

            default:
                break;
        }
    }

    /**
     * width and length are size presets: 0 and 1 scale with the pen width, and any other value is
     * fixed at 5. Thicker pens get smaller cap factors. For example, a 2.5-wide pen gives 3.5 for
     * preset 0 and 4.5 for preset 1.
     */
    private void applyArrowHead(Pen2 renderer, int arrowType, int width, int length, boolean isStart)
    {
        // cap size depends on the pen width and the size preset
        float capWidth = 0, capLength = 0;
        if (width == 0)
        {
            if (renderer.getWidth() <= 2)
                capWidth = 4;
            else if (renderer.getWidth() < 3)
                capWidth = 3.5f;
            else if (renderer.getWidth() < 4)
                capWidth = 3;
            else if (renderer.getWidth() < 5)
                capWidth = 2.5f;
            else
                capWidth = 2;
        }
        else if (width == 1)
        {
            if (renderer.getWidth() <= 2)
                capWidth = 5;
            else if (renderer.getWidth() < 3)
                capWidth = 4.5f;
            else if (renderer.getWidth() < 4)
                capWidth = 4;
            else if (renderer.getWidth() < 5)
                capWidth = 3.5f;
            else
                capWidth = 3;
        }
        else
        {
            capWidth = 5;
        }

        if (length == 0)
        {
            if (renderer.getWidth() <= 2)
                capLength = 4;
            else if (renderer.getWidth() < 3)
                capLength = 3.5f;
            else if (renderer.getWidth() < 4)
                capLength = 3;
            else if (renderer.getWidth() < 5)
                capLength = 2.5f;
            else
                capLength = 2;
        }
        else if (length == 1)
        {
            if (renderer.getWidth() <= 2)
                capLength = 5;
            else if (renderer.getWidth() < 3)
                capLength = 4.5f;
            else if (renderer.getWidth() < 4)
                capLength = 4;
            else if (renderer.getWidth() < 5)
                capLength = 3.5f;
            else
                capLength = 3;
        }
        else
        {
            capLength = 5;
        }

        // Type 1 is a plain adjustable arrow and type 2 is the same arrow with middle inset 0.9.
        // Type 3 uses built-in cap 19, type 4 an ellipse and type 5 an open V. Unknown types add
        // no head.
        switch (arrowType)
        {
            default:
                break;

            case 1:
                AdjustableArrowCap arrowCap = new AdjustableArrowCap(capWidth, capLength);
                if (isStart)
                {
                    renderer.setCustomStartCap(arrowCap);
                }
                else
                {
                    renderer.setCustomEndCap(arrowCap);
                }

                break;

            case 2:
                AdjustableArrowCap insetArrowCap = new AdjustableArrowCap(capWidth, capLength);

                insetArrowCap.setMiddleInset(0.9f);
                if (isStart)
                {
                    renderer.setCustomStartCap(insetArrowCap);
                }
                else
                {
                    renderer.setCustomEndCap(insetArrowCap);
                }

                break;

            case 3:
                if (isStart)
                {
                    renderer.setStartCap(19);
                }
                else
                {
                    renderer.setEndCap(19);
                }

                break;

            case 4:
                GraphicsPath2 path = new GraphicsPath2();
                // The ellipse is centered on the origin so that it sits over the line's end point.
                path.addEllipse(new RectangleF2(-capWidth / 2, -capLength / 2, capWidth, capLength));

                PathLineCap cap = new PathLineCap(path, null);

                if (isStart)
                {
                    renderer.setCustomStartCap(cap);
                }
                else
                {
                    renderer.setCustomEndCap(cap);
                }

                break;

            case 5:
                GraphicsPath2 path1 = new GraphicsPath2();
                // Two strokes from (±capWidth/2, -capLength) meet at the origin to form an open V
                // with no fill.
                path1.addLine(new PointF2(capWidth / 2, -capLength), new PointF2(0, 0));
                path1.addLine(new PointF2(-capWidth / 2, -capLength), new PointF2(0, 0));

                LineCap cap2 = new PathLineCap(null, path1);
                cap2.setBaseCap(0);
                cap2.setStrokeJoin(2);

                cap2.setStrokeCaps(2, 2);

                if (isStart)
                {
                    renderer.setCustomStartCap(cap2);
                }
                else
                {
                    renderer.setCustomEndCap(cap2);
                }

                break;
        }
    }

    @Override
    boolean hasVisibleColor()
    {
        // The theme color is resolved first, so a line with no explicit color is judged by its
        // theme color.
        resolveThemeColor();

        if (!isFilled())
        {
            return false;
        }

        if (getWidth() <= 0)
        {
            return false;
        }

        if (type == 0)
        {
            return false;
        }

        // Only solid types check the color's alpha; type 3 counts as visible without looking at
        // its stops.
        if (type == 1 || type == 2)
        {
            if (getColor().isEmpty() || getColor().getA() == 0)
            {
                return false;
            }
        }

        return true;
    }

    @Override
    void reset()
    {
        // Lines that are not visible are left unchanged.
        if (!hasVisibleColor())
        {
            return;
        }

        // Solid types get a grayscale color, while type 3 has its gradient stops normalized
        // instead.
        if (getType() == 2 || getType() == 1)
        {
            setColor(ValueRenderer.toGrayscale(getColor()));
        }
        else if (getType() == 3)
        {
            this.getEffectList().normalizeStops();
        }
    }
}
