/*
 * An abstract base for text nodes. It holds a transform point, a name, a label, a visibility flag
 * and an optional linked CompositeElement, and subclasses supply getBounds. setLink keeps the
 * linked flag in step with whether a link is present, while setLinked can change the flag on its
 * own.
 */
package com.belvovio.signature.internal.c.a.pd.internal.geometry2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public abstract class TextItem extends Node2
{
	public static final float LINE_SPACING = 1.75f;

	private float lineWidth;

	public float getLineWidth()
	{
		return lineWidth;
	}

	public void setLineWidth(float value)
	{
		lineWidth = value;
	}

	private static final boolean ENABLED = true;

	/**
	 * Owned copy. applyTransform copies into this object, so getTransform keeps returning the same
	 * instance with updated values.
	 */
	private FloatPoint transform = FloatPoint.Empty.copy();
	private String name;

	public FloatPoint getTransform()
	{
		return transform;
	}

	public void applyTransform(FloatPoint value)
	{
		value.copyTo(transform);
	}

	public abstract Rectangle2 getBounds();

	public String getName()
	{
		return name;
	}

	public void setName(String value)
	{
		name = value;
	}

	private boolean visible = true;

	public boolean isVisible()
	{
		return visible;
	}

	public void setVisible(boolean value)
	{
		visible = value;
	}

	private boolean linked;

	public boolean isLinked()
	{
		return linked;
	}

	public void setLinked(boolean value)
	{
		linked = value;
	}

	private String label = StringHelper.Empty;

	public String getLabel()
	{
		return label;
	}

	public void setLabel(String value)
	{
		label = value;
	}

	private CompositeElement link = null;

	public CompositeElement getLink()
	{
		return link;
	}

	public void setLink(CompositeElement value)
	{
		link = value;
		// Derived from the link: a null link clears the flag.
		linked = link != null;
	}

	/**
	 * The given transform's values are copied, and the caller's object is not retained.
	 */
	protected TextItem(FloatPoint transform, String name)
	{
		transform.copyTo(this.transform);
		this.name = name;
	}

	protected TextItem()
	{
	}
}
