/*
 * Holds a flat set of shape geometry, stroke and fill settings as mutable fields with plain
 * getters and setters, none of which validate or convert their arguments. The five object-typed
 * fields, three BevelPoint and two Color2, are created in the constructor, so a fresh instance
 * does not return null for them until a setter stores null. copy() produces a shallow clone:
 * primitive fields are duplicated, but the point and color objects are shared between the original
 * and the copy.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BevelPoint;
import com.belvovio.signature.internal.document.layout.internal.Color2;

final class ShapeProperties8 implements Cloneable
{
	private float left;
	private float top;
	private float width;
	private float height;
	private long offsetTicks;
	private BevelPoint startPoint;
	private float rotation;
	private float skew;
	private float opacity;
	/**
	 * The explicit 0 equals the default for long, so timestamp starts at zero like offsetTicks.
	 */
	private long timestamp = 0;
	private Color2 fillBrush;
	private BevelPoint midPoint;
	private BevelPoint endPoint;
	private float margin;
	private float padding;
	private boolean active;
	private boolean locked;
	private float scale;
	private boolean dashed;
	private Color2 outlineBrush;
	private float thickness;
	private float offsetX;
	private boolean enabled;
	private int kind;
	private float spacing;
	private float angle;
	private float offsetY;
	private float cornerRadius;
	private float insetLeft;
	private float insetTop;
	private float insetRight;
	private int colorIndex;
	private boolean shadowed;
	private int lineCap;
	private boolean hidden;
	private int dashStyle;
	private int joinStyle;
	private int shapeType;
	/**
	 * The only double-precision field; the other fractional values are float.
	 */
	private double miterLimit;
	private boolean autoSize;
	private boolean wrapText;

	/**
	 * Numeric and boolean fields keep Java defaults of zero and false; only the reference fields
	 * are allocated here, and both colors start from a Color2 built with argument 0.
	 */
	ShapeProperties8()
	{
		startPoint = new BevelPoint();
		fillBrush = new Color2(0);
		outlineBrush = new Color2(0);
		midPoint = new BevelPoint();
		endPoint = new BevelPoint();
	}

	/**
	 * Shallow copy via Object.clone: assigning a field on the copy leaves the original alone, but
	 * changing the state of an object returned by getStartPoint, getMidPoint, getEndPoint,
	 * getFillBrush or getOutlineBrush on either one affects both, since they share those objects.
	 * Replace them through the setters to separate the two.
	 */
	final ShapeProperties8 copy()
	{
		return (ShapeProperties8)memberwiseClone();
	}

	final float getLeft()
	{
		return left;
	}

	final void setLeft(float value)
	{
		left = value;
	}

	final float getTop()
	{
		return top;
	}

	final void setTop(float value)
	{
		top = value;
	}

	final float getWidth()
	{
		return width;
	}

	final void setWidth(float value)
	{
		width = value;
	}

	final float getHeight()
	{
		return height;
	}

	final void setHeight(float value)
	{
		height = value;
	}

	final long getOffsetTicks()
	{
		return offsetTicks;
	}

	final void setOffsetTicks(long value)
	{
		offsetTicks = value;
	}

	/**
	 * Returns the held point itself, not a copy; changes made to it alter this instance and any
	 * copy sharing it.
	 */
	final BevelPoint getStartPoint()
	{
		return startPoint;
	}

	/**
	 * Stores the reference as given, including null; later getters return that same object.
	 */
	final void setStartPoint(BevelPoint value)
	{
		startPoint = value;
	}

	final float getRotation()
	{
		return rotation;
	}

	final void setRotation(float value)
	{
		rotation = value;
	}

	final float getSkew()
	{
		return skew;
	}

	final void setSkew(float value)
	{
		skew = value;
	}

	final float getOpacity()
	{
		return opacity;
	}

	final void setOpacity(float value)
	{
		opacity = value;
	}

	final long getTimestamp()
	{
		return timestamp;
	}

	final void setTimestamp(long value)
	{
		timestamp = value;
	}

	final Color2 getFillBrush()
	{
		return fillBrush;
	}

	final void setFillBrush(Color2 value)
	{
		fillBrush = value;
	}

	final BevelPoint getMidPoint()
	{
		return midPoint;
	}

	final void setMidPoint(BevelPoint value)
	{
		midPoint = value;
	}

	final BevelPoint getEndPoint()
	{
		return endPoint;
	}

	final void setEndPoint(BevelPoint value)
	{
		endPoint = value;
	}

	final float getMargin()
	{
		return margin;
	}

	final void setMargin(float value)
	{
		margin = value;
	}

	final float getPadding()
	{
		return padding;
	}

	final void setPadding(float value)
	{
		padding = value;
	}

	final boolean isActive()
	{
		return active;
	}

	final void setActive(boolean value)
	{
		active = value;
	}

	final boolean isLocked()
	{
		return locked;
	}

	final void setLocked(boolean value)
	{
		locked = value;
	}

	final float getScale()
	{
		return scale;
	}

	final void setScale(float value)
	{
		scale = value;
	}

	final boolean isDashed()
	{
		return dashed;
	}

	final void setDashed(boolean value)
	{
		dashed = value;
	}

	final Color2 getOutlineBrush()
	{
		return outlineBrush;
	}

	final void setOutlineBrush(Color2 value)
	{
		outlineBrush = value;
	}

	final float getThickness()
	{
		return thickness;
	}

	final void setThickness(float value)
	{
		thickness = value;
	}

	final float getOffsetX()
	{
		return offsetX;
	}

	final void setOffsetX(float value)
	{
		offsetX = value;
	}

	final boolean isEnabled()
	{
		return enabled;
	}

	final void setEnabled(boolean value)
	{
		enabled = value;
	}

	final int getKind()
	{
		return kind;
	}

	final void setKind(int value)
	{
		kind = value;
	}

	final float getSpacing()
	{
		return spacing;
	}

	final void setSpacing(float value)
	{
		spacing = value;
	}

	final float getAngle()
	{
		return angle;
	}

	final void setAngle(float value)
	{
		angle = value;
	}

	final float getOffsetY()
	{
		return offsetY;
	}

	final void setOffsetY(float value)
	{
		offsetY = value;
	}

	final float getCornerRadius()
	{
		return cornerRadius;
	}

	final void setCornerRadius(float value)
	{
		cornerRadius = value;
	}

	final float getInsetLeft()
	{
		return insetLeft;
	}

	final void setInsetLeft(float value)
	{
		insetLeft = value;
	}

	final float getInsetTop()
	{
		return insetTop;
	}

	final void setInsetTop(float value)
	{
		insetTop = value;
	}

	final float getInsetRight()
	{
		return insetRight;
	}

	final void setInsetRight(float value)
	{
		insetRight = value;
	}

	final int getColorIndex()
	{
		return colorIndex;
	}

	final void setColorIndex(int value)
	{
		colorIndex = value;
	}

	final boolean isShadowed()
	{
		return shadowed;
	}

	// The flag takes the argument as given; it can be switched on or off.
	final void setShadowed(boolean value)
	{
		shadowed = value;
	}

	final int getLineCap()
	{
		return lineCap;
	}

	final void setLineCap(int value)
	{
		lineCap = value;
	}

	final boolean isHidden()
	{
		return hidden;
	}

	final void setHidden(boolean value)
	{
		hidden = value;
	}

	final int getDashStyle()
	{
		return dashStyle;
	}

	/**
	 * The int style codes are stored as given; nothing here restricts them to a known set of
	 * values.
	 */
	final void setDashStyle(int value)
	{
		dashStyle = value;
	}

	final int getJoinStyle()
	{
		return joinStyle;
	}

	final void setJoinStyle(int value)
	{
		joinStyle = value;
	}

	final int getShapeType()
	{
		return shapeType;
	}

	final void setShapeType(int value)
	{
		shapeType = value;
	}

	final double getMiterLimit()
	{
		return miterLimit;
	}

	final void setMiterLimit(double value)
	{
		miterLimit = value;
	}

	final boolean isAutoSize()
	{
		return autoSize;
	}

	final void setAutoSize(boolean value)
	{
		autoSize = value;
	}

	final boolean isWrapText()
	{
		return wrapText;
	}

	final void setWrapText(boolean value)
	{
		wrapText = value;
	}

	/**
	 * Wraps Object.clone so callers need not handle its checked exception; because the class
	 * implements Cloneable, the catch is not reached in practice and would surface as
	 * IllegalStateException.
	 */
	private Object memberwiseClone()
	{
		try
		{
			return clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
