/*
 * Temporarily gives a renderer a new base transform and later undoes it, either on a renderer
 * passed in a one-element array or on the parent ChartContext's options. A SlideShapeRenderer is
 * swapped for a copy, and the restore call pushes the copy's text body into the original and
 * reinstates it. Otherwise the saved owner bounds become the base transform again. Each apply call
 * must come before its matching restore on the same instance.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.DrawingStyle;
import com.belvovio.signature.internal.util2.TypeHelper;

class ShapeTransformState {
	private RectangleF2 bounds = new RectangleF2();
	private ChartContext parent;
	private SlideShapeRenderer subContainer;

	ShapeTransformState(ChartContext parent) {
		this.parent = parent;
	}

	ShapeTransformState() {
	}

	final void applyTransformTo(GraphicsRendererBase[] container, RectangleF2 transform) {
		if (TypeHelper.isInstanceOf(container[0], SlideShapeRenderer.class)) {
			subContainer = (SlideShapeRenderer) container[0];
			container[0] = subContainer.copy();
		}
		container[0].getOwner().copyTo(bounds);
		container[0].setBaseTransform(transform.duplicate());
	}

	/**
	 * Unlike applyTransformTo, the rectangle is first mapped through the copy's transform when a
	 * copy is made. It needs the ChartContext constructor, since parent is dereferenced.
	 */
	final void applyTransform(RectangleF2 transform) {
		RectangleF2 copy = new RectangleF2(transform.getX(), transform.getY(), transform.getWidth(), transform.getHeight());
		if (TypeHelper.isInstanceOf(parent.getOptions(), SlideShapeRenderer.class)) {
			subContainer = (SlideShapeRenderer) parent.getOptions();
			parent.setOptions(subContainer.copy());
			parent.getOptions().getTransform().transformRectangle(copy.duplicate()).copyTo(copy);
		}
		parent.getOptions().getOwner().copyTo(bounds);
		parent.getOptions().setBaseTransform(copy.duplicate());
	}

	final void restoreTransform(GraphicsRendererBase[] container) {
		if (subContainer != null) {
			DrawingStyle textBody = TypeHelper.asType(container[0], SlideShapeRenderer.class).getTextBody();
			subContainer.getTextBody().update(textBody);
			container[0] = subContainer;
		} else {
			container[0].setBaseTransform(bounds.duplicate());
		}
	}

	final void restore() {
		if (subContainer != null) {
			DrawingStyle textBody = TypeHelper.asType(parent.getOptions(), SlideShapeRenderer.class).getTextBody();
			subContainer.getTextBody().update(textBody);
			parent.setOptions(subContainer);
		} else {
			parent.getOptions().setBaseTransform(bounds.duplicate());
		}
	}
}
