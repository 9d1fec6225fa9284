/*
 * Builds the outline of a callout whose arrowhead sits at one corner of the shape, and records
 * where its text should go. createGeometry takes three widths from the shape's adjust values, or
 * uses defaults, and lays out a nine-point polygon using one of four corner layouts chosen by
 * presetType. While doing so it stores the bar strip of that polygon in bounds, which drawText
 * then passes to layoutText. computeArrowPoints is a separate static helper that returns a
 * six-point arrow outline for a rectangle and an optional geometry.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.engine.render.shapes.drawing.core.model.paths.GraphicsPath2;
import com.belvovio.signature.internal.engine.render.shapes.drawing.core.AngleConverter;

class ArrowCalloutShape extends ShapeTextRenderer3 {
    /**
     * Rectangle the text is laid out in. The constructor sets it, createGeometry replaces it for
     * presets 1 to 4, and drawText reads it, so text follows the callout's bar only when
     * createGeometry runs before drawText.
     */
    private RectangleF2 bounds = new RectangleF2();

    ArrowCalloutShape(RenderingContext context, float right, float bottom, ShapeProperties4 props) throws Exception {
        super(context, right, bottom, props);
        // The initial text rectangle is placed at the right and bottom arguments and takes its
        // size from the shape's frame.
        bounds = new RectangleF2(right, bottom, props.getFrame().getWidth(), props.getFrame().getHeight());
    }
     
    /// <summary>
    /// Creates path
    /// </summary>
    /// <returns>Graphics path</returns> 
    @Override
    GraphicsPath2 createGeometry(RectangleF2 rect) {
        float x = rect.getLeft(); 
        float y = rect.getTop(); 
        float width = rect.getWidth(); 
        float height = rect.getHeight(); 
        float arrowWidth = 0;
        float tailWidth = 0;
        float headWidth = 0;
        // Every width below is scaled from the shorter side, so for a 200 by 100 rectangle
        // headSize is 100 and the default widths are 25 each.
        float headSize = Math.min(width, height); 

        if ((shape.getAdjustValues() != null)) {
            if (shape.getAdjustValues().values.size() > 0) {
                // Adjust values are read in hundred-thousandths of headSize, so with headSize 100
                // a value of 50000 gives 50. Index 0 sets the bar thickness, index 1 the head
                // half-width and index 2 the head depth.
                arrowWidth = headSize * ((float)AngleConverter.toFloat(shape.getAdjustValues().values.get(0)) / 100000);
                headWidth = headSize * (float)AngleConverter.toFloat(shape.getAdjustValues().values.get(1)) / 100000;
                tailWidth = headSize * (float)AngleConverter.toFloat(shape.getAdjustValues().values.get(2)) / 100000;
            } else {
                arrowWidth = headSize * (float) 0.25;
                headWidth = headSize * (float) 0.25;
                tailWidth = headSize * (float) 0.25;
            }
        } else {
            arrowWidth = headSize * (float) 0.25;
            headWidth = headSize * (float) 0.25;
            tailWidth = headSize * (float) 0.25;
        }     
        
        GraphicsPath2 path = new GraphicsPath2();
        // With the defaults of 25, neckWidth is 25 - 12.5 = 12.5, which is how far the bar's outer
        // edge stays in from the head's side.
        float neckWidth = headWidth - (arrowWidth / 2);
        PointF2[] points = new PointF2[9];

        // In each case points 0 to 2 form the arrowhead and points 3 to 8 the L-shaped bar. bounds
        // becomes the bar strip, arrowWidth high and width - neckWidth wide, on the edge opposite
        // the head. Any other preset value leaves bounds unchanged.
        switch (shape.presetType) {
            case 1 : {
                // For x = y = 0 with a 200 by 100 rectangle and default widths, the head runs from
                // (150, 25) up to its tip at (175, 0) and back down to (200, 25).
                points[0] = new PointF2(x + (width - (headWidth * 2)), y + tailWidth);
                points[1] = new PointF2(x + (width - headWidth), y);
                points[2] = new PointF2(x + width, y + tailWidth);
                points[3] = new PointF2(x + (width - neckWidth), y + tailWidth);
                points[4] = new PointF2(x + (width - neckWidth), y + height);
                points[5] = new PointF2(x, y + height);
                points[6] = new PointF2(x, y + (height - arrowWidth));
                points[7] = new PointF2(x + (width - arrowWidth - neckWidth), y + (height - arrowWidth));
                points[8] = new PointF2(x + (width - arrowWidth - neckWidth), y + tailWidth);
                // With the same numbers the text strip is (0, 75) with width 187.5 and height 25,
                // which is the bottom bar.
                bounds = new RectangleF2(points[6].getX(), points[6].getY(), points[3].getX() - points[6].getX(), points[5].getY() - points[6].getY());
                break;
            }
            // Mirror of case 1 across the horizontal middle: the head points down at the
            // bottom-right corner, and the text strip is the top bar.
            case 2: {
                points[0] = new PointF2(x + (width - (headWidth * 2)), y + height - tailWidth);
                points[1] = new PointF2(x + (width - headWidth), y + height);
                points[2] = new PointF2(x + width, y + height - tailWidth);
                points[3] = new PointF2(x + (width - neckWidth), y + height - tailWidth);
                points[4] = new PointF2(x + (width - neckWidth), y);
                points[5] = new PointF2(x, y);
                points[6] = new PointF2(x, y + arrowWidth);
                points[7] = new PointF2(x + (width - arrowWidth - neckWidth), y + arrowWidth);
                points[8] = new PointF2(x + (width - arrowWidth - neckWidth), y + height - tailWidth);
                bounds = new RectangleF2(points[5].getX(), points[5].getY(), points[4].getX() - points[5].getX(), points[6].getY() - points[5].getY());
                break;
            }
            // The head points down at the bottom-left corner, and the text strip is the top bar,
            // starting at x + neckWidth.
            case 3: {
                points[0] = new PointF2(x + (headWidth * 2), y + height - tailWidth);
                points[1] = new PointF2(x + headWidth, y + height);
                points[2] = new PointF2(x, y + height - tailWidth);
                points[3] = new PointF2(x + neckWidth, y + height - tailWidth);
                points[4] = new PointF2(x + neckWidth, y);
                points[5] = new PointF2(x + width, y);
                points[6] = new PointF2(x + width, y + arrowWidth);
                points[7] = new PointF2(x + arrowWidth + neckWidth, y + arrowWidth);
                points[8] = new PointF2(x + arrowWidth + neckWidth, y + height - tailWidth);
                bounds = new RectangleF2(points[4].getX(), points[4].getY(), points[5].getX() - points[4].getX(), points[6].getY() - points[5].getY());
                break;
            }
            // The head points up at the top-left corner, and the text strip is the bottom bar,
            // starting at x + neckWidth.
            case 4: {
                points[0] = new PointF2(x + (headWidth * 2), y + tailWidth);
                points[1] = new PointF2(x + headWidth, y);
                points[2] = new PointF2(x, y + tailWidth);
                points[3] = new PointF2(x + neckWidth, y + tailWidth);
                points[4] = new PointF2(x + neckWidth, y + height);
                points[5] = new PointF2(x + width, y + height);
                points[6] = new PointF2(x + width, y + height - arrowWidth);
                points[7] = new PointF2(x + arrowWidth + neckWidth, y + height - arrowWidth);
                points[8] = new PointF2(x + arrowWidth + neckWidth, y + tailWidth);
                bounds = new RectangleF2(points[4].getX(), points[6].getY(), points[5].getX() - points[4].getX(), points[5].getY() - points[6].getY());
                break;
            }
        }     

        path.addPolygon(points);
        return path;
    }
    
    /// <summary>
    /// Computes arrow points
    /// </summary>
    /// <returns>Points array</returns> 
    static PointF2[] computeArrowPoints(RectangleF2 rect, Geometry expandedGeometry)
    {
        // All widths are fractions of the shorter side, a quarter of it by default. Only the
        // geometry's adjust values can change them, and the rectangle's own fields are never
        // changed.
        float left = rect.getLeft();
        float top = rect.getTop();
        float right = rect.getLeft() + rect.getWidth();
        float bottom = rect.getTop() + rect.getHeight();
        float halfWidth = left + rect.getWidth() / 2;
        float halfHeight = top + rect.getHeight() / 2;

        float width = rect.getWidth();
        float height = rect.getHeight();
        float headSize = Math.min(width, height);

        float headWidth = headSize * (float) 0.25;
        float arrowWidth = headSize * (float) 0.25;
        float tailWidth = headSize * (float) 0.25;

        // Unlike createGeometry, these adjust values are used as plain fractions, and their order
        // is head width, arrow width, then tail width.
        if (expandedGeometry != null && expandedGeometry.getShapeAdjustValues().getCount() > 0)
        {
            headWidth = headSize * (float) expandedGeometry.getShapeAdjustValues().get(0).getValue();
            arrowWidth = headSize * (float) expandedGeometry.getShapeAdjustValues().get(1).getValue();
            tailWidth = headSize * (float) expandedGeometry.getShapeAdjustValues().get(2).getValue();
        }

        // For a 100 by 100 rectangle with the defaults of 25, neckWidth is 25 - 12.5 = 12.5.
        float neckWidth = arrowWidth - (headWidth / 2);

        PointF2[] points = new PointF2[6];

        // With left = top = 0 and right = bottom = 100, the points are (75, 0), (50, 25), (0,
        // 87.5), (43.75, 100), (87.5, 62.5) and (100, 25). The last point reuses point 1's height.
        points[0] = new PointF2(right - headWidth, top);
        points[1] = new PointF2(right - (arrowWidth * 2), top + tailWidth);
        points[2] = new PointF2(left, bottom - (tailWidth / 2));
        points[3] = new PointF2(left + ((width - neckWidth) / 2), bottom);
        points[4] = new PointF2(right - neckWidth, bottom - ((height - tailWidth) / 2));               
        points[5] = new PointF2(right, points[1].getY());
        return points;
    }

    @Override
    void drawText() throws Exception {
        // Uses whatever rectangle bounds holds at this moment.
        super.layoutText(bounds);
    }

}
