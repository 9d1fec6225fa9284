/*
 * Builds the outline of a horizontal arrow callout as an 11-point path. createPath derives four
 * proportions from adjustments with ids 327 to 330, falling back to fixed defaults in 21600 units.
 * It turns them into a body box, a shaft and an arrow head. drawMode chooses whether the head
 * points left or right. The origin comes from originX and originY, while the size comes from the
 * shape's bounds.
 */
package com.belvovio.signature.internal.shapes4;

class ScrollShapeGeometry extends ShapeBase  {

    ScrollShapeGeometry(RenderContext3 r, float ox, float oy, DrawableShape s) {
    	super(r, ox, oy, s);
    }
    
	/**
	 * The result is built in two steps. First, the adjustment list fixes bodyWidth, headInset,
	 * neckX and shaftInset. Then those values are turned into vertex coordinates for the chosen
	 * direction.
	 */
	@Override
	com.belvovio.signature.internal.shapes4.compat.core.drawing.paths.GraphicsPath2 createPath(com.belvovio.signature.internal.drawing.model.RectangleF2 rect) {
	    float ox = originX;
	    float oy = originY;
	    float cx = shape.getBounds().getWidth();
	    float cy = shape.getBounds().getHeight();
	    float x1 = 0;
	    float y1 = 0;
	    float x2 = 0;
	    float y2 = 0;
	    float x3 = 0;
	    float y3 = 0;
	    float x4 = 0;
	    float y4 = 0;
	    // These four start at zero. They stay zero if the adjustment list has one to three entries
	    // whose ids match none of the listed branches.
	    float bodyWidth = 0;
	    float headInset = 0;
	    float neckX = 0;
	    float shaftInset = 0;
	
	    // Adjust values 327-330 override the default proportions of the callout
	    switch (shape.textLayout.adjustments.size())
	    {
	        // With one adjustment, only the parameter named by its id is replaced, and the other
	        // three keep their defaults. An id outside 327 to 330 leaves all four at zero.
	        case 1:
	            if (((AdjustValue2) shape.textLayout.adjustments.get(0)).getId() == 327)
	            {
	                // Id 327 is measured from the right edge: bodyWidth = cx * (21600 - v) /
	                // 21600. For example, v = 7306 reproduces the default 14294/21600 of cx, and v
	                // = 0 gives the full width.
	                bodyWidth = cx - cx * (com.belvovio.signature.internal.shapes4.compat.core.AngleConverter.toFloat(((AdjustValue2) shape.textLayout.adjustments.get(0)).getValue()) / 21600.0f);
	                // The defaults are 5233/21600 of cy for headInset, 18106/21600 of cx for neckX
	                // and 7905/21600 of cy for shaftInset.
	                headInset = cy * 5233.0f / 21600.0f;
	                neckX = cx * 18106.0f / 21600.0f;
	                shaftInset = cy * 7905.0f / 21600.0f;
	            }
	            else if (((AdjustValue2) shape.textLayout.adjustments.get(0)).getId() == 328)
	            {
	                bodyWidth = cx * 14294.0f / 21600.0f;
	                // Id 328 is a direct fraction of the height, cy * v / 21600. For example, v =
	                // 5233 equals the default.
	                headInset = cy * com.belvovio.signature.internal.shapes4.compat.core.AngleConverter.toFloat(((AdjustValue2) shape.textLayout.adjustments.get(0)).getValue()) / 21600.0f;
	                neckX = cx * 18106.0f / 21600.0f;
	                shaftInset = cy * 7905.0f / 21600.0f;
	            }
	            else if (((AdjustValue2) shape.textLayout.adjustments.get(0)).getId() == 329)
	            {
	                bodyWidth = cx * 14294.0f / 21600.0f;
	                headInset = cy * 5233.0f / 21600.0f;
	                // Id 329 is complemented like 327: neckX = cx * (21600 - v) / 21600. v = 3494
	                // gives the default of 18106/21600 of cx.
	                neckX = cx - cx * com.belvovio.signature.internal.shapes4.compat.core.AngleConverter.toFloat(((AdjustValue2) shape.textLayout.adjustments.get(0)).getValue()) / 21600.0f;
	                shaftInset = cy * 7905.0f / 21600.0f;
	            }
	            else if (((AdjustValue2) shape.textLayout.adjustments.get(0)).getId() == 330)
	            {
	                bodyWidth = cx * 14294.0f / 21600.0f;
	                headInset = cy * 5233.0f / 21600.0f;
	                neckX = cx * 18106.0f / 21600.0f;
	                // Id 330 is a direct fraction of the height. v = 7905 equals the default.
	                shaftInset = cy * com.belvovio.signature.internal.shapes4.compat.core.AngleConverter.toFloat(((AdjustValue2) shape.textLayout.adjustments.get(0)).getValue()) / 21600.0f;
	            }
	            break;
	        // Two adjustments match only as an ascending pair of distinct ids, and all six such
	        // pairs are listed. Any other order or a repeated id matches no branch, so all four
	        // parameters stay zero.
	        case 2:
	            if (((AdjustValue2) shape.textLayout.adjustments.get(0)).getId() == 327 && ((AdjustValue2) shape.textLayout.adjustments.get(1)).getId() == 328)
	            {
	                bodyWidth = cx - cx * (com.belvovio.signature.internal.shapes4.compat.core.AngleConverter.toFloat(((AdjustValue2) shape.textLayout.adjustments.get(0)).getValue()) / 21600.0f);
	                headInset = cy * com.belvovio.signature.internal.shapes4.compat.core.AngleConverter.toFloat(((AdjustValue2) shape.textLayout.adjustments.get(1)).getValue()) / 21600.0f;
	                neckX = cx * 18106.0f / 21600.0f;
	                shaftInset = cy * 7905.0f / 21600.0f;
	            }
	            else if (((AdjustValue2) shape.textLayout.adjustments.get(0)).getId() == 327 && ((AdjustValue2) shape.textLayout.adjustments.get(1)).getId() == 329)
	            {
	                bodyWidth = cx - cx * (com.belvovio.signature.internal.shapes4.compat.core.AngleConverter.toFloat(((AdjustValue2) shape.textLayout.adjustments.get(0)).getValue()) / 21600.0f);
	                headInset = cy * 5233.0f / 21600.0f;
	                neckX = cx - cx * com.belvovio.signature.internal.shapes4.compat.core.AngleConverter.toFloat(((AdjustValue2) shape.textLayout.adjustments.get(1)).getValue()) / 21600.0f;
	                shaftInset = cy * 7905.0f / 21600.0f;
	            }
	            else if (((AdjustValue2) shape.textLayout.adjustments.get(0)).getId() == 327 && ((AdjustValue2) shape.textLayout.adjustments.get(1)).getId() == 330)
	            {
	                bodyWidth = cx - cx * (com.belvovio.signature.internal.shapes4.compat.core.AngleConverter.toFloat(((AdjustValue2) shape.textLayout.adjustments.get(0)).getValue()) / 21600.0f);
	                headInset = cy * 5233.0f / 21600.0f;
	                neckX = cx * 18106.0f / 21600.0f;
	                shaftInset = cy * com.belvovio.signature.internal.shapes4.compat.core.AngleConverter.toFloat(((AdjustValue2) shape.textLayout.adjustments.get(1)).getValue()) / 21600.0f;
	            }
	            else if (((AdjustValue2) shape.textLayout.adjustments.get(0)).getId() == 328 && ((AdjustValue2) shape.textLayout.adjustments.get(1)).getId() == 329)
	            {
	                bodyWidth = cx * 14294.0f / 21600.0f;
	                headInset = cy * com.belvovio.signature.internal.shapes4.compat.core.AngleConverter.toFloat(((AdjustValue2) shape.textLayout.adjustments.get(0)).getValue()) / 21600.0f;
	                neckX = cx - cx * com.belvovio.signature.internal.shapes4.compat.core.AngleConverter.toFloat(((AdjustValue2) shape.textLayout.adjustments.get(1)).getValue()) / 21600.0f;
	                shaftInset = cy * 7905.0f / 21600.0f;
	            }
	            else if (((AdjustValue2) shape.textLayout.adjustments.get(0)).getId() == 328 && ((AdjustValue2) shape.textLayout.adjustments.get(1)).getId() == 330)
	            {
	                bodyWidth = cx * 14294.0f / 21600.0f;
	                headInset = cy * com.belvovio.signature.internal.shapes4.compat.core.AngleConverter.toFloat(((AdjustValue2) shape.textLayout.adjustments.get(0)).getValue()) / 21600.0f;
	                neckX = cx * 18106.0f / 21600.0f;
	                shaftInset = cy * com.belvovio.signature.internal.shapes4.compat.core.AngleConverter.toFloat(((AdjustValue2) shape.textLayout.adjustments.get(1)).getValue()) / 21600.0f;
	            }
	            else if (((AdjustValue2) shape.textLayout.adjustments.get(0)).getId() == 329 && ((AdjustValue2) shape.textLayout.adjustments.get(1)).getId() == 330)
	            {
	                bodyWidth = cx * 14294.0f / 21600.0f;
	                headInset = cy * 5233.0f / 21600.0f;
	                neckX = cx - cx * com.belvovio.signature.internal.shapes4.compat.core.AngleConverter.toFloat(((AdjustValue2) shape.textLayout.adjustments.get(0)).getValue()) / 21600.0f;
	                shaftInset = cy * com.belvovio.signature.internal.shapes4.compat.core.AngleConverter.toFloat(((AdjustValue2) shape.textLayout.adjustments.get(1)).getValue()) / 21600.0f;
	            }
	            break;
	        // Three adjustments match only as one of the four ascending triples drawn from 327 to
	        // 330. The missing id keeps its default.
	        case 3:
	            if (((AdjustValue2) shape.textLayout.adjustments.get(0)).getId() == 327 && ((AdjustValue2) shape.textLayout.adjustments.get(1)).getId() == 328 && ((AdjustValue2) shape.textLayout.adjustments.get(2)).getId() == 329)
	            {
	                bodyWidth = cx - cx * (com.belvovio.signature.internal.shapes4.compat.core.AngleConverter.toFloat(((AdjustValue2) shape.textLayout.adjustments.get(0)).getValue()) / 21600.0f);
	                headInset = cy * com.belvovio.signature.internal.shapes4.compat.core.AngleConverter.toFloat(((AdjustValue2) shape.textLayout.adjustments.get(1)).getValue()) / 21600.0f;
	                neckX = cx - cx * com.belvovio.signature.internal.shapes4.compat.core.AngleConverter.toFloat(((AdjustValue2) shape.textLayout.adjustments.get(2)).getValue()) / 21600.0f;
	                shaftInset = cy * 7905.0f / 21600.0f;
	            }
	            else if (((AdjustValue2) shape.textLayout.adjustments.get(0)).getId() == 327 && ((AdjustValue2) shape.textLayout.adjustments.get(1)).getId() == 328 && ((AdjustValue2) shape.textLayout.adjustments.get(2)).getId() == 330)
	            {
	                bodyWidth = cx - cx * (com.belvovio.signature.internal.shapes4.compat.core.AngleConverter.toFloat(((AdjustValue2) shape.textLayout.adjustments.get(0)).getValue()) / 21600.0f);
	                headInset = cy * com.belvovio.signature.internal.shapes4.compat.core.AngleConverter.toFloat(((AdjustValue2) shape.textLayout.adjustments.get(1)).getValue()) / 21600.0f;
	                neckX = cx * 18106.0f / 21600.0f;
	                shaftInset = cy * com.belvovio.signature.internal.shapes4.compat.core.AngleConverter.toFloat(((AdjustValue2) shape.textLayout.adjustments.get(2)).getValue()) / 21600.0f;
	            }
	            else if (((AdjustValue2) shape.textLayout.adjustments.get(0)).getId() == 327 && ((AdjustValue2) shape.textLayout.adjustments.get(1)).getId() == 329 && ((AdjustValue2) shape.textLayout.adjustments.get(2)).getId() == 330)
	            {
	                bodyWidth = cx - cx * (com.belvovio.signature.internal.shapes4.compat.core.AngleConverter.toFloat(((AdjustValue2) shape.textLayout.adjustments.get(0)).getValue()) / 21600.0f);
	                headInset = cy * 5233.0f / 21600.0f;
	                neckX = cx - cx * com.belvovio.signature.internal.shapes4.compat.core.AngleConverter.toFloat(((AdjustValue2) shape.textLayout.adjustments.get(1)).getValue()) / 21600.0f;
	                shaftInset = cy * com.belvovio.signature.internal.shapes4.compat.core.AngleConverter.toFloat(((AdjustValue2) shape.textLayout.adjustments.get(2)).getValue()) / 21600.0f;
	            }
	            else if (((AdjustValue2) shape.textLayout.adjustments.get(0)).getId() == 328 && ((AdjustValue2) shape.textLayout.adjustments.get(1)).getId() == 329 && ((AdjustValue2) shape.textLayout.adjustments.get(2)).getId() == 330)
	            {
	                bodyWidth = cx * 14294.0f / 21600.0f;
	                headInset = cy * com.belvovio.signature.internal.shapes4.compat.core.AngleConverter.toFloat(((AdjustValue2) shape.textLayout.adjustments.get(0)).getValue()) / 21600.0f;
	                neckX = cx - cx * com.belvovio.signature.internal.shapes4.compat.core.AngleConverter.toFloat(((AdjustValue2) shape.textLayout.adjustments.get(1)).getValue()) / 21600.0f;
	                shaftInset = cy * com.belvovio.signature.internal.shapes4.compat.core.AngleConverter.toFloat(((AdjustValue2) shape.textLayout.adjustments.get(2)).getValue()) / 21600.0f;
	            }
	            break;
	        // With four adjustments the ids are not checked. Positions 0 to 3 are read as 327,
	        // 328, 329 and 330, in that order.
	        case 4:
	            bodyWidth = cx - cx * (com.belvovio.signature.internal.shapes4.compat.core.AngleConverter.toFloat(((AdjustValue2) shape.textLayout.adjustments.get(0)).getValue()) / 21600.0f);
	            headInset = cy * com.belvovio.signature.internal.shapes4.compat.core.AngleConverter.toFloat(((AdjustValue2) shape.textLayout.adjustments.get(1)).getValue()) / 21600.0f;
	            neckX = cx - cx * com.belvovio.signature.internal.shapes4.compat.core.AngleConverter.toFloat(((AdjustValue2) shape.textLayout.adjustments.get(2)).getValue()) / 21600.0f;
	            shaftInset = cy * com.belvovio.signature.internal.shapes4.compat.core.AngleConverter.toFloat(((AdjustValue2) shape.textLayout.adjustments.get(3)).getValue()) / 21600.0f;
	            break;
	        // An empty list, or more than four adjustments, uses all the defaults.
	        default:
	            bodyWidth = cx * 14294.0f / 21600.0f;
	            headInset = cy * 5233.0f / 21600.0f;
	            neckX = cx * 18106.0f / 21600.0f;
	            shaftInset = cy * 7905.0f / 21600.0f;
	            break;
	    }
	
	    // These derived values reduce to simpler forms: shaftTop equals shaftInset, headTop equals
	    // headInset and headBase equals neckX. With defaults and cx = cy = 21600, shaftHeight is
	    // 5790, headHalfSpan is 5567 and headLength is 3494.
	    float shaftHeight = cy - 2.0f * shaftInset;
	    float headHalfSpan = cy / 2.0f - headInset;
	    float headLength = cx - neckX;
	    // bodySpan is the width of the full-height body rectangle that both directions draw.
	    float bodySpan = bodyWidth;
	    float headBase = cx - headLength;
	    float headTop = cy / 2.0f - headHalfSpan;
	    float shaftTop = cy / 2.0f - shaftHeight / 2.0f;
	    com.belvovio.signature.internal.shapes4.compat.core.drawing.paths.GraphicsPath2 path = new com.belvovio.signature.internal.shapes4.compat.core.drawing.paths.GraphicsPath2();
	
	    // The array holds the 11 outline vertices in drawing order. It is filled only by the two
	    // direction cases below.
	    com.belvovio.signature.internal.drawing.model.PointF2[] points = new com.belvovio.signature.internal.drawing.model.PointF2[11];
	
	    switch (shape.drawMode)
	    {
	        case 1:
	        case 2:
	        {
	            // Arrow pointing left
	            points[0] = new com.belvovio.signature.internal.drawing.model.PointF2(ox + cx - bodySpan, oy);
	            // Points 0 to 3 are the body box, covering the rightmost bodySpan of the width at
	            // full height.
	            points[1] = new com.belvovio.signature.internal.drawing.model.PointF2(ox + cx, oy);
	            points[2] = new com.belvovio.signature.internal.drawing.model.PointF2(ox + cx, oy + cy);
	            points[3] = new com.belvovio.signature.internal.drawing.model.PointF2(ox + cx - bodySpan, oy + cy);
	            // Points 4 to 10 trace the lower shaft edge, the head and the upper shaft edge.
	            // The head base sits at x = headLength, which mirrors neckX from the
	            // right-pointing case.
	            points[4] = new com.belvovio.signature.internal.drawing.model.PointF2(ox + cx - bodySpan, oy + cy - shaftTop);
	            points[5] = new com.belvovio.signature.internal.drawing.model.PointF2(ox + headLength, oy + cy - shaftTop);
	            points[6] = new com.belvovio.signature.internal.drawing.model.PointF2(ox + headLength, oy + cy - headTop);
	            // The tip sits on the left edge at half the height. Because headInset (5233) is
	            // smaller than shaftInset (7905) by default, the head is taller than the shaft.
	            points[7] = new com.belvovio.signature.internal.drawing.model.PointF2(ox, oy + cy / 2.0f);
	            points[8] = new com.belvovio.signature.internal.drawing.model.PointF2(ox + headLength, oy + headTop);
	            points[9] = new com.belvovio.signature.internal.drawing.model.PointF2(ox + headLength, oy + shaftTop);
	            points[10] = new com.belvovio.signature.internal.drawing.model.PointF2(ox + cx - bodySpan, oy + shaftTop);
	
	            // The points are added in order, running clockwise from the body's top-left
	            // corner.
	            path.addPoints(points);
	            break;
	        }
	        case 3:
	        case 4:
	        {
	            // Arrow pointing right
	            points[0] = new com.belvovio.signature.internal.drawing.model.PointF2(ox, oy);
	            // Right-pointing: the body box covers the leftmost bodySpan of the width, and the
	            // shaft starts from its right edge at shaftTop.
	            points[1] = new com.belvovio.signature.internal.drawing.model.PointF2(ox + bodySpan, oy);
	            points[2] = new com.belvovio.signature.internal.drawing.model.PointF2(ox + bodySpan, oy + shaftTop);
	            // The shaft runs to headBase (neckX), where the outline steps out to headTop to
	            // form the head's upper barb.
	            points[3] = new com.belvovio.signature.internal.drawing.model.PointF2(ox + headBase, oy + shaftTop);
	            points[4] = new com.belvovio.signature.internal.drawing.model.PointF2(ox + headBase, oy + headTop);
	            // The tip sits on the right edge at half the height. Points 6 to 10 mirror points
	            // 4 to 0 about the vertical middle.
	            points[5] = new com.belvovio.signature.internal.drawing.model.PointF2(ox + cx, oy + cy / 2.0f);
	            points[6] = new com.belvovio.signature.internal.drawing.model.PointF2(ox + headBase, oy + cy - headTop);
	            points[7] = new com.belvovio.signature.internal.drawing.model.PointF2(ox + headBase, oy + cy - shaftTop);
	            points[8] = new com.belvovio.signature.internal.drawing.model.PointF2(ox + bodySpan, oy + cy - shaftTop);
	            points[9] = new com.belvovio.signature.internal.drawing.model.PointF2(ox + bodySpan, oy + cy);
	            points[10] = new com.belvovio.signature.internal.drawing.model.PointF2(ox, oy + cy);
	
	            path.addPoints(points);
	            break;
	        }
	        // Any other drawMode adds no points, so the returned path is empty.
	        default:
	            break;
	    }

	
	    return path;
	}

}
