package com.belvovio.signature.internal.c.a.a.g.imaging.draw;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;

import java.awt.Dimension;

/**
 * Size with integer width and height
 */
@Metadata
public class IntSize extends TypedBase {
	/**
	 * Held in a java.awt.Dimension; the sign of width and height is never checked.
	 */
	private Dimension size = new Dimension(0, 0);

	/**
	 * Empty value
	 */
	public static IntSize empty = new IntSize();

	//~ Constructors -----------------------------------------------------------

	/**
	 * Initializes a new instance of the IntSize class.
	 */
	public IntSize() {
	}

	/**
	 * Initializes a new instance of the IntSize class.
	 *
	 * @param width The size on the X coordinate
	 * @param height The size on the Y coordinate
	 */
	public IntSize(int width, int height) {
		this.size = new Dimension(width, height);
	}


	/**
	 * Gets the width of the IntSize
	 *
	 * @return the width
	 */
	public int getWidth() {
		return this.size.width;
	}

	/**
	 * Sets the width of the IntSize
	 *
	 * @param value the value to set
	 */
	public void setWidth(int value) {
		this.size.width = value;
	}

	/**
	 * Gets the height of the IntSize
	 *
	 * @return the height
	 */
	public int getHeight() {
		return this.size.height;
	}

	/**
	 * Sets the height of the IntSize
	 */
	public void setHeight(int value) {
		this.size.height = value;
	}

	//~ Methods ----------------------------------------------------------------

	/**
	 * Gets a hash code
	 *
	 * @return Hash code value
	 */
	@Override
    public int hashCode() {
		// XOR of width and height: (3, 5) and (5, 3) share a hash, and every square hashes to 0.
		return this.getWidth() ^ this.getHeight();
	}

	/**
	 * ToString function
	 *
	 * @return String value
	 */
	@Override
    public String toString() {
		return StringUtils.format("{{Width={0}, Height={1}}}", new Object[]{getWidth(), getHeight()});
	}

	/**
	 * Clones the object
	 *
	 * @param other The IntSize to clone to
	 */
	public void copyTo(IntSize other) {
		other.setWidth(this.getWidth());
		other.setHeight(this.getHeight());
	}

	/**
	 * Clones the object
	 *
	 * @return copy
	 */
	public IntSize copy() {
		IntSize o = new IntSize();

		this.copyTo(o);

		return o;
	}

	/**
	 * Clones the object
	 *
	 * @return copy
	 */
	@Override
	public Object clone() {
		// clone and Clone both return the result of copy().
		return this.copy();
	}

	/**
	 * Test if sizes equals
	 *
	 * @param other Another IntSize
	 *
	 * @return True if the sizes are equals
	 */
	private boolean sameSize(IntSize other) {
		return other.getWidth() == this.getWidth() &&
			   other.getHeight() == this.getHeight();
	}

    @Override
	public boolean equals(Object other) {
    	// With assertions enabled a null argument fails here with AssertionError; without them the
    	// next check returns false.
    	assert other != null;
		if (ObjectUtil.referenceEquals(null, other)) {
			return false;
		}

		if (ObjectUtil.referenceEquals(this, other)) {
			return true;
		}

		if (!(other instanceof IntSize)) {
			return false;
		}

		return this.sameSize((IntSize) other);
	}


	/**
	 * Clones the TypedBase class.
	 */
    @Override
    public Object Clone() {
		return this.copy();
	}


	/**
	 * Clones object to other specified typed object.
	 */
    @Override
    public void CloneTo(Object otherObject) {
		// Throws ClassCastException when otherObject is not an IntSize.
		this.copyTo((IntSize) otherObject);
	}
}
