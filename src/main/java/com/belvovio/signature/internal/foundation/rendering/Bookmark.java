package com.belvovio.signature.internal.foundation.rendering;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.geometry7.ApsGraphicsRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.awt.geom.Point2D;

@SerializableMarker
public class Bookmark extends ApsNode
{
	private FloatPoint position = FloatPoint.origin.copy();
	private final String name;

	/**
	 * Initializes a new instance of the {@see Bookmark} class.
	 * 
	 * @param location
	 * @param name
	 */
	public Bookmark(FloatPoint location, String name)
	{
		super();

		// The bookmark's own point is updated in place; the caller's object is not kept.
		location.copyTo(this.position);
		this.name = name;
	}

	/**
	 * Initializes a new instance of the {@see Bookmark} class.
	 * 
	 * @param point
	 * @param name
	 */
	public Bookmark(Point2D.Float point, String name)
	{
		this(FloatPoint.of(point), name);
	}

	@Override
	public void accept(RenderVisitor visitor)
	{
		visitor.visitBookmark(this);
	}

	@Override
	public void accept(ApsGraphicsRenderer renderer)
	{
		renderer.visitBookmark(this);
	}

	/**
	 * A bookmark has no children, so the search ends at this node.
	 */
	@Override
	public ApsNode findChildren(ReflectedType pathVisitor)
	{
		return this;
	}

	/**
	 * Gets the position.
	 * 
	 * @return The position.
	 */
	public FloatPoint getPosition()
	{
		// This returns the live field, so changing the returned point moves the bookmark.
		return position;
	}

	public void setPosition(FloatPoint value)
	{
		value.copyTo(this.position);
	}

	/**
	 * Gets the name.
	 * 
	 * @return The name.
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Gets a value indicating whether this instance is hidden.
	 * 
	 * @return {@c True} if this instance is hidden; otherwise, {@c False}.
	 */
	public boolean isHidden()
	{
		// A name beginning with an underscore marks the bookmark as hidden.
		return StringHelper.startsWith(this.name, "_");
	}
}
