package com.belvovio.signature.internal.c.a.s.internal.fonts3;

/**

 Represents a Bézier segment
*/
public class BezierSegment2 implements Point2
{
	private double firstX;
	private double secondX;
	private double thirdX;
	private double firstY;
	private double secondY;
	private double thirdY;
	/**
	 * Set only through the package-private setTarget. Neither copy nor deepClone carries it over.
	 */
	private GlyphPathCollection target;

	/**
	 Gets or sets the first point's x-position.
	
	 @return The first point's x-position.
	*/
	public final double getFirstX()
	{
		return firstX;
	}
	public final void setFirstX(double value)
	{
		firstX = value;
	}

	/**
	 Gets or sets the first point's Y-position.
	
	 @return The first point's Y-position.
	*/
	public final double getFirstY()
	{
		return firstY;
	}
	public final void setFirstY(double value)
	{
		firstY = value;
	}

	/**
	 Gets or sets the second point's x-position.
	
	 @return The second point's x-position.
	*/
	public final double getSecondX()
	{
		return secondX;
	}
	public final void setSecondX(double value)
	{
		secondX = value;
	}

	/**
	 Gets or sets the second point's Y-position.
	
	 @return The second point's Y-position.
	*/
	public final double getSecondY()
	{
		return secondY;
	}
	public final void setSecondY(double value)
	{
		secondY = value;
	}

	/**
	 Gets or sets the third point's x-position.
	
	 @return The third point's x-position.
	*/
	public final double getThirdX()
	{
		return thirdX;
	}
	public final void setThirdX(double value)
	{
		thirdX = value;
	}

	/**
	 Gets or sets the third point's Y-position.
	
	 @return The third point's Y-position.
	*/
	public final double getThirdY()
	{
		return thirdY;
	}
	public final void setThirdY(double value)
	{
		thirdY = value;
	}

	/**
	 Initializes a new instance of the <see cref="BezierSegment2"/> class.
	
	 @param x1 The X1 position.
	 @param y1 The Y1 position.
	 @param x2 The X2 position.
	 @param y2 The Y2 position.
	 @param x3 The X3 position.
	 @param y3 The Y3 position.
	*/
	public BezierSegment2(double x1, double y1, double x2, double y2, double x3, double y3)
	{
		// The arguments arrive as (x, y) pairs for each point, not in the order the fields are
		// declared.
		this.setFirstX(x1);
		this.setFirstY(y1);
		this.setSecondX(x2);
		this.setSecondY(y2);
		this.setThirdX(x3);
		this.setThirdY(y3);
	}

	/**
	 Gets the copy.
	
	 @return The copy.
	*/
	public final Point2 copy()
	{
		// Copies only the six coordinates. The new segment has no target.
		return new BezierSegment2(getFirstX(), getFirstY(), getSecondX(), getSecondY(), getThirdX(), getThirdY());
	}

	/**
	 Translates the specified horizontal offset.
	
	 @param horizontalOffset The horizontal offset.
	 @param verticalOffset The vertical offset.
	*/
	public final void translate(double horizontalOffset, double verticalOffset)
	{
		// All three points move by the same offsets, so the curve keeps its shape.
		setFirstX(getFirstX() + horizontalOffset);
		setFirstY(getFirstY() + verticalOffset);
		setSecondX(getSecondX() + horizontalOffset);
		setSecondY(getSecondY() + verticalOffset);
		setThirdX(getThirdX() + horizontalOffset);
		setThirdY(getThirdY() + verticalOffset);
	}

	final void setTarget(GlyphPathCollection value)
	{
		target = value;
	}

	/**
	 * Creates a new <see cref="BezierSegment2"/> that is a copy of
	 the current instance.
	
	 @return A new <see cref="BezierSegment2"/> that is a copy of this instance.
	*/
	public final Object deepClone()
	{
		// Gives the same result as copy, but typed as Object.
		return new BezierSegment2(this.getFirstX(), this.getFirstY(), this.getSecondX(),
		                      this.getSecondY(), this.getThirdX(), this.getThirdY());
	}


}
