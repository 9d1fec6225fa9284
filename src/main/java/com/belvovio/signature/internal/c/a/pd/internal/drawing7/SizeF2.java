package com.belvovio.signature.internal.c.a.pd.internal.drawing7;

import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.core.BrowsableAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.geometry.FloatDimension2D;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;

import java.awt.geom.Dimension2D;

/**
 * Stores an ordered pair of floating-point numbers, typically the width and height of a rectangle.
 *
 */
@SerializableMarker()
public class SizeF2 extends BaseObject
{
    /**
     * Values are held as doubles in a Dimension2D and read back cast to float. Every constructor
     * except the private one writes into this fresh instance.
     */
    private Dimension2D size = new FloatDimension2D(0f, 0f);

    /**
	 * Creates a new empty instance of class SizeF.
	 */
    public SizeF2()
    {

    }


    /**
     * Keeps the given object without copying. fromDimension2D uses this, so later changes to that
     * Dimension2D show in this SizeF2, and the reverse.
     */
    private SizeF2(Dimension2D size)
    {
        this.size = size;
    }
	
	/**
	 * Empty size
	 */
    public static SizeF2 Empty = new SizeF2();
	
	/**
	 * Performs vector addition of two SizeF objects.
	 * <p>
	 * The result value.
	 * @param sizeA The first SizeF to add.
	 * @param sizeB The secondSizeF to add.
	 */
    public static SizeF2 add(SizeF2 sizeA, SizeF2 sizeB)
    {
        // Same computation as sum; subtract and difference are likewise identical.
        return new SizeF2(sizeA.getWidth() + sizeB.getWidth(), sizeA.getHeight() + sizeB.getHeight());
    }
	
	/**
	 * Tests whether two SizeF objects have equal width and height.
	 *
	 * @param sizeA The first SizeF to test.
	 * @param sizeB The second SizeF to test.
	 */
    public static boolean isEqual(SizeF2 sizeA, SizeF2 sizeB)
    {
        // Exact float comparison: NaN is never equal to anything, and 0.0 equals -0.0.
        return (sizeA.getWidth() == sizeB.getWidth()) && (sizeA.getHeight() == sizeB.getHeight());
    }

    /// <summary>
    /// Tests whether two SizeF objects have different width or different height.
    /// <p>
    /// true if width or height of the two SizeF objects differ; otherwise, false.
    /// </summary>
    /// <param name="sizeA"> The first SizeF to compare.</param>
    /// <param name="sizeB"> The second SizeF to compare.</param>
    public static boolean isNotEqual(SizeF2 sizeA, SizeF2 sizeB)
    {
        return (sizeA.getWidth() != sizeB.getWidth()) || (sizeA.getHeight() != sizeB.getHeight());
    }
	
	/**
	 * Contracts a SizeF by another SizeF
	 *
	 * @param sizeA The SizeF on the left side of the subtraction operator.
	 * @param sizeB The SizeF on the right side of the subtraction operator.
	 */
    public static SizeF2 subtract(SizeF2 sizeA, SizeF2 sizeB)
    {
        return new SizeF2(sizeA.getWidth() - sizeB.getWidth(), sizeA.getHeight() - sizeB.getHeight());
    }
	
	/**
	 * Returns a PointF based on the dimensions of this SizeF. For example, a SizeF with a Width of 5 and a Height of 3 returns a PointF with X=5 and Y=3.
	 *
	 * @param size A SizeF.
	 */
    public static FloatPoint toPointF(SizeF2 size)
    {
        return new FloatPoint(size.getWidth(), size.getHeight());
    }
	
	/**
	 * Initializes a new instance of the SizeF class from the specified PointF.
	 *
	 * @param pt A PointF from which to create the new SizeF.
	 */
    public SizeF2(FloatPoint pt)
    {
        size.setSize(pt.getX(), pt.getY());
    }
	
	/**
	 * Initializes a new instance of the SizeF class from the specified existing SizeF.
	 *
	 * @param size The SizeF from which to create the new SizeF.
	 */
    public SizeF2(SizeF2 size)
    {
        this.size.setSize(size.getWidth(), size.getHeight());
    }
	
	/**
	 * Initializes a new instance of the SizeF class from the specified dimensions.
	 *
	 * @param width The width component of the new SizeF.
	 * @param height The height component of the new SizeF.
	 */
    public SizeF2(float width, float height)
    {
        this.size.setSize(width, height);
    }
	
    /**
	 * Gets a value indicating whether this SizeF is empty.
	 */
	@BrowsableAttribute(false)
    public boolean isEmpty()
    {
        // -0.0 also counts as empty, since -0.0 == 0.0.
        return (this.getWidth() == 0.0) && (this.getHeight() == 0.0);
    }
	
	/**
	 * Gets or sets the horizontal component of this SizeF structure.
	 */
    public float getWidth()
    {
        return (float)this.size.getWidth();
    }

    public void setWidth(float value)
    {
        this.size.setSize(value, this.size.getHeight());
    }
	
	/**
	 * Gets or sets the vertical component of this SizeF structure.
	 */
    public float getHeight()
    {
        return (float)this.size.getHeight();
    }

    public void setHeight(float value)
    {
        this.size.setSize(this.size.getWidth(), value);
    }
	
	/**
	 * Gets the hash code for this object.
	 */
    @Override
    public int hashCode()
    {
        // Truncates before XOR, so 1.2x2.9 and 1.8x2.1 both hash to 1 ^ 2 = 3. Equal sizes still
        // hash equal.
        return (int)this.getWidth() ^ (int)this.getHeight();
    }
	
	/**
	 * Converts this SizeF structure to a PointF structure.
	 */
    public FloatPoint toPointF()
    {
        return new FloatPoint((float)this.size.getWidth(), (float)this.size.getHeight());
    }
	
	/**
	 * Converts the SizeF structure to a Size structure by truncating width and height.
	 */
    public Size2 toSize() {
        // Casting truncates toward zero: 2.7 gives 2 and -2.7 gives -2. NaN gives 0, and values
        // beyond int range clamp to Integer.MAX_VALUE or MIN_VALUE.
        int width = (int)this.getWidth();
        int height = (int)this.getHeight();
        return new Size2(width, height);
    }
	
	/**
	 * Performs vector addition of two SizeF objects.
	 * <p>
	 * The result value.
	 * @param sizeA The first SizeF to add.
	 * @param sizeB The secondSizeF to add.
	 */
    public static SizeF2 sum(SizeF2 sizeA, SizeF2 sizeB)
    {
        return new SizeF2(sizeA.getWidth() + sizeB.getWidth(), sizeA.getHeight() + sizeB.getHeight());
    }

    public static SizeF2 difference(SizeF2 sizeA, SizeF2 sizeB)
    {
        return new SizeF2(sizeA.getWidth() - sizeB.getWidth(), sizeA.getHeight() - sizeB.getHeight());
    }

    /**
     * A null argument yields a new zero size rather than null; toDimension2D, by contrast, maps
     * null to null.
     */
    public static SizeF2 fromDimension2D(Dimension2D sizeF)
    {
        if (sizeF == null)
            return new SizeF2(0.0f, 0.0f);

        return new SizeF2(sizeF);
    }

    public static Dimension2D toDimension2D(SizeF2 sizeF)
    {
        if (sizeF == null)
            return null;

        // Returns the backing object itself, so setSize on the result changes this SizeF2.
        return sizeF.size;
    }

    /** 
       Copies the contents of self to another instance of the same class.
         <param name="dst">A instance to copy self object data to.</param>
    */
    public void copyTo(SizeF2 dst)
    {
        dst.setWidth(this.getWidth());
        dst.setHeight(this.getHeight());
    }
	
	/// <summary>Returns a field by field copy of the current object.</summary>
    public SizeF2 duplicate()
    {
        SizeF2 dst = new SizeF2();
        this.copyTo(dst);
        return dst;
    }

    /// <summary>Returns a field by field copy of the current object.</summary>
    @Override
    public Object clone()
    {
        return this.duplicate();
    }

    private boolean sameSize(SizeF2 sizeF)
    {
        return (sizeF.getWidth() == this.getWidth()) && (sizeF.getHeight() == this.getHeight());
    }
	
	@Override
	public boolean equals(Object obj) {
        // With assertions enabled, a null argument fails here; otherwise the next check returns
        // false.
        assert(obj != null);

        if (ObjectHelper.referenceEquals(null, obj))
            return false;
        if (ObjectHelper.referenceEquals(this, obj))
            return true;

        if (!(obj instanceof SizeF2))
            return false;

        return sameSize((SizeF2)obj);
    }

    /**
	 * Tests whether two SizeF structures have the same dimensions.
	 *
	 * @param sizeF The first SizeF to test.
	 * @param sizeF2 The second SizeF to test.
	 */
    public static boolean equalsValue(SizeF2 sizeF, SizeF2 sizeF2)
    {
        // Throws NullPointerException if the first argument is null; a null second argument is
        // handled by equals.
        return sizeF.equals(sizeF2);
    }
	
	/**
	 * Creates a human-readable string that represents this SizeF.
	 */
    @Override
    public String toString()
    {
        return StringHelper.format("{{Width={0}, Height={1}}}", new Object[]{FloatUtil.formatFloat(this.getWidth(), CultureInfo2.getInvariantCulture()), FloatUtil.formatFloat(this.getHeight(), CultureInfo2.getInvariantCulture())});
    }

    @Override
    public Object Clone()
    {
        return this.duplicate();
    }

    @Override
    public void CloneTo(Object dst)
    {
        // Throws ClassCastException unless dst is a SizeF2.
        this.copyTo((SizeF2)dst);
    }
}
