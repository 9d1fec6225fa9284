/*
 * Describes how a line is drawn, covering the paint, a predefined or custom dash pattern, start,
 * end and dash caps, join, miter limit, compound bands and the pen's own matrix, and turns that
 * description into a java.awt Stroke. Setters check their integer codes against fixed sets, and
 * most of them call checkModifiable first, so a pen whose modifiable flag is false rejects
 * changes. deepClone always gives back a modifiable copy. The constructor copies the brush, and
 * the getters hand out copies of the brush, custom caps, dash pattern and matrix. When a stroke is
 * needed, buildStroke expands the dash style into a scaled dash array, picks the matrix and passes
 * everything to StrokeFactory; createStrokedShape lets the pen itself act as a Stroke.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing7;

import com.belvovio.signature.internal.c.a.pd.internal.core.InvalidEnumValueException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.ClipHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.ColorBrush;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.LineCap;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.ShapeStroke;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.Holder;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DeepCloneable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FrameworkException2;

import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;

public final class Pen2 implements Disposable, DeepCloneable, Stroke, Cloneable {

    /**
     * Patterns are measured in multiples of the dash scale: {3, 1} is a dash three units long
     * followed by a one-unit gap. These arrays are static, so every pen shares them.
     * applyDashStyle places them in the pen's holder, and buildStroke multiplies each entry by the
     * effective dash scale.
     */
    static float[] dotPattern = { 1f, 1f };
    static float[] dashPattern = { 3f, 1f };
    static float[] dashDotPattern = { 3f, 1f, 1f, 1f };
    static float[] dashDotDotPattern = { 3f, 1f, 1f, 1f, 1f, 1f };

    /**
     * Holds a copy when set by the constructor or setColor; getBrush returns a deep clone of it.
     */
    private AbstractPaint brush;
    private float width;
    /**
     * Receives the constructor's width argument. It multiplies dash patterns, feeds
     * computeScaleFactor and getScaledTransform, and is the first value buildStroke passes to
     * StrokeFactory.
     */
    private float dashScale;
    private boolean disposed = false;
    private int alignment;
    /**
     * Null until applyDashStyle or setDashPattern runs, so getDashPattern on a freshly built pen
     * throws.
     */
    private Holder<float[]> dashPatternRef;
    private float[] compoundArray = new float[0];
    private int dashCap;
    private int dashStyle;
    private int endCap;
    /**
     * Code 255 means the actual cap is the object held in customStartCap or customEndCap.
     */
    private int startCap;
    LineCap customEndCap, customStartCap;
    private int lineJoin;
    /**
     * While false, checkModifiable, setLineCaps and the custom cap setters reject changes, and
     * dispose throws; deepClone sets it back to true on the copy.
     */
    boolean modifiable = true;
    private float miterLimit;
    /**
     * Assigned on this instance only in the constructor; setTransform writes into it, and the
     * rotate, scale and translate methods change it in place.
     */
    private Matrix2 transformMatrix;

    public Pen2(AbstractPaint brush) {
        this(brush, 1f);
    }

    public Pen2(Color3 color) {
        this(color.copy(), 1f);
    }

    public Pen2(Color3 color, float width) {
        this(new SolidBrush2(color.copy()), width);
    }

    /**
     * unwrapBrush copies the brush, so later changes to the caller's object do not reach the pen.
     * The defaults are code 0 for dash style, caps, alignment and join, and a miter limit of 10.
     */
    public Pen2(AbstractPaint brush, float width) {
        if (brush == null) {
            throw new ArgumentNullException2("Value of 'brush' cannot be null");
        }

        this.brush = unwrapBrush(brush);
        this.dashScale = width;
        this.dashStyle = 0;
        this.startCap = 0;
        this.dashCap = 0;
        this.endCap = 0;
        this.alignment = 0;
        this.lineJoin = 0;
        this.miterLimit = 10;
        this.transformMatrix = new Matrix2();
    }

    /**
     * Maps a dash style code to its pattern: 0 and 5 give an empty array, 1 to 4 give the shared
     * static arrays, and any other code throws.
     */
    private static float[] dashStylePattern(int dashStyle) {
        switch (dashStyle) {
            case 0:
                return new float[0];
            case 1:
                return dashPattern;
            case 2:
                return dotPattern;
            case 3:
                return dashDotPattern;
            case 4:
                return dashDotDotPattern;
            case 5:
                return new float[0];
            default:
                throw new RuntimeException();
        }
    }

    /**
     * Unlike dashStylePattern, style 5 leaves dashPatternRef untouched, so a pattern set earlier
     * survives. dashStyle is stored only after the switch, so an unknown code leaves the pen
     * unchanged.
     */
    private void applyDashStyle(int dashStyle) {
        switch (dashStyle) {
            case 0:
                dashPatternRef = new Holder<float[]>(new float[0]);
                break;
            case 1:
                dashPatternRef = new Holder<float[]>(dashPattern);
                break;
            case 2:
                dashPatternRef = new Holder<float[]>(dotPattern);
                break;
            case 3:
                dashPatternRef = new Holder<float[]>(dashDotPattern);
                break;
            case 4:
                dashPatternRef = new Holder<float[]>(dashDotDotPattern);
                break;
            case 5:
                // custom style keeps the current pattern
                break;
            default:
                throw new RuntimeException();
        }

        this.dashStyle = dashStyle;
    }

    public int getAlignment() {
        return this.alignment;
    }

    /**
     * Checks run in this order: modifiability, then the 0 to 4 range, then disposal. Alignment is
     * the only property that consults the disposed flag.
     */
    public void setAlignment(int value) {
        this.checkModifiable();

        if (value < 0 || value > 4) {
            throw new InvalidEnumValueException("alignment value");
        }

        if (disposed)
            throw new ArgumentException3("Pen is already disposed");

        this.alignment = value;
    }

    public AbstractPaint getBrush() {
        return  (AbstractPaint)this.brush.deepClone();
    }

    /**
     * Stores the given instance itself, whereas the constructor stores the copy made by
     * unwrapBrush.
     */
    public void setBrush(AbstractPaint value) {
        this.checkModifiable();

        if (value == null) {
            throw new ArgumentNullException2("brush");
        }

        this.brush = value;
    }

    /**
     * A SolidBrush2 is copied through cloneBrush; a ColorBrush and every other paint are copied
     * through deepClone.
     */
    private static AbstractPaint unwrapBrush(AbstractPaint src) {
        if (src instanceof SolidBrush2) {
            AbstractPaint brush = ((SolidBrush2) src).cloneBrush();
            return brush;
        } else if (src instanceof ColorBrush) {
            return (AbstractPaint)((ColorBrush) src).deepClone();
        } else {
            return (AbstractPaint)src.deepClone();
        }
    }

    /**
     * Any paint that is neither a SolidBrush2 nor a ColorBrush yields a copy of Color3.DEFAULT.
     */
    private static Color3 extractColor(AbstractPaint src) {
        if (src instanceof SolidBrush2) {
            return ((SolidBrush2) src).getBrush();
        } else if (src instanceof ColorBrush) {
            return ((ColorBrush) src).getColor();
        } else {
            return Color3.DEFAULT.copy();
        }
    }

    public Color3 getColor() {
        return extractColor(this.brush);
    }

    public void setColor(Color3 value) {
        this.checkModifiable();

        brush = new SolidBrush2(value.copy());
    }

    public float[] getCompoundArray() {
        return compoundArray;
    }

    /**
     * Requires a non-empty, even-length list whose values never decrease and stay within 0 to 1.
     * {0, 0.3, 0.6, 1} passes; {0.5, 0.2} fails at 0.2, and {0, 1.2} fails at 1.2. Because num1
     * starts at 0, a negative first value is also rejected.
     */
    public void setCompoundArray(float[] value) {
        if (value == null)
            throw new ArgumentException2();
        if ((value.length == 0) || ((value.length % 2) == 1)) {
            throw new ArgumentException3();
        }
        float num1 = 0f;
        for (float num2 : value) {
            if ((num2 < num1) || (num2 > 1f)) {
                throw new ArgumentException3();
            }
            num1 = num2;
        }
        this.compoundArray = new float[value.length];
        ArrayHelper.copy(ArrayHelper.wrap(value), 0, ArrayHelper.wrap(compoundArray), 0, value.length);
    }

    private LineCap cloneCustomStartCap()
    {
        return customStartCap != null ? (LineCap)customStartCap.deepClone() : null;
    }

    private LineCap cloneCustomEndCap()
    {
        return customEndCap != null ? (LineCap)customEndCap.deepClone() : null;
    }

    /**
     * Throws instead of returning null when no custom end cap is held; the cap it returns is a
     * deep clone.
     */
    public LineCap getCustomEndCap() {
        if (customEndCap == null) {
            throw new ArgumentException3("customEndCap member is null");
        }
        return this.cloneCustomEndCap();
    }

    /**
     * setEndCap(255) must run before the assignment because setEndCap clears customEndCap. In the
     * reverse order, the cap just stored would be wiped.
     */
    public void setCustomEndCap(LineCap value) {
        if (value == null)
            throw new ArgumentException3("Parameter 'value' cannot be null");
        if (!modifiable) {
            throw new ArgumentException3("Pen object is immutable");
        }
        // 255 marks a custom cap
        setEndCap(255);
        customEndCap = (LineCap)value.deepClone();
    }

    public LineCap getCustomStartCap() {
        if (customStartCap == null) {
            throw new ArgumentException3("customStartCap member is null");
        }
        return this.cloneCustomStartCap();
    }

    /**
     * Same ordering as setCustomEndCap: setStartCap clears customStartCap, so the cap is stored
     * only after the code is set.
     */
    public void setCustomStartCap(LineCap value) {
        if (value == null)
            throw new ArgumentException3("Parameter 'value' cannot be null");
        if (!modifiable) {
            throw new ArgumentException3("Pen object is immutable");
        }
        // 255 marks a custom cap
        setStartCap(255);
        customStartCap = (LineCap)value.deepClone();
    }

    /**
     * Returns the start cap, then the end cap, each as a deep clone or null when absent; unlike
     * the single getters, it does not throw.
     */
    public LineCap[] getCustomCaps() {
        return new LineCap[] { cloneCustomStartCap(), cloneCustomEndCap() };
    }

    public int getDashCap() {
        return dashCap;
    }

    /**
     * Only codes 0, 2 and 3 are accepted, and the value is checked before modifiability.
     */
    public void setDashCap(int value) {
        if ((value == 0 ||
                value == 2 ||
                value == 3) == false)
            throw new InvalidEnumValueException("DashCap value");
        this.checkModifiable();
        this.dashCap = value;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float value) {
        this.checkModifiable();
        this.width = value;
    }

    /**
     * Returns a clone, so callers cannot alter the shared static patterns or the held array.
     */
    public float[] getDashPattern() {
        if (dashPatternRef == null) {
            throw new FrameworkException2("dashPattern");
        }
        return (float[])dashPatternRef.value.clone();
    }

    /**
     * Every entry must be strictly positive. Storing a pattern switches the style to 5, the custom
     * style.
     */
    public void setDashPattern(float[] value) {
        this.checkModifiable();

        if (value == null || value.length == 0) throw new ArgumentException3("Argument 'value' is invalid");

        for (float v : value) {
            if (v <= 0) throw new ArgumentException3("Parameter is invalid");
        }
        dashStyle = 5;
        dashPatternRef = new Holder<float[]>(value);
    }

    public int getDashStyle() {
        return dashStyle;
    }

    /**
     * After the style is applied, a custom style with no stored pattern gets {1}. buildStroke
     * turns a one-entry pattern into no dash array at all.
     */
    public void setDashStyle(int value) {
        if ((value == 0 ||
                value == 1 ||
                value == 2 ||
                value == 3 ||
                value == 4 ||
                value == 5) == false)
            throw new InvalidEnumValueException("DashStyle value");

        this.checkModifiable();
        applyDashStyle(value);
        if (value == 5 && (dashPatternRef == null || dashPatternRef.value == null || dashPatternRef.value.length == 0)) {
            dashPatternRef = new Holder<float[]>(new float[] { 1f });
        }

    }

    public int getStartCap() {
        return startCap;
    }

    /**
     * Every accepted code also drops any custom start cap, which is why setCustomStartCap sets the
     * code before it stores its cap.
     */
    public void setStartCap(int value) {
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

                this.checkModifiable();
                customStartCap = null;
                startCap = value;
                break;

            default:
                throw new InvalidEnumValueException("StartCap value");
        }
    }

    public int getEndCap() {
        return endCap;
    }

    public void setEndCap(int value) {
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
                this.checkModifiable();
                customEndCap = null;
                this.endCap = value;
                break;
            default:
                throw new InvalidEnumValueException("EndCap value");
        }
    }

    public int getLineJoin() {
        return lineJoin;
    }

    public void setLineJoin(int value) {
        if (value < 0 ||
                value > 3) {
            throw new InvalidEnumValueException("LineJoin");
        }
        this.checkModifiable();
        this.lineJoin = value;
    }

    public float getMiterLimit() {
        return miterLimit;
    }

    /**
     * Values below 1 are raised to 1: 0.5 becomes 1, while 4 stays 4.
     */
    public void setMiterLimit(float value) {
        this.checkModifiable();
        this.miterLimit = value < 1.0F ? 1.0F : value;
    }

    /**
     * Each test calls getBrush, which deep-clones the brush, so one call can make up to four
     * clones. The tests run in this order and the first matching type wins; a paint that matches
     * none gives 0.
     */
    public int getPenType()
    {

        if (getBrush() instanceof TextureBrush2) {
            return 2;
        }

        if (getBrush() instanceof ColorBrush) {
            return 1;
        }

        if (getBrush() instanceof ClipHelper) {
            return 4;
        }

        if (getBrush() instanceof ShapeStroke) {
            return 3;
        }

        return 0;
    }

    public Matrix2 getTransform() {
        return transformMatrix.copy();
    }

    /**
     * Rejects a matrix that is not invertible. The contents of value are written into the pen's
     * existing matrix, and the caller's reference is not kept.
     */
    public void setTransform(Matrix2 value) {
        checkModifiable();
        if (value == null) {
            throw new ArgumentNullException2("Value of 'value' cannot be null");
        }
        if (!value.isInvertible()) {
            throw new ArgumentException3("Matrix 'value' must be invertible");
        }

        value.copyTo(this.transformMatrix);
    }

    public float getDashScale() {
        return dashScale;
    }

    /**
     * A negative scale counts as 0, which turns every predefined dash length in buildStroke into
     * 0.
     */
    public float getEffectiveDashScale() {
        return (dashScale < 0) ? 0 : dashScale;
    }

    public void setDashScale(float value) {
        this.checkModifiable();
        this.dashScale = value;
    }

    /**
     * Object.clone copies the fields shallowly. The matrix is then replaced by a copy and the
     * holder's array by a clone, and the result is modifiable even when this pen is not.
     */
    @Override
    public Object deepClone() {
        Pen2 cloned = (Pen2)this.cloneInternal();

        if (cloned.transformMatrix != null) {
            cloned.transformMatrix = cloned.transformMatrix.copy();
        }

        if (cloned.dashPatternRef != null && cloned.dashPatternRef.value != null) {
            cloned.dashPatternRef.value = cloned.dashPatternRef.value.clone();
        }
        cloned.modifiable = true;
        return cloned;
    }

    /**
     * Works on a deep clone, which is modifiable, so the setEndCap and setStartCap calls pass
     * checkModifiable. A custom cap, recognised by code 255 or by a held cap object, is reset to
     * code 0.
     */
    public Pen2 cloneWithoutCaps() {

        Pen2 clone = (Pen2)this.deepClone();

        if (clone.getEndCap() == 255 || clone.customEndCap != null) {
            clone.setEndCap(0);
            clone.customEndCap = null;
        }

        if (clone.getStartCap() == 255 || clone.customStartCap != null) {
            clone.setStartCap(0);
            clone.customStartCap = null;
        }

        return clone;
    }

    @Override
    public void dispose() {
        this.markDisposed(true);
    }

   /**
    * When disposing is true, a pen that is not modifiable throws instead of being disposed;
    * otherwise the disposed flag is set. When disposing is false, the pen also becomes modifiable
    * again.
    */
   private void markDisposed(boolean disposing) {

        if (modifiable == false && disposing) {
            throw new ArgumentException3("You may not change this Pen because it does not belong to you.");
        }

        disposed = true;

        if (!disposing) {
            modifiable = true;
        }
    }

    public void prependTransform(Matrix2 matrix) {
        this.multiplyTransform(matrix, 0);
    }

    /**
     * Any non-zero order becomes 1, so only 0 or 1 ever reaches Matrix2.multiply; prependTransform
     * passes 0.
     */
    public void multiplyTransform(Matrix2 matrix, int order) {
        if (order != 0)
            order = 1;
        if (matrix == null)
            throw new ArgumentNullException2("Value of 'matrix' cannot be null");
        if (!matrix.isInvertible()) {
            throw new ArgumentException3("Parameter is not valid");
        }
        this.transformMatrix.multiply(matrix, order);
    }

    public void resetTransform() {
        this.transformMatrix.setIdentity();
    }

    public void rotateTransform(float value) {
        transformMatrix.rotate(value);
    }

    public void rotateTransformOrdered(float value, int order) {
        transformMatrix.rotate(value, order);
    }

    public void scaleTransform(float sx, float sy) {
        transformMatrix.scale(sx, sy);
    }

    public void scaleTransformOrdered(float sx, float sy, int order) {
        transformMatrix.scale(sx, sy, order);
    }

    public void translateTransform(float dx, float dy) {
        transformMatrix.translate(dx, dy);
    }

    public void translateTransformOrdered(float dx, float dy, int order) {
        transformMatrix.translate(dx, dy, order);
    }

    /**
     * A dash cap other than 2 or 3 is stored as 0; for example, 1 becomes 0.
     */
    public void setLineCaps(int startCap, int endCap, int dashCap) {
        if (modifiable == false) throw new ArgumentException3("Pen is not modifiable");

        this.startCap = startCap;
        this.endCap = endCap;

        if (dashCap == 2
                || dashCap == 3) {
            this.setDashCap(dashCap);
        } else {
            this.setDashCap(0);
        }
    }

    private void checkModifiable() {
        if (modifiable == false) {
            throw new ArgumentException3("You may not change this Pen because it does not belong to you.");
        }
    }

    /**
     * Returns the absolute value of dashScale squared times det(pen) times det(page), where each
     * determinant is scaleX times scaleY minus shearX times shearY. For example, an identity pen
     * matrix, a page scaled by 2 on both axes (det 4) and a dash scale of 1.5 give 2.25 times 1
     * times 4, which is 9. pageTransform must not be null.
     */
    double computeScaleFactor(AffineTransform pageTransform) {
        AffineTransform penTransform = transformMatrix.getTransform();
        double
                a00 = penTransform.getScaleX(),
                a01 = penTransform.getShearY(),
                a10 = penTransform.getShearX(),
                a11 = penTransform.getScaleY(),
                a20 = pageTransform.getScaleX(),
                a21 = pageTransform.getShearY(),
                a30 = pageTransform.getShearX(),
                a31 = pageTransform.getScaleY(),
                d0 = a00 * a11,
                d1 = a01 * a10,
                d2 = a20 * a31 - a21 * a30;
        // d0 times d2 minus d1 times d2 is the pen determinant (d0 minus d1) multiplied by the
        // page determinant d2.
        return Math.abs(getDashScale() * getDashScale() * (d0 * d2 - d1 * d2));
    }

    boolean hasTransform() {
        if (transformMatrix.isAffine() == false) return false;
        return true;
    }


    /**
     * These four entry points all forward to buildStroke with gc1 false and differ only in the
     * remaining flags and arguments.
     */
    Stroke createStroke(AffineTransform pageTransform, int options) {
        return buildStroke(null, pageTransform, options, false, false, false, null);
    }

    Stroke createStrokeWithContext(AffineTransform pageTransform, int options, GraphicsContext gc) {
        return buildStroke(null, pageTransform, options, false, false, true, gc);
    }

    Stroke createTransformedStroke(AffineTransform shapeTransform, AffineTransform pageTransform, int options, boolean useScaledTransform) {
        return buildStroke(shapeTransform, pageTransform, options, useScaledTransform, false, true, null);
    }

    Stroke createStrokeOutline(AffineTransform shapeTransform, AffineTransform pageTransform, int options, boolean useScaledTransform) {
        return buildStroke(shapeTransform, pageTransform, options, useScaledTransform, false, false, null);
    }

    /**
     * Predefined styles 1 to 4 multiply the static pattern by the effective dash scale; for
     * example, dash-dot at scale 2 becomes {6, 2, 2, 2}. Style 0 leaves no dash array and forces
     * the dash cap to 0. When gc1 is true, the StrokeFactory overload without a dash cap and
     * context is used.
     */
    Stroke buildStroke(AffineTransform shapeTransform,
                              AffineTransform pageTransform,
                              int options,
                              boolean useScaledTransform,
                              boolean gc1,
                              boolean gc2,
                              GraphicsContext gc) {
        float[] dashArray = null;
        int updatedDashcap = this.getDashCap();
        float updatedWidth = this.getWidth();
        switch (this.getDashStyle()) {
            case 0: {
                updatedDashcap = 0;
                break;
            }

            case 1: {
                dashArray = new float[dashPattern.length];
                for (int i = 0; i < dashArray.length; i++)
                    dashArray[i] = dashPattern[i] * getEffectiveDashScale();
                break;
            }

            case 2: {
                dashArray = new float[dotPattern.length];
                for (int i = 0; i < dashArray.length; i++)
                    dashArray[i] = dotPattern[i] * getEffectiveDashScale();
                break;
            }

            case 3: {
                dashArray = new float[dashDotPattern.length];
                for (int i = 0; i < dashArray.length; i++)
                    dashArray[i] = dashDotPattern[i] * getEffectiveDashScale();
                break;
            }

            case 4: {
                dashArray = new float[dashDotDotPattern.length];
                for (int i = 0; i < dashArray.length; i++)
                    dashArray[i] = dashDotDotPattern[i] * getEffectiveDashScale();
                break;
            }

            // A single-entry pattern yields no dash array, and an odd count gets one extra slot
            // left at 0. The scale is the dash scale raised to at least 1, and here it also
            // multiplies the width. For example, pattern {2, 0.5, 1} with dash scale 3 and dash
            // cap 2 gives {6, 3, 3, 0}, because 0.5 is raised to 1 first; with another dash cap it
            // gives {6, 1.5, 3, 0}.
            case 5: {
                if (dashPatternRef != null) {
                    if (dashPatternRef.value.length == 1)
                        dashArray = null;
                    else if (dashPatternRef.value.length % 2 != 0)
                        dashArray = new float[dashPatternRef.value.length + 1];
                    else
                        dashArray = new float[dashPatternRef.value.length];

                    float scaleFactor = getDashScale() < 1.0d ? 1f : getDashScale();
                    updatedWidth *= scaleFactor;
                    if (dashArray != null) {
                        for (int j = 0, i = 0; j < dashPatternRef.value.length; j++, i++) {
                            if (getDashCap() == 2) {
                                dashArray[i] = Math.max(1, dashPatternRef.value[j]) * scaleFactor;
                            } else {
                                dashArray[i] = dashPatternRef.value[j] * scaleFactor;
                            }
                        }
                    }
                }
                break;
            }
        }

        int updatedLineJoin = getLineJoin();
        AffineTransform lTransform = transformMatrix.getTransform();
        // With useScaledTransform, axes scaled below 1 are replaced by the compensating values
        // from getScaledTransform.
        if (useScaledTransform) {
            lTransform = getScaledTransform(transformMatrix).getTransform();
        }
        // The local named miterlimit holds the dash scale, or 1 when the scale is zero or
        // negative; the pen's own miter limit is passed separately as the fifth argument.
        float miterlimit = getDashScale() <= 0 ? 1 : getDashScale();
        if (gc1) {
            return StrokeFactory.createStroke(miterlimit, getStartCap(), getEndCap(), updatedLineJoin, getMiterLimit(), dashArray, updatedWidth, lTransform, pageTransform, options);
        } else {
            return StrokeFactory.createStroke(miterlimit, getStartCap(), getEndCap(), updatedLineJoin, getMiterLimit(), dashArray, updatedWidth, updatedDashcap, lTransform, pageTransform, options, gc);
        }
    }


    /**
     * An axis whose absolute scale lies strictly between 0 and 1 is replaced by 1 divided by
     * (dashScale times scale), keeping its sign. Scale 0.5 with dash scale 1 becomes 2, and -0.25
     * with dash scale 2 becomes -2. Other axes keep the value from MatrixHelper.getScale, and the
     * shear and translation elements are copied from getElements.
     */
    public Matrix2 getScaledTransform(Matrix2 transform) {
        float[] scale = com.belvovio.signature.internal.c.a.pd.internal.geometry.MatrixHelper.getScale(transform);
        double sx = scale[0];
        double sy = scale[1];
        double unscaledWidth = Math.abs(sx);
        double unscaledHeight = Math.abs(sy);

        if (unscaledWidth < 1 && unscaledWidth > 0) {
            sx = (1 / (getDashScale() * sx));
        }

        if (unscaledHeight < 1 && unscaledHeight > 0) {
            sy = ((1 / (getDashScale() * sy)));
        }

        float[] clone = transform.getElements();
        return new Matrix2((float)sx, clone[1], clone[2], (float)sy, clone[4], clone[5]);
    }

    /**
     * Lets the pen serve directly as a java.awt Stroke: it builds a stroke with no page transform
     * and options 0, then outlines the shape with it.
     */
    @Override
    public Shape createStrokedShape(Shape paramShape) {
        return createStroke((AffineTransform)null, 0).createStrokedShape(paramShape);
    }

    /**
     * Works like createStrokedShape, but goes through the gc1 branch of buildStroke, which calls
     * the StrokeFactory overload that takes no dash cap.
     */
    public Shape createOutline(Shape paramShape) {
        Stroke localStroke = buildStroke(null, null, 0, false, true, false, null);
        return localStroke.createStrokedShape(paramShape);
    }

    /**
     * Because the class implements Cloneable, Object.clone does not throw here; the catch only
     * satisfies the checked exception by rethrowing it unchecked.
     */
    protected Object cloneInternal() {
        try {
            return this.clone();
        } catch (CloneNotSupportedException localCloneNotSupportedException) {
            throw new IllegalStateException(localCloneNotSupportedException);
        }
    }
}
