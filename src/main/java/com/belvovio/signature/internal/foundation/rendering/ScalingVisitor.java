package com.belvovio.signature.internal.foundation.rendering;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Brush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.ColorStop;
import com.belvovio.signature.internal.core.internal.foundation.drawing.GradientBrush;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.StrokeStyle;
import com.belvovio.signature.internal.core.internal.foundation.drawing.StrokedBrush;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;

import java.util.HashMap;
import java.util.Map;

/**
 * Visitor for scaling an instance of ApsNode-derived class and all its contents.
 */

public class ScalingVisitor
	extends RenderVisitor {
	/**
	 * Records text styles already handled, so that a style reached through several glyph runs or
	 * brushes is scaled only once. Entries are never removed, so they carry over into later
	 * scaleNode calls on the same instance.
	 */
	private Map<TextStyle, TextStyle> scaledItems = new HashMap<TextStyle, TextStyle>();
	private float scale;
	private boolean scaleLineWidths;

	/**
	 * Scales the whole node and all its children and attributes by the ratio
	 * secondNumber / firstNumber.
	 *
	 * @param node The node to scale.
	 * @param firstNumber The denominator of the ratio.
	 * @param secondNumber The numerator of the ratio.
	 */

	public void scaleNodeRatio(ApsNode node, int firstNumber, int secondNumber) {
		// The double cast avoids integer division: 3 / 4 gives 0.75, not 0. A zero firstNumber
		// yields Infinity or NaN rather than an exception.
		this.scaleNode(node, (double) secondNumber / firstNumber);
	}

	/**
	 * Scales the whole node and all its children and attributes.
	 *
	 * @param node  Node to use.
	 * @param ratio The ratio of scaling, e.g. 0.75 is 75 percent. Use 1.0 to see no changes.
	 */

	public void scaleNode(ApsNode node, double ratio) {
		// The ratio is held on the instance and read by every visit method during the traversal
		// that follows.
		this.setScale((float) ratio);
		node.accept(this);
	}

	/**
	 * Scales canvas borders and all it's contained entities.
	 *
	 * @param canvas A surface to draw on.
	 */

	@Override
	public void visitCanvasStart(Canvas canvas) {
		if (canvas.getTransform() != null) {
			this.scaleTransform(canvas.getTransform());
		}

		if (canvas.getLayout() != null) {
			// The layout is replaced by a new resource with scaled bounds and the same flags.
			canvas.setLayout(this.scalePattern(canvas.getLayout()));
		}

		if (canvas.getContent() != null) {
			canvas.getContent().accept(this);
		}
	}

	/**
	 * Scales the rectangle.
	 *
	 * @param rect The rectangle to scale
	 */
	public Rectangle2 scaleRect(Rectangle2 rect) {
		// Returns a new rectangle and leaves the argument unchanged. For example, scale 0.5 turns
		// (10, 20, 40, 8) into (5, 10, 20, 4).
		return new Rectangle2(rect.getX() * this.scale, rect.getY() * this.scale, rect.getWidth() * this.scale,
				rect.getHeight() * this.scale);
	}

	/**
	 * Scales a glyph run.
	 *
	 * @param glyph_run Glyphs to scale.
	 */

	@Override
	public void visitGlyphs(GlyphRun glyph_run) {
		if (glyph_run.getPath() != null) {
			glyph_run.getPath().accept(this);
		}

		if (glyph_run.getCanvas() != null) {
			this.scalePaint(glyph_run.getCanvas());
		}

		if (glyph_run.getFont() != null) {
			this.scaleStrokeWidth(glyph_run.getFont());
		}

		glyph_run.setLocation(this.scalePoint(glyph_run.getLocation().copy()).copy());
		glyph_run.setSize(this.scaleSize(glyph_run.getSize().duplicate()).duplicate());
	}

	/**
	 * Scales the path borders and all it's contained entities.
	 *
	 * @param path The path to visit.
	 */

	@Override
	public void visitPathStart(ApsPath path) {
		// Only the path's own attributes and nested path are handled here. ApsPath.accept visits
		// the children after this returns.
		if (path.getDrawing() != null) {
			this.scaleTransform(path.getDrawing());
		}

		if (path.getPen() != null) {
			this.scalePen(path.getPen());
		}

		if (path.getBrush() != null) {
			this.scalePaint(path.getBrush());
		}

		if (path.getPath() != null) {
			path.getPath().accept(this);
		}
	}

	/**
	 * The method performs a visit of PolyLineSegment.
	 *
	 * @param poly_line_seg PolyLineSegment to visit.
	 */

	@Override
	public void visitPolyLineSegment(PolyLineSegment poly_line_seg) {
		for (int i = 0; i < poly_line_seg.getPoints().size(); i++) {
			// Points are replaced in place by index, so the list keeps its size and order.
			poly_line_seg.getPoints().set(i, this.scalePoint(((FloatPoint) poly_line_seg.getPoints().get(i)).copy()).copy());
		}
	}

	/**
	 * The method performs a visit of BezierSegment.
	 *
	 * @param bezier_seg BezierSegment to visit.
	 */

	@Override
	public void visitBezierSegment(BezierSegment2 bezier_seg) {
		// A fresh curve is built with all four points scaled, and then it replaces the old one.
		CubicBezier cb = new CubicBezier();
		cb.copyControlPoint1To(this.scalePoint(bezier_seg.getCurve().getControlPoint1().copy()).copy());
		cb.copyControlPoint2To(this.scalePoint(bezier_seg.getCurve().getControlPoint2().copy()).copy());
		cb.copyEndPointTo(this.scalePoint(bezier_seg.getCurve().getEndPoint().copy()).copy());
		cb.copyStartPointTo(this.scalePoint(bezier_seg.getCurve().getStartPoint().copy()).copy());
		bezier_seg.setCurve(cb.copy());
	}

	/**
	 * The method performs a visit of ImageNode.
	 *
	 * @param image Image to visit.
	 */

	@Override
	public void visitImage(ImageNode image) {
		if (image.getFilter() != null) {
			image.setFilter(this.scalePattern(image.getFilter()));
		}

		image.setContext(this.scalePoint(image.getContext().copy()).copy());
		image.setBounds(this.scaleSize(image.getBounds().duplicate()).duplicate());
	}

	/**
	 * The method performs a visit of Bookmark.
	 *
	 * @param bookmark Bookmark node.
	 */

	@Override
	public void visitBookmark(Bookmark bookmark) {
		bookmark.setPosition(this.scalePoint(bookmark.getPosition().copy()).copy());
	}

	/**
	 * The method performs a visit of OutlineItem.
	 *
	 * @param item The OutlineItem to visit.
	 */

	@Override
	public void visitOutlineItem(OutlineItem item) {
		item.setPosition(this.scalePoint(item.getPosition().copy()).copy());
	}

	/**
	 * The method performs a visit of FormFieldText.
	 *
	 * @param field The FormFieldText to visit.
	 */

	@Override
	public void visitFormFieldText(FormTextField field) {
		field.setLocation(this.scalePoint(field.getLocation().copy()).copy());
		field.setSize(this.scaleSize(field.getSize().duplicate()).duplicate());
	}

	/**
	 * The method performs a visit of FormFieldCheckbox.
	 *
	 * @param checkbox The FormFieldCheckbox to visit.
	 */

	@Override
	public void visitFormFieldCheckbox(CheckboxField2 checkbox) {
		checkbox.setLocation(this.scalePoint(checkbox.getLocation().copy()).copy());
		// Only the width is scaled, alongside the location.
		checkbox.setWidth(checkbox.getWidth() * this.scale);
	}

	/**
	 * The method performs a visit of FormComboBox.
	 *
	 * @param combo The FormComboBox to visit.
	 */

	@Override
	public void visitFormComboBox(FormComboBox combo) {
		// Only the location is scaled. The size is left as it is.
		combo.setLocation(this.scalePoint(combo.getLocation().copy()).copy());
	}

	/**
	 * Visits APS group
	 *
	 * @param group based node
	 * @return true, if the children nodes should be visited, false otherwise.
	 */

	@Override
	public boolean visitGroup(GroupNode group) {
		// Always returns true, so the children of every group are scaled.
		return true;
	}

	private CanvasResource scalePattern(CanvasResource pattern) {
		return new CanvasResource(this.scaleRect(pattern.getBounds().copy()).copy(), pattern.getFlags());
	}

	private void scaleTransform(Matrix2 transform) {
		transform.scale(this.scale, this.scale, 1);
		transform.scale((float) (1d / this.scale), (float) (1d / this.scale), 0);
	}

	private void scaleStrokeWidth(TextStyle font) {
		if (this.scaledItems.containsKey(font)) {
			return;
		}

		// A style is marked as seen even when scaleLineWidths is false, so enabling it later does
		// not scale that style.
		this.scaledItems.put(font, font);
		if (this.scaleLineWidths) {
			font.setWidth(font.getWidth() * this.scale);
		}
	}

	private void scalePaint(Brush2 pattern) {
		// Brushes that are not StrokedBrush are left untouched.
		StrokedBrush sf = TypeConverter.cast(pattern, StrokedBrush.class);
		if (sf == null) {
			return;
		}

		this.scaleStrokeWidth(sf.getStroke());
		// Type codes 3 and 5 are cast to ColorStop and GradientBrush. Any other type only has its
		// stroke style handled.
		switch (pattern.getType()) {
			case 3: {
				ColorStop oc = (ColorStop) pattern;
				oc.setRect(this.scaleRect(oc.getRect().copy()).copy());
			}
			break;
			case 5: {
				GradientBrush gr = (GradientBrush) pattern;
				gr.setCenter(this.scalePoint(gr.getCenter().copy()).copy());
				// The gradient's own path is scaled by running this visitor over it.
				gr.getPath().accept(this);
			}
			break;
		}
	}

	private void scalePen(StrokeStyle pen) {
		pen.setWidth(pen.getWidth() * this.scale);
	}

	private FloatPoint scalePoint(FloatPoint point) {
		// Returns a new point. For example, scale 0.5 maps (10, 20) to (5, 10).
		return new FloatPoint(point.getX() * this.scale, point.getY() * this.scale);
	}

	private SizeF2 scaleSize(SizeF2 size) {
		return new SizeF2(size.getWidth() * this.scale, size.getHeight() * this.scale);
	}

	/**
	 * Gets whether text style widths are scaled along with the content.
	 */
	public boolean getScaleLineWidths() {
		return this.scaleLineWidths;
	}

	/**
	 * Sets whether text style widths are scaled along with the content.
	 */
	public void setScaleLineWidths(boolean value) {
		this.scaleLineWidths = value;
	}

	private float getScale() {
		return this.scale;
	}

	private void setScale(float value) {
		this.scale = value;
	}

	/**
	 * Overridden to do nothing at page start.
	 */
	@Override
	public void visitPageStart(Page2 page) {
	}

	/**
	 * Overridden to do nothing at figure start. A figure's points are scaled in the segment
	 * visits.
	 */
	@Override
	public void visitPathFigureStart(PathFigure segment) {
	}
}
