package com.belvovio.signature.internal.c.a.a.g.drawing;

import com.belvovio.signature.internal.ported.dotnet.framework.system.exceptions.ArgumentException2;
import com.belvovio.signature.internal.ported.dotnet.framework.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

/// <summary>
/// Defines an object used to draw lines and curves. 
/// </summary>
public class Pen2 {

    // Predefined dash Pen2 patterns.
    private static final float[] DASH_DASH = {3.0f, 1.0f};
    private static final float[] DASH_DASH_DOT = {3.0f, 1.0f, 1.0f, 1.0f};
    private static final float[] DASH_DASH_DOT_DOT = {3.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f};
    private static final float[] DASH_DOT = {1.0f, 1.0f};
    /**
     * An empty array means no dash pattern. It is also the start value of compoundArray, so
     * neither getter returns null on a new pen.
     */
    private static final float[] SOLID_PATTERN = new float[0];
    private Brush2 brush;
    private float width = 1f;
    private int alignment;
    private int dashCap;
    private float dashOffset;
    private int dashStyle;
    private float[] dashPattern = SOLID_PATTERN;
    private int endCap;
    private int startCap;
    private float miterLimit;
    private int joinStyle;
    private float dashTimeOffset;
    private float[] compoundArray = SOLID_PATTERN;

    /// <summary>
    /// Initializes a new instance of the <see cref="Pen2" /> class.
    /// </summary>
    /// <param name="brush">The pen brush.</param>
    public Pen2(Brush2 brush) {
        this(brush, 1f);
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="Pen2" /> class.
    /// </summary>
    /// <param name="brush">The pen brush.</param>
    /// <param name="width">The width.</param>
    /// <exception cref="ArgumentNullException2">brush</exception>
    public Pen2(Brush2 brush, float width) {
        // The private constructor repeats these three defaults; change them in both places
        // together.
        miterLimit = 10f;
        joinStyle = 0;

        dashTimeOffset = 0;
        // Only the constructors check for null. setBrush accepts null, so a non-null brush is
        // guaranteed only until the brush is first set.
        if (brush == null) {
            throw new ArgumentNullException2("brush");
        }
        this.brush = brush;
        this.width = width;
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="Pen2" /> class.
    /// </summary>
    /// <param name="color">The pen color.</param>
    public Pen2(Color2 color) {
        this(color, 1f);
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="Pen2" /> class.
    /// </summary>
    /// <param name="color">The pen color.</param>
    /// <param name="width">The width.</param>
    public Pen2(Color2 color, float width) {
        // SolidBrush2 rejects a null color, so this overload throws for null as well.
        this(new SolidBrush2(color), width);
    }

    /**
     * Leaves brush null; width is 1 from its field initializer.
     */
    private Pen2() {
        miterLimit = 10f;
        joinStyle = 0;
        dashTimeOffset = 0;
    }

    /// <summary>
    /// Gets the alignment.
    /// </summary>
    /// <value>The alignment.</value>
    public int getAlignment() {
        return alignment;
    }

    /// <summary>
    /// Sets the alignment.
    /// </summary>
    /// <param name="alignment">The alignment.</param>
    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    /// <summary>
    /// Gets the width.
    /// </summary>
    /// <value>The width.</value>
    public float getWidth() {
        return width;
    }

    /// <summary>
    /// Sets the width.
    /// </summary>
    /// <param name="value">The value.</param>
    public void setWidth(float value) {
        // This is only an upper bound: 2000 becomes 1500, while zero and negative widths are
        // stored as given. The constructors assign width directly, so they do not apply this
        // clamp.
        width = value > 1500 ? 1500 : value;
    }

    public float getDashTimeOffset() {
        return dashTimeOffset;
    }

    public void setDashTimeOffset(float dashTimeOffset) {
        this.dashTimeOffset = dashTimeOffset;
    }

    public int getJoinStyle() {
        return joinStyle;
    }

    public void setJoinStyle(int joinStyle) {
        this.joinStyle = joinStyle;
    }

    /// <summary>
    /// Gets a value indication about end cap.
    /// </summary>
    public int getEndCap() {
        return endCap;
    }

    /// <summary>
    /// Sets a value indication about end cap.
    /// </summary>
    /// <param name="endCap">The end cap.</param>
    public void setEndCap(int endCap) {
        this.endCap = endCap;
    }

    /// <summary>
    /// Gets a value indication about start cap.
    /// </summary>
    public int getStartCap() {
        return startCap;
    }

    /// <summary>
    /// Sets a value indication about start cap.
    /// </summary>
    /// <param name="startCap">The start cap.</param>
    public void setStartCap(int startCap) {
        this.startCap = startCap;
    }

    /// <summary>
    /// Gets the brush.
    /// </summary>
    /// <value>The brush.</value>
    public Brush2 getBrush() {
        return brush;
    }

    /// <summary>
    /// Sets the brush.
    /// </summary>
    /// <param name="brush">The brush.</param>
    public void setBrush(Brush2 brush) {
        this.brush = brush;
    }

    /// <summary>
    /// Gets the miter limit.
    /// </summary>
    public float getMiterLimit() {
        return miterLimit;
    }

    public void setMiterLimit(float limit) {
        miterLimit = limit;
    }

    /// <summary>
    /// Gets the dash offset.
    /// </summary>
    /// <value>The dash offset.</value>
    public float getDashOffset() {
        return dashOffset;
    }

    public void setDashOffset(float dashOffset) {
        this.dashOffset = dashOffset;
    }

    /// <summary>
    /// Gets the dash cap.
    /// </summary>
    /// <value>The dash cap.</value>
    public int getDashCap() {
        return dashCap;
    }

    /// <summary>
    /// Sets the dash cap.
    /// </summary>
    /// <param name="dashCap">The dash cap.</param>
    public void setDashCap(int dashCap) {
        this.dashCap = dashCap;
    }

    /// <summary>
    /// Gets the dash style.
    /// </summary>
    public int getDashStyle() {
        return dashStyle;
    }

    /// <summary>
    /// Sets the dash style.
    /// </summary>
    /// <param name="ds">The dash style.</param>
    public void setDashStyle(int ds) {
        dashStyle = ds;
        // Styles 0 to 4 pick one of the shared predefined patterns. Style 5 keeps the current
        // pattern, and it is the style setDashPattern records.
        switch (dashStyle) {
            case 0:
                dashPattern = SOLID_PATTERN;
                break;
            case 1:
                dashPattern = DASH_DASH;
                break;
            case 2:
                dashPattern = DASH_DOT;
                break;
            case 3:
                dashPattern = DASH_DASH_DOT;
                break;
            case 4:
                dashPattern = DASH_DASH_DOT_DOT;
                break;
            case 5:
                // keep value
                break;
            default:
                throw new ArgumentException2("Unknown dash style.");
        }
    }

    /// <summary>
    /// Gets the dash pattern.
    /// </summary>
    /// <value>The dash pattern.</value>
    public float[] getDashPattern() {
        // Predefined patterns are shared by every pen that selects the same style, so callers must
        // not write into the returned array.
        return dashPattern;
    }

    /// <summary>
    /// Sets the dash pattern.
    /// </summary>
    /// <param name="value">The value.</param>
    public void setDashPattern(float[] value) {
        if (value == null) {
            throw new ArgumentNullException2("value");
        }
        // The array is kept by reference and may be empty; later changes by the caller show
        // through.
        dashPattern = value;

        // Marks the pattern as custom, so a later setDashStyle(5) keeps it instead of replacing
        // it.
        dashStyle = 5;
    }

    /// <summary>
    /// Gets the compound array.
    /// </summary>
    /// <value>The compound array.</value>
    public float[] getCompoundArray() {
        return compoundArray;
    }

    /// <summary>
    /// Sets the compound array.
    /// </summary>
    /// <param name="compoundArray">The compound array.</param>
    public void setCompoundArray(float[] compoundArray) {
        if (compoundArray == null) {
            throw new ArgumentNullException2("value");
        }
        // Kept by reference, as with the dash pattern.
        this.compoundArray = compoundArray;
    }

    /// <summary>
    /// Converts this <see cref="Pen2" /> to a human-readable string.
    /// </summary>
    /// <returns>A string that represents this <see cref="Pen2" />.</returns>
    @Override
    public String toString() {
        return StringUtils.format("DrPen, Brush = \"{0}\", width = \"{1}\"",
                new Object[]{brush, width});
    }
}
