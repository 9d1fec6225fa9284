/*
 * Pairs a ColorValue with a StrokeStyle built from that color and exposes the style through the
 * Copyable and IRenderable contracts. Both constructors build the style from
 * GraphicsUtil.toColor(owner, 1.0), and the second one also passes a line width. getTop and
 * setOpacity forward to whichever style is currently held, so replacing it through setTransform
 * changes what they read and write. getValue returns that same style object, and moveTo always
 * throws NotSupportedException3.
 */
package com.belvovio.signature.internal.c.a.pd.internal.graphics2;

import com.belvovio.signature.internal.c.a.pd.internal.graphics3.ColorValue;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.Copyable;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.GraphicsPath2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.IRenderable;
import com.belvovio.signature.internal.core.internal.foundation.drawing.StrokeStyle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;

public class DrawingElement implements Copyable, IRenderable
{
	private ColorValue owner;
	private StrokeStyle transform;

	public DrawingElement(ColorValue owner) {
		this.owner = owner;
		this.transform = new StrokeStyle(GraphicsUtil.toColor(owner, 1.0));
	}

	public DrawingElement(ColorValue owner, float lineWidth) {
		this.owner = owner;
		this.transform = new StrokeStyle(GraphicsUtil.toColor(owner, 1.0), lineWidth);
	}

	public StrokeStyle getTransform() {
		return transform;
	}

	public void setTransform(StrokeStyle value) {
		transform = value;
	}

	@Override
	public ColorValue getOwner() {
		return owner;
	}

	@Override
	public float getTop() {
		return transform.getTop();
	}

	@Override
	public void setOpacity(float value) {
		transform.setOpacity(value);
	}

	@Override
	public void moveTo(GraphicsPath2 target, float averageThickness, float averageCurve)
	{
		throw new NotSupportedException3();
	}

	@Override
	public Object getValue()
	{
		return getTransform();
	}
}
