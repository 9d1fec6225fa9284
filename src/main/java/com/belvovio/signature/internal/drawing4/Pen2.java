/*
 * Describes how lines are stroked (width, brush, dash style and pattern, caps, join, miter limit,
 * alignment, compound array and a local transform) and turns that state into a java.awt Stroke.
 * Most setters call ensureMutable first and check their argument against fixed sets of integer
 * codes, so a pen whose mutable flag is cleared rejects changes. The brush, transform, custom-cap
 * and dash-pattern getters hand out copies. setDashStyle fills dashPattern from the static unit
 * patterns, while setDashPattern switches the style to 5 and keeps the caller's array.
 * createStrokeWithOptions reads all of this together, scales dash lengths by the width and passes
 * the result to StrokeHelper.
 */
package com.belvovio.signature.internal.drawing4;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidEnumArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NullReferenceException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.OutOfMemoryException2;
import com.belvovio.signature.internal.shaded.graphics.core.internal.geometry.MatrixUtils;
import com.belvovio.signature.internal.shaded.graphics.core.internal.gradient.CustomLineCap2;
import com.belvovio.signature.internal.c.a.b.internal.gradient.PatternPaint;
import com.belvovio.signature.internal.shaded.graphics.core.internal.system.DeepCloneable;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.engine.core.base.internal.lang.OutParam;

import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;

public final class Pen2 implements Releasable, DeepCloneable, Stroke, Cloneable {
    /**
     * Unit dash patterns in multiples of the pen width; createStrokeWithOptions multiplies each
     * entry by the effective width, so width 2 turns the dash pattern {3, 1} into {6, 2}.
     */
    static float[] DOT_PATTERN = new float[]{1.0f, 1.0f};
    static float[] DASH_PATTERN = new float[]{3.0f * 1.0f, 1.0f};
    static float[] DASH_DOT_PATTERN = new float[]{3.0f * 1.0f, 1.0f, 1.0f, 1.0f};
    static float[] DASH_DOT_DOT_PATTERN = new float[]{3.0f * 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f};

    private int alignment;
    private Brush2 brush;

    private float[] compoundArray = new float[0];

    private com.belvovio.signature.internal.c.a.b.internal.gradient.AffineMatrix transform;

    private float width;
    /**
     * Checked by ensureMutable before most changes; deepClone always sets it back to true on the
     * copy.
     */
    boolean mutable = true;
    private int dashStyle;
    private int dashCap;
    private int startCap;
    private int endCap;
    CustomLineCap2 customStartCap;
    CustomLineCap2 customEndCap;
    private int lineJoin;
    private float dashOffset;
    /**
     * Stays null until setDashStyle or setDashPattern runs, because the constructor writes
     * dashStyle directly instead of going through applyDashStyle; getDashPattern throws while it
     * is null.
     */
    private OutParam<float[]> dashPattern;
    private float miterLimit;
    /**
     * Set by release, and checked only by setAlignment.
     */
    private boolean disposed = false;

    public Pen2(Brush2 brush) {
        this(brush, 1.0f);
    }

    public Pen2(DrawingColor color) {
        this(color.copy(), 1.0f);
    }

    public Pen2(DrawingColor color, float width) {
        this(new SolidBrush2(color.copy()), width);
    }

    public Pen2(Brush2 brush, float width) {
        if (brush == null)
            throw new ArgumentNullException2("Value of 'brush' cannot be null");

        // The caller's brush is copied, so later changes to it do not reach this pen.
        this.brush = copyBrush(brush);
        this.width = width;
        dashStyle = 0;
        endCap = 0;
        dashCap = 0;
        startCap = 0;
        alignment = 0;
        lineJoin = 0;
        miterLimit = 10.0f;
        transform = new com.belvovio.signature.internal.c.a.b.internal.gradient.AffineMatrix();
    }

    /**
     * Codes 0 to 4 replace dashPattern with a wrapper around a shared static array, or an empty
     * one for 0; code 5 keeps whatever custom pattern is already stored; any other code throws
     * before dashStyle is touched.
     */
    private void applyDashStyle(int value) {
        switch (value) {
            case 0: {
                dashPattern = new OutParam<float[]>(new float[0]);
                break;
            }
            case 1: {
                dashPattern = new OutParam<float[]>(DASH_PATTERN);
                break;
            }
            case 2: {
                dashPattern = new OutParam<float[]>(DOT_PATTERN);
                break;
            }
            case 3: {
                dashPattern = new OutParam<float[]>(DASH_DOT_PATTERN);
                break;
            }
            case 4: {
                dashPattern = new OutParam<float[]>(DASH_DOT_DOT_PATTERN);
                break;
            }
            case 5: {
                break;
            }
            default: {
                throw new RuntimeException();
            }
        }

        dashStyle = value;
    }

    public int getAlignment() {
        return this.alignment;
    }

    public void setAlignment(int value) {
        this.ensureMutable();
        // The range is checked before the disposed flag, so an out-of-range value on a released
        // pen reports the enum error.
        if (value < 0 || value > 4)
            throw new InvalidEnumArgumentException2("alignment value");

        if (disposed)
            throw new ArgumentException2("Pen is already disposed");

        this.alignment = value;
    }

    public Brush2 getBrush() {
        // A deep clone on every call, so changing the returned brush does not change the pen.
        return (Brush2) brush.deepClone();
    }

    public void setBrush(Brush2 value) {
        this.ensureMutable();
        if (value == null) {
            throw new ArgumentNullException2("brush");
        }
        // Unlike the constructor, this stores the given reference without copying it.
        this.brush = value;
    }

    /**
     * SolidBrush2 uses its own cloneBrush; PatternPaint and every other brush type go through
     * deepClone.
     */
    private static Brush2 copyBrush(Brush2 brush) {
        if (brush instanceof SolidBrush2)
            return ((SolidBrush2) brush).cloneBrush();
        if (brush instanceof PatternPaint)
            return (Brush2) ((PatternPaint) brush).deepClone();
        return (Brush2) brush.deepClone();
    }

    /**
     * Only solid and pattern brushes have a single colour; any other brush reports a copy of
     * DrawingColor.empty.
     */
    private static DrawingColor getBrushColor(Brush2 brush) {
        if (brush instanceof SolidBrush2)
            return ((SolidBrush2) brush).getColor();
        if (brush instanceof PatternPaint)
            return ((PatternPaint) brush).getForeground();
        return DrawingColor.empty.copy();
    }

    public DrawingColor getColor() {
        return getBrushColor(brush);
    }

    public void setColor(DrawingColor value) {
        this.ensureMutable();
        // Replaces any kind of brush with a new solid one, so a gradient or texture brush is lost.
        this.brush = new SolidBrush2(value.copy());
    }

    /**
     * True only for an even-length compound array with at least two entries that is not exactly
     * {0, 1}. For example {0, 0.3, 0.7, 1} gives true, while {0, 1} and the empty default give
     * false.
     */
    public boolean isDashed() {
        float[] compound = this.getCompoundArray();
        float rangeStart = 0.0f;
        float rangeEnd = 1.0f;

        return compound != null &&
                compound.length > 1 && compound.length % 2 != 1 &&
                (compound.length != 2 || !(compound[0] == rangeStart && compound[1] == rangeEnd));
    }

    public float[] getCompoundArray() {
        return this.compoundArray;
    }

    public void setCompoundArray(float[] value) {
        if (value == null)
            throw new NullReferenceException2();

        // Entries come in pairs, so an empty or odd-length array is rejected.
        if (value.length == 0 || value.length % 2 == 1)
            throw new ArgumentException2();

        if (this.getAlignment() == 1)
            throw new NotImplementedException2();

        float pos = 0.0f;

        // Entries must not decrease and must lie in [0, 1], because pos starts at 0. {0, 0.4, 0.6,
        // 1} passes, while {0.5, 0.2} fails on the second entry.
        for (float ar : value) {
            if (ar < pos || ar > 1.0f)
                throw new ArgumentException2();

            pos = ar;
        }

        // Stores a private copy, so the caller can reuse its array.
        this.compoundArray = new float[value.length];
        DotNetArray.copy(value, 0, this.compoundArray, 0, value.length);
    }

    public CustomLineCap2 getCustomEndCap() {
        if (customEndCap == null)
            throw new ArgumentException2("customEndCap member is null");
        else
            return copyCustomEndCap();
    }

    public void setCustomEndCap(CustomLineCap2 value) {
        this.ensureMutable();
        if (value == null)
            throw new ArgumentException2("Parameter 'value' cannot be null");

        // setEndCap clears customEndCap, so it has to run before the new cap is stored; in the
        // reverse order the cap just set would be wiped.
        setEndCap(255);

        this.customEndCap = (CustomLineCap2) value.deepClone();
    }

    public CustomLineCap2 getCustomStartCap() {
        if (customStartCap == null)
            throw new ArgumentException2("customStartCap member is null");
        else
            return copyCustomStartCap();
    }

    public void setCustomStartCap(CustomLineCap2 value) {
        this.ensureMutable();

        if (value == null)
            throw new ArgumentException2("Parameter 'value' cannot be null");

        // Same order as setCustomEndCap: setStartCap nulls customStartCap, so the clone is
        // assigned afterwards.
        setStartCap(255);

        this.customStartCap = (CustomLineCap2) value.deepClone();
    }

    private CustomLineCap2 copyCustomStartCap() {
        return (customStartCap != null ? (CustomLineCap2) customStartCap.deepClone() : null);
    }

    private CustomLineCap2 copyCustomEndCap() {
        return (customEndCap != null ? (CustomLineCap2) customEndCap.deepClone() : null);
    }

    public int getDashCap() {
        return this.dashCap;
    }

    public void setDashCap(int value) {
        this.ensureMutable();

        // Only dash cap codes 0, 2 and 3 are accepted.
        if (value == 0 ||
                value == 2 ||
                value == 3) {
            this.dashCap = value;
        } else {
            throw new InvalidEnumArgumentException2("DashCap value");
        }
    }

    public float getDashOffset() {
        return dashOffset;
    }

    public void setDashOffset(float value) {
        this.ensureMutable();

        dashOffset = value;
    }

    public float[] getDashPattern() {
        if (dashPattern == null)
            throw new OutOfMemoryException2("dashPattern");

        // Returns a clone, so callers cannot change the stored pattern or the shared static arrays
        // it may point to.
        return dashPattern.value.clone();
    }

    public void setDashPattern(float[] value) {
        this.ensureMutable();

        if (value == null || value.length == 0)
            throw new ArgumentException2("Argument 'value' is invalid");

        // Every entry must be strictly positive; a zero or negative length throws before the style
        // changes.
        for (float val : value)
            if (val <= 0.0f)
                throw new ArgumentException2("Parameter is invalid");

        dashStyle = 5;
        // The caller's array is stored as given, without a copy.
        dashPattern = new OutParam<float[]>(value);
    }

    public int getDashStyle() {
        return this.dashStyle;
    }

    public void setDashStyle(int value) {
        this.ensureMutable();

        if (value < 0 || value > 5)
            throw new InvalidEnumArgumentException2("DashStyle value");
        this.applyDashStyle(value);

        // Style 5 with no custom pattern yet, or an empty one, falls back to the single-entry
        // pattern {1}, which createStrokeWithOptions draws as a solid line.
        if (value == 5) {
            if (dashPattern == null || dashPattern.value == null || dashPattern.value.length == 0) {
                dashPattern = new OutParam<float[]>(new float[]{1.0f});
            }
        }
    }

    public int getStartCap() {
        return startCap;
    }

    public void setStartCap(int value) {
        this.ensureMutable();

        // Any code in this list is accepted, and setting it always drops a previously stored
        // custom start cap.
        switch (value) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 240:
            case 255:
                customStartCap = null;
                startCap = value;
                break;
            default:
                throw new InvalidEnumArgumentException2("StartCap value");
        }
    }

    public int getEndCap() {
        return endCap;
    }

    public void setEndCap(int value) {
        this.ensureMutable();

        switch (value) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 240:
            case 255:

                // Setting any end cap, including 255 from setCustomEndCap, clears the stored
                // custom end cap.
                customEndCap = null;
                endCap = value;
                break;
            default:
                throw new InvalidEnumArgumentException2("EndCap value");
        }
    }

    public int getLineJoin() {
        return lineJoin;
    }

    public void setLineJoin(int value) {
        this.ensureMutable();

        if (value < 0 || value > 3)
            throw new InvalidEnumArgumentException2("LineJoin");

        this.lineJoin = value;
    }

    public float getMiterLimit() {
        return this.miterLimit;
    }

    public void setMiterLimit(float value) {
        this.ensureMutable();
        // Values below 1 are raised to 1, so 0.5 becomes 1.
        this.miterLimit = value < 1 ? 1 : value;
    }

    public int getPenType() {
        // Each test calls getBrush, which deep-clones the brush, so one call can make up to four
        // clones; brushes of other types, including SolidBrush2, map to 0.
        if (this.getBrush() instanceof TextureBrush2) {
            return 2;
        } else if (this.getBrush() instanceof PatternPaint) {
            return 1;
        } else if (this.getBrush() instanceof com.belvovio.signature.internal.c.a.b.internal.gradient.LinearGradientBrush2) {
            return 4;
        } else if (this.getBrush() instanceof com.belvovio.signature.internal.c.a.b.internal.gradient.PathGradientBrush2) {
            return 3;
        } else {
            return 0;
        }
    }

    public com.belvovio.signature.internal.c.a.b.internal.gradient.AffineMatrix getTransform() {
        return this.transform.copy();
    }

    public void setTransform(com.belvovio.signature.internal.c.a.b.internal.gradient.AffineMatrix value) {
        this.ensureMutable();

        if (value == null)
            throw new ArgumentNullException2("Value of 'value' cannot be null");

        if (!value.isInvertible())
            throw new ArgumentException2("Matrix 'value' must be invertible");

        // Copies the matrix into the pen's existing transform rather than keeping the caller's
        // object.
        value.copyTransformTo(this.transform);
    }

    public float getWidth() {
        return width;
    }

    /**
     * Negative widths count as 0; getWidth still returns the stored value.
     */
    public float getEffectiveWidth() {
        return this.width < 0 ? 0 : this.width;
    }

    public void setWidth(float value) {
        this.ensureMutable();
        this.width = value;
    }

    public Object deepClone() {
        // cloneObject makes a shallow copy, so fields holding objects are replaced with copies
        // below.
        Pen2 clone = (Pen2) cloneObject();

        if (clone.transform != null)
            clone.transform = clone.transform.copy();

        if (clone.dashPattern != null && clone.dashPattern.value != null) {
            clone.dashPattern.value = clone.dashPattern.value.clone();
        }

        clone.mutable = true;
        return clone;
    }

    /**
     * Passes disposing = true, so it throws on an immutable pen and otherwise only sets disposed,
     * leaving mutable as it was.
     */
    public void release() {
        updateMutability(true);
    }

    private void updateMutability(boolean disposing) {
        if (!mutable && disposing) {
            throw new ArgumentException2(
                    "You may not change this Pen because it does not belong to you.");
        }

        disposed = true;

        if (!disposing) {
            mutable = true;
        }
    }

    public void multiplyTransform(com.belvovio.signature.internal.c.a.b.internal.gradient.AffineMatrix matrix) {
        multiplyTransform(matrix, 0);
    }

    public void multiplyTransform(com.belvovio.signature.internal.c.a.b.internal.gradient.AffineMatrix matrix, int order) {
        // Any order other than 0 is treated as 1.
        if (order != 0) {
            order = 1;
        }

        if (matrix == null) {
            throw new NullReferenceException2("Value of 'matrix' cannot be null");
        }

        if (!matrix.isInvertible()) {
            throw new ArgumentException2("Parameter is not valid", "matrix");
        }

        transform.multiplyMatrix(matrix, order);
    }

    public void resetTransform() {
        this.transform.setIdentity();
    }

    public void rotateTransform(float angle) {
        this.transform.rotate3(angle);
    }

    public void rotateTransform(float angle, int order) {
        this.transform.rotateWithOrder(angle, order);
    }

    public void scaleTransform(float sx, float sy) {
        this.transform.scale(sx, sy);
    }

    public void scaleTransform(float sx, float sy, int order) {
        this.transform.scaleWithOrder(sx, sy, order);
    }

    public void translateTransform(float dx, float dy) {
        this.transform.translate3(dx, dy);
    }

    public void translateTransform(float dx, float dy, int order) {
        this.transform.translateWithOrder(dx, dy, order);
    }

    /**
     * Start and end codes are written straight into the fields, so they skip the code list in
     * setStartCap and setEndCap and leave any custom caps in place. A dash cap other than 2 or 3
     * becomes 0.
     */
    public void setCaps(int startCap, int endCap, int dashCap) {
        this.ensureMutable();

        this.startCap = startCap;
        this.endCap = endCap;

        if (dashCap == 2 || dashCap == 3) {
            this.setDashCap(dashCap);
        } else {
            this.setDashCap(0);
        }
    }

    private void ensureMutable() {
        if (!mutable)
            throw new ArgumentException2("Pen object is immutable");
    }

    @Override
    public Shape createStrokedShape(Shape shape) {
        // Builds a stroke with no page transform and rendering quality 0, then lets that stroke
        // outline the shape.
        return createStroke(null, 0).createStrokedShape(shape);
    }

    protected Object cloneObject() {
        try {
            return this.clone();
        } catch (CloneNotSupportedException exc) {
            throw new IllegalStateException(exc);
        }
    }

    // |width^2 * det(pen transform) * det(graphics transform)|
    double computeScaleFactor(AffineTransform g2xform) {
        AffineTransform pxf = transform.getTransform();
        double mxx = pxf.getScaleX();
        double mxy = pxf.getShearY();
        double myx = pxf.getShearX();
        double myy = pxf.getScaleY();

        double gxx = g2xform.getScaleX();
        double gxy = g2xform.getShearY();
        double gyx = g2xform.getShearX();
        double gyy = g2xform.getScaleY();

        // xx - xy is the determinant of the pen matrix, so the return value multiplies it by det.
        // For example, width 2, an identity pen transform and a graphics scale of 3 by 3 give 4 *
        // 1 * 9 = 36.
        double xx = mxx * myy;
        double xy = mxy * myx;

        double det = gxx * gyy - gxy * gyx;

        return Math.abs(getWidth() * getWidth() * (xx * det - xy * det));
    }

    Stroke createStroke(AffineTransform pageTransform, int renderingQuality) {
        return createStrokeWithOptions(null, pageTransform, renderingQuality, false, false, false, null);
    }

    Stroke createStrokeWithOptions(AffineTransform include, AffineTransform pageTransform, int renderingQuality, boolean is_Imager, boolean isGeometryPath, boolean forceFiltered, RenderContext2 renderingContext) {
        float[] dashArray = null;

        // A solid style (code 0) forces the dash cap to 0 further down; the other styles keep the
        // stored dash cap.
        int actualDashCap = this.getDashCap();
        switch (getDashStyle()) {
            case 1: {
                dashArray = new float[DASH_PATTERN.length];
                for (int i = 0; i < dashArray.length; i++) {
                    dashArray[i] = DASH_PATTERN[i] * this.getEffectiveWidth();
                }
            }
            break;

            // For a custom pattern, a single entry gives no dash array, so the line is solid. An
            // odd length gets one extra trailing zero slot, and every entry is scaled by the width
            // raised to at least 1. For example, {2, 1, 1} at width 3 becomes {6, 3, 3, 0}. If no
            // pattern is stored, the dash array stays null.
            case 5: {
                if (this.dashPattern != null) {
                    if (this.dashPattern.value.length == 1) {
                        dashArray = null;
                    } else {
                        if (this.dashPattern.value.length % 2 != 0) {
                            dashArray = new float[this.dashPattern.value.length + 1];
                            dashArray[dashArray.length - 1] = 0;
                        } else {
                            dashArray = new float[this.dashPattern.value.length];
                        }
                    }
                    float calculatedWidth = getWidth() < 1 ? 1 : getWidth();
                    if (dashArray != null) {
                        for (int sourceIndex = 0, destIndex = 0; sourceIndex < this.dashPattern.value.length;
                             sourceIndex++, destIndex++) {
                            dashArray[destIndex] = this.dashPattern.value[sourceIndex] * calculatedWidth;
                        }
                    }
                }
            }
            break;

            case 2: {
                dashArray = new float[DOT_PATTERN.length];
                for (int i = 0; i < dashArray.length; i++) {
                    dashArray[i] = DOT_PATTERN[i] * this.getEffectiveWidth();
                }
            }
            break;

            case 4: {
                dashArray = new float[DASH_DOT_DOT_PATTERN.length];
                for (int i = 0; i < dashArray.length; i++) {
                    dashArray[i] = DASH_DOT_DOT_PATTERN[i] * this.getEffectiveWidth();
                }
            }
            break;

            case 3: {
                dashArray = new float[DASH_DOT_PATTERN.length];
                for (int i = 0; i < dashArray.length; i++) {
                    dashArray[i] = DASH_DOT_PATTERN[i] * this.getEffectiveWidth();
                }
            }
            break;

            case 0: {
                actualDashCap = 0;
            }
            break;
        }

        float calculatedWidth;
        // Widths below 1 become 1, unless forceFiltered is set and the width is at least 0. Width
        // 0.5 therefore stays 0.5 when forced and becomes 1 otherwise, and a negative width always
        // becomes 1.
        if (!(this.getWidth() >= 1) &&

                !(forceFiltered && (this.getWidth() >= 0))

        ) {
            calculatedWidth = 1;
        } else {
            calculatedWidth = this.getWidth();
        }

        // When is_Imager is set, the alignment is always 0 and the line transform comes from
        // computeInverseScaledMatrix instead of the pen transform.
        int pen_alignment = is_Imager ? 0
                : this.getAlignment();

        AffineTransform lineTransform = this.transform.getTransform();

        if (is_Imager) {
            com.belvovio.signature.internal.c.a.b.internal.gradient.AffineMatrix inverseScaledMatrix = this
                    .computeInverseScaledMatrix(this.transform);

            lineTransform = inverseScaledMatrix.getTransform();
        }

        // An extra transform is folded in only for pens thinner than 1. The clone keeps the
        // concatenation off the object that getTransform returned.
        if (include != null && !include.isIdentity()) {
            if (this.getWidth() < 1) {
                lineTransform = (AffineTransform) lineTransform.clone();
                lineTransform.concatenate(include);
            }
        }

        // The geometry-path variant raises the width to 1 regardless of forceFiltered, and passes
        // neither the dash cap nor the render context.
        if (isGeometryPath) {
            return StrokeHelper.createStroke(
                    this.getWidth() >= 1 ? this.getWidth() : 1,
                    this.getStartCap(),
                    this.getEndCap(),
                    pen_alignment,
                    this.getMiterLimit(), dashArray,
                    this.getDashOffset(),
                    lineTransform,
                    pageTransform,
                    renderingQuality);
        } else {
            return StrokeHelper.createStroke(calculatedWidth, this.getStartCap(),
                    this.getEndCap(),
                    pen_alignment,
                    this.getMiterLimit(),
                    dashArray, this.getDashOffset(),
                    actualDashCap, lineTransform, pageTransform, renderingQuality, renderingContext);
        }
    }

    /**
     * Scale factors with magnitude strictly between 0 and 1 become 1 / (width * factor); for
     * example, width 2 and factor 0.25 give 2. Factors of 0 or of magnitude 1 or more are kept.
     * The new matrix puts y in element 0 and x in element 3, and copies elements 1, 2, 4 and 5
     * from the input.
     */
    public com.belvovio.signature.internal.c.a.b.internal.gradient.AffineMatrix computeInverseScaledMatrix(
            com.belvovio.signature.internal.c.a.b.internal.gradient.AffineMatrix matrix) {
        float[] matrixParams = MatrixUtils.getScaleFactors(matrix);

        double x = matrixParams[0];
        double y = matrixParams[1];

        double ax = Math.abs(x);
        double ay = Math.abs(y);

        if (ax < 1 && ax > 0) {
            x = 1 / (this.getWidth() * x);
        }
        if (ay < 1 && ay > 0) {
            y = 1 / (this.getWidth() * y);
        }

        final float[] matrixElements = matrix.toArray();

        com.belvovio.signature.internal.c.a.b.internal.gradient.AffineMatrix invScaledMatrix = new com.belvovio.signature.internal.c.a.b.internal.gradient.AffineMatrix(
                (float) y, matrixElements[1], matrixElements[2], (float) x, matrixElements[4], matrixElements[5]);
        return invScaledMatrix;
    }
}
