/*
 * Draws a shape built from fixed guide formulas and three adjustment values. computeGuides
 * resolves the adjustments from the shape properties, assembles a ShapeGeometry7 and builds its
 * paths inside a bounds rectangle. drawShape strokes those paths with the shape's line pen and
 * then draws the inherited text. Graphics state taken before drawing is passed back to the
 * graphics object afterwards.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.platform.system.AngleConverter;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.shapes4.platform.system.drawing.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.shapes4.platform.system.drawing.drawing2d.GraphicsState;
import com.belvovio.signature.internal.c.a.c.a.css.Pen2;

class ShapeGeometryRenderer extends ShapeTextRenderer3 {
	ShapeGeometryRenderer(RenderingContext context, float x, float y, ShapeProperties4 properties) throws Exception {
		super(context, x, y, properties);
	}

	static GraphicsPath2[] computeGuides(ShapeProperties4 properties, RectangleF2 bounds) {
		long defaultFirst = 0L;
		long defaultSecond = 0L;
		long defaultThird = 0L;
		long adjust1;
		long adjust2;
		long adjust3;
		// When adjustments are present and non-empty, the first values go through
		// AngleConverter.toAngle. Otherwise, whether the object is null or empty, the same
		// built-in defaults are used.
		if (properties.getGeometryAdjustments() != null) {
			if (properties.getGeometryAdjustments().values.size() > 0) {
				adjust1 = AngleConverter.toAngle(properties.getGeometryAdjustments().values.get(0));
				adjust2 = AngleConverter.toAngle(properties.getGeometryAdjustments().values.get(1));
				adjust3 = AngleConverter.toAngle(properties.getGeometryAdjustments().values.get(2));
			} else {
				adjust1 = -25532L;
				adjust2 = -670584L;
				adjust3 = 75000L;
			}
		} else {
			adjust1 = -25532L;
			adjust2 = -670584L;
			adjust3 = 75000L;
		}

		// A zero height is replaced by 1 in the caller's rectangle itself, and adj2 is raised to
		// at least -6530; -670584 becomes -6530, while -5000 stays.
		if (bounds.getHeight() == 0.0F) {
			bounds.setHeight(1.0F);
			if (adjust2 < -6530L) {
				adjust2 = -6530L;
			}
		}

		NamedValue[] adjustValues = new NamedValue[]{new NamedValue("adj1", adjust1), new NamedValue("adj2", adjust2), new NamedValue("adj3", adjust3)};
		Formula[] formulas = new Formula[]{new Formula("x1", (byte) 0, -27273042329602L, 27273042316901L, 100000L, false), new Formula("x3", (byte) 0, -27273042329602L, 27273042316903L, 100000L, false), new Formula("x2", (byte) 2, -27273042329612L, -27273042329613L, 2L, false), new Formula("y2", (byte) 0, -27273042329603L, 27273042316902L, 100000L, false), new Formula("y1", (byte) 2, -27273042329609L, -27273042329615L, 2L, false), new Formula("y3", (byte) 2, -27273042329611L, -27273042329615L, 2L, false)};
		PathSegment2[] segments = new PathSegment2[]{new PathSegment2(false, 27273042316901L, -2147483647L, 2147483647L, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, -27273042329612L, -27273042329616L), new PathSegment2(false, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, 27273042316902L, -2147483647L, 2147483647L, -27273042329614L, -27273042329615L), new PathSegment2(false, 27273042316903L, -2147483647L, 2147483647L, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, -27273042329613L, -27273042329617L)};
		PathCommand2[] commands = new PathCommand2[]{new PathCommand2(new byte[]{1, 2, 2, 2, 2, 2}, new long[]{-27273042329608L, -27273042329609L, -27273042329612L, -27273042329609L, -27273042329612L, -27273042329615L, -27273042329613L, -27273042329615L, -27273042329613L, -27273042329611L, -27273042329610L, -27273042329611L}, 0L, 0L, (byte) 0, true, true)};
		ConnectionSite startSite = new ConnectionSite(-27273042329608L, -27273042329609L);
		ConnectionSite endSite = new ConnectionSite(-27273042329610L, -27273042329611L);
		ShapeGeometry7 geometry = new ShapeGeometry7(adjustValues, formulas, null, segments, commands, startSite, endSite);
		geometry.setType(0);
		Object placeholder = null;
		// Paths are built from the rectangle's left, top, width and height, after any height
		// correction above.
		return geometry.buildPaths(bounds.getLeft(), bounds.getTop(), bounds.getWidth(), bounds.getHeight());
	}

	/**
	 * Bounds start at the renderer's origin and take the shape's width and height. When no path
	 * comes back, nothing is drawn, not even the text.
	 */
	@Override
	void drawShape() throws Exception {
		float x = this.originX;
		float y = this.originY;
		float width = this.shape.getBounds().getWidth();
		float height = this.shape.getBounds().getHeight();
		RectangleF2 bounds = new RectangleF2(x, y, width, height);
		GraphicsPath2[] paths = computeGuides(this.shape, bounds);
		int count = paths.length;
		if (count > 0) {
			GraphicsState state = this.graphics.getEntry();
			this.graphics.setVisible(4, true);
			GraphicsPath2 outline = new GraphicsPath2();
			outline.setBounds(bounds);
			ArrowGeometryHelper.applyGeometry(this.shape.getGeometry(), outline);
			// A single pen is built from the shape's line format and reused for every path.
			Pen2 pen = ArrowGeometryHelper.createPen(this.shape.getLine());

			for (int index = 0; index < count; ++index) {
				// Paths are skipped when the line is set to no line, but the text below is still
				// drawn.
				if (!this.shape.getLine().isNoLine()) {
					this.graphics.drawPath(pen, paths[index]);
				}
			}

			super.drawText();
			this.graphics.addEntry(state);
		}
	}
}
