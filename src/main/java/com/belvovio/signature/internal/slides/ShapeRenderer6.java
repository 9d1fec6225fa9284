/*
 * Wraps one ShapeDrawer, built from the chart layout, scale and thumbnail flag, and four helpers
 * that are each constructed around that same drawer. Each drawing method turns its float bounds
 * into a rectangle with toRectangle and passes the work to a single helper. release flushes the
 * shared drawer, and setEnabled switches all four helpers together.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;

/**
 * 
 * Shape renderer.
 */
class ShapeRenderer6 {
	private ShapeDrawer baseRenderer;
	private ShapeRotationRenderer textRenderer;
	private ShapeRenderer3 fillRenderer;
	private ShapeEffectRenderer2 lineRenderer;
	private Rotation3DRenderer outlineRenderer;

	/**
	 * Initializes a new instance of ShapeRenderer6 class.
	 * 
	 * @param chartLayout The chart layout.
	 */
	public ShapeRenderer6(ChartLayout chartLayout, float scale, boolean thumbnail) {
		// The drawer must exist before the helpers, because each helper is constructed with it.
		baseRenderer = new ShapeDrawer(chartLayout, scale, thumbnail);
		textRenderer = new ShapeRotationRenderer(baseRenderer);
		fillRenderer = new ShapeRenderer3(baseRenderer);
		lineRenderer = new ShapeEffectRenderer2(baseRenderer);
		outlineRenderer = new Rotation3DRenderer(baseRenderer);
	}

	/**
	 * Draws auto shape.
	 * 
	 * @param bounds The shape bounds.
	 * @param shape  The shape.
	 * @param angle  An angle.
	 */
	public final boolean drawAutoShape(RectangleF2 bounds, AutoShape shape, float angle) {
		// Returns whatever the helper reports for drawing the shape rotated by the given angle.
		return textRenderer.tryRenderRotated(bounds.toRectangle(), shape, angle);
	}

	public final void drawShape(RectangleF2 bounds, FillBrush fill, LineFormatData line, GraphicsPath2 path,
			float defaultWidthX, float defaultWidthY) {
		fillRenderer.draw(bounds.toRectangle(), fill, line, path, defaultWidthX, defaultWidthY);
	}

	public final void drawShapeWithEffects(RectangleF2 bounds, FillBrush fill, LineFormatData line,
			GraphicsPath2 path, float defaultWidthX, float defaultWidthY, FloatPoint2 infoOffset) {
		lineRenderer.renderEffects(bounds.toRectangle(), fill, line, path, defaultWidthX, defaultWidthY, infoOffset);
	}

	public final void drawText(ElementPair text, RectangleF2 bounds, FillBrush fill) {
		outlineRenderer.renderRotated3D(text, bounds.toRectangle(), fill);
	}

	public final void release() {
		// Flushes the one drawer that all four helpers were built on.
		baseRenderer.flush();
	}

	public final void setEnabled(boolean value) {
		// Only the four helpers are toggled; the shared drawer itself is not changed.
		textRenderer.setEnabled(value);
		fillRenderer.setEnabled(value);
		lineRenderer.setEnabled(value);
		outlineRenderer.setEnabled(value);
	}
}
