/*
 * Adds one of four shapes for a record's bounds, chosen by its count: a filled rectangle, an
 * ellipse segment, a rectangle wrapped in its own filled group, or a rectangle with two angles.
 * Bounds whose isRelative flag is false are first shifted by the current path point. Counts other
 * than 0 to 3 add nothing.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing2.DrawingState;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing2.TextBlockEditor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.NumericNode;
import com.belvovio.signature.internal.c.a.pd.internal.odg.FormulaDefinition;

public class TransformHandler extends BoundedShapeBase {
    /**
      * Draws the body of the element.
      * 
      * @param data
      *            The data to process.
      * @param element
      *            The element to process.
      */
     @Override
     protected void drawBody(DrawingState data, FormulaDefinition element) {
       NumericNode recordNode = TypeHelper.<NumericNode>cast(element, NumericNode.class);
       if (recordNode == null) {
         return;
       }
   
       RectangleF2 rect = recordNode.getBounds();
       TextBlockEditor dc = data.getLayer();
   
       // The shift happens only when isRelative is false. Bounds at (5, 5) with the current point
       // at (100, 200) become (105, 205).
       if (!recordNode.isRelative()) {
         PointF2 currentPoint = dc.getCurrentPath().getCurrentPoint();
         rect.setX(rect.getX() + currentPoint.getX());
         rect.setY(rect.getY() + currentPoint.getY());
       }
   
       switch (recordNode.getCount()) {
         case 0:
           dc.addRectangleFill(rect);
           break;
         case 1:
           // The start is 360 minus x, and the sweep is y minus that start. With x 90 and y 180,
           // the start is 270 and the sweep is -90.
           dc.addEllipseSegment(rect, 360.0f - recordNode.getX(),
             recordNode.getY() - (360.0f - recordNode.getX()));
           break;
         case 2:
           // x is the start angle and -y - x is the angle. With x 30 and y 60, the angle is -90.
           drawRotated(data, rect, recordNode.getX(), -recordNode.getY() - recordNode.getX());
           break;
         case 3:
           // Unlike case 2, this passes -y directly and adds no group or fill.
           dc.addRectangleAt(rect, recordNode.getX(), -recordNode.getY());
           break;
         default:
           break;
       }
     }
   
     /**
      * Wraps the rectangle in its own group and always ends it as a fill group. It closes the fill
      * path, the group and the fill group in that order, without reading the locked flag the group
      * handlers use.
      */
     private static void drawRotated(DrawingState data, RectangleF2 rect,
                                     float startAngle, float angle) {
       TextBlockEditor dc = data.getLayer();
   
       dc.beginGroup();
       dc.addRectangleAt(rect, startAngle, angle);
       dc.endFillPath();
       dc.endGroup();
       dc.endFillGroup();
     }
    
      public TransformHandler() {
        super();
      }
}
