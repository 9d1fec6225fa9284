package com.belvovio.signature.internal.c.a.pd.internal.drawing7;

import com.belvovio.signature.internal.c.a.pd.internal.core.BrowsableAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;

import java.awt.Dimension;

/**
 * Stores an ordered pair of integers, typically the width and height of a rectangle.
 */
@SerializableMarker()
public class Size2 extends BaseObject
{
    /**
     * A java.awt.Dimension with public int fields; setWidth and setHeight write them directly.
     */
    private Dimension size = new Dimension(0, 0);

    /**
	 * Creates a new empty instance of class Size.
	 */
    public Size2()
    {

    }

    /**
	 * Converts the specified SizeF structure to a Size structure by ceiling the width and height.
	 * <p>
	 * A Size value that contains an integer ceiling of the width and height of the specified SizeF value.
	 * @param size The SizeF value to convert.
	 */
    public static Size2 ceiling(SizeF2 size)
    {
        // Rounds toward positive infinity: 2.1 gives 3, and -2.1 gives -2.
        int width = (int)Math.ceil(size.getWidth());
        int height = (int)Math.ceil(size.getHeight());
        return new Size2(width, height);
    }
	
	/**
	 * Converts the specified SizeF structure to a Size structure by truncating the width and height.
	 *
	 * @param size The SizeF value to convert.
	 */
    public static Size2 truncate(SizeF2 size)
    {
        int width =(int) MathHelper.truncate(size.getWidth());
        int height = (int)MathHelper.truncate(size.getHeight());
        return new Size2(width, height);
    }

    /**
	 * Converts the specified SizeF structure to a Size structure by casting the width and height to int.
	 *
	 * @param size The SizeF value to convert.
	 */
    public static Size2 toSize(SizeF2 size)
    {
        // A plain cast truncates toward zero, as SizeF2.toSize does: 2.9 gives 2, and -2.9 gives
        // -2.
        int width = (int)size.getWidth();
        int height = (int)size.getHeight();
        return new Size2(width, height);
    }

    /**
	 * Performs vector addition of two Size objects.
	 * <p>
	 * The result value.
	 * @param sizeA The first Size to add.
	 * @param sizeB The second Size to add.
	 */
    public static Size2 add(Size2 sizeA, Size2 sizeB)
    {
        // int arithmetic wraps silently on overflow, e.g. a width of Integer.MAX_VALUE plus 1
        // becomes Integer.MIN_VALUE. The same holds for subtract, sum and difference.
        return new Size2(sizeA.getWidth() + sizeB.getWidth(), sizeA.getHeight() + sizeB.getHeight());
    }

    /**
	 * Tests whether two Size objects have equal width and height.
	 *
	 * @param sizeA The first Size to test.
	 * @param sizeB The second Size to test.
	 */
    public static boolean isEqual(Size2 sizeA, Size2 sizeB)
    {
        return (sizeA.getWidth() == sizeB.getWidth()) && (sizeA.getHeight() == sizeB.getHeight());
    }

    /// <summary>
    /// Tests whether two Size objects have different width or different height.
    /// <p>
    /// true if width or height of the two Size objects differ; otherwise, false.
    /// </summary>
    /// <param name="sizeA"> The first Size to compare.</param>
    /// <param name="sizeB"> The second Size to compare.</param>
    public static boolean isNotEqual(Size2 sizeA, Size2 sizeB)
    {
        return (sizeA.getWidth() != sizeB.getWidth()) || (sizeA.getHeight() != sizeB.getHeight());
    }

    /**
	 * Contracts a Size by another Size
	 *
	 * @param sizeA The Size on the left side of the subtraction operator.
	 * @param sizeB The Size on the right side of the subtraction operator.
	 */
    public static Size2 subtract(Size2 sizeA, Size2 sizeB)
    {
        return new Size2(sizeA.getWidth() - sizeB.getWidth(), sizeA.getHeight() - sizeB.getHeight());
    }

    /**
	 * Returns a Point based on the dimensions of the given Size. For example, a Size with a Width of 5 and a Height of 3 returns a Point with X=5 and Y=3.
	 *
	 * @param size A Size.
	 */
    public static Point2 toPoint(Size2 size)
    {
        return new Point2(size.getWidth(), size.getHeight());
    }

    /**
	 * Converts the specified Size to a SizeF.
	 *
	 * @param size The Size to convert.
	 */
    public static SizeF2 toSizeF(Size2 size)
    {
        // The conversion is exact only up to 2^24: a width of 16777217 becomes 16777216.0f.
        return new SizeF2((float)size.getWidth(), (float)size.getHeight());
    }

   	/**
	 * Empty size
	 */
    public static Size2 Empty = new Size2();

    public Size2(Point2 pt)
    {
        // X becomes the width and Y becomes the height.
        size = new Dimension(pt.getX(), pt.getY());
    }

    /**
     * Wraps the Dimension without copying, so fromDimension leaves the caller's Dimension and the
     * new Size2 linked.
     */
    private Size2(Dimension size)
    {
        this.size = size;
    }

    /**
	 * Initializes a new instance of the Size class from the specified dimensions.
	 *
	 * @param width The width component of the new Size.
	 * @param height The height component of the new Size.
	 */
    public Size2(int width, int height)
    {
        this.size = new Dimension(width, height);
    }
	
    /**
	 * Gets a value indicating whether this Size is empty.
	 */
	@BrowsableAttribute(false)
    public boolean isEmpty()
    {
        return this.getWidth() == 0 && this.getHeight() == 0;
    }

    /**
	 * Gets or sets the horizontal component of this Size structure.
	 */
    public int getWidth()
    {
        return this.size.width;
    }

    public void setWidth(int value)
    {
        this.size.width = value;
    }
	
	/**
	 * Gets or sets the vertical component of this Size structure.
	 */
    public int getHeight()
    {
        return this.size.height;
    }

    public void setHeight(int value)
    {
        this.size.height = value;
    }
	
	/**
	 * Gets the hash code for this object.
	 */
    @Override
    public int hashCode()
    {
        // XOR is symmetric, so 3x5 and 5x3 both hash to 6, and any square size hashes to 0.
        return this.getWidth() ^ this.getHeight();
    }

    @Override
    public String toString()
    {
        return StringHelper.format("{{Width={0}, Height={1}}}", new Object[]{Integer.valueOf(this.getWidth()), Integer.valueOf(this.getHeight())});
    }

    /**
	 * Performs vector addition of two Size objects.
	 * <p>
	 * The result value.
	 * @param sizeA The first Size to add.
	 * @param sizeB The second Size to add.
	 */
    public static Size2 sum(Size2 sizeA, Size2 sizeB)
    {
        return new Size2(sizeA.getWidth() + sizeB.getWidth(), sizeA.getHeight() + sizeB.getHeight());
    }

    public static Size2 difference(Size2 sizeA, Size2 sizeB)
    {
        return new Size2(sizeA.getWidth() - sizeB.getWidth(), sizeA.getHeight() - sizeB.getHeight());
    }

    public static Size2 fromDimension(Dimension size)
    {
        // A null argument yields a new zero size, not null.
        if (size == null)
            return new Size2(0, 0);

        return new Size2(size);
    }

    public static Dimension toDimension(Size2 size)
    {
        if (size == null)
            return null;

        // Returns the backing Dimension itself; changes to its fields change this Size2.
        return size.size;
    }

    /**
       Copies the contents of self to another instance of the same class.
         <param name="dst">A instance to copy self object data to.</param>
    */
    public void copyTo(Size2 dst)
    {
        // dst is written field by field; a null dst throws NullPointerException.
        dst.setWidth(this.getWidth());
        dst.setHeight(this.getHeight());
    }

    /// <summary>Returns a field by field copy of the current object.</summary>
    public Size2 duplicate()
    {
        Size2 dst = new Size2();
        this.copyTo(dst);
        return dst;
    }

    /// <summary>Returns a field by field copy of the current object.</summary>
    @Override
    public Object clone()
    {
        return this.duplicate();
    }

    private boolean sameSize(Size2 size)
    {
        return (size.getWidth() == this.getWidth()) && (size.getHeight() == this.getHeight());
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

        if (!(obj instanceof Size2))
            return false;

        return sameSize((Size2)obj);
    }

    /**
	 * Tests whether two Size structures have the same dimensions.
	 *
	 * @param sizeF The first Size to test.
	 * @param sizeF2 The second Size to test.
	 */
    public static boolean equalsValue(Size2 sizeF, Size2 sizeF2)
    {
        return sizeF.equals(sizeF2);
    }

    @Override
    public Object Clone()
    {
        return this.duplicate();
    }

    @Override
    public void CloneTo(Object dst)
    {
        // Throws ClassCastException unless dst is a Size2.
        this.copyTo((Size2)dst);
    }
}
