/*
 * Draws a shape's label text with a styled shadow and an optional glow. drawShape saves the
 * graphics state and builds a StyledEffect from the shape's line, fill and label settings. It then
 * measures the text, renders it only when measuring reports a label, and restores the saved state.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.DrawContext;
import com.belvovio.signature.internal.drawing.model.Font2;
import com.belvovio.signature.internal.spreadsheet.engine.cells.platform.system.drawing.PathSource;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.StringFormat2;
import com.belvovio.signature.internal.spreadsheet.engine.cells.platform.system.drawing.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.spreadsheet.engine.cells.platform.system.drawing.drawing2d.GraphicsState;

class ShapeFillRenderer extends ShapeTextRenderer3 {
	ShapeFillRenderer(RenderingContext renderingContext, float xAdjustment, float yAdjustment,
			ShapeProperties4 shapeProperties) throws Exception {
		super(renderingContext, xAdjustment, yAdjustment, shapeProperties);
	}

	@Override
	void drawShape() throws Exception {
		RenderingContext g = this.graphics;

		GraphicsState state = this.graphics.getEntry();
		g.setVisible(4, true);

		Label label = this.shape.getLabel();
		LabelOptions label1 = this.shape.getLabelOptions();

		// flagsSet is 2 when the label options are enabled and 0 otherwise; the same value is used
		// for measuring and for rendering.
		int flagsSet = 0;
		if (label1.isEnabled()) {
			flagsSet = 2;
		}

		// Opacity scales to a 0–255 glow alpha with truncation, e.g. opacity 0.5 gives 127. The
		// blur radius is radius minus inset, truncated to an int.
		int glowSize = (int) (255.0 * label.getOpacity());
		int blurRadius = (int) (label.getRadius() - label.getInset());
		StyledEffect styledEffect = new StyledEffect();
		Color shadowColor = this.shape.getLine().getColor();

		// A zero-width line has its color replaced by Color.a(0, shadowColor) before the shadow is
		// set.
		if (this.shape.getLine().getWidth() == 0) {
			shadowColor = Color.a(0, shadowColor);

		}

		styledEffect.setShadow(this.shape.getFill().getBrush(), shadowColor, (int) this.shape.getLine().getWidth());

		if (label.hasGlow()) {
			styledEffect.setEnabled(true);
			styledEffect.clearEffects();
			// Masking each channel with 255 keeps it in 0–255 for Color.fromArgb.
			styledEffect.setGlow(
					Color.fromArgb(glowSize, label.getColor().getR() & 255, label.getColor().getG() & 255,
							label.getColor().getB() & 255), blurRadius,
					new PathSource((int) label.getRadius(), (int) label.getDistance()));
		} else {
			styledEffect.setEnabled(false);
		}

		Font2 font = new Font2(label1.getTitle(), label1.getSize());

		DrawContext drawContext = new DrawContext(font.getNativeFont());

		StringFormat2 sf = new StringFormat2();

		// Measuring the drawing bounds
		float x = 0;
		float y = 0;
		// These one-element arrays serve as out parameters that measureBounds fills with the
		// measured width and height.
		float[] width = new float[] { 0 };
		float[] height = new float[] { 0 };

		// The size passed is the label size plus 12, e.g. size 10 gives 22. render gets the same
		// arguments, so measuring and drawing agree.
		boolean hasLabel = styledEffect.measureBounds(g, drawContext,
				flagsSet, label1.getSize() + 3 * 4, label1.getName(), new PathSource(-10, 0), sf, width,
				height);

		// Adjusting shadow
		if (hasLabel) {
			// The shadow is set again, using a style built from the fill over a rectangle at the
			// origin with the measured size; this replaces the brush-based shadow set earlier.
			RectangleF2 layoutRect = new RectangleF2(x, y, width[0], height[0]);

			GraphicsPath2 path = new GraphicsPath2();
			path.addRectangle(layoutRect);

			styledEffect.setShadow(ArrowGeometryHelper.createStyle(this.shape.getFill(), path),
					shadowColor, (int) this.shape.getLine().getWidth());

			styledEffect.render(g, drawContext, flagsSet, label1.getSize() + 3 * 4, label1.getName(),
					new PathSource(-10, 0), sf);
		}

		// Restores the state captured at the start of drawShape.
		this.graphics.addEntry(state);
	}

}
