/*
 * Draws a closed outline from two cubic Bezier curves, one near the top and one near the bottom of
 * the shape's data rectangle, with their horizontal spans offset by an adjustment. buildBracket
 * reads up to two adjustment entries from shapeData.textLayout and uses defaults when they are
 * missing.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.core.office.cells.base.system.drawing.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.core.office.cells.base.system.AngleConverter;
import com.belvovio.signature.internal.drawing.model.RectangleF2;

class CurvedBracketShape extends ShapeBase
{
    CurvedBracketShape(RenderContext3 context, float pixelsPerInchX, float pixelsPerInchY, DrawableShape parent)
    {
        super(context, pixelsPerInchX, pixelsPerInchY, parent);
    }
    
    @Override
    GraphicsPath2 createPath(RectangleF2 bounds)
    {
        // The bounds argument is ignored; the geometry comes from shapeData instead.
        return buildBracket(shapeData.getX(), shapeData.getY(), shapeData.getWidth(), shapeData.getHeight());
    }
    
    private GraphicsPath2 buildBracket(float x, float y, float width, float height)
    {
        GraphicsPath2 path = new GraphicsPath2();
        float adj1 = 0;
        float adj2 = 0;
        // Adjustments are scaled from the 21600 coordinate space to the shape size.
        switch (shapeData.textLayout.entries.size())
        {
            // With one entry, id 327 sets only adj1; any other id sets adj2, and adj1 falls back
            // to 2880 units, which is height*2/15.
            case 1:
                switch (((PropertyEntry) shapeData.textLayout.entries.get(0)).getId())
                {
                    case 327:
                        adj1 = (height * AngleConverter.toFloat(Integer.valueOf(((PropertyEntry) shapeData.textLayout.entries.get(0)).getValue()))) / 21600f;
                        adj2 = (width * 0f) / 21600f;
                        break;
                    default:
                        adj1 = (height * (2880f)) / 21600f;
                        // Subtracting 10800 centres the value, so a converted value of 16200 on a
                        // width of 216 gives adj2 = 5400*216/21600 = 54.
                        adj2 = (width * (AngleConverter.toFloat(Integer.valueOf(((PropertyEntry) shapeData.textLayout.entries.get(0)).getValue())) - 10800f)) / 21600f;
                        break;
                }
                break;
            
            case 2:
                adj1 = (height * AngleConverter.toFloat(Integer.valueOf(((PropertyEntry) shapeData.textLayout.entries.get(0)).getValue()))) / 21600f;
                adj2 = (width * (AngleConverter.toFloat(Integer.valueOf(((PropertyEntry) shapeData.textLayout.entries.get(1)).getValue())) - 10800f)) / 21600f;
                break;
            // With no entries or more than two, adj2 is 0, so both curves span the full width.
            default:
                adj1 = ((height * (2880f)) / 21600f);
                adj2 = ((width * 0f) / 21600f);
                break;
        }
        float halfDiff = 2 * Math.abs(adj2);
        // Each curve spans the width less twice |adj2|, so adj2 = 54 with width 216 gives newWidth
        // 108.
        float newWidth = width - halfDiff;
        // When these two flags differ, no figure is added and the path comes back empty.
        if (shapeData.isEnabled() == shapeData.isLocked())
        {
            // A non-negative adj2 keeps the top curve at the left and shifts the bottom curve
            // right by 2|adj2|; a negative adj2 mirrors this.
            if (adj2 >= 0)
            {
                path.addBezier(x, (y + adj1), ((x + newWidth / 2)), (y - (2 * adj1)), (x + newWidth / 2), (y + (4 * adj1)), (x + newWidth), (y + adj1));
                path.addBezier((x + width), (y + height - adj1), (x + (2.0f * Math.abs(adj2)) + (1.0f * newWidth / 2)), (y + height + (2 * adj1)), (x + (2.0f * Math.abs(adj2)) + (newWidth / 2)), (y + height - (4 * adj1)), (x + (2.0f * Math.abs(adj2))), (y + height - adj1));
                path.closeFigure();
            }
            else
            {
                path.addBezier((x + (2.0f * Math.abs(adj2))), (y + adj1), ((x + (2.0f * Math.abs(adj2)) + (newWidth / 2))), (y - (2 * adj1)), (x + (2.0f * Math.abs(adj2)) + (newWidth / 2)), (y + (4 * adj1)), (x + width), (y + adj1));
                path.addBezier((x + newWidth), (y + height - adj1), (x + (newWidth / 2)), (y + height + (2 * adj1)), (x + (newWidth / 2)), (y + height - (4 * adj1)), (x), (y + height - adj1));
                path.closeFigure();
            }
        }
        return path;
    }
}
