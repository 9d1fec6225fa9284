/*
 * Wraps another RenderTarget and maps points through the transformation matrix of the current
 * graphic context before it forwards box and line calls to that target. Graphic contexts live on a
 * stack: beginRendering pushes a deep clone of the top and endRendering pops it, so changes made
 * to the clone between the two are dropped at the end. Rendering options and flush go to the
 * parent, while text, image, clip and element calls do nothing here. After dispose the parent and
 * the stack are null, so later calls that use them throw NullPointerException.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svgrender;

import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.html.rendering.GraphicContext;
import com.belvovio.signature.internal.html.rendering.RenderTarget;
import com.belvovio.signature.internal.html.rendering.RenderingOptions;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Stack2;

public class StackedRenderer implements RenderTarget {
	/**
	 * The target that receives transformed output; dispose sets it to null.
	 */
	private RenderTarget parent;
	private Stack2<GraphicContext> contextStack;
	/**
	 * Set to 1 by the constructor and overwritten by setOpacity; getDepth is the only reader here.
	 */
	private int depth;

	public int getDepth() {
		return this.depth;
	}

	public void setDepth(int value) {
		this.depth = value;
	}

	public StackedRenderer(RenderTarget parent) {
		this.parent = parent;
		this.contextStack = new Stack2<GraphicContext>();
		// The constructor pushes the bottom context here, and endRendering never pops it, so
		// getGraphicContext has an entry until dispose.
		this.contextStack.push(new GraphicContext());
		this.getGraphicContext().setTransformationMatrix(new Matrix2());
		this.setDepth(1);
	}

	@Override
	public GraphicContext getGraphicContext() {
		return this.contextStack.peek();
	}

	@Override
	public RenderingOptions getRenderingOptions() {
		return this.parent.getRenderingOptions();
	}

	@Override
	public void renderBox(FloatPoint offset) {
		// transformPoints works on an array, so the single point is wrapped and the transformed
		// value is read back from slot 0.
		FloatPoint[] points = new FloatPoint[] { offset };
		this.getGraphicContext().getTransformationMatrix().transformPoints(points);
		offset = points[0].copy();
		this.parent.renderBox(offset);
	}

	@Override
	public void renderLine(FloatPoint point) {
		FloatPoint[] points = new FloatPoint[] { point };
		this.getGraphicContext().getTransformationMatrix().transformPoints(points);
		point = points[0].copy();
		this.parent.renderLine(point);
	}

	@Override
	public void renderBoxes(FloatPoint p1, FloatPoint p2, FloatPoint p3) {
		// All three points go through one transformPoints call and are forwarded in the same
		// order.
		FloatPoint[] points = new FloatPoint[] { p1, p2, p3 };
		this.getGraphicContext().getTransformationMatrix().transformPoints(points);
		p1 = points[0].copy();
		p2 = points[1].copy();
		p3 = points[2].copy();
		this.parent.renderBoxes(p1, p2, p3);
	}

	@Override
	public void clipRect(Rectangle2 rect) {
	}

	@Override
	public void flush() {
		this.parent.flush();
	}

	@Override
	public void beginRendering() {
		this.contextStack.push(this.contextStack.peek().deepClone());
	}

	@Override
	public void endRendering() {
		// An unmatched endRendering leaves the base context in place instead of emptying the
		// stack.
		if (this.contextStack.size() > 1) {
			this.contextStack.pop();
		}
	}

	@Override
	public void drawTextAt(String _text, FloatPoint _rect) {
	}

	@Override
	public void drawText(String _text, FloatPoint rect) {
	}

	@Override
	public void renderNode(Document2 _node) {
	}

	@Override
	public void beginBlock() {
	}

	@Override
	public void renderBorder(SizeF2 size) {
	}

	@Override
	public void clearClip() {
	}

	@Override
	public boolean hitTest(Element _e, Rectangle2 _match) {
		// Reports every element as hit, whatever the rectangle.
		return true;
	}

	@Override
	public void renderElement(Element element) {
	}

	@Override
	public void drawImage(byte[] _bitmap, int transparentColor, Rectangle2 rect) {
	}

	@Override
	public void finishRendering() {
	}

	@Override
	public void restoreClip() {
	}

	@Override
	public void setStrokeWidth(int _value) {
	}

	@Override
	public void setOpacity(int value) {
		// The opacity value is stored as the depth.
		this.setDepth(value);
	}

	@Override
	public void setAlpha(int _value) {
	}

	@Override
	public void dispose() {
		if (this.parent != null) {
			this.parent = null;
		}
		if (this.contextStack != null) {
			this.contextStack.clear();
			this.contextStack = null;
		}
	}
}
