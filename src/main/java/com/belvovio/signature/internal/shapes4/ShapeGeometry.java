/*
 * Draws the outline shape of a chart data label into a rendering context. render() picks a builder
 * by the shape's integer type: types 1 to 9 return one GraphicsPath2, which render fills, strokes
 * and disposes, while types 10 to 13 fill and stroke their own text area and leader lines. Each
 * builder sizes its geometry from the shape's items when their count equals
 * DataLabels.countFor(type); otherwise it uses fixed defaults, which a non-empty anchor point may
 * override. The context entry read at the start of render is passed back to addEntry at the end,
 * after the line width has been set to 4.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.engine.core.chart.drawing.common.AngleConverter;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.engine.core.chart.drawing.common.geometry.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.engine.core.chart.drawing.common.geometry.paths.GraphicsPath2;
import com.belvovio.signature.internal.engine.core.chart.drawing.common.geometry.paths.GraphicsState;
import com.belvovio.signature.internal.c.a.c.a.css.Pen2;

/**
 * Shape geometry renderer.
 *
 * @see ChartDataLabelText
 */
class ShapeGeometry {
	/**
	 * Rendering Context
	 */
	private RenderingContext renderer;
	
	/**
	 * Shape
	 */
	private ChartDataLabelText shape;
	
	/**
	 * Shape bounds.
	 */
	private RectangleF2 bounds;

	/**
	 * Creates {@code ShapeGeometry} object.
	 * 
	 * @param renderer the rendering context.
	 * @param shape the shape.
	 * @param bounds the shape bounds.
	 */
	ShapeGeometry(RenderingContext renderer, ChartDataLabelText shape, RectangleF2 bounds) {
		// Keeps the references as given. The bounds are resolved again in every builder through
		// LabelBuilder.resolveBounds, and the shape's anchor may be rewritten by the
		// square-cornered and rounded wedge callout builders.
		this.renderer = renderer;
		this.shape = shape;
		this.bounds = bounds;
	}

	/**
	 * Renders data label's shape.
	 * 
	 * @throws Exception
	 */
	void render() throws Exception {
		// Stays null for any type outside 1 to 9, including 10 to 13, so the shared
		// fill-and-stroke step below is skipped for those types.
		GraphicsPath2 path = null;
		
		// Create shape representing path.
		switch (this.shape.getShapeType()) {
		// Types 1, 2, 8 and 9 work on the box enlarged by getInscribedRect. Types 3 to 7 use the
		// resolved bounds directly.
		case 1:
			path = buildRoundedRect(); 				// Adjustable rounded rectangle shape
			break;

		case 2:
			path = buildRect();						// Rectangle shape
			break;

		case 3:
			// Types 3 to 6 draw a box that fills the bounds plus a pointer that runs past one side
			// of it: past the right for 3, the bottom for 4, the left for 5 and the top for 6.
			path = buildLeftArrow();
			break;
							
		case 4:
			path = buildUpArrow();
			break;
			
		case 5:
			path = buildRightArrow();
			break;
						
		case 6:
			path = buildDownArrow();
			break;
			
		case 7:
			// Types 7 to 9 work out a pointer tip and return a plain rectangle instead when the
			// tip lies within the box's extent.
			path = buildWedgeRectCallout();			// Rectangular callout shape
			break;
			
		case 8:
			path = buildWedgeRoundRectCallout();		// Rounded rect callout shape
			break;
			
		case 9:
			// May return null when the guide evaluator yields no path; the null check below then
			// skips drawing.
			path = buildCloudCallout();				// Cloud callout shape
			break;

		default:
			break;
		}
		
		// Render shape path.
		GraphicsState oldState = this.renderer.getEntry();
		
		// Shape path properties.
		this.renderer.setWidth(4);
				
		// The width of 4 set just above applies to the shared draw here and also to the builders
		// of types 10 to 13 in the second switch, because it is set before either switch draws.
		if (path != null) {
			// Shape border (fill and stroke).
			Brush2 brush = this.shape.getContext().getBrushFactory().createBrush(path);
			// The fill is drawn before the outline, so the stroke lies on top of the fill's edge.
			// Brush and pen are both created from the finished path.
			this.renderer.drawTextPath(brush, path);
			Pen2 pen = this.shape.getContext().getPenFactory().createPen(path);
			// The path is disposed only after both draws have used it.
			this.renderer.drawPath(pen, path);
			
			// Finalizes (cleans) shape path.
			path.dispose();
		}
		
		// Build shapes with additional reference points.
		switch (this.shape.getShapeType()) {
		// These types draw their own text area and leader lines and return nothing. They run after
		// the shared step and before the context entry is passed back.
		case 10:
			buildTextBox();
			break;
			
		case 11:
			buildTextPaths();
			break;
			
		case 12:
			buildConnectorPaths();
			break;
							
		case 13:
			buildTextFrame();
			break;

		default:
			break;
		}
		
		// Return rendering context to initial state.
		this.renderer.addEntry(oldState);
	}
	
	/**
	 * Get roundedRect geometry.
	 * 
	 * @return rounded rect path.
	 */
	private GraphicsPath2 buildRoundedRect() {
		
		// Calculate shape's inscribed rect.
		RectangleF2 rect = getInscribedRect(LabelBuilder.resolveBounds(this.bounds));
		// rect is the bounds scaled by √2 about their centre. For bounds of 100 by 50 this gives
		// about 141.4 by 70.7.
		GraphicsPath2 path = new GraphicsPath2();

		// Corner radius.
		float adj1;
		// With a full item set, the corner radius is the shorter side times the converted value of
		// item 0. Otherwise it is a fifth of the shorter side, about 14.1 for a 141.4 by 70.7 box.
		if (this.shape.getItems().getCount() == DataLabels.countFor(this.shape.getShapeType())) {
			adj1 = Math.min(rect.getWidth(), rect.getHeight())
					* AngleConverter.fraction(Double.valueOf(this.shape.getItems().get(0).getValue()));
		}
		else {
			adj1 = Math.min(rect.getWidth(), rect.getHeight()) * 0.2f;
		}
		
		// Calculate adjusted shape path.
		if (adj1 <= 0) {
			// A zero or negative radius, for example an item value that converts to zero, gives
			// the plain rectangle instead of arcs.
			path.resetToRect(rect);
		}
		else {
			// Each corner arc's box is a square with a side of twice the radius. The arcs go
			// top-left, top-right, bottom-right, bottom-left, each sweeping 90 degrees, so their
			// ends line up along the rectangle's sides.
			SizeF3 size = new SizeF3(2 * adj1, 2 * adj1);
			RectangleF2 arcRect = new RectangleF2(rect.getLocation(), size);
			path.addArc(arcRect, 180, 90);
			// arcRect is reused and moved in place, so the order matters: X moves right, then Y
			// moves down, then X moves back left while Y stays at the bottom.
			arcRect.setX(rect.getRight() - 2 * adj1);
			path.addArc(arcRect, 270, 90);
			arcRect.setY(rect.getBottom() - 2 * adj1);
			path.addArc(arcRect, 0, 90);
			arcRect.setX(rect.getLeft());
			path.addArc(arcRect, 90, 90);			
		}
		// Runs on both branches, closing either the arc chain or the rectangle figure.
		path.closeFigure();
			
		return path;
	}

	
	/**
	 * Get rect geometry.
	 * 
	 * @return rect's path.
	 */
	private GraphicsPath2 buildRect() {

		// Calculate shape's inscribed rect.
		RectangleF2 rect = getInscribedRect(LabelBuilder.resolveBounds(this.bounds));
		
		// Calculate rectangle's path.
		GraphicsPath2 path = new GraphicsPath2();
		// No adjustment values are read. The rectangle is the √2-enlarged box, not the raw bounds.
		path.addRect(rect);
			
		return path;
	}
	
	/**
	 * Get leftArrow geometry.
	 * 
	 * @return arrow path.
	 */
	@SuppressWarnings("unused")
	private GraphicsPath2 buildLeftArrow() {
		
		// Calculate shape's rect.
		RectangleF2 rect = LabelBuilder.resolveBounds(this.bounds);

		// left, top, width and height
		float l = rect.getX();
		float t = rect.getY();
		float hd2 = 0;
		float h = rect.getHeight();
		float hc = 0;
		float hd5 = 0;
		float wd32 = 0;
		float vc = 0;
		float w = rect.getWidth();

		// Formula calculated values.
		float maxAdj;
		float ss;
		float adj1;
		float adj2;
		float adj3;
		float adj4;
		
		// With a full item set, maxAdj is the width divided by the converted item 3, so a
		// converted value below 1 makes maxAdj larger than the width. ss is the smaller of maxAdj
		// and the height, and it scales items 0 to 2.
		if (this.shape.getItems().getCount() == DataLabels.countFor(this.shape.getShapeType())) {
			maxAdj = w / AngleConverter.fraction(Double.valueOf(this.shape.getItems().get(3).getValue()));
			ss = Math.min(maxAdj, h);
			adj1 = ss * AngleConverter.fraction(Double.valueOf(this.shape.getItems().get(0).getValue()));
			adj2 = ss * AngleConverter.fraction(Double.valueOf(this.shape.getItems().get(1).getValue()));
			adj3 = ss * AngleConverter.fraction(Double.valueOf(this.shape.getItems().get(2).getValue()));
			// adj4 multiplies back by the same converted value, so it equals the width up to
			// rounding. With items the box part therefore spans the full width, as it does with
			// the defaults.
			adj4 = maxAdj * AngleConverter.fraction(Double.valueOf(this.shape.getItems().get(3).getValue()));
		}
		else {
			// Default case traced with w 100 and h 40: maxAdj is about 154.8, ss is 40, adj1 to
			// adj3 are 10 and adj4 is 100.
			maxAdj = w / 0.64616f;
			ss = Math.min(maxAdj, h);
			adj1 = ss * 0.25f; 
			adj2 = ss * 0.25f;
			adj3 = ss * 0.25f;
			adj4 = maxAdj * 0.64616f;
		}

		// path coordinates.
		float shaftEnd = adj4;
		// Continuing the trace, headStart is 144.8, the x offset where the shaft widens into the
		// head.
		float headStart = maxAdj - adj3;
		// In the trace, 20 minus 10 gives 10, the head's distance from the top and from the
		// bottom.
		float headEdge = h / 2 - adj2;
		// In the trace, 20 minus 5 gives 15, so the shaft is adj1 (10 units) thick and centred on
		// the middle line.
		float shaftEdge = h / 2 - adj1 / 2;
		
		// Calculate arrow's path.
		GraphicsPath2 path = new GraphicsPath2();
		// Eleven vertices in order: the box's top edge, down to the shaft, out to the head, the
		// tip pt[5] on the centre line, then back along the mirrored bottom half to the box's
		// bottom-left corner. In the trace the tip sits at l plus 154.8, past the right edge of
		// the bounds.
		PointF2[] pt = new PointF2[11];
		pt[0] = new PointF2(l, t);
		pt[1] = new PointF2(l + shaftEnd, t);
		pt[2] = new PointF2(l + shaftEnd, t + shaftEdge);
		pt[3] = new PointF2(l + headStart, t + shaftEdge);
		pt[4] = new PointF2(l + headStart, t + headEdge);
		pt[5] = new PointF2(l + maxAdj, t + h / 2);
		pt[6] = new PointF2(l + headStart, t + h - headEdge);
		pt[7] = new PointF2(l + headStart, t + h - shaftEdge);
		pt[8] = new PointF2(l + shaftEnd, t + h - shaftEdge);
		pt[9] = new PointF2(l + shaftEnd, t + h);
		pt[10] = new PointF2(l, t + h);
		path.addPolygon(pt);
			
		return path;
	}
	
	/**
	 * Get upArrow geometry.
	 * 
	 * @return arrow's path.
	 */
	@SuppressWarnings("unused")
	private GraphicsPath2 buildUpArrow() {

		// Calculate shape's rect.
		RectangleF2 rect = LabelBuilder.resolveBounds(this.bounds);

		// left, top, width and height
		float l = rect.getX();
		float t = rect.getY();
		float w = rect.getWidth();
		float hd2 = 0;
		float hc = 0;
		float hd5 = 0;
		float wd32 = 0;
		float vc = 0;
		float h = rect.getHeight();
		
		// Formula calculated values.
		float maxAdj;
		float ss;
		float adj1;
		float adj2;
		float adj3;
		float adj4;
		
		// Same scheme as buildLeftArrow with width and height swapped: maxAdj comes from the
		// height, and ss is the smaller of the width and maxAdj.
		if (this.shape.getItems().getCount() == DataLabels.countFor(this.shape.getShapeType())) {
			maxAdj = h / AngleConverter.fraction(Double.valueOf(this.shape.getItems().get(3).getValue()));
			ss = Math.min(w, maxAdj);
			adj1 = ss * AngleConverter.fraction(Double.valueOf(this.shape.getItems().get(0).getValue()));
			adj2 = ss * AngleConverter.fraction(Double.valueOf(this.shape.getItems().get(1).getValue()));
			adj3 = ss * AngleConverter.fraction(Double.valueOf(this.shape.getItems().get(2).getValue()));
			adj4 = maxAdj * AngleConverter.fraction(Double.valueOf(this.shape.getItems().get(3).getValue()));
		}
		else {
			// Default trace with w 60 and h 40: maxAdj is about 60.6, ss is 60, adj1 to adj3 are
			// 15 and adj4 is 40.
			maxAdj = h / 0.66019f;
			ss = Math.min(w, maxAdj);
			adj1 = ss * 0.25f; 
			adj2 = ss * 0.25f;
			adj3 = ss * 0.25f;
			adj4 = maxAdj * 0.66019f;
		}
		
		// path coordinates.
		float shaftEnd = adj4;
		// In the trace, headStart is 45.6, headEdge is 15 and shaftEdge is 22.5, so the shaft is
		// 15 wide around the vertical centre line.
		float headStart = maxAdj - adj3;
		float headEdge = w / 2 - adj2;
		float shaftEdge = w / 2 - adj1 / 2;
		PointF2[] pt = new PointF2[11];
		
		// Calculate arrow's path.
		GraphicsPath2 path = new GraphicsPath2();
		// The box fills the bounds from t down to t plus shaftEnd, and the pointer hangs below it.
		// Its tip pt[5] sits on the vertical centre line at t plus maxAdj, which is 60.6 in the
		// trace.
		pt[0] = new PointF2(l, t);
		pt[1] = new PointF2(l, t + shaftEnd);
		pt[2] = new PointF2(l + shaftEdge, t + shaftEnd);
		pt[3] = new PointF2(l + shaftEdge, t + headStart);
		pt[4] = new PointF2(l + headEdge, t + headStart);
		pt[5] = new PointF2(l + w / 2, t + maxAdj);
		pt[6] = new PointF2(l + w - headEdge, t + headStart);
		pt[7] = new PointF2(l + w - shaftEdge, t + headStart);
		pt[8] = new PointF2(l + w - shaftEdge, t + shaftEnd);
		pt[9] = new PointF2(l + w, t + shaftEnd);
		pt[10] = new PointF2(l + w, t);
		path.addPolygon(pt);  
			
		return path;
	}

	/**
	 * Get rightArrow geometry.
	 * 
	 * @return arrow's path.
	 */
	@SuppressWarnings("unused")
	private GraphicsPath2 buildRightArrow() {
		
		// Calculate shape's rect.
		RectangleF2 rect = LabelBuilder.resolveBounds(this.bounds);

		// left, top, width and height
		float l = rect.getX();
		float t = rect.getY();
		float hd2 = 0;
		float h = rect.getHeight();
		float hc = 0;
		float hd5 = 0;
		float wd32 = 0;
		float vc = 0;
		float w = rect.getWidth();

		// Formula calculated values.
		float maxAdj;
		float ss;
		float adj1;
		float adj2;
		float adj3;
		float adj4;
		
		// Same adjustment values as buildLeftArrow; only the placement below differs.
		if (this.shape.getItems().getCount() == DataLabels.countFor(this.shape.getShapeType())) {
			maxAdj = w / AngleConverter.fraction(Double.valueOf(this.shape.getItems().get(3).getValue()));
			ss = Math.min(maxAdj, h);
			adj1 = ss * AngleConverter.fraction(Double.valueOf(this.shape.getItems().get(0).getValue()));
			adj2 = ss * AngleConverter.fraction(Double.valueOf(this.shape.getItems().get(1).getValue()));
			adj3 = ss * AngleConverter.fraction(Double.valueOf(this.shape.getItems().get(2).getValue()));
			adj4 = maxAdj * AngleConverter.fraction(Double.valueOf(this.shape.getItems().get(3).getValue()));
		}
		else {
			maxAdj = w / 0.64616f;
			ss = Math.min(maxAdj, h);
			adj1 = ss * 0.25f; 
			adj2 = ss * 0.25f;
			adj3 = ss * 0.25f;
			adj4 = maxAdj * 0.64616f;
		}
		
		// path coordinates.
		float origin = l - (maxAdj - w);
		// origin, set just above, moves left by the amount maxAdj exceeds the width, so origin
		// plus maxAdj is the right edge of the bounds. With w 100 and the default maxAdj of 154.8,
		// origin is l minus 54.8.
		float shaftLength = adj4;
		float headStart = maxAdj - adj3;
		float headEdge = h / 2 - adj2;
		float shaftEdge = h / 2 - adj1 / 2;
		
		// Calculate arrow's path.
		GraphicsPath2 path = new GraphicsPath2();
		PointF2[] pt = new PointF2[11];
		// The box runs from l (origin plus maxAdj minus shaftLength) to the right edge. The head
		// is adj3 long (10 in the trace), so its base is at l minus 44.8 and its tip pt[7] is at
		// origin on the centre line.
		pt[0] = new PointF2(origin + maxAdj - shaftLength, t);
		pt[1] = new PointF2(origin + maxAdj, t);
		pt[2] = new PointF2(origin + maxAdj, t + h);
		pt[3] = new PointF2(origin + maxAdj - shaftLength, t + h);
		pt[4] = new PointF2(origin + maxAdj - shaftLength, t + h - shaftEdge);
		pt[5] = new PointF2(origin + adj3, t + h - shaftEdge);
		pt[6] = new PointF2(origin + adj3, t + h - headEdge);
		pt[7] = new PointF2(origin, t + h / 2);
		pt[8] = new PointF2(origin + adj3, t + headEdge);
		pt[9] = new PointF2(origin + adj3, t + shaftEdge);
		pt[10] = new PointF2(origin + maxAdj - shaftLength, t + shaftEdge); 
		path.addPolygon(pt);
			
		return path;
	}

	/**
	 * Get downArrow geometry.
	 * 
	 * @return arrow path.
	 */
	@SuppressWarnings("unused")
	private GraphicsPath2 buildDownArrow() {

		// Calculate shape's rect.
		RectangleF2 rect = LabelBuilder.resolveBounds(this.bounds);

		// left, top, width and height
		float l = rect.getX();
		float t = rect.getY();
		float w = rect.getWidth();
		float hd2 = 0;
		float hc = 0;
		float hd5 = 0;
		float wd32 = 0;
		float vc = 0;
		float h = rect.getHeight();

		// Formula calculated values.
		float maxAdj;
		float ss;
		float adj1;
		float adj2;
		float adj3;
		float adj4;
		
		// Same adjustment values as buildUpArrow.
		if (this.shape.getItems().getCount() == DataLabels.countFor(this.shape.getShapeType())) {
			maxAdj = h / AngleConverter.fraction(Double.valueOf(this.shape.getItems().get(3).getValue()));
			ss = Math.min(w, maxAdj);
			adj1 = ss * AngleConverter.fraction(Double.valueOf(this.shape.getItems().get(0).getValue()));
			adj2 = ss * AngleConverter.fraction(Double.valueOf(this.shape.getItems().get(1).getValue()));
			adj3 = ss * AngleConverter.fraction(Double.valueOf(this.shape.getItems().get(2).getValue()));
			adj4 = maxAdj * AngleConverter.fraction(Double.valueOf(this.shape.getItems().get(3).getValue()));
		}
		else {
			maxAdj = h / 0.66019f;
			ss = Math.min(w, maxAdj);
			adj1 = ss * 0.25f; 
			adj2 = ss * 0.25f;
			adj3 = ss * 0.25f;
			adj4 = maxAdj * 0.66019f;
		}
		
		// path coordinates.
		float origin = t - (maxAdj - h);
		// origin, set just above, rises by the amount maxAdj exceeds the height, so origin plus
		// maxAdj is the bottom of the bounds and the tip pt[4] lies above them. With h 40 and the
		// default maxAdj of 60.6, the tip is 20.6 above t.
		float shaftLength = adj4;
		float headStart = maxAdj - adj3;
		float headEdge = w / 2 - adj2;
		float shaftEdge = w / 2 - adj1 / 2;
		PointF2[] pt = new PointF2[11];
		
		// Calculate arrow's path.
		GraphicsPath2 path = new GraphicsPath2();
		// The box spans the bounds from origin plus maxAdj minus shaftLength, which is t, down to
		// the bottom. The head runs adj3 down from the tip, and the shaft joins it to the box's
		// top edge.
		pt[0] = new PointF2(l, origin + maxAdj - shaftLength);
		pt[1] = new PointF2(l + shaftEdge, origin + maxAdj - shaftLength);
		pt[2] = new PointF2(l + shaftEdge, origin + adj3);
		pt[3] = new PointF2(l + headEdge, origin + adj3);
		pt[4] = new PointF2(l + w / 2, origin);
		pt[5] = new PointF2(l + w - headEdge, origin + adj3);
		pt[6] = new PointF2(l + w - shaftEdge, origin + adj3);
		pt[7] = new PointF2(l + w - shaftEdge, origin + maxAdj - shaftLength);
		pt[8] = new PointF2(l + w, origin + maxAdj - shaftLength);
		pt[9] = new PointF2(l + w, origin + maxAdj);
		pt[10] = new PointF2(l, origin + maxAdj);
		path.addPolygon(pt);
		
		return path;
	}
	
	/**
	 * Get wedgeRectCallout geometry.
	 * 
	 * @return wedgeRect callout path.
	 */
	@SuppressWarnings("unused")
	private GraphicsPath2 buildWedgeRectCallout() {
		
		// Calculate shape's rect.
		RectangleF2 rect = LabelBuilder.resolveBounds(this.bounds);
		// Works on the resolved bounds directly. rect is modified below when the tip lies left of
		// or above it.
		GraphicsPath2 path = new GraphicsPath2();
		
		// Node points.
		float l = 0;
		float t = 0;
		float r = 0;
		float b = 0;
		PointF2[] pt = new PointF2[7];
		
		// Rectangle's center.
		PointF2 center = PointF2.origin();
		center.setX((float)rect.getX() + (float)rect.getWidth() / 2);
		center.setY((float)rect.getY() + (float)rect.getHeight() / 2);
			
		// Formula adjust values.
		float adj1 = 0;
		float adj2 = 0;

		//	Shape leader coordinates relative to the rectangle.
		float x = 0;
		float y = 0;
		float x1 = 0;
		float y1 = 0;

		// Angle values.
		float tiltAngle = 0;
		float arcAngle = 0;
		
		// x and y are half the size plus the tip's offset from the centre, so each is at least
		// half the width or height. With items, the offset is the converted item value times the
		// width or height, and the resulting point is written into the shape's anchor.
		if (this.shape.getItems().getCount() == DataLabels.countFor(this.shape.getShapeType())) {
			adj1 = AngleConverter.fraction(Double.valueOf(this.shape.getItems().get(0).getValue()));
			adj2 = AngleConverter.fraction(Double.valueOf(this.shape.getItems().get(1).getValue()));
			x = rect.getWidth() / 2 + (rect.getWidth() * Math.abs(adj1));
			y = rect.getHeight() / 2 + (rect.getHeight() * Math.abs(adj2));
			this.shape.anchor.setX((float)center.getX() + (float)rect.getWidth() * adj1);
			this.shape.anchor.setY((float)center.getY() + (float)rect.getHeight() * adj2);
			// A tip left of or above the rect moves the rect's X or Y onto the tip. In the
			// left-side and upper-side branches below, a tip beyond the box then sits at
			// rect.getX() or rect.getY(), and the box is drawn shifted back by x1 or y1.
			if (this.shape.anchor.getX() < rect.getX())
			{
				rect.setX(this.shape.anchor.getX());
			}

			if (this.shape.anchor.getY() < rect.getY())
			{
				rect.setY(this.shape.anchor.getY());
			}
		}
		// Initial formula adjust values.
		else {
			// Without items, the default puts the tip straight below the centre: x is half the
			// width and y is 2.1 times the height.
			adj1 = 0;
			adj2 = 1.6f;
			x = rect.getWidth() / 2 + (rect.getWidth() * Math.abs(adj1));
			y = rect.getHeight() / 2 + (rect.getHeight() * Math.abs(adj2));
			
			// A set anchor replaces the default, and the signed adjustments are recovered from it.
			// Example: rect 0,0,100,40 with centre 50,20 and anchor 80,120 gives x 80, y 120, adj1
			// 0.3 and adj2 2.5.
			if (!this.shape.anchor.isEmpty()) {
				x = rect.getWidth() / 2 + (float)Math.abs(this.shape.anchor.getX() - center.getX());
				y = rect.getHeight() / 2 + (float)Math.abs(this.shape.anchor.getY() - center.getY());
				adj1 = (x - (float)rect.getWidth() / 2) / (float)rect.getWidth();

				// An anchor left of or above the centre makes adj1 or adj2 negative, and that sign
				// later selects the angle's quadrant.
				if (this.shape.anchor.getX() < center.getX())
				{
					adj1 = -adj1;
				}

				adj2 = (y - (float)rect.getHeight() / 2) / (float)rect.getHeight();

				if (this.shape.anchor.getY() < center.getY())
				{
					adj2 = -adj2;
				}

				if (this.shape.anchor.getX() < rect.getX())
				{
					rect.setX(this.shape.anchor.getX());
				}

				if (this.shape.anchor.getY() < rect.getY())
				{
					rect.setY(this.shape.anchor.getY());
				}
			}
		}
		 
		 // Leader point lies inside the rectangle.
		 if (x <= rect.getWidth() && y <= rect.getHeight())
		 {
		 	// Both distances within the size means the tip is no more than half the width and half
		 	// the height from the centre. No pointer is drawn and a plain rectangle is returned.
		 	path.resetToRect(rect);
			return path;
		 }

		// Calculate rectangle tilt. 
		tiltAngle = (float)(Math.atan(rect.getWidth()/rect.getHeight()) * 180 / Math.PI);
		// tiltAngle, set just above, is the angle in degrees between the vertical and the rect's
		// diagonal. For 100 by 40 it is about 68.2, so the limits 90 - tilt and 90 + tilt fall at
		// 21.8 and 158.2.
		arcAngle = 0;

		// Calculate leader direction angle. 
		if (adj1 > 0 && adj2 > 0) {
			// atan(y/x) lies between 0 and 90 degrees, and the signs of adj1 and adj2 pick the
			// quadrant. Because y grows downward, angles increase clockwise on screen. The anchor
			// example gives atan(1.5), about 56.3.
			arcAngle = (float)(Math.atan(y/x) * 180 / Math.PI);
		}
		else if (adj1 <= 0 && adj2 > 0) {
			// Tip below and to the left, or straight below when adj1 is zero.
			arcAngle = 180 - (float)(Math.atan(y/x) * 180 / Math.PI);
		}
		else if (adj1 < 0 && adj2 <= 0) {
			// Tip above and to the left.
			arcAngle = 180 + (float)(Math.atan(y/x) * 180 / Math.PI);
		}
		else {
			// Every remaining sign case takes the fourth quadrant, with the tip above and to the
			// right or straight above.
			arcAngle = 360 - (float)(Math.atan(y/x) * 180 / Math.PI);
		}
		
		// Shallow lower right: the wedge base sits on the right edge between 0.58 and 0.83 of the
		// height. The polygon runs tip, lower base point, the four corners from bottom-right, then
		// the upper base point.
		if (arcAngle >= 0 && arcAngle <= 90 - tiltAngle) {
			pt[0] = new PointF2(rect.getX() + x, rect.getY() + y); 
			pt[6] = new PointF2(rect.getX() + rect.getWidth(), rect.getY() + rect.getHeight() * 0.58f);
			pt[1] = new PointF2(rect.getX() + rect.getWidth(), rect.getY() + rect.getHeight() * 0.83f);
			pt[2] = new PointF2(rect.getX() + rect.getWidth(), rect.getY() + rect.getHeight());
			pt[3] = new PointF2(rect.getX(), rect.getY() + rect.getHeight());
			pt[4] = new PointF2(rect.getX(), rect.getY());
			pt[5] = new PointF2(rect.getX() + rect.getWidth(), rect.getY());
			
		}
		else if (arcAngle >= 90 - tiltAngle && arcAngle <= 90) {
			// Steep lower right, as in the 56.3-degree example: the base sits on the bottom edge
			// between 0.58 and 0.83 of the width, and the tip is at 80,120.
			pt[0] = new PointF2(rect.getX() + x, rect.getY() + y);
			pt[6] = new PointF2(rect.getX() + rect.getWidth() * 0.83f, rect.getY() + rect.getHeight());
			pt[1] = new PointF2(rect.getX() + rect.getWidth() * 0.58f, rect.getY() + rect.getHeight());        	
			pt[2] = new PointF2(rect.getX(), rect.getY() + rect.getHeight());
			pt[3] = new PointF2(rect.getX(), rect.getY());
			pt[4] = new PointF2(rect.getX() + rect.getWidth(), rect.getY());
			pt[5] = new PointF2(rect.getX() + rect.getWidth(), rect.getY() + rect.getHeight());
			
		}
		else if (arcAngle > 90 && arcAngle <= 90 + tiltAngle) {
			// Steep lower left: the base sits on the bottom edge between 0.17 and 0.42 of the
			// width. Example: rect 0,0,100,40 with anchor -30,60 gives x 130, y 60 and arcAngle
			// about 155.2. rect X becomes -30 and x1 is 30, so the box returns to 0..100 and the
			// base spans 17 to 42.
			if (x > rect.getWidth()) {
				
				x1 = ((float)x - (float)rect.getWidth());
				
				pt[0] = new PointF2(rect.getX(), y + rect.getY());
				pt[6] = new PointF2(x1 + 0.42f * rect.getWidth() + rect.getX(), rect.getHeight() + rect.getY());
				pt[1] = new PointF2(x1 + 0.17f * rect.getWidth() + rect.getX(), rect.getHeight() + rect.getY());
				pt[2] = new PointF2(x1 + rect.getX(), rect.getHeight() + rect.getY());
				pt[3] = new PointF2(x1 + rect.getX(), rect.getY());        	
				pt[4] = new PointF2(x + rect.getX(), rect.getY());
				pt[5] = new PointF2(x + rect.getX(), rect.getHeight() + rect.getY());
			}
			else {
				// With the tip still within the width, it is mirrored to rect.getX() + width - x,
				// left of the centre by the anchor's offset, and the box keeps its place.
				pt[0] = new PointF2(rect.getX() + (float)rect.getWidth() - x, y + rect.getY());
				pt[6] = new PointF2(0.42f * (float)rect.getWidth() + (float)rect.getX(), rect.getHeight() + rect.getY());
				pt[1] = new PointF2(0.17f * (float)rect.getWidth() + (float)rect.getX(), rect.getHeight() + rect.getY());
				pt[2] = new PointF2(rect.getX(), rect.getHeight() + rect.getY());
				pt[3] = new PointF2(rect.getX(), rect.getY());        	
				pt[4] = new PointF2(rect.getWidth() + rect.getX(), rect.getY());
				pt[5] = new PointF2(rect.getWidth() + rect.getX(), rect.getHeight() + rect.getY());
			}
			
		}
		else if (arcAngle >= 90 + tiltAngle && arcAngle <= 180) {
			// Shallow lower left: the base sits on the left edge between 0.58 and 0.83 of the
			// height. The box is shifted right by x1 from the tip at rect.getX().
			x1 = ((float)x - (float)rect.getWidth());
			
			pt[0] = new PointF2(rect.getX(), y + rect.getY());
			pt[1] = new PointF2(x1 + rect.getX(), rect.getHeight() * 0.58f + rect.getY());
			pt[2] = new PointF2(x1 + rect.getX(), rect.getY());
			pt[3] = new PointF2(x + rect.getX(), rect.getY());
			pt[4] = new PointF2(x + rect.getX(), rect.getY() + rect.getHeight());
			pt[5] = new PointF2(x1 + rect.getX(), rect.getHeight() + rect.getY());
			pt[6] = new PointF2(x1 + rect.getX(), rect.getHeight() * 0.83f + rect.getY());
			
		}
		else if (arcAngle > 180 && arcAngle <= 180 + (90 - tiltAngle)) {
			
			// Shallow upper left: the base sits on the left edge between 0.17 and 0.42 of the
			// height. With y beyond the height the rect was moved up to the tip, so the tip is the
			// rect's top-left corner and the box is shifted by x1 and y1.
			if (y > rect.getHeight()) {
				
				x1 = ((float)x - (float)rect.getWidth());
				y1 = ((float)y - (float)rect.getHeight());
				
				pt[0] = new PointF2(rect.getX(), rect.getY());
				pt[6] = new PointF2(x1 + rect.getX(), rect.getHeight() * 0.42f + y1 + rect.getY());
				pt[1] = new PointF2(x1 + rect.getX(), rect.getHeight() * 0.17f + y1 + rect.getY());        	
				pt[2] = new PointF2(x1 + rect.getX(), y1 + rect.getY());
				pt[3] = new PointF2(x + rect.getX(), y1 + rect.getY());
				pt[4] = new PointF2(x + rect.getX(), y + rect.getY());
				pt[5] = new PointF2(x1 + rect.getX(), y + rect.getY());
			}
			else {
				
				x1 = ((float)x - (float)rect.getWidth());
				
				// Otherwise the tip is placed at rect.getY() + height - y, which is above the
				// centre by the anchor's vertical offset.
				pt[0] = new PointF2(rect.getX(), (float)rect.getHeight() - y + rect.getY());
				pt[6] = new PointF2(x1 + rect.getX(), rect.getHeight() * 0.42f + rect.getY());
				pt[1] = new PointF2(x1 + rect.getX(), rect.getHeight() * 0.17f + rect.getY());        	
				pt[2] = new PointF2(x1 + rect.getX(), rect.getY());
				pt[3] = new PointF2(x + rect.getX(), rect.getY());
				pt[4] = new PointF2(x + rect.getX(), rect.getY() + rect.getHeight());
				pt[5] = new PointF2(x1 + rect.getX(), rect.getHeight() + rect.getY());
			}
			
		}
		else if (arcAngle >= 180 + (90 - tiltAngle) && arcAngle <= 270) {
			// Steep upper left: the base sits on the top edge between 0.17 and 0.42 of the width.
			// With x beyond the width, the box is shifted by x1 and y1 from the tip at the corner.
			if (x > rect.getWidth()) {
				
				x1 = ((float)x - (float)rect.getWidth());
				y1 = ((float)y - (float)rect.getHeight());
				
				pt[0] = new PointF2(rect.getX(), rect.getY());
				pt[1] = new PointF2(x1 + 0.42f * rect.getWidth() + rect.getX(), y1 + rect.getY());
				pt[2] = new PointF2(x + rect.getX(), y1 + rect.getY());
				pt[3] = new PointF2(x + rect.getX(), y + rect.getY());
				pt[4] = new PointF2(x1 + rect.getX(), rect.getY() + y);
				pt[5] = new PointF2(x1 + rect.getX(), y1 + rect.getY());
				pt[6] = new PointF2(x1 + 0.17f * rect.getWidth() + rect.getX(), y1 + rect.getY());
			}
			else {
				
				y1 = ((float)y - (float)rect.getHeight());
				
				// Otherwise only the vertical shift y1 applies, and the tip is mirrored to width -
				// x from the left edge, left of the centre.
				pt[0] = new PointF2(rect.getX() + (float)rect.getWidth() - x, rect.getY());
				pt[1] = new PointF2(0.42f * rect.getWidth() + rect.getX(), y1 + rect.getY());
				pt[2] = new PointF2(rect.getWidth() + rect.getX(), y1 + rect.getY());
				pt[3] = new PointF2(rect.getWidth() + rect.getX(), y + rect.getY());
				pt[4] = new PointF2(rect.getX(), rect.getY() + y);
				pt[5] = new PointF2(rect.getX(), y1 + rect.getY());
				pt[6] = new PointF2(rect.getWidth() * 0.17f + rect.getX(), y1 + rect.getY());
			}
			
		}
		else if (arcAngle > 270 && arcAngle <= 270 + tiltAngle) {
			
			// Steep upper right: the base sits on the top edge between 0.58 and 0.83 of the width.
			// The box is shifted down by y1 below the tip at rect.getY().
			y1 = ((float)y - (float)rect.getHeight());
			
			pt[0] = new PointF2(rect.getX() + x, rect.getY());
			pt[6] = new PointF2(0.58f * rect.getWidth() + rect.getX(), y1 + rect.getY());
			pt[1] = new PointF2(0.83f * rect.getWidth() + rect.getX(), y1 + rect.getY());
			pt[2] = new PointF2((float)rect.getWidth() + rect.getX(), y1 + rect.getY());
			pt[3] = new PointF2((float)rect.getWidth() + rect.getX(), y + rect.getY());        	
			pt[4] = new PointF2(rect.getX(), rect.getY() + y);
			pt[5] = new PointF2(rect.getX(), y1 + rect.getY());
			
		}
		else if (arcAngle >= 270 + tiltAngle && arcAngle <= 360) {
			
			// Shallow upper right: the base sits on the right edge between 0.17 and 0.42 of the
			// height. With y beyond the height, the box is shifted down by y1.
			if (y > rect.getHeight()) {
				
				y1 = ((float)y - (float)rect.getHeight());
				
				pt[0] = new PointF2(rect.getX() + x, rect.getY());
				pt[1] = new PointF2(rect.getWidth() + rect.getX(), 0.42f * rect.getHeight() + y1 + rect.getY());
				pt[2] = new PointF2(rect.getWidth() + rect.getX(), y + rect.getY());
				pt[3] = new PointF2(rect.getX(), y + rect.getY());
				pt[4] = new PointF2(rect.getX(), rect.getY() + y1);
				pt[5] = new PointF2(rect.getWidth() + rect.getX(), y1 + rect.getY());
				pt[6] = new PointF2(rect.getWidth() + rect.getX(), y1 + rect.getHeight() * 0.17f + rect.getY());
			}
			else {
				
				// Otherwise the tip is mirrored to height - y from the top, above the centre, and
				// the box keeps its place.
				pt[0] = new PointF2(rect.getX() + x, rect.getY() + (float)rect.getHeight() - y);
				pt[1] = new PointF2(rect.getWidth() + rect.getX(), 0.42f * rect.getHeight() + rect.getY());
				pt[2] = new PointF2(rect.getWidth() + rect.getX(), rect.getHeight() + rect.getY());
				pt[3] = new PointF2(rect.getX(), rect.getHeight() + rect.getY());
				pt[4] = new PointF2(rect.getX(), rect.getY());
				pt[5] = new PointF2(rect.getWidth() + rect.getX(), rect.getY());
				pt[6] = new PointF2(rect.getWidth() + rect.getX(), rect.getHeight() * 0.17f + rect.getY());
			}
		}

		// Build callout geometry.
		path.addPolygon(pt);
		// Closes the figure from the last vertex back to pt[0], the tip.
		path.closeFigure();
		
		return path;
	}
	
	/**
	 * Get wedgeRoundRectCallout geometry.
	 * 
	 * @return round rect callout path.
	 */
	@SuppressWarnings("unused")
	private GraphicsPath2 buildWedgeRoundRectCallout() {
		
		// Calculate shape's inscribed rect.
		RectangleF2 rect = getInscribedRect(LabelBuilder.resolveBounds(this.bounds));
		// Works on the √2-enlarged box. The tip, the anchor write-back and the rect moves follow
		// the same rules as buildWedgeRectCallout.
		GraphicsPath2 path = new GraphicsPath2();
		
		// Node points.
		float l = 0;
		float t = 0;
		float r = 0;
		float b = 0;
		PointF2[] pt = new PointF2[7];
		
		// Rectangle's center.
		PointF2 center = PointF2.origin();
		center.setX((float)rect.getX() + (float)rect.getWidth() / 2);
		center.setY((float)rect.getY() + (float)rect.getHeight() / 2);
			
		// Formula adjust values.
		float adj1 = 0;
		float adj2 = 0;

		//	Shape leader coordinates relative to the rectangle.
		float x = 0;
		float y = 0;
		float x1 = 0;
		float y1 = 0;

		// Rectangle corners curvature.
		float rx = 0;

		// Angle values.
		float tiltAngle = 0;
		float arcAngle = 0;
		
		if (this.shape.getItems().getCount() == DataLabels.countFor(this.shape.getShapeType())) {
			adj1 = AngleConverter.fraction(Double.valueOf(this.shape.getItems().get(0).getValue()));
			adj2 = AngleConverter.fraction(Double.valueOf(this.shape.getItems().get(1).getValue()));
			x = rect.getWidth() / 2 + (rect.getWidth() * Math.abs(adj1));
			y = rect.getHeight() / 2 + (rect.getHeight() * Math.abs(adj2));
			this.shape.anchor.setX((float)center.getX() + (float)rect.getWidth() * adj1);
			this.shape.anchor.setY((float)center.getY() + (float)rect.getHeight() * adj2);
			if (this.shape.anchor.getX() < rect.getX())
			{
				rect.setX(this.shape.anchor.getX());
			}

			if (this.shape.anchor.getY() < rect.getY())
			{
				rect.setY(this.shape.anchor.getY());
			}
		}
		// Initial formula adjust values.
		else {
			adj1 = 0;
			adj2 = 1.6f;
			x = rect.getWidth() / 2 + (rect.getWidth() * Math.abs(adj1));
			y = rect.getHeight() / 2 + (rect.getHeight() * Math.abs(adj2));
			
			// Same anchor recovery as buildWedgeRectCallout: a set anchor defines x, y and the
			// signed adjustments.
			if (!this.shape.anchor.isEmpty()) {
				x = rect.getWidth() / 2 + (float)Math.abs(this.shape.anchor.getX() - center.getX());
				y = rect.getHeight() / 2 + (float)Math.abs(this.shape.anchor.getY() - center.getY());
				adj1 = (x - (float)rect.getWidth() / 2) / (float)rect.getWidth();

				if (this.shape.anchor.getX() < center.getX())
				{
					adj1 = -adj1;
				}

				adj2 = (y - (float)rect.getHeight() / 2) / (float)rect.getHeight();

				if (this.shape.anchor.getY() < center.getY())
				{
					adj2 = -adj2;
				}

				if (this.shape.anchor.getX() < rect.getX())
				{
					rect.setX(this.shape.anchor.getX());
				}

				if (this.shape.anchor.getY() < rect.getY())
				{
					rect.setY(this.shape.anchor.getY());
				}
			}
		}
		 
		 // Leader point lies inside the rectangle.
		 if (x <= rect.getWidth() && y <= rect.getHeight())
		 {
		 	// A tip inside the box's extent returns a plain rectangle without rounded corners.
		 	path.resetToRect(rect);
			return path;
		 }

		// Calculate rectangle tilt. 
		tiltAngle = (float)(Math.atan(rect.getWidth()/rect.getHeight()) * 180 / Math.PI);
		arcAngle = 0;

		// Calculate leader direction angle. 
		if (adj1 > 0 && adj2 > 0) {
			arcAngle = (float)(Math.atan(y/x) * 180 / Math.PI);
		}
		else if (adj1 <= 0 && adj2 > 0) {
			arcAngle = 180 - (float)(Math.atan(y/x) * 180 / Math.PI);
		}
		else if (adj1 < 0 && adj2 <= 0) {
			arcAngle = 180 + (float)(Math.atan(y/x) * 180 / Math.PI);
		}
		else {
			arcAngle = 360 - (float)(Math.atan(y/x) * 180 / Math.PI);
		}
		
		// Shape corners roundness.
		rx = 2 * Math.min(rect.getWidth(), rect.getHeight()) * 0.15f;
		
		// rx, set just above, is the side of each corner arc's square: 0.3 of the shorter side,
		// which gives a corner radius of 0.15 of it. For a 141.4 by 70.7 box rx is about 21.2.
		// Each branch adds the four corner arcs clockwise and inserts the wedge lines (base, tip,
		// base) between the arcs bounding the wedge's edge.
		if (arcAngle >= 0 && arcAngle <= 90 - tiltAngle) {
			SizeF3 size = new SizeF3(rx, rx);
			RectangleF2 arcRect = new RectangleF2(rect.getLocation(), size);
			
			pt[0] = new PointF2(rect.getX() + rect.getWidth(), rect.getY() + rect.getHeight() * 0.58f);
			pt[1] = new PointF2(rect.getX() + x, rect.getY() + y); 
			pt[2] = new PointF2(rect.getX() + rect.getWidth(), rect.getY() + rect.getHeight() * 0.83f);
			
			path.addArc(arcRect, 180, 90);
			arcRect.setX(rect.getRight() - rx);
			path.addArc(arcRect, 270, 90);
			// The wedge lines come between the top-right and bottom-right arcs, so the wedge sits
			// on the right edge between 0.58 and 0.83 of the height.
			path.addLine(pt[0], pt[1]);
			path.addLine(pt[1], pt[2]);
			arcRect.setY(rect.getBottom() - rx);
			path.addArc(arcRect, 0, 90);
			arcRect.setX(rect.getLeft());
			path.addArc(arcRect, 90, 90);
		}
		else if (arcAngle >= 90 - tiltAngle && arcAngle <= 90) {
			SizeF3 size = new SizeF3(rx, rx);
			RectangleF2 arcRect = new RectangleF2(rect.getLocation(), size);
			
			pt[0] = new PointF2(rect.getX() + rect.getWidth() * 0.83f, rect.getY() + rect.getHeight());
			pt[1] = new PointF2(rect.getX() + x, rect.getY() + y);
			pt[2] = new PointF2(rect.getX() + rect.getWidth() * 0.58f, rect.getY() + rect.getHeight());        	
			
			path.addArc(arcRect, 180, 90);
			arcRect.setX(rect.getRight() - rx);
			path.addArc(arcRect, 270, 90);
			arcRect.setY(rect.getBottom() - rx);
			path.addArc(arcRect, 0, 90);
			// Here the lines follow the bottom-right arc, placing the wedge on the bottom edge
			// from 0.83 to 0.58 of the width.
			path.addLine(pt[0], pt[1]);
			path.addLine(pt[1], pt[2]);
			arcRect.setX(rect.getLeft());
			path.addArc(arcRect, 90, 90);
		}
		else if (arcAngle > 90 && arcAngle <= 90 + tiltAngle) {
			if (x > rect.getWidth()) {
				SizeF3 size = new SizeF3(rx, rx);
				
				x1 = ((float)x - (float)rect.getWidth());
				
				RectangleF2 arcRect = new RectangleF2(rect.getLocation(), size);
				
				pt[0] = new PointF2(x1 + 0.42f * rect.getWidth() + rect.getX(), rect.getHeight() + rect.getY());
				pt[1] = new PointF2(rect.getX(), y + rect.getY());
				pt[2] = new PointF2(x1 + 0.17f * rect.getWidth() + rect.getX(), rect.getHeight() + rect.getY());
				
				// The rect was moved to the tip, so every arc box is shifted right by x1 to keep
				// the rounded box in its original place.
				arcRect.setX(arcRect.getX() + x1);
				path.addArc(arcRect, 180, 90);
				arcRect.setX(rect.getRight() - rx + x1);
				path.addArc(arcRect, 270, 90);
				arcRect.setY(rect.getBottom() - rx);
				path.addArc(arcRect, 0, 90);
				path.addLine(pt[0], pt[1]);
				path.addLine(pt[1], pt[2]);
				arcRect.setX(rect.getLeft() + x1);
				path.addArc(arcRect, 90, 90);
			}
			else {
				SizeF3 size = new SizeF3(rx, rx);
				RectangleF2 arcRect = new RectangleF2(rect.getLocation(), size);
				
				pt[0] = new PointF2(0.42f * (float)rect.getWidth() + (float)rect.getX(), rect.getHeight() + rect.getY());
				pt[1] = new PointF2(rect.getX() + rect.getWidth() - x, y + rect.getY());
				pt[2] = new PointF2(0.17f * (float)rect.getWidth() + (float)rect.getX(), rect.getHeight() + rect.getY());
				
				path.addArc(arcRect, 180, 90);
				arcRect.setX(rect.getRight() - rx);
				path.addArc(arcRect, 270, 90);
				arcRect.setY(rect.getBottom() - rx);
				path.addArc(arcRect, 0, 90);
				path.addLine(pt[0], pt[1]);
				path.addLine(pt[1], pt[2]);
				arcRect.setX(rect.getLeft());
				path.addArc(arcRect, 90, 90);
			}
		}
		else if (arcAngle >= 90 + tiltAngle && arcAngle <= 180) {
			SizeF3 size = new SizeF3(rx, rx);
			RectangleF2 arcRect = new RectangleF2(rect.getLocation(), size);
			
			x1 = ((float)x - (float)rect.getWidth());
			
			pt[0] = new PointF2(x1 + rect.getX(), rect.getHeight() * 0.83f + rect.getY());
			pt[1] = new PointF2(rect.getX(), y + rect.getY());
			pt[2] = new PointF2(x1 + rect.getX(), rect.getHeight() * 0.58f + rect.getY());
			
			// The arcs are shifted right by x1, and the wedge lines come last, after the
			// bottom-left arc. They run on the left edge from 0.83 up to 0.58 of the height.
			arcRect.setX(arcRect.getX() + x1);
			path.addArc(arcRect, 180, 90);
			arcRect.setX(rect.getRight() - rx + x1);
			path.addArc(arcRect, 270, 90);
			arcRect.setY(rect.getBottom() - rx);
			path.addArc(arcRect, 0, 90);
			arcRect.setX(rect.getLeft() + x1);
			path.addArc(arcRect, 90, 90);
			path.addLine(pt[0], pt[1]);
			path.addLine(pt[1], pt[2]);
		}
		else if (arcAngle > 180 && arcAngle <= 180 + (90 - tiltAngle)) {
			
			if (y > rect.getHeight()) {
				
				SizeF3 size = new SizeF3(rx, rx);
				RectangleF2 arcRect = new RectangleF2(rect.getLocation(), size);
				
				x1 = ((float)x - (float)rect.getWidth());
				y1 = ((float)y - (float)rect.getHeight());
				
				pt[0] = new PointF2(x1 + rect.getX(), rect.getHeight() * 0.42f + y1 + rect.getY());
				pt[1] = new PointF2(rect.getX(), rect.getY());
				pt[2] = new PointF2(x1 + rect.getX(), rect.getHeight() * 0.17f + y1 + rect.getY());        	
				
				// Both shifts apply because the rect moved left and up to the tip. The wedge
				// lines, added after all four arcs, run on the left edge from 0.42 up to 0.17 of
				// the height, meeting at the tip on the corner.
				arcRect.setX(arcRect.getX() + x1);
				arcRect.setY(arcRect.getY() + y1);
				path.addArc(arcRect, 180, 90);
				arcRect.setX(rect.getRight() - rx + x1);
				path.addArc(arcRect, 270, 90);
				arcRect.setY(rect.getBottom() - rx + y1);
				path.addArc(arcRect, 0, 90);
				arcRect.setX(rect.getLeft() + x1);
				path.addArc(arcRect, 90, 90);
				path.addLine(pt[0], pt[1]);
				path.addLine(pt[1], pt[2]);
			}
			else {
				
				SizeF3 size = new SizeF3(rx, rx);
				RectangleF2 arcRect = new RectangleF2(rect.getLocation(), size);
				
				x1 = ((float)x - (float)rect.getWidth());
				
				pt[0] = new PointF2(x1 + rect.getX(), rect.getHeight() * 0.42f + rect.getY());
				pt[1] = new PointF2(rect.getX(), (float)rect.getHeight() - y + rect.getY());
				pt[2] = new PointF2(x1 + rect.getX(), rect.getHeight() * 0.17f + rect.getY());		
				
				arcRect.setX(arcRect.getX() + x1);
				path.addArc(arcRect, 180, 90);
				arcRect.setX(rect.getRight() - rx + x1);
				path.addArc(arcRect, 270, 90);
				arcRect.setY(rect.getBottom() - rx);
				path.addArc(arcRect, 0, 90);
				arcRect.setX(rect.getLeft() + x1);
				path.addArc(arcRect, 90, 90);
				path.addLine(pt[0], pt[1]);
				path.addLine(pt[1], pt[2]);
			}
		}
		else if (arcAngle >= 180 + (90 - tiltAngle) && arcAngle <= 270) {
			if (x > rect.getWidth()) {
				SizeF3 size = new SizeF3(rx, rx);
				RectangleF2 arcRect = new RectangleF2(rect.getLocation(), size);
				
				x1 = ((float)x - (float)rect.getWidth());
				y1 = ((float)y - (float)rect.getHeight());
				
				pt[0] = new PointF2(x1 + 0.17f * rect.getWidth() + rect.getX(), y1 + rect.getY());
				pt[1] = new PointF2(rect.getX(), rect.getY());
				pt[2] = new PointF2(x1 + 0.42f * rect.getWidth() + rect.getX(), y1 + rect.getY());
				
				arcRect.setX(arcRect.getX() + x1);
				arcRect.setY(arcRect.getY() + y1);
				path.addArc(arcRect, 180, 90);
				// The wedge lines follow the top-left arc, placing the wedge on the top edge
				// between 0.17 and 0.42 of the width.
				path.addLine(pt[0], pt[1]);
				path.addLine(pt[1], pt[2]);
				arcRect.setX(rect.getRight() - rx + x1);
				path.addArc(arcRect, 270, 90);
				arcRect.setY(rect.getBottom() - rx + y1);
				path.addArc(arcRect, 0, 90);
				arcRect.setX(rect.getLeft() + x1);
				path.addArc(arcRect, 90, 90);
			}
			else {
				SizeF3 size = new SizeF3(rx, rx);
				RectangleF2 arcRect = new RectangleF2(rect.getLocation(), size);
				
				y1 = ((float)y - (float)rect.getHeight());
				
				pt[0] = new PointF2(rect.getWidth() * 0.17f + rect.getX(), y1 + rect.getY());
				pt[1] = new PointF2(rect.getX() + (float)rect.getWidth() - x, rect.getY());
				pt[2] = new PointF2(0.42f * (float)rect.getWidth() + (float)rect.getX(), y1 + rect.getY());
				
				// Only the vertical shift y1 applies here, and the tip is mirrored left of the
				// centre.
				arcRect.setY(arcRect.getY() + y1);
				path.addArc(arcRect, 180, 90);
				path.addLine(pt[0], pt[1]);
				path.addLine(pt[1], pt[2]);
				arcRect.setX(rect.getRight() - rx);
				path.addArc(arcRect, 270, 90);
				arcRect.setY(rect.getBottom() - rx + y1);
				path.addArc(arcRect, 0, 90);
				arcRect.setX(rect.getLeft());
				path.addArc(arcRect, 90, 90);
			}
		}
		else if (arcAngle > 270 && arcAngle <= 270 + tiltAngle) {
			
			SizeF3 size = new SizeF3(rx, rx);
			RectangleF2 arcRect = new RectangleF2(rect.getLocation(), size);
			
			y1 = ((float)y - (float)rect.getHeight());
			
			pt[0] = new PointF2(0.58f * rect.getWidth() + rect.getX(), y1 + rect.getY());
			pt[1] = new PointF2(rect.getX() + x, rect.getY());
			pt[2] = new PointF2(0.83f * rect.getWidth() + rect.getX(), y1 + rect.getY());
			
			arcRect.setY(arcRect.getY() + y1);
			path.addArc(arcRect, 180, 90);
			// Wedge on the top edge between 0.58 and 0.83 of the width, with the arcs shifted down
			// by y1.
			path.addLine(pt[0], pt[1]);
			path.addLine(pt[1], pt[2]);
			arcRect.setX(rect.getRight() - rx);
			path.addArc(arcRect, 270, 90);
			arcRect.setY(rect.getBottom() - rx + y1);
			path.addArc(arcRect, 0, 90);
			arcRect.setX(rect.getLeft());
			path.addArc(arcRect, 90, 90);
		}
		else if (arcAngle >= 270 + tiltAngle && arcAngle <= 360) {
			
			if (y > rect.getHeight()) {
				
				SizeF3 size = new SizeF3(rx, rx);
				RectangleF2 arcRect = new RectangleF2(rect.getLocation(), size);
				
				x1 = ((float)x - (float)rect.getWidth());
				y1 = ((float)y - (float)rect.getHeight());
				
				pt[0] = new PointF2((float)rect.getWidth() + rect.getX(), y1 + rect.getHeight() * 0.17f + rect.getY());
				pt[1] = new PointF2(rect.getX() + x, rect.getY());
				pt[2] = new PointF2((float)rect.getWidth() + rect.getX(), 0.42f * (float)rect.getHeight() + y1 + rect.getY());
				
				arcRect.setY(arcRect.getY() + y1);
				path.addArc(arcRect, 180, 90);
				arcRect.setX(rect.getRight() - rx);
				path.addArc(arcRect, 270, 90);
				// The wedge lines follow the top-right arc, on the right edge from 0.17 down to
				// 0.42 of the height.
				path.addLine(pt[0], pt[1]);
				path.addLine(pt[1], pt[2]);
				arcRect.setY(rect.getBottom() - rx + y1);
				path.addArc(arcRect, 0, 90);
				arcRect.setX(rect.getLeft());
				path.addArc(arcRect, 90, 90);
			}
			else {
				SizeF3 size = new SizeF3(rx, rx);
				RectangleF2 arcRect = new RectangleF2(rect.getLocation(), size);
				
				x1 = ((float)x - (float)rect.getWidth());
				
				pt[0] = new PointF2(rect.getWidth() + rect.getX(), rect.getHeight() * 0.17f + rect.getY());
				pt[1] = new PointF2(rect.getX() + x, rect.getY() + (float)rect.getHeight() - y);
				pt[2] = new PointF2(rect.getWidth() + rect.getX(), 0.42f * (float)rect.getHeight() + rect.getY());
				
				path.addArc(arcRect, 180, 90);
				arcRect.setX(rect.getRight() - rx);
				path.addArc(arcRect, 270, 90);
				path.addLine(pt[0], pt[1]);
				path.addLine(pt[1], pt[2]);
				arcRect.setY(rect.getBottom() - rx);
				path.addArc(arcRect, 0, 90);
				arcRect.setX(rect.getLeft());
				path.addArc(arcRect, 90, 90);
			}
		}
		
		// One closeFigure closes the chain of arcs and lines for every branch.
		path.closeFigure();
	
		return path;
	}

	/**
	 * Get cloudCallout geometry.
	 * 
	 * @return cloud callout path, or {@code null} when no path was built.
	 */
	@SuppressWarnings("unused")
	private GraphicsPath2 buildCloudCallout() {
		
		// Calculate shape's inscribed rect.
		RectangleF2 rect = getInscribedRect(LabelBuilder.resolveBounds(this.bounds));
	
		// Formula calculated values.
		long gd = 0;
		long ad = 0;

		//	Shape leader coordinates.
		float x1 = 0;
		float y1 = 0;
		float x2 = 0;
		float y2 = 0; 

		// Rectangle's center.
		PointF2 center = PointF2.origin();
		center.setX((float)rect.getX() + (float)rect.getWidth() / 2);
		center.setY((float)rect.getY() + (float)rect.getHeight() / 2);
		
		// Formula adjust values.
		float adj1;
		float adj2;
		float x;
		float y;
			
		// Items give the tip as in the wedge callouts, but this method does not write the anchor
		// back and does not move the rect.
		if (this.shape.getItems().getCount() == DataLabels.countFor(this.shape.getShapeType())) {
			adj1 = AngleConverter.fraction(Double.valueOf(this.shape.getItems().get(0).getValue()));
			adj2 = AngleConverter.fraction(Double.valueOf(this.shape.getItems().get(1).getValue()));
			x = rect.getWidth() / 2 + (rect.getWidth() * Math.abs(adj1));
			y = rect.getHeight() / 2 + (rect.getHeight() * Math.abs(adj2));
		}
		// Initial formula adjust values.
		else {
			// The default values go through AngleConverter.fraction like item values. A set anchor
			// then overrides x, y and both adjustments.
			long initialAdj1 = -20833L;
			long initialAdj2 = 62500L;
			adj1 = AngleConverter.fraction(Float.valueOf(initialAdj1));
			adj2 = AngleConverter.fraction(Float.valueOf(initialAdj2));
			x = rect.getWidth() / 2 + (rect.getWidth() * Math.abs(adj1));
			y = rect.getHeight() / 2 + (rect.getHeight() * Math.abs(adj2));
			
			if (!this.shape.anchor.isEmpty()) {
				x = rect.getWidth() / 2 + (float)Math.abs(this.shape.anchor.getX() - center.getX());
				y = rect.getHeight() / 2 + (float)Math.abs(this.shape.anchor.getY() - center.getY());
				adj1 = (x - (float)rect.getWidth() / 2) / (float)rect.getWidth();

				if (this.shape.anchor.getX() < center.getX())
				{
					adj1 = -adj1;
				}

				adj2 = (y - (float)rect.getHeight() / 2) / (float)rect.getHeight();

				if (this.shape.anchor.getY() < center.getY())
				{
					adj2 = -adj2;
				}
			}
		}

		// Formula adjust calculated values.
		gd = AngleConverter.scale(adj1 * 100000.0f);
		// gd, set just above, and ad are the signed adjustments multiplied by 100000 and passed
		// through AngleConverter.scale. They become the named values adj1 and adj2 for the guide
		// evaluator.
		ad = AngleConverter.scale(adj2 * 100000.0f);

		 // Leader point lies inside the rectangle.
		 if (x <= rect.getWidth() && y <= rect.getHeight())
		 {
			// A tip inside the box's extent returns a plain rectangle built from a copy of rect's
			// values.
			GraphicsPath2 path = new GraphicsPath2();
			path.addRect(new RectangleF2(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight()));
			return path;
		 }

		// The named values, guide formulas, cells, path segment, command and two connection sites
		// together describe the cloud outline. ShapeGeometry7 evaluates them against the rect's
		// position and size in buildPaths.
		NamedValue[] arr7 = {new NamedValue("adj1", gd), new NamedValue("adj2", ad)};
		Formula[] arr8 = {	new Formula("dxPos", (byte) 0, -27273042329602L, 27273042316901L, 100000L, false), 
							new Formula("dyPos", (byte) 0, -27273042329603L, 27273042316902L, 100000L, false), 
							new Formula("xPos", (byte) 1, -27273042329606L, -27273042329612L, 0L, false), 
							new Formula("yPos", (byte) 1, -27273042329607L, -27273042329613L, 0L, false), 
							new Formula("sdx", (byte) 0, -27273042329612L, -27273042329603L, 1L, false), 
							new Formula("sdy", (byte) 0, -27273042329613L, -27273042329602L, 1L, false), 
							new Formula("pang", (byte) 5, -27273042329616L, -27273042329617L, 0L, false), 
							new Formula("stAng", (byte) 1, -27273042329618L, 660000L, 0L, false), 
							new Formula("enAng", (byte) 1, -27273042329618L, 0L, 660000L, false), 
							new Formula("dx1", (byte) 7, -27273042329640L, -27273042329619L, 0L, false), 
							new Formula("dy1", (byte) 13, -27273042329641L, -27273042329619L, 0L, false), 
							new Formula("x1", (byte) 1, -27273042329606L, -27273042329621L, 0L, false), 
							new Formula("y1", (byte) 1, -27273042329607L, -27273042329622L, 0L, false), 
							new Formula("dx2", (byte) 7, -27273042329640L, -27273042329620L, 0L, false), 
							new Formula("dy2", (byte) 13, -27273042329641L, -27273042329620L, 0L, false), 
							new Formula("x2", (byte) 1, -27273042329606L, -27273042329625L, 0L, false), 
							new Formula("y2", (byte) 1, -27273042329607L, -27273042329626L, 0L, false), 
							new Formula("stAng1", (byte) 5, -27273042329621L, -27273042329622L, 0L, false), 
							new Formula("enAng1", (byte) 5, -27273042329625L, -27273042329626L, 0L, false), 
							new Formula("swAng1", (byte) 1, -27273042329630L, 0L, -27273042329629L, false), 
							new Formula("swAng2", (byte) 1, -27273042329631L, 21600000L, 0L, false), 
							new Formula("swAng", (byte) 3, -27273042329631L, -27273042329631L, -27273042329632L, false), 
							new Formula("idx", (byte) 7, -27273042329640L, 2700000L, 0L, false), 
							new Formula("idy", (byte) 13, -27273042329641L, 2700000L, 0L, false), 
							new Formula("il", (byte) 1, -27273042329606L, 0L, -27273042329634L, false), 
							new Formula("ir", (byte) 1, -27273042329606L, -27273042329634L, 0L, false), 
							new Formula("it", (byte) 1, -27273042329607L, 0L, -27273042329635L, false), 
							new Formula("ib", (byte) 1, -27273042329607L, -27273042329635L, 0L, false), 	
							new Formula("wd2", (byte) 0, -27273042329602L, 1L, 2L, true), 
							new Formula("hd2", (byte) 0, -27273042329603L, 1L, 2L, true), 
							new Formula("3cd4", (byte) 0, -27273042329601L, 3L, 4L, true), 
							new Formula("cd4", (byte) 0, -27273042329601L, 1L, 4L, true)
		};
		CellKeyValue[] arr9 = { 
								new CellKeyValue(-27273042329606L, -27273042329609L, -27273042329642L), 
								new CellKeyValue(-27273042329636L, -27273042329638L, -27273042329642L), 
								new CellKeyValue(-27273042329636L, -27273042329639L, -27273042329643L), 
								new CellKeyValue(-27273042329606L, -27273042329611L, -27273042329643L), 
								new CellKeyValue(-27273042329637L, -27273042329639L, -27273042329643L), 
								new CellKeyValue(-27273042329610L, -27273042329607L, 0L), 
								new CellKeyValue(-27273042329637L, -27273042329638L, -27273042329642L), 
								new CellKeyValue(-27273042329614L, -27273042329615L, -27273042329618L)
		};
		PathSegment2[] arr10 = {new PathSegment2(false, 27273042316901L, -2147483647L, 2147483647L, 27273042316902L, -2147483647L,
				2147483647L, -27273042329614L, -27273042329615L)};
		PathCommand2[] arr11 = {new PathCommand2(new byte[]{1, 2, 3, 0}, 
				new long[]{-27273042329614L, -27273042329615L, -27273042329623L, -27273042329624L, -27273042329640L,
				-27273042329641L, -27273042329629L, -27273042329633L}, 0L, 0L, (byte) 1, true, true)};
		ConnectionSite en1 = new ConnectionSite(-27273042329636L, -27273042329638L);
		ConnectionSite en2 = new ConnectionSite(-27273042329637L, -27273042329639L);
		
		ShapeGeometry7 gc = new ShapeGeometry7(arr7, arr8, arr9, arr10, arr11, en1, en2);
		// The type is set before buildPaths runs on the rect's x, y, width and height.
		gc.setType(0);

		GraphicsPath2[] paths = gc.buildPaths(
			rect.getX(), 
			rect.getY(), 
			rect.getWidth(), 
			rect.getHeight());

		// Only the first path is returned. An empty result gives null, which render's null check
		// skips.
		if (paths.length > 0) {
			return paths[0];
		}
		
		return null;
	}
	
	/**
	 * Inscribes rectangle into the specified rectangle.
	 * 
	 * @param rect specified rectangle.
	 * @return the inscribed rectangle.
	 */
	private RectangleF2 getInscribedRect(RectangleF2 rect) {
		
		// Scales the rectangle by √2 about its centre. Example: 0,0,100,50 gives half sizes of
		// 70.71 and 35.36, so the result is -20.71,-10.36,141.42,70.71, which encloses the input.
		float x = rect.getWidth() / 2;
		float y = rect.getHeight() / 2;
		float newX = (float)Math.sqrt(2) * x;
		// newY keeps the input's aspect ratio. A zero width makes this 0 divided by 0, which is
		// NaN in float arithmetic.
		float newY = newX * y / x;

		PointF2 center = PointF2.origin();
		center.setX((float)rect.getX() + (float)rect.getWidth() / 2);
		center.setY((float)rect.getY() + (float)rect.getHeight() / 2);
		
		RectangleF2 newRect = new RectangleF2(
			(float)center.getX() - newX, 
			(float)center.getY() - newY, 
			2 * newX, 
			2 * newY);
		
		return newRect;
	}

	/**
	 * Builds the text area with one line to its reference point.
	 * 
	 * @throws Exception
	 */
	@SuppressWarnings("unused")
	private void buildTextBox() throws Exception {

		// Calculate shape's rectangle.
		RectangleF2 rect = LabelBuilder.resolveBounds(this.bounds);
		
		// left, top, width and height
		float l = rect.getX();
		// l and t start at the bounds' corner and are lowered below to the leftmost and topmost
		// line end.
		float t = rect.getY();
		float w = rect.getWidth();
		float h = rect.getHeight();

		// Adjust values.
		float adj1 = 0;
		float adj2 = 0;
		float adj3 = 0;
		float adj4 = 0;

		// Line end offsets.
		float adjDx1 = 0;
		float adjDx2 = 0;
		float adjDy1 = 0;
		float adjDy2 = 0;
		
		// Sorted line end offsets.
		float adjTempDx1 = 0;
		float adjTempDx2 = 0;
		float adjTempDy1 = 0;
		float adjTempDy2 = 0;
		
		GraphicsPath2 path = null;
		
		// With items, items 0 and 2 scale the height and items 1 and 3 scale the width. This gives
		// two line ends as offsets from the bounds' top-left corner.
		if (this.shape.getItems().getCount() == DataLabels.countFor(this.shape.getShapeType())) {
			adj1 = AngleConverter.fraction(Double.valueOf(this.shape.getItems().get(0).getValue()));
			adj2 = AngleConverter.fraction(Double.valueOf(this.shape.getItems().get(1).getValue()));
			adj3 = AngleConverter.fraction(Double.valueOf(this.shape.getItems().get(2).getValue()));
			adj4 = AngleConverter.fraction(Double.valueOf(this.shape.getItems().get(3).getValue()));
			adjDy1 = adj1 * h;
			adjDx1 = adj2 * w;
			adjDy2 = adj3 * h;
			adjDx2 = adj4 * w;
			
			// l and t become the smallest x and y among the bounds' corner and the two line ends.
			if ((float)(rect.getX() + adjDx1) < l) {
				l = (float)(rect.getX() + adjDx1); 
			}
			
			if ((float)(rect.getX() + adjDx2) < l) {
				l = (float)(rect.getX() + adjDx2); 
			}
			
			if ((float)(rect.getY() + adjDy1) < t) {
				t = (float)(rect.getY() + adjDy1); 
			}
			
			if ((float)(rect.getY() + adjDy2) < t) {
				t = (float)(rect.getY() + adjDy2); 
			}
		}
		else {
			// Defaults for a 120 by 40 box: the first end is at -10, 7.5 and the second at -46,
			// 45.
			adjDy1 = h * 0.1875f;
			adjDx1 = w * -0.08333f;
			adjDy2 = h * 1.125f;
			adjDx2 = w * -0.38333f;
			
			// A set anchor replaces the second end and lets l and t drop to the ends, as in the
			// item case. leftAdd and topAdd then cancel that drop, so the text area stays at the
			// bounds. With neither items nor anchor, l and t stay put, so the text area and lines
			// shift right or down instead.
			if (!this.shape.anchor.isEmpty()) {
				adjDy2 = (float)this.shape.anchor.getY() - rect.getY();
				adjDx2 = (float)this.shape.anchor.getX() - rect.getX();

				// Defines top and left.
				if ((float)(rect.getX() + adjDx1) < l) {
					l = (float)(rect.getX() + adjDx1); 
				}
				
				if ((float)(rect.getX() + adjDx2) < l) {
					l = (float)(rect.getX() + adjDx2); 
				}
				
				if ((float)(rect.getY() + adjDy1) < t) {
					t = (float)(rect.getY() + adjDy1); 
				}
				
				if ((float)(rect.getY() + adjDy2) < t) {
					t = (float)(rect.getY() + adjDy2); 
				}
			}
		}
		
		// Minimum and maximum offsets.
		adjTempDx1 = adjDx1 > adjDx2 ? adjDx2 : adjDx1;
		// adjTempDx1, set above, and adjTempDx2 are the smaller and larger x offsets. The y pair
		// below is ordered the same way.
		adjTempDx2 = adjDx1 < adjDx2 ? adjDx2 : adjDx1;
		adjTempDy1 = adjDy1 > adjDy2 ? adjDy2 : adjDy1;
		adjTempDy2 = adjDy1 < adjDy2 ? adjDy2 : adjDy1;
		
		// Shape extension.
		float leftAdd = 0;
		float rightAdd = 0;
		float topAdd = 0;
		float bottomAdd = 0;
		
		// leftAdd and topAdd are how far the smallest offsets reach left of or above the corner.
		// Trace without items or anchor, bounds 10,20,120,40: leftAdd is 46 and topAdd is 0.
		if (adjTempDx1 < 0) {
			leftAdd = -adjTempDx1;
		}

		if (adjTempDy1 < 0) {
			topAdd = -adjTempDy1;
		}
		
		if (adjTempDx2 > w) {
			rightAdd = adjTempDx2 - w;
		}
		
		if (adjTempDy2 > h) {
			bottomAdd = adjTempDy2 - h;
		}
		
		// Text area.
		path = new GraphicsPath2();
		// In the trace the text area is at 56,20 with size 120 by 40. When l has been lowered
		// instead, the same sum gives back the bounds' x.
		path.resetToRect(new RectangleF2(l + leftAdd, t + topAdd, w, h));
		Brush2 brush = this.shape.getContext().getBrushFactory().createBrush(path);
		// The same path object is then extended, so the pen stroke below outlines the text area as
		// well as the line.
		this.renderer.drawTextPath(brush, path);

		// Line to the reference point.
		path.startFigure();
		// addBezier gets only the two line ends. In the trace they are 46,27.5 and 10,65, so the
		// second end lands on the bounds' original left edge.
		path.addBezier(l + adjDx1 + leftAdd, 
			t + adjDy1 + topAdd, 
			l + adjDx2 + leftAdd, 
			t + adjDy2 + topAdd);
		
		Pen2 pen = this.shape.getContext().getPenFactory().createPen(path);
		this.renderer.drawPath(pen, path);

		// Finalizes (cleans) shape path.
		path.dispose();
	}

	/**
	 * Builds the text area with two joined lines to its reference point.
	 * 
	 * @throws Exception
	 */
	@SuppressWarnings("unused")
	private void buildTextPaths() throws Exception {

		// Calculate shape's rectangle.
		RectangleF2 rect = LabelBuilder.resolveBounds(this.bounds);

		// left, top, width and height
		float l = rect.getX();
		float t = rect.getY();
		float w = rect.getWidth();
		float h = rect.getHeight();

		// Adjust values.
		float adj1 = 0;
		float adj2 = 0;
		float adj3 = 0;
		float adj4 = 0;
		float adj5 = 0;
		float adj6 = 0;

		// Line point offsets.
		float adjDx1;
		float adjDy1;
		float adjDx2;
		float adjDy2;
		float adjDx3;
		float adjDy3;
		
		// With items, six converted values give three points: items 0 and 1 give the first point's
		// y and x, items 2 and 3 the second's, and items 4 and 5 the third's, each scaled by
		// height or width.
		if (this.shape.getItems().getCount() == DataLabels.countFor(this.shape.getShapeType())) {
			adj1 = AngleConverter.fraction(Double.valueOf(this.shape.getItems().get(0).getValue()));
			adj2 = AngleConverter.fraction(Double.valueOf(this.shape.getItems().get(1).getValue()));
			adj3 = AngleConverter.fraction(Double.valueOf(this.shape.getItems().get(2).getValue()));
			adj4 = AngleConverter.fraction(Double.valueOf(this.shape.getItems().get(3).getValue()));
			adj5 = AngleConverter.fraction(Double.valueOf(this.shape.getItems().get(4).getValue()));
			adj6 = AngleConverter.fraction(Double.valueOf(this.shape.getItems().get(5).getValue()));
			adjDx3 = adj6 * w;
			adjDy3 = adj5 * h;
			adjDx1 = adj2 * w;
			adjDy1 = adj1 * h;
			adjDx2 = adj4 * w;
			adjDy2 = adj3 * h;
			
			// l and t drop to the smallest x and y among the bounds' corner and the three points.
			if (rect.getX() + adjDx3 < l) {
				l = rect.getX() + adjDx3;
			}
			
			if (rect.getX() + adjDx1 < l) {
				l = rect.getX() + adjDx1;
			}
			
			if (rect.getX() + adjDx2 < l) {
				l = rect.getX() + adjDx2;
			}
			
			if (rect.getY() + adjDy3 < t) {
				t = rect.getY() + adjDy3;
			}
			
			if (rect.getY() + adjDy1 < t) {
				t = rect.getY() + adjDy1;
			}
			
			if (rect.getY() + adjDy2 < t) {
				t = rect.getY() + adjDy2;
			}
		}
		else {
			// Defaults for a 120 by 40 box: points at -10, 7.5, then -20, 7.5, then -56, 45.
			adjDx3 = -0.46667f * w;
			adjDy3 = 1.125f * h;
			adjDx1 = -0.08333f * w;
			adjDy1 = 0.1875f * h;
			adjDx2 = -0.16667f * w;
			adjDy2 = 0.1875f * h;
			
			// A set anchor replaces only the third point, the far end of the two joined lines.
			if (!this.shape.anchor.isEmpty()) {
				adjDy3 = this.shape.anchor.getY() - rect.getY();
				adjDx3 = this.shape.anchor.getX() - rect.getX();
				
				if (rect.getX() + adjDx3 < l) {
					l = rect.getX() + adjDx3;
				}
				
				if (rect.getX() + adjDx1 < l) {
					l = rect.getX() + adjDx1;
				}
				
				if (rect.getX() + adjDx2 < l) {
					l = rect.getX() + adjDx2;
				}
				
				if (rect.getY() + adjDy3 < t) {
					t = rect.getY() + adjDy3;
				}
				
				if (rect.getY() + adjDy1 < t) {
					t = rect.getY() + adjDy1;
				}
				
				if (rect.getY() + adjDy2 < t) {
					t = rect.getY() + adjDy2;
				}
			}
		}
		
		// Minimum and maximum offsets.
		float minDx = adjDx2 > (adjDx3 > adjDx1 ? adjDx1 : adjDx3) ? adjDx3 > adjDx1 ? adjDx1 : adjDx3 : adjDx2;
		// minDx, set above, and maxDx are the smallest and largest of the three x offsets, written
		// as nested conditionals. The inner conditional picks the smaller or larger of the first
		// and third offsets, and the outer one compares that with the second. With the defaults,
		// minDx is -56.
		float maxDx = adjDx2 < (adjDx3 < adjDx1 ? adjDx1 : adjDx3) ? adjDx3 < adjDx1 ? adjDx1 : adjDx3 : adjDx2;
		float minDy = adjDy2 > (adjDy3 > adjDy1 ? adjDy1 : adjDy3) ? adjDy3 > adjDy1 ? adjDy1 : adjDy3 : adjDy2;
		float maxDy = adjDy2 < (adjDy3 < adjDy1 ? adjDy1 : adjDy3) ? adjDy3 < adjDy1 ? adjDy1 : adjDy3 : adjDy2;
		
		// Shape extension.
		float leftAdd = 0;
		float rightAdd = 0;
		float topAdd = 0;
		float bottomAdd = 0;
		
		// The shifts follow the same rule as in buildTextBox. With the defaults and no anchor,
		// leftAdd is 56 and topAdd is 0.
		if (minDx < 0) {
			leftAdd = -minDx;
		}
		
		if (maxDx > w) {
			rightAdd = maxDx - w;
		}
		
		if (maxDy > h) {
			bottomAdd = maxDy - h;
		}
		
		if (minDy < 0) {
			topAdd = -minDy;
		}
		
		// Text area.
		GraphicsPath2 path = new GraphicsPath2();
		path.resetToRect(new RectangleF2(l + leftAdd, t + topAdd, w, h));
		Brush2 brush = this.shape.getContext().getBrushFactory().createBrush(path);
		// As in buildTextBox, the lines join the filled rectangle in one path, so the pen outlines
		// both.
		this.renderer.drawTextPath(brush, path);
		
		// Lines to the reference point.
		path.startFigure();
		// Two segments share the second point, joining point 1 to point 2 and point 2 to point 3.
		// With the defaults and bounds at 10,20 they run from 56,27.5 to 46,27.5 to 10,65.
		path.addBezier(l + adjDx1 + leftAdd, t + adjDy1 + topAdd, l + adjDx2 + leftAdd, t + adjDy2 + topAdd);
		path.addBezier(l + adjDx2 + leftAdd, t + adjDy2 + topAdd, l + adjDx3 + leftAdd, t + adjDy3 + topAdd);
		
		Pen2 pen = this.shape.getContext().getPenFactory().createPen(path);
		this.renderer.drawPath(pen, path);
		
		// Finalizes (cleans) shape path.
		path.dispose();
	}

	/**
	 * Builds the text area, a line to the reference point and a vertical line
	 * through the area.
	 * 
	 * @throws Exception
	 */
	@SuppressWarnings("unused")
	private void buildConnectorPaths() throws Exception {

		// Calculate shape's rectangle.
		RectangleF2 rect = LabelBuilder.resolveBounds(this.bounds);

		// left, top, width and height
		float l = rect.getX();
		float t = rect.getY();
		float w = rect.getWidth();
		float h = rect.getHeight();

		// Adjust values.
		float adj1 = 0;
		float adj2 = 0;
		float adj3 = 0;
		float adj4 = 0;

		// Line end offsets.
		float adjDx1;
		float adjDx2;
		float adjDy1;
		float adjDy2;
		
		if (this.shape.getItems().getCount() == DataLabels.countFor(this.shape.getShapeType())) {
			// With items, items 0 and 1 give the first line end and items 2 and 3 the second end.
			adj2 = AngleConverter.fraction(Double.valueOf(this.shape.getItems().get(1).getValue())) * w;
			adj1 = AngleConverter.fraction(Double.valueOf(this.shape.getItems().get(0).getValue())) * h;
			adj4 = AngleConverter.fraction(Double.valueOf(this.shape.getItems().get(3).getValue()));
			adj3 = AngleConverter.fraction(Double.valueOf(this.shape.getItems().get(2).getValue()));
			adjDx2 = adj4 * w;
			adjDy2 = adj3 * h;
			adjDy1 = adj1;
			adjDx1 = adj2;
			
			// l and t drop to the smallest x and y among the bounds' corner and the two line ends.
			if (rect.getX() + adjDx1 < l) {
				l = rect.getX() + adjDx1;
			}
			
			if (rect.getX() + adjDx2 < l) {
				l = rect.getX() + adjDx2;
			}
			
			if (rect.getY() + adjDy1 < t) {
				t = rect.getY() + adjDy1;
			}
			
			if (rect.getY() + adjDy2 < t) {
				t = rect.getY() + adjDy2;
			}
		}
		else {
			// Same defaults as buildTextBox. A set anchor replaces the second end.
			adjDx1 = -0.08333f * w;
			adjDy1 = 0.1875f * h;
			adjDx2 = -0.38333f * w;
			adjDy2 = 1.125f * h;
			
			if (!this.shape.anchor.isEmpty()) {
				adjDy2 = this.shape.anchor.getY() - rect.getY();
				adjDx2 = this.shape.anchor.getX() - rect.getX();
				
				if (rect.getX() + adjDx1 < l) {
					l = rect.getX() + adjDx1;
				}
				
				if (rect.getX() + adjDx2 < l) {
					l = rect.getX() + adjDx2;
				}
				
				if (rect.getY() + adjDy1 < t) {
					t = rect.getY() + adjDy1;
				}
				
				if (rect.getY() + adjDy2 < t) {
					t = rect.getY() + adjDy2;
				}
			}
		}
		
		// Minimum and maximum offsets.
		float adjTempDx1 = adjDx1 > adjDx2 ? adjDx2 : adjDx1;
		float adjTempDx2 = adjDx1 < adjDx2 ? adjDx2 : adjDx1;
		float adjTempDy1 = adjDy1 > adjDy2 ? adjDy2 : adjDy1;
		float adjTempDy2 = adjDy1 < adjDy2 ? adjDy2 : adjDy1;
		
		// Shape extension.
		float leftAdd = 0;
		float rightAdd = 0;
		float topAdd = 0;
		float bottomAdd = 0;
		
		// Shifts as in buildTextBox. With the defaults and a width of 120, leftAdd is 46.
		if (adjTempDx1 < 0) {
			leftAdd = -adjTempDx1;
		}
		
		if (adjTempDx2 > w) {
			rightAdd = adjTempDx2 - w;
		}
		
		if (adjTempDy2 > h) {
			bottomAdd = adjTempDy2 - h;
		}
		
		if (adjTempDy1 < 0) {
			topAdd = -adjTempDy1;
		}
				
		// Text area.
		GraphicsPath2 path = new GraphicsPath2();
		// The text area gets its own path, which is filled and disposed before the lines are
		// built, so unlike buildTextBox the pen never outlines it.
		path.resetToRect(new RectangleF2(l + leftAdd, t + topAdd, w, h));
		Brush2 brush = this.shape.getContext().getBrushFactory().createBrush(path);
		this.renderer.drawTextPath(brush, path);
		
		// Finalizes (cleans) shape path.
		path.dispose();
		
		// Lines.
		path = new GraphicsPath2();
		// Two separate figures: the line from the first end to the second, and a vertical line at
		// the first end's x from the top to the bottom of the text area.
		path.startFigure();
		path.addBezier(l + adjDx1 + leftAdd, t + adjDy1 + topAdd, l + adjDx2 + leftAdd, t + adjDy2 + topAdd);
		path.startFigure();
		// With the defaults and bounds 10,20,120,40, the vertical line runs at x 46 from y 20 to y
		// 60.
		path.addBezier(l + adjDx1 + leftAdd, t + topAdd, l + adjDx1 + leftAdd, t + h + topAdd);
		
		Pen2 pen = this.shape.getContext().getPenFactory().createPen(path);
		this.renderer.drawPath(pen, path);
		
		// Finalizes (cleans) shape path.
		path.dispose();
	}

	/**
	 * Builds the text area, two joined lines to the reference point and a
	 * vertical line through the area.
	 * 
	 * @throws Exception
	 */
	@SuppressWarnings("unused")
	private void buildTextFrame() throws Exception {

		// Calculate shape's rectangle.
		RectangleF2 rect = LabelBuilder.resolveBounds(this.bounds);

		// left, top, width and height
		float l = rect.getX();
		float t = rect.getY();
		float w = rect.getWidth();
		float h = rect.getHeight();

		// Adjust values.
		float adj1 = 0;
		float adj2 = 0;
		float adj3 = 0;
		float adj4 = 0;
		float adj5 = 0;
		float adj6 = 0;
		
		// Line point offsets.
		float adjDx1;
		float adjDy1;
		float adjDx2;
		float adjDy2;
		float adjDx3;
		float adjDy3;
		
		// Points are read as in buildTextPaths: three points from six converted values, with the
		// third replaced by a set anchor when no items are given.
		if (this.shape.getItems().getCount() == DataLabels.countFor(this.shape.getShapeType())) {
			adj1 = AngleConverter.fraction(Double.valueOf(this.shape.getItems().get(0).getValue()));
			adj2 = AngleConverter.fraction(Double.valueOf(this.shape.getItems().get(1).getValue()));
			adj3 = AngleConverter.fraction(Double.valueOf(this.shape.getItems().get(2).getValue()));
			adj4 = AngleConverter.fraction(Double.valueOf(this.shape.getItems().get(3).getValue()));
			adj5 = AngleConverter.fraction(Double.valueOf(this.shape.getItems().get(4).getValue()));
			adj6 = AngleConverter.fraction(Double.valueOf(this.shape.getItems().get(5).getValue()));
			adjDx3 = adj6 * w;
			adjDy3 = adj5 * h;
			adjDx1 = adj2 * w;
			adjDy1 = adj1 * h;
			adjDx2 = adj4 * w;
			adjDy2 = adj3 * h;
			
			if (rect.getX() + adjDx3 < l) {
				l = rect.getX() + adjDx3;
			}
			
			if (rect.getX() + adjDx1 < l) {
				l = rect.getX() + adjDx1;
			}
			
			if (rect.getX() + adjDx2 < l) {
				l = rect.getX() + adjDx2;
			}
			
			if (rect.getY() + adjDy3 < t) {
				t = rect.getY() + adjDy3;
			}
			
			if (rect.getY() + adjDy1 < t) {
				t = rect.getY() + adjDy1;
			}
			
			if (rect.getY() + adjDy2 < t) {
				t = rect.getY() + adjDy2;
			}
		}
		else {
			adjDx3 = -0.46667f * w;
			adjDy3 = 1.125f * h;
			adjDx1 = -0.08333f * w;
			adjDy1 = 0.1875f * h;
			adjDx2 = -0.16667f * w;
			adjDy2 = 0.1875f * h;
			
			if (!this.shape.anchor.isEmpty()) {
				adjDy3 = this.shape.anchor.getY() - rect.getY();
				adjDx3 = this.shape.anchor.getX() - rect.getX();
				
				if (rect.getX() + adjDx3 < l) {
					l = rect.getX() + adjDx3;
				}
				
				if (rect.getX() + adjDx1 < l) {
					l = rect.getX() + adjDx1;
				}
				
				if (rect.getX() + adjDx2 < l) {
					l = rect.getX() + adjDx2;
				}
				
				if (rect.getY() + adjDy3 < t) {
					t = rect.getY() + adjDy3;
				}
				
				if (rect.getY() + adjDy1 < t) {
					t = rect.getY() + adjDy1;
				}
				
				if (rect.getY() + adjDy2 < t) {
					t = rect.getY() + adjDy2;
				}
			}
		}
		
		// Minimum and maximum offsets.
		float minDx = adjDx2 > (adjDx3 > adjDx1 ? adjDx1 : adjDx3) ? adjDx3 > adjDx1 ? adjDx1 : adjDx3 : adjDx2;
		// Same nested three-way minimum and maximum as in buildTextPaths.
		float maxDx = adjDx2 < (adjDx3 < adjDx1 ? adjDx1 : adjDx3) ? adjDx3 < adjDx1 ? adjDx1 : adjDx3 : adjDx2;
		float minDy = adjDy2 > (adjDy3 > adjDy1 ? adjDy1 : adjDy3) ? adjDy3 > adjDy1 ? adjDy1 : adjDy3 : adjDy2;
		float maxDy = adjDy2 < (adjDy3 < adjDy1 ? adjDy1 : adjDy3) ? adjDy3 < adjDy1 ? adjDy1 : adjDy3 : adjDy2;
		
		// Shape extension.
		float leftAdd = 0;
		float rightAdd = 0;
		float topAdd = 0;
		float bottomAdd = 0;

		// With the defaults, no anchor and a width of 120, leftAdd is 56, so the whole drawing
		// moves right by 56.
		if (minDx < 0) {
			leftAdd = -minDx;
		}
		
		if (minDy < 0) {
			topAdd = -minDy;
		}
		
		if (maxDx > w) {
			rightAdd = maxDx - w;
		}
		
		if (maxDy > h) {
			bottomAdd = maxDy - h;
		}
				
		// Text area.
		GraphicsPath2 path = new GraphicsPath2();
		new RectangleF2();
		// The text area is filled on its own and disposed, so the pen below draws only the lines.
		path.resetToRect(new RectangleF2(l + leftAdd, t + topAdd, w, h));
		Brush2 brush = this.shape.getContext().getBrushFactory().createBrush(path);
		this.renderer.drawTextPath(brush, path);
		
		// Finalizes (cleans) shape path.
		path.dispose();
		
		// Lines.
		path = new GraphicsPath2();

		// Joined lines from the reference point to the text area.
		path.startFigure();
		// The joined lines run in the reverse order of buildTextPaths, from the third point
		// through the second to the first.
		path.addBezier(l + adjDx3 + leftAdd, t + adjDy3 + topAdd, l + adjDx2 + leftAdd, t + adjDy2 + topAdd);
		path.addBezier(l + adjDx2 + leftAdd, t + adjDy2 + topAdd, l + adjDx1 + leftAdd, t + adjDy1 + topAdd);

		// Vertical line through the text area.
		path.startFigure();
		// The vertical line sits at the first point's x, which is 56 for the defaults at bounds
		// 10,20,120,40, and spans the text area's height from 20 to 60.
		path.addBezier(l + adjDx1 + leftAdd, t + topAdd, l + adjDx1 + leftAdd, t + topAdd + h);
		
		Pen2 pen = this.shape.getContext().getPenFactory().createPen(path);
		this.renderer.drawPath(pen, path);
		
		// Finalizes (cleans) shape path.
		path.dispose();
	}
}
