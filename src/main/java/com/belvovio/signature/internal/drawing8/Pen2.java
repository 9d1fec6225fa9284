/*
 * Holds pen settings (brush, width, dash style or pattern, caps, join, miter limit, alignment,
 * compound array and a Matrix2 transform) and implements java.awt.Stroke by turning them into a
 * concrete stroke through createStrokeInternal and StrokeFactory. Most setters first call
 * ensureMutable, which throws once mutable is false. deepClone hands back a copy with that flag
 * set to true. Brushes, custom caps and the transform are copied as they enter and leave the pen.
 * createStrokedShape builds a stroke with no view scale or path transform and delegates to it.
 */
package com.belvovio.signature.internal.drawing8;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidEnumArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.exceptions.NullReferenceException;
import com.belvovio.signature.internal.c.a.s.exceptions.OutOfMemoryException;
import com.belvovio.signature.internal.compat.internal.geometry.CustomLineCap2;
import com.belvovio.signature.internal.compat.internal.geometry.LinearGradientBrush2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.PathGradientBrush2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.ShapePaint;
import com.belvovio.signature.internal.core.platform.runtime.internal.geometry.MatrixDecomposition;
import com.belvovio.signature.internal.util2.Ref2;
import com.belvovio.signature.internal.compat.ms.System.DeepCloneable;
import com.belvovio.signature.internal.compat.ms.System.IDisposable;
import com.belvovio.signature.internal.compat.ms.System.SystemArray;

import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;

public final class Pen2 implements IDisposable, DeepCloneable, Stroke, Cloneable
{
    /**
     * Predefined patterns are in units of pen width. createStrokeInternal multiplies them by the
     * non-negative width, so {3,1} at width 2 becomes 6 on and 2 off.
     */
    static float[] dotPattern = { 1, 1 };
    static float[] dashPattern = { 3, 1 };
    static float[] dashDotPattern = { 3, 1, 1, 1 };
    static float[] dashDotDotPattern = { 3, 1, 1, 1, 1, 1 };
    /**
     * Compound array. It starts empty, so isCompound is false until setCompoundArray succeeds.
     */
    private float[] dashArray = new float[0];
    /**
     * When false, ensureMutable makes the setters throw. It is package-visible, so code in this
     * package can set it.
     */
    boolean mutable = true;
    private Brush2 brush;
    /**
     * Style codes run from 0 to 5. Code 0 produces no dash array. Codes 1 to 4 select the static
     * patterns above. Code 5 uses customDashPattern.
     */
    private int dashStyle;
    /**
     * Start and end cap codes accepted by the setters are 0 to 3, 16 to 20, 240 and 255. The
     * custom-cap setters use 255.
     */
    private int startCap;
    private int endCap;
    private int alignment;
    private int lineJoin;
    private int dashCap;
    CustomLineCap2 customStartCap;
    CustomLineCap2 customEndCap;
    private Matrix2 transform;
    private float width;
    private float dashOffset;
    /**
     * Stays null until a dash style or pattern is set; getDashPattern throws while it is null.
     */
    private Ref2<float[]> customDashPattern;

    private float miterLimit;
    /**
     * Set by dispose. In this class only setAlignment checks it.
     */
    private boolean disposed = false;

    /**Initializes a new instance of the {@link Pen2} class
    with the specified {@link Brush2}.

    */
    public Pen2(Brush2 brush)
    {
        // Defaults to a width of 1.
        this(brush,1.0f);
    }

    /** Initializes a new instance of the {@link Pen2} class with the specified {@link ColorValue}.

    @param color Value of the Color
    */
    public Pen2(ColorValue color)
    {
        this(color.copy(),1.0f);
    }

    /**Initializes a new instance of the {@link Pen2} class with the specified {@link ColorValue} and width.
    */
	public Pen2(ColorValue color, float width)
	{
	    this(new SolidBrush2(color.copy()),width);
	}

    /**Initializes a new instance of the {@link Pen2} class with the specified {@link Brush2} and width.
      @param brush {@link Brush2}
      @param width Stroke width
    */
    public Pen2(Brush2 brush, float width)
    {
        if(brush == null)
            throw new ArgumentNullException("Value of 'brush' cannot be null");
        // The brush is stored as a copy, so later changes to the caller's brush do not reach the
        // pen. customDashPattern stays null because applyDashStyle is not called here.
        this.brush = copyBrush(brush);
        this.width = width;
        this.dashStyle = 0;
        this.dashCap = 0;
        this.startCap = 0;
        this.endCap = 0;
        this.alignment = 0;
        this.lineJoin = 0;
        this.miterLimit = 10.0f;
        this.transform = new Matrix2();
    }

    private void applyDashStyle(int aStyle)
    {
        // Styles 1 to 4 wrap the shared static arrays. Style 5 leaves any existing custom pattern
        // in place. Other codes throw, although setDashStyle has already limited the range.
        switch (aStyle)
        {
            case 0:
                customDashPattern = new Ref2<float[]>((float[])new float[0]);
                break;
            case 1:
                customDashPattern = new Ref2<float[]>(dashPattern);
                break;
            case 2:
                customDashPattern = new Ref2<float[]>(dotPattern);
                break;
            case 3:
                customDashPattern = new Ref2<float[]>(dashDotPattern);
                break;
            case 4:
                customDashPattern = new Ref2<float[]>(dashDotDotPattern);
                break;
            case 5:
                break;

            default:
                throw new RuntimeException();
        }

        dashStyle = aStyle;
    }

    public int getAlignment()
    {
        return alignment;
    }

    public void setAlignment(int aValue)
    {
        // Checks run in a fixed order: mutability first, then the range 0 to 4, then disposal.
        ensureMutable();

        //check validation
        if((aValue < 0) || (aValue > 4))
            throw new InvalidEnumArgumentException("alignment value");

        if(disposed)
        {
            throw new ArgumentException("Pen is already disposed");
        }

        alignment = aValue;
    }

    public Brush2 getBrush()
    {
        // Each call builds a new deep clone. getBrushType calls this once for each check it makes.
        return (Brush2)brush.deepClone();
    }

    private static Brush2 copyBrush(Brush2 brush)
    {
        // Solid brushes use cloneBrush, ShapePaint brushes use their own deepClone, and any other
        // brush uses Brush2.deepClone.
        if (brush instanceof SolidBrush2)
        {
            return ((SolidBrush2)brush).cloneBrush();
        }
        else if (brush instanceof ShapePaint)
        {
            return (Brush2)((ShapePaint)brush).deepClone();
        }
        else
        {
            return (Brush2)brush.deepClone();
        }
    }

    private static ColorValue extractColor(Brush2 brush)
    {
        // A solid brush yields its color and a ShapePaint yields its foreground. Any other brush
        // type falls through to a copy of ColorValue.EMPTY.
        if (brush instanceof SolidBrush2)
        {
            SolidBrush2 solidBrush = (SolidBrush2)brush;
            return solidBrush.getColor();
        }
        else if (brush instanceof ShapePaint)
        {
            ShapePaint shapePaint = (ShapePaint)brush;
            return shapePaint.getForeground();
        }
        return ColorValue.EMPTY.copy();
    }

    public ColorValue getColor()
    {
        return extractColor(brush);
    }

    public void setColor(ColorValue aValue)
    {
        ensureMutable();

        // Replaces any existing brush, gradient or texture, with a new solid brush in a copy of
        // the color.
        this.brush = new SolidBrush2(aValue.copy());
    }

    public boolean isCompound()
    {
        float[] dashArray = getCompoundArray();
        // True only for an even-length array of at least two entries that is not exactly {0,1}.
        // For example {0,0.4,0.6,1} gives true, while {0,1}, a single full-width band, gives
        // false.
        if ((dashArray != null)
                    && (dashArray.length > 1)
                    && (dashArray.length % 2 != 1)
                    && !((dashArray.length == 2)
                    && (dashArray[0] == 0.0f)
                    && (dashArray[1] == 1.0f)))
        {
            return true;
        }

        return false;
    }

    public float[] getCompoundArray()
    {
        // Returns the stored array itself, not a copy.
        return dashArray;
    }

    public void setCompoundArray(float[] value)
    {
        // Null input raises NullReferenceException. An empty or odd-length array raises
        // ArgumentException. Alignment 1 raises NotImplementedException.
        if (value == null)
            throw new NullReferenceException();
        if (value.length == 0 || value.length % 2 == 1)
            throw new ArgumentException();
        if (getAlignment() == 1) // compound arrays are not supported with inset alignment
            throw new NotImplementedException();
        // Because last starts at 0, values must be non-decreasing within 0 to 1. {0,0.3,0.7,1}
        // passes. {0.5,0.2} fails because 0.2 < 0.5.
        float last = 0.0f;
		for (float curPos : value) {
			if (curPos < last || curPos > 1.0f) {
                throw new ArgumentException();
            }
			last = curPos;
        }
        // Copies the input, so later edits to the caller's array do not change the pen.
        dashArray = new float[value.length];
        SystemArray.copy(value, 0, dashArray, 0, value.length);
    }

    public CustomLineCap2 getCustomEndCap()
    {
        // Throws when no custom cap is set, instead of returning null.
        if (customEndCap == null)
        {
            throw new ArgumentException("customEndCap member is null");
        }
        return cloneCustomEndCap();
    }

    public void setCustomEndCap(CustomLineCap2 value)
    {
        ensureMutable();
        if (value == null)
        {
            throw new ArgumentException("Parameter 'value' cannot be null");
        }
        // setEndCap clears customEndCap, so it must run before the clone is assigned or the new
        // cap would be erased.
        setEndCap(255);
        customEndCap = (CustomLineCap2)value.deepClone();
    }

    public CustomLineCap2 getCustomStartCap()
    {
        if (customStartCap == null)
        {
            throw new ArgumentException("customStartCap member is null");
        }
        return cloneCustomStartCap();
    }

    public void setCustomStartCap(CustomLineCap2 value)
    {
        ensureMutable();
        if (value == null)
        {
            throw new ArgumentException("Parameter 'value' cannot be null");
        }
        // Same order as setCustomEndCap: setStartCap(255) clears customStartCap, so the assignment
        // has to come after it.
        setStartCap(255);
        customStartCap = (CustomLineCap2)value.deepClone();
    }

    private CustomLineCap2 cloneCustomStartCap()
    {
        return (customStartCap != null) ? (CustomLineCap2)customStartCap.deepClone() : null;
    }

    private CustomLineCap2 cloneCustomEndCap()
    {
        return (customEndCap != null) ? (CustomLineCap2)customEndCap.deepClone() : null;
    }

    public int getDashCap()
    {
        return dashCap;
    }

    public void setDashCap(int aValue)
    {
        ensureMutable();

        //check validation
        if ((aValue != 0) && (aValue != 2) && (aValue != 3))
            throw new InvalidEnumArgumentException("DashCap value");
        dashCap = aValue;
    }

    /** Gets or sets the distance from the start of a line to the beginning of a dash pattern. */
    public float getDashOffset()
    {
        return dashOffset;
    }

    /** Gets or sets the distance from the start of a line to the beginning of a dash pattern. */
    public void setDashOffset(float aValue)
    {
        ensureMutable();

        dashOffset = aValue;
    }

    /** Gets or sets an array of custom dashes and spaces. */
    public float[] getDashPattern()
    {
        // The pattern is null until setDashStyle or setDashPattern has run, and this getter throws
        // in that case. Otherwise it returns a clone.
        if (customDashPattern == null)
        {
            throw new OutOfMemoryException("dashPattern");
        }

        return (float[])customDashPattern.value.clone();
    }

    /** Gets or sets an array of custom dashes and spaces. */
    public void setDashPattern(float[] aValue)
    {
        ensureMutable();
        if ((aValue == null) || (aValue.length == 0))
        {
            throw new ArgumentException("Argument 'value' is invalid");
        }

		//check positive elements
		for (float elem : aValue)
		{
			// Every entry must be strictly positive, so zero-length dashes or gaps are rejected.
			if (elem <= 0.0f)
				throw new ArgumentException("Parameter is invalid");
		}

        // Switches straight to custom style 5 without going through applyDashStyle. The array is
        // wrapped as is, not copied.
        dashStyle = 5;
        customDashPattern = new Ref2<float[]>(aValue);
    }

    public int getDashStyle()
    {
        return dashStyle;
    }

    public void setDashStyle(int aStyle)
    {
        ensureMutable();

        //check validation
        if ((aStyle < 0) || (aStyle > 5))
            throw new InvalidEnumArgumentException("DashStyle value");

        applyDashStyle(aStyle);

        // if style is custom - but pattern empty - then assume solid
        if ((aStyle == 5) && ((customDashPattern == null) || (customDashPattern.value == null) || (customDashPattern.value.length == 0)))
        {
            customDashPattern = new Ref2<float[]>(new float[]{1.0f});
        }
    }

    public int getStartCap()
    {
        return startCap;
    }

    public void setStartCap(int aValue)
    {
        ensureMutable();

        //check validation
        switch (aValue)
        {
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
                break;
            default:
                throw new InvalidEnumArgumentException("StartCap value");
        }

        // Clears any custom start cap for every accepted code, including 255.
        customStartCap = null;
        startCap = aValue;
    }

    public int getEndCap()
    {
        return endCap;
    }

    public void setEndCap(int aValue)
    {
        ensureMutable();

        //check validation
        switch (aValue)
        {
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
                break;
            default:
                throw new InvalidEnumArgumentException("EndCap value");
        }

        // Clears any custom end cap for every accepted code, including 255.
        customEndCap = null;
        endCap = aValue;
    }

    public int getLineJoin()
    {
        return lineJoin;
    }

    public void setLineJoin(int aValue)
    {
        ensureMutable();

        //check validation
        if ((aValue < 0) || (aValue > 3))
            throw new InvalidEnumArgumentException("LineJoin");

        lineJoin = aValue;
    }

    public float getMiterLimit()
    {
        return miterLimit;
    }

    public void setMiterLimit(float aValue)
    {
        ensureMutable();

        // Values below 1 are raised to 1, so 0.5 becomes 1.0. NaN fails the comparison and is
        // stored unchanged.
        miterLimit = (aValue < 1.0f) ? 1.0f : aValue;
    }

    /** Gets the type code of the brush used by this pen. */
    public int getBrushType()
    {
        // Checks run in this order: texture 2, ShapePaint 1, linear gradient 4, path gradient 3,
        // otherwise 0. A brush matching several types gets the first match.
        if (getBrush() instanceof TextureBrush2)
        {
            return 2;
        }
        else if (getBrush() instanceof ShapePaint)
        {
            return 1;
        }
        else
        if (getBrush() instanceof LinearGradientBrush2)
        {
            return 4;
        }
        else
        if (getBrush() instanceof PathGradientBrush2)
        {
            return 3;
        }

        return 0;
    }

    /**

     @return The Matrix.
     */
    public Matrix2 getTransform()
    {
        return transform.copy();
    }

    /**
     @param aMatrix The Matrix.
     */
    public void setTransform(Matrix2 aMatrix)
    {
        ensureMutable();
        if (aMatrix == null)
            throw new ArgumentNullException("Value of 'value' cannot be null");
        if (!aMatrix.isInvertible())
            throw new ArgumentException("Matrix 'value' must be invertible");
        // Copies into the existing matrix after the null and invertibility checks, so the caller
        // keeps its own matrix.
        aMatrix.copyTo(transform);
    }

    public float getWidth()
    {
        return width;
    }

    public float getNonNegativeWidth()
    {
        // Used to scale the predefined dash patterns, so a negative width collapses them to zeros.
        if (width < 0)
            return 0;
        else
            return width;
    }

    public void setWidth(float aWidth)
    {
        ensureMutable();

        // Not range-checked: zero and negative widths are stored as given.
        this.width = aWidth;
    }

    @Override
    public Object deepClone()
    {
        // The shallow clone shares brush, custom caps and compound array with the original. Only
        // the transform and the custom pattern array are copied.
        Pen2 copy = (Pen2)cloneShallow();
        if (copy.transform != null)
        {
            copy.transform = copy.transform.copy();
        }
        if (copy.customDashPattern != null && copy.customDashPattern.value != null)
        {
            copy.customDashPattern.value = (float[])copy.customDashPattern.value.clone();
        }
        // The copy is always mutable, even when the original is not.
        copy.mutable = true;

        return copy;
    }

    /** Frees all resource taken by the class. */
    @Override
    public void dispose()
    {
        markDisposed(true);
    }

    /** Frees resources
      @param disposing Release managed indicator.
      */
    private void markDisposed(boolean disposing)
    {
        // With disposing true, an immutable pen throws instead of being marked disposed. The false
        // path also makes the pen mutable again.
        if (!this.mutable && disposing)
        {
            throw new ArgumentException("You may not change this Pen because it does not belong to you.");
        }
        this.disposed = true;
        if (!disposing)
        {
            this.mutable = true;
        }
    }

    /** Sets the cap styles used at the beginning and end of lines drawn with this pen.
   start - Specifies the cap style used at the beginning of lines drawn with this Pen2.
    end - Specifies the cap style used at the end of lines drawn with this Pen2.
    dash - Specifies the cap style used at the beginning and end of the dashes in a dashed line drawn with this Pen2
    */
    public void setCaps(int start, int end, int dash)
    {
        ensureMutable();
        // Start and end codes are written directly, without the range check or custom-cap clearing
        // done by setStartCap and setEndCap.
        this.startCap = start;
        this.endCap = end;
        if ((dash == 2) || (dash == 3))
            setDashCap(dash);
        else
            setDashCap(0);
    }

    /** Ensures that this pen can be mutated.
      @throws ArgumentException Object is immutable.
      */
    private void ensureMutable()
    {
        if (!mutable)
        {
            throw new ArgumentException("Pen object is immutable");
        }
    }

    @Override
    public Shape createStrokedShape(Shape s)
    {
        // Builds a new Stroke on every call, with no device transform and hint 0.
        return createStroke(null, 0).createStrokedShape(s);
    }

    protected Object cloneShallow()
    {
        try
        {
            return super.clone();
        }
        catch (CloneNotSupportedException ex)
        {
            throw new IllegalStateException(ex);
        }
    }

    Stroke createStroke(AffineTransform devTransform, int hint)
    {
        // No view scale and no graphics context, and all three flags are false.
        return createStrokeInternal(null, devTransform, hint, false, false, false, null);
    }

    Stroke createStrokeInternal(AffineTransform viewScale, AffineTransform pathTransform, int hint, boolean strokeGeneratorHint, boolean usesShapesImpl, boolean zeorWidthHintForEMF, GraphicsContext g)
    {
        float[] dash = null;
        int localDashCap = getDashCap();

        switch (getDashStyle())
        {
            // Style 0 leaves dash null and forces dash cap 0.
            case 0:
                localDashCap = 0;
                break;
            case 1:
                dash = new float[dashPattern.length];
                for (int i = 0; i < dash.length; i++)
                {
                    dash[i] = dashPattern[i] * getNonNegativeWidth();
                }
                break;
            case 2:
                dash = new float[dotPattern.length];
                for (int i = 0; i < dash.length; i++)
                {
                    dash[i] = dotPattern[i] * getNonNegativeWidth();
                }
                break;
            case 3:
                // Scaled by the non-negative width, so dash-dot at width 2 gives {6,2,2,2}.
                dash = new float[dashDotPattern.length];
                for (int i = 0; i < dash.length; i++)
                {
                    dash[i] = dashDotPattern[i] * getNonNegativeWidth();
                }
                break;
            case 4:
                dash = new float[dashDotDotPattern.length];
                for (int i = 0; i < dash.length; i++)
                {
                    dash[i] = dashDotDotPattern[i] * getNonNegativeWidth();
                }
                break;
            case 5:
                if (customDashPattern != null)
                {
                    // A one-element pattern, such as the {1} set by setDashStyle(5), means no dash
                    // array.
                    if (customDashPattern.value.length == 1)
                    {
                        dash = null;
                    }
                    else
                    {
                        // Odd-length patterns get a trailing 0 so the array has even length. For
                        // example {2,1,1} at width 3 becomes {6,3,3,0}.
                        if (customDashPattern.value.length % 2 != 0)
                        {
                            dash = new float[customDashPattern.value.length + 1];
                            dash[dash.length - 1] = 0;
                        }
                        else
                        {
                            dash = new float[customDashPattern.value.length];
                        }

                    }

                    // Custom patterns use the width clamped up to 1, not getNonNegativeWidth, so
                    // width 0.5 still multiplies by 1.
                    float penWidth = (getWidth() < 1) ? 1 : getWidth();
                    if (dash != null)
                    {
                        // i and j advance together, so the padding slot keeps its 0.
                        for (int i = 0, j = 0; i < customDashPattern.value.length; i++, j++) //multiply by width
                        {
                            dash[j] = customDashPattern.value[i] * penWidth;
                        }
                    }
                }
                break;
        }

        // strokeGeneratorHint forces join 0 and swaps the pen transform for the result of
        // scaleTransform.
        int localLineJoin = strokeGeneratorHint ? 0 : getLineJoin();

        //create the stroke
        AffineTransform scale = this.transform.getTransform();

        if (strokeGeneratorHint)
            scale = scaleTransform(transform).getTransform();

        if (viewScale != null && !viewScale.isIdentity() && getWidth() < 1)
        {
            // Cloned before concatenating so the pen's transform, or the scaleTransform result, is
            // not changed. This only happens for a non-identity view scale and widths below 1.
            scale = (AffineTransform)scale.clone();
            scale.concatenate(viewScale);
        }

        if (usesShapesImpl)
        {
            // On the shapes path any width below 1, including 0 and negatives, becomes 1. The dash
            // cap and graphics context are not passed.
            return StrokeFactory.createStroke((getWidth() >= 1.0) ? getWidth() : 1,
                                        getStartCap(),
                                        getEndCap(),
                                        localLineJoin,
                                        getMiterLimit(),
                                        dash,
                                        getDashOffset(),
                                        scale,
                                        pathTransform, hint);
        }
        else
        {
            // Here widths below 1 also become 1, unless zeorWidthHintForEMF is set and the width
            // is non-negative. In that case 0 or 0.5 is kept, while -1 still becomes 1.
            return StrokeFactory.createStroke((getWidth() >= 1 || (zeorWidthHintForEMF && (getWidth() >= 0)))
                                                ? getWidth()
                                                : 1,
                                        getStartCap(),
                                        getEndCap(),
                                        localLineJoin,
                                        getMiterLimit(),
                                        dash,
                                        getDashOffset(),
                                        localDashCap, scale, pathTransform, hint, g);
        }

    }

    public Matrix2 scaleTransform(Matrix2 point2dfTransform)
    {
        // Uses the first two decomposed values.
        float[] decomposedMatrix = MatrixDecomposition.decompose(point2dfTransform);

        double newM00 = decomposedMatrix[0];
        double newM11 = decomposedMatrix[1];

        double mod00 = Math.abs(newM00);
        double mod11 = Math.abs(newM11);

        // A value whose magnitude lies strictly between 0 and 1 is replaced by 1/(width×value).
        // For example 0.5 at width 4 becomes 0.5, and at width 1 becomes 2. A zero width gives an
        // infinite entry.
        if (mod00 < 1 && mod00 > 0)
        {
            newM00 = 1 / (getWidth() * newM00);
        }
        if (mod11 < 1 && mod11 > 0)
        {
            newM11 = 1 / (getWidth() * newM11);
        }

        float[] elements = point2dfTransform.getElements();

        // newM11 goes in the first element and newM00 in the fourth. Elements 1, 2, 4 and 5 come
        // unchanged from the input matrix.
        Matrix2 result = new Matrix2((float)newM11, elements[1], elements[2], (float)newM00, elements[4], elements[5]);
        return result;
    }

}
