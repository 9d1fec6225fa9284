/*
 * Builds a new render result in which each visited shape item is followed by a shadow copy that is
 * stroked with the given style, unfilled, and shifted by the shape's shadow offset. applyShadow
 * creates a renderer, lets the target accept it, and returns the collected result.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.DocumentVisitorBase;
import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.ShapeItem2;
import com.belvovio.signature.internal.document.layout.internal.StrokeStyle;
import com.belvovio.signature.internal.document.layout.internal.Transform3;

final class ShadowRenderer extends DocumentVisitorBase {
	private EmptyRenderResult result;
	private StrokeStyle shapeSource;
	private RectF shapeBounds;

	private ShadowRenderer(StrokeStyle shapeSource, RectF shapeBounds) {
		this.shapeSource = shapeSource;
		this.shapeBounds = shapeBounds;
		this.result = new EmptyRenderResult();
	}

	static EmptyRenderResult applyShadow(EmptyRenderResult target, StrokeStyle shapeSource, RectF shapeBounds)
			throws Exception {
		ShadowRenderer renderer;
		renderer = new ShadowRenderer(shapeSource, shapeBounds);
		target.accept(renderer);
		return renderer.result;
	}

	@Override
	public final void visit(ShapeItem2 node) {
		ShapeItem2 shadow;
		shadow = node.getCopy();
		shadow.setStroke(this.shapeSource);
		shadow.setFill(null);
		float offset;
		offset = 0.0F;
		if (node.getShadow() != null) {
			offset = node.getShadow().getOffset();
		}
		float left;
		left = this.shapeBounds.getLeft() + offset;
		float top;
		top = this.shapeBounds.getTop() + offset;
		Transform3 transform;
		transform = Transform3.fromRects(this.shapeBounds,
				new RectF(this.shapeBounds.getWidth(), this.shapeBounds.getHeight(), top, left));
		offset /= 2.00F;
		transform.translate(-offset, -offset, 0);
		shadow.setTransform(transform);
		this.result.add(node);
		this.result.add(shadow);
	}
}
