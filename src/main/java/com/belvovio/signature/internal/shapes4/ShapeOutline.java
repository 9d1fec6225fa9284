/*
 * Builds and draws an arrow outline: a rectangular shaft joined to a triangular head whose tip
 * sits on the bottom edge for geometry types 1 and 4 and on the top edge for types 2 and 3. The
 * shaft width and head depth come from the shape's two adjust values, or from defaults when those
 * are absent. buildGeometryPath produces the path that drawShape fills and strokes, and
 * resolveBounds repeats the same arithmetic to work out a text rectangle. drawShape saves the
 * graphics state, fills, strokes, draws text and then restores the state, in that order. The
 * remaining overrides shrink or re-centre the text rectangle, and getDecisionPoints returns four
 * anchor points for a rectangle.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.c.a.c.a.css.Pen2;
import com.belvovio.signature.internal.imaging.core.shapes.graphics.common.AngleConverter;
import com.belvovio.signature.internal.imaging.core.shapes.graphics.common.drawing.paths.GraphicsPath2;
import com.belvovio.signature.internal.imaging.core.shapes.graphics.common.drawing.paths.GraphicsState;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;

/**
 * Takes originX, originY, shape, graphics, transformed and drawText from the base class and
 * overrides its bounds, drawing and text-rectangle hooks.
 */
class ShapeOutline extends ShapeTextRenderer3 {
	ShapeOutline(RenderContext3 context, float originX, float originY, ShapeProperties4 shape) throws Exception {
		super(context, originX, originY, shape);
	}

	/**
	 * Returns a closed seven-point arrow path inside bounds. It returns a three-line open figure
	 * or a closed triangle for degenerate sizes, and null only when fillMode is true and the shaft
	 * has no width. The width-to-height ratio feeds the head depth, so tall boxes get a shallower
	 * head relative to their height.
	 */
	static GraphicsPath2 buildGeometryPath(ShapeProperties4 shape, RectangleF2 bounds, boolean fillMode) {
		float adjustValue1 = 1;
		float lkTo_adjustValue2 = 1;
		float adjustValue2 = 1;
	    PointF2[] points = new PointF2[7];

	    GraphicsPath2 path = new GraphicsPath2();
	    float pentagonWidth;
	    float pentagonHeight;
	    float pentagonRatio;

	    if (shape.getGeometry() != null) {
	      if (shape.getGeometry().adjustValues.size() == 2) {
	        // Adjust values are in units of 1/100000 of the width, so a first value of 50000 on a
	        // 100-wide box gives a 50-wide shaft.
	        pentagonWidth = bounds.getWidth() * AngleConverter.toFloat(shape.getGeometry().adjustValues.get(0)) / 100000f;

	        // When the box is taller than wide, the second adjust value is divided by height/width
	        // as well, so the head depth scales with the width rather than the height.
	        if (bounds.getHeight() > bounds.getWidth())
	        {
	        	float lkvbl = bounds.getHeight() / bounds.getWidth();
	        	lkTo_adjustValue2 = lkvbl;
	        }

	        pentagonRatio = (100000f * lkTo_adjustValue2) ;

	        // The second adjust value becomes a fraction of the height, and pentagonHeight is the
	        // length left for the shaft. For example, with 40000 on a 100x200 box: ratio 2,
	        // 40000/200000 = 0.2, so the shaft is 160 tall.
	        adjustValue2 = (AngleConverter.toFloat(shape.getGeometry().adjustValues.get(1)) / pentagonRatio);
	        pentagonHeight = bounds.getHeight() * (1 - adjustValue2);
	      } else {
	        // Without two adjust values, the shaft is half the width and the head value is 50000.
	        // On a 100x100 box this gives a 50-wide shaft and a 50-tall head. On 100x200 it gives
	        // 50000/200000 = 0.25, so the shaft is 150 tall and the head 50.
	        pentagonWidth = bounds.getWidth() * 0.50f;

	        if (bounds.getHeight() > bounds.getWidth())
	        {
	        	float lkvbl = bounds.getHeight() / bounds.getWidth();
	        	lkTo_adjustValue2 = lkvbl;
	        }

	        pentagonRatio = (100000f * lkTo_adjustValue2) ;

	        adjustValue2 = 50000f;
	        adjustValue2 = adjustValue2 / pentagonRatio;
	        pentagonHeight = bounds.getHeight() * (1 - adjustValue2);
	      }
	    } else {
	    	  {
	    	pentagonWidth = bounds.getWidth() * 0.50f;

	    	if (bounds.getHeight() > bounds.getWidth())
	        {
	        	float lkvbl = bounds.getHeight() / bounds.getWidth();
	        	lkTo_adjustValue2 = lkvbl;
	        }
	        float adjustValue = (100000f * lkTo_adjustValue2) ;

	        adjustValue2 = 50000f;
	        adjustValue2 = adjustValue2 / adjustValue;
	    	pentagonHeight = bounds.getHeight() * (1 - adjustValue2);
	    	  }
	    }
	    // A zero-width shaft with no head (head fraction exactly 0) has nothing to fill.
	    if ((pentagonWidth <= 0) && (pentagonHeight == bounds.getHeight())) {
	      if (fillMode) {
	        return null;
	      }

	      // For stroking, the degenerate shape is drawn as a top edge split at its midpoint plus a
	      // vertical line from that midpoint down to the bottom. The figure is left open.
	      points[0] = new PointF2(bounds.getX(),  bounds.getY());
	      points[1] = new PointF2(bounds.getX() + bounds.getWidth() / 2f, bounds.getY());
	      points[2] = new PointF2(bounds.getWidth() + bounds.getX(), bounds.getY());
	      points[3] = new PointF2((bounds.getWidth() / 2f + bounds.getX()), bounds.getHeight() + bounds.getY());

	      path.addLine(points[0], points[1]);
	      path.addLine(points[1], points[2]);
	      path.addLine(points[1], points[3]);

	      return path;
	    }

	    // When the head takes the whole height or more, only a triangle is drawn: apex at top
	    // centre, base along the bottom edge.
	    if (pentagonHeight <= 0.0F) {
	      points[0] = new PointF2((bounds.getWidth() / 2f + bounds.getX()), bounds.getY());
	      points[1] = new PointF2((bounds.getWidth() + bounds.getX()), bounds.getHeight() + bounds.getY());
	      points[2] = new PointF2(bounds.getX(), bounds.getHeight() + bounds.getY());

	      path.addLine(points[0], points[1]);
	      path.addLine(points[1], points[2]);
	      path.addLine(points[2], points[0]);

	      return path;
	    }

	    // Types 1 and 4 produce identical points, as do types 2 and 3. The points run clockwise
	    // from the shaft's top-left corner (1, 4) or from the head's left corner (2, 3).
	    switch (shape.geometryType) {
	    case 1:
	      // Shaft sides sit (width - pentagonWidth)/2 in from each edge, so the shaft is centred.
	      // Points 3 and 5 are the head's outer corners at the shaft's bottom, and point 4 is the
	      // tip at bottom centre.
	      points[0] = new PointF2(((bounds.getWidth() - pentagonWidth) / 2f + bounds.getX()), bounds.getY());
	      points[1] = new PointF2((((bounds.getWidth() - pentagonWidth) / 2f) + pentagonWidth + bounds.getX()), bounds.getY());
	      points[2] = new PointF2((((bounds.getWidth() - pentagonWidth) / 2f) + pentagonWidth + bounds.getX()), (pentagonHeight + bounds.getY()));
	      points[3] = new PointF2((bounds.getWidth() + bounds.getX()), (pentagonHeight + bounds.getY()));
	      points[4] = new PointF2((bounds.getWidth() / 2f + bounds.getX()), (bounds.getHeight() + bounds.getY()));
	      points[5] = new PointF2((bounds.getX()), (pentagonHeight + bounds.getY()));
	      points[6] = new PointF2(((bounds.getWidth() - pentagonWidth) / 2f + bounds.getX()), (pentagonHeight + bounds.getY()));
	      break;
	    case 2:
	      // The mirror layout: the head's base lies pentagonHeight above the bottom and its tip is
	      // at top centre, while the shaft runs from the head's base down to the bottom edge.
	      points[0] = new PointF2((bounds.getX()), (bounds.getHeight() - pentagonHeight + bounds.getY()));
	      points[1] = new PointF2((bounds.getWidth() / 2f + bounds.getX()), (bounds.getY()));
	      points[2] = new PointF2((bounds.getWidth() + bounds.getX()), (bounds.getHeight() - pentagonHeight + bounds.getY()));
	      points[3] = new PointF2((((bounds.getWidth() - pentagonWidth) / 2f) + pentagonWidth + bounds.getX()), (bounds.getHeight() - pentagonHeight + bounds.getY()));
	      points[4] = new PointF2((((bounds.getWidth() - pentagonWidth) / 2f) + pentagonWidth + bounds.getX()), (bounds.getHeight() + bounds.getY()));
	      points[5] = new PointF2(((bounds.getWidth() - pentagonWidth) / 2f + bounds.getX()), (bounds.getHeight() + bounds.getY()));
	      points[6] = new PointF2(((bounds.getWidth() - pentagonWidth) / 2f + bounds.getX()), (bounds.getHeight() - pentagonHeight + bounds.getY()));
	      break;
	    case 3:
	      points[0] = new PointF2((bounds.getX()), (bounds.getHeight() - pentagonHeight + bounds.getY()));
	      points[1] = new PointF2((bounds.getWidth() / 2f + bounds.getX()), (bounds.getY()));
	      points[2] = new PointF2((bounds.getWidth() + bounds.getX()), (bounds.getHeight() - pentagonHeight + bounds.getY()));
	      points[3] = new PointF2(((bounds.getWidth() - pentagonWidth) / 2f + pentagonWidth + bounds.getX()), (bounds.getHeight() - pentagonHeight + bounds.getY()));
	      points[4] = new PointF2(((bounds.getWidth() - pentagonWidth) / 2f + pentagonWidth + bounds.getX()), (bounds.getHeight() + bounds.getY()));
	      points[5] = new PointF2(((bounds.getWidth() - pentagonWidth) / 2f + bounds.getX()), (bounds.getHeight() + bounds.getY()));
	      points[6] = new PointF2(((bounds.getWidth() - pentagonWidth) / 2f + bounds.getX()), (bounds.getHeight() - pentagonHeight + bounds.getY()));
	      break;
	    case 4:
	      points[0] = new PointF2(((bounds.getWidth() - pentagonWidth) / 2f + bounds.getX()), (bounds.getY()));
	      points[1] = new PointF2(((bounds.getWidth() - pentagonWidth) / 2f + pentagonWidth + bounds.getX()), (bounds.getY()));
	      points[2] = new PointF2(((bounds.getWidth() - pentagonWidth) / 2f + pentagonWidth + bounds.getX()), (pentagonHeight + bounds.getY()));
	      points[3] = new PointF2((bounds.getWidth() + bounds.getX()), (pentagonHeight + bounds.getY()));
	      points[4] = new PointF2((bounds.getWidth() / 2f + bounds.getX()), (bounds.getHeight() + bounds.getY()));
	      points[5] = new PointF2((bounds.getX()), (pentagonHeight + bounds.getY()));
	      points[6] = new PointF2(((bounds.getWidth() - pentagonWidth) / 2f + bounds.getX()), (pentagonHeight + bounds.getY()));
	      break;
	    default:
	      break;
	    }

	    // Lines are added point to point in array order, so the point numbering above fixes the
	    // outline's winding. The final line back to point 0 plus closeFigure makes the figure
	    // closed for filling.
	    path.addLine(points[0], points[1]);
	    path.addLine(points[1], points[2]);
	    path.addLine(points[2], points[3]);
	    path.addLine(points[3], points[4]);
	    path.addLine(points[4], points[5]);
	    path.addLine(points[5], points[6]);
	    path.addLine(points[6], points[0]);
	    path.closeFigure();

	    return path;
	}

	/**
	 * Repeats the path arithmetic of buildGeometryPath on a box built from originX, originY and
	 * the shape size. For type 1 it writes the part of the shaft that lies above where the head's
	 * slanted sides cross the shaft's edges into bounds and returns it. It returns a new empty
	 * rectangle for the two degenerate size cases.
	 */
	@Override
	RectangleF2 resolveBounds(RectangleF2 bounds) {
		// Only the first geometry type updates the given bounds; the others leave them unchanged.
		float adjustValue1 = 1;
		float lkTo_adjustValue2 = 1;
		float adjustValue2 = 1;

		RectangleF2 textBounds = null;
		PointF2[] points = new PointF2[7];
		// The arithmetic uses this box, not the incoming bounds, which only receives the result.
		textBounds = new RectangleF2(this.originX, this.originY, shape.getSize().getWidth(), shape.getSize().getHeight());
		GraphicsPath2 path = new GraphicsPath2();
		float pentagonWidth;
		float pentagonHeight;
		float pentagonRatio;

		if (shape.getGeometry() != null)
		{
			if (shape.getGeometry().adjustValues.size() == 2)
			{
				pentagonWidth = textBounds.getWidth() * AngleConverter.toFloat(shape.getGeometry().adjustValues.get(0)) / 100000f;

				if (textBounds.getHeight() > textBounds.getWidth())
				{
					float lkb2 = (float) textBounds.getHeight() / textBounds.getWidth();
					lkTo_adjustValue2 = lkb2;
				}

				pentagonRatio = (100000f * lkTo_adjustValue2);

				adjustValue2 = (float) AngleConverter.toFloat(shape.getGeometry().adjustValues.get(1)) / pentagonRatio;

				pentagonHeight = textBounds.getHeight() * (1 - adjustValue2);
			}
			else
			{
				pentagonWidth = textBounds.getWidth() * 0.50f;

				if (textBounds.getHeight() > textBounds.getWidth())
				{
					float lkb2 = (float) textBounds.getHeight() / textBounds.getWidth();
					lkTo_adjustValue2 = lkb2;
				}

				pentagonRatio = (100000f * lkTo_adjustValue2);

				adjustValue2 = (float) 50000;
				adjustValue2 = adjustValue2 / pentagonRatio;
				pentagonHeight = textBounds.getHeight() * (1 - adjustValue2);
			}
		}
		else
		{

			pentagonWidth = textBounds.getWidth() * 0.50f;

			if (textBounds.getHeight() > textBounds.getWidth())
			{
				float lkb2 = (float) textBounds.getHeight() / textBounds.getWidth();
				lkTo_adjustValue2 = lkb2;
			}

			pentagonRatio = (100000f * lkTo_adjustValue2);

			adjustValue2 = (float) 50000;
			adjustValue2 = adjustValue2 / pentagonRatio;
			pentagonHeight = textBounds.getHeight() * (1 - adjustValue2);
		}

		// The same zero-width, zero-head case that makes buildGeometryPath return null for
		// filling.
		if ((pentagonWidth <= 0) && (pentagonHeight == textBounds.getHeight()))
		{
			return RectangleF2.empty();
		}

		// Unlike buildGeometryPath, a head that fills the whole height still falls through to the
		// switch unless the shaft width is also zero or less.
		if ((pentagonWidth <= 0) && (pentagonHeight <= 0))
		{
			return RectangleF2.empty();
		}

		switch (shape.geometryType)
		{
		case 1:
		{
			points[0] = new PointF2(((textBounds.getWidth() - pentagonWidth) / 2f + textBounds.getX()), (float) textBounds.getY());
			points[1] = new PointF2(((textBounds.getWidth() - pentagonWidth) / 2f + pentagonWidth + textBounds.getX()), (float) textBounds.getY());
			points[2] = new PointF2(((textBounds.getWidth() - pentagonWidth) / 2f + pentagonWidth + textBounds.getX()), ((pentagonHeight + textBounds.getY())));
			points[3] = new PointF2((textBounds.getWidth() + textBounds.getX()), ((pentagonHeight + textBounds.getY())));
			points[4] = new PointF2((textBounds.getWidth() / 2f + textBounds.getX()), ((textBounds.getHeight() + textBounds.getY())));
			points[5] = new PointF2((textBounds.getX()), ((pentagonHeight + textBounds.getY())));
			points[6] = new PointF2(((textBounds.getWidth() - pentagonWidth) / 2f + textBounds.getX()), ((pentagonHeight + textBounds.getY())));

			// lk2 is how far below the head's base the slanted side from point 5 to the tip
			// crosses the shaft's left edge, which works out to (width - pentagonWidth)(height -
			// pentagonHeight)/width. On a 100x100 box with defaults: 25 * 50 / 50 = 25.
			float lk2 = (points[6].getX() - points[5].getX()) * (points[4].getY() - points[6].getY()) / (points[4].getX() - points[5].getX());

			// Mutates the caller's rectangle in place. On the 100x100 example at the origin it
			// becomes x 25, y 0, width 50, height 50 + 25 = 75.
			bounds.setX(points[0].getX());
			bounds.setY(points[0].getY());
			bounds.setWidth(points[1].getX() - points[0].getX());
			bounds.setHeight((points[6].getY() - points[0].getY()) + lk2);

			break;
		}
		case 2:
		{
			points[0] = new PointF2((textBounds.getX()), ((textBounds.getHeight() - pentagonHeight + textBounds.getY())));
			points[1] = new PointF2((textBounds.getWidth() / 2f + textBounds.getX()), ((textBounds.getY())));
			points[2] = new PointF2((textBounds.getWidth() + textBounds.getX()), ((textBounds.getHeight() - pentagonHeight + textBounds.getY())));
			points[3] = new PointF2(((textBounds.getWidth() - pentagonWidth) / 2f + pentagonWidth + textBounds.getX()), ((textBounds.getHeight() - pentagonHeight + textBounds.getY())));
			points[4] = new PointF2(((textBounds.getWidth() - pentagonWidth) / 2f + pentagonWidth + textBounds.getX()), ((textBounds.getHeight() + textBounds.getY())));
			points[5] = new PointF2(((textBounds.getWidth() - pentagonWidth) / 2f + textBounds.getX()), ((textBounds.getHeight() + textBounds.getY())));
			points[6] = new PointF2(((textBounds.getWidth() - pentagonWidth) / 2f + textBounds.getX()), ((textBounds.getHeight() - pentagonHeight + textBounds.getY())));
			break;
		}
		case 3:
		{
			points[0] = new PointF2((textBounds.getX()), ((textBounds.getHeight() - pentagonHeight + textBounds.getY())));
			points[1] = new PointF2((textBounds.getWidth() / 2f + textBounds.getX()), ((textBounds.getY())));
			points[2] = new PointF2((textBounds.getWidth() + textBounds.getX()), ((textBounds.getHeight() - pentagonHeight + textBounds.getY())));
			points[3] = new PointF2(((textBounds.getWidth() - pentagonWidth) / 2f + pentagonWidth + textBounds.getX()), ((textBounds.getHeight() - pentagonHeight + textBounds.getY())));
			points[4] = new PointF2(((textBounds.getWidth() - pentagonWidth) / 2f + pentagonWidth + textBounds.getX()), ((textBounds.getHeight() + textBounds.getY())));
			points[5] = new PointF2(((textBounds.getWidth() - pentagonWidth) / 2f + textBounds.getX()), ((textBounds.getHeight() + textBounds.getY())));
			points[6] = new PointF2(((textBounds.getWidth() - pentagonWidth) / 2f + textBounds.getX()), ((textBounds.getHeight() - pentagonHeight + textBounds.getY())));
			break;
		}
		case 4:
		{
			points[0] = new PointF2(((textBounds.getWidth() - pentagonWidth) / 2f + textBounds.getX()), ((textBounds.getY())));
			points[1] = new PointF2(((textBounds.getWidth() - pentagonWidth) / 2f + pentagonWidth + textBounds.getX()), ((textBounds.getY())));
			points[2] = new PointF2(((textBounds.getWidth() - pentagonWidth) / 2f + pentagonWidth + textBounds.getX()), ((pentagonHeight + textBounds.getY())));
			points[3] = new PointF2((textBounds.getWidth() + textBounds.getX()), ((pentagonHeight + textBounds.getY())));
			points[4] = new PointF2((textBounds.getWidth() / 2f + textBounds.getX()), ((textBounds.getHeight() + textBounds.getY())));
			points[5] = new PointF2((textBounds.getX()), ((pentagonHeight + textBounds.getY())));
			points[6] = new PointF2(((textBounds.getWidth() - pentagonWidth) / 2f + textBounds.getX()), ((pentagonHeight + textBounds.getY())));
			break;
		}
		default:
			break;
		}
		return bounds;
	}

	/**
	 * Fills and then strokes the arrow so the outline draws over the fill, draws text on top of
	 * both, and restores the graphics state captured at the start.
	 */
	@Override
	void drawShape() throws Exception {
		RectangleF2 textBounds = new RectangleF2(this.originX, this.originY, shape.getSize().getWidth(), shape.getSize().getHeight());
		// The entry taken here is handed back through addEntry at the end, after text drawing, so
		// the setVisible change and anything the draws alter do not outlive this call.
		GraphicsState targetState = graphics.getEntry();
		graphics.setVisible(4, true);

		if (!shape.getFill().isNone()) {
			// Fill mode makes the builder return null for the zero-width degenerate case, which is
			// then skipped.
			GraphicsPath2 path = ShapeOutline.buildGeometryPath(shape, textBounds, true);
			if (path != null) {
				boolean checkInset = false;
				// The inset adjustment applies only to a solid-dash fill outline whose thickness
				// has been set explicitly.
				if ((!shape.getFill().isNone()) && (shape.getFill().getOutline().getDashType() == 0) && (!shape.getFill().getOutline().getThickness().isDefault()))
					checkInset = true;

				// The thickness lives on the shape itself, so it is saved here and written back
				// after drawing. Anything reading the shape between these points sees the reduced
				// value.
				float oldThickness = shape.getFill().getOutline().getThickness().getValue();
				if (transformed && checkInset) {
					// For transformed shapes, the fill outline thickness is cut by the shape inset
					// before the brush is built from it.
					shape.getFill().getOutline().getThickness().setValue((shape.getFill().getOutline().getThickness().getValue() - shape.getInset()));
				}

				Brush2 brush = ArrowGeometryHelper.createStyle(shape.getFill(), path);

				graphics.drawTextPath(brush, path);

				if (transformed && checkInset) {
					shape.getFill().getOutline().getThickness().setValue(oldThickness);
				}
			}
		}

		if (!shape.getLine().isNone()) {
			// Stroke mode never yields null: the degenerate case becomes the open three-line
			// figure instead.
			GraphicsPath2 path = buildGeometryPath(shape, textBounds, false);

			Pen2 pen = ArrowGeometryHelper.createStyle(shape.getLine());

			graphics.drawPath(pen, path);
		}

		// Text is drawn after fill and stroke and before the state is restored, so it paints over
		// the shape under the same graphics state.
		drawText();

		graphics.addEntry(targetState);

		return;
	}

	/**
	 * Shrinks the rectangle in place by the shape's left, right, top and bottom insets and returns
	 * the same object.
	 */
	@Override
	RectangleF2 insetTextBounds(RectangleF2 textBounds) {
		textBounds.setX((textBounds.getX() + (float) shape.getInsets().getLeft()));
		textBounds.setWidth((textBounds.getWidth() - (float) (shape.getInsets().getLeft() + shape.getInsets().getRight())));

		textBounds.setY((textBounds.getY() + (float) shape.getInsets().getTop()));
		textBounds.setHeight((textBounds.getHeight() - (float) (shape.getInsets().getTop() + shape.getInsets().getBottom())));

		// An inset larger than the box would give a negative size. For example, width 10 with
		// insets 6 and 6 gives -2, which is clamped to 0.001 to keep the size positive.
		if (textBounds.getWidth() < 0) {
			textBounds.setWidth(0.001f);
		}

		if (textBounds.getHeight() < 0) {
			textBounds.setHeight(0.001f);
		}

		return textBounds;
	}

	/**
	 * When the shape has no paragraphs, vertical overflow is 0 and text direction is not 1, the
	 * rectangle is only clamped and returned as is. Otherwise a new rectangle of height
	 * textHeight, centred vertically on the old one, is returned.
	 */
	@Override
	RectangleF2 alignToHeight(RectangleF2 textBounds, int textHeight) {
		if ((shape.getParagraphs().size() == 0) && (shape.textFrame.getTextVerticalOverflow() == 0) && (shape.getTextDirection() != 1)) {
			if (textBounds.getWidth() < 0) {
				textBounds.setWidth(0.001f);
			}

			if (textBounds.getHeight() < 0) {
				textBounds.setHeight(0.001f);
			}
		} else {
			// Half the height difference moves the top edge. Height 40 with textHeight 60 gives
			// deltaY 10, so y moves up by 10. A shorter textHeight gives a negative deltaY and
			// moves y down.
			float deltaY = (textHeight - textBounds.getHeight())/ 2f;
			textBounds = new RectangleF2(textBounds.getX(), (textBounds.getY() - deltaY), textBounds.getWidth(), (textHeight));
		}
		return textBounds;
	}

    /**
     * Returns top centre, left, bottom centre and right points of decisionRect. The left and right
     * points are raised above the bottom edge by adjust, so a 0,0,100x60 rectangle yields (50,0),
     * (0,30), (50,60) and (100,30).
     */
    static PointF2[] getDecisionPoints(RectangleF2 decisionRect, Geometry geom){
        
        float startX = (float)decisionRect.getX();
        float startY = (float)decisionRect.getY();

        float endX = (float)(decisionRect.getX() + decisionRect.getWidth());
        float endY = (float)(decisionRect.getY() + decisionRect.getHeight());
        
        float midX = (float)startX + (float)(decisionRect.getWidth() / 2F);
        float midY = (float)startY + (float)(decisionRect.getHeight() / 2F);

        // vertical offset of the side points from the bottom edge
        float adjust = (float)Math.min(decisionRect.getWidth(), decisionRect.getHeight()) * 0.5F;
        if (geom != null && geom.getShapeAdjustValues().getCount() == 2)
        {
            // With exactly two adjust values, the second one is used directly as a fraction of the
            // shorter side. Here it is not divided by 100000.
            adjust = (float)Math.min(decisionRect.getWidth(), decisionRect.getHeight()) * (float)geom.getShapeAdjustValues().get(1).getValue();
        }

        PointF2[] pts = new PointF2[4];
        pts[0] = new PointF2(midX, startY );

        pts[1] = new PointF2(startX, endY - adjust);
        pts[2] = new PointF2(midX, endY);
        pts[3] = new PointF2(endX, endY - adjust);
        
        return pts;
    }
}
