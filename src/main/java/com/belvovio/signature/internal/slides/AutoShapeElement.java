/*
 * Layout item backed by an AutoShape. It keeps its own bounds point, which copyBoundsTo copies out
 * into the caller's point. It reports its length as the shape's height, so setAutoShape must be
 * called before getLength.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.html2.HtmlElement;

abstract class AutoShapeElement extends LayoutItemBase {
	public PointF2 getBounds() {
		return bounds;
	}

	private PointF2 bounds = new PointF2();

	protected AutoShapeElement(SlideContext2 context, HtmlElement content) {
		super(context, content);
	}

	@Override
	public void copyBoundsTo(PointF2 sp) {
		sp.copyFrom(bounds);
	}

	@Override
	public float getLength() {
		return getAutoShape().getHeight();
	}

	public final AutoShape getAutoShape() {
		return autoShape;
	}

	public final void setAutoShape(AutoShape value) {
		autoShape = value;
	}

	private AutoShape autoShape;
}
