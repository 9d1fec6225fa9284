/*
 * Draws a line between the first two points of a four-point record and decorates each end through
 * ShapeConverter.applyLineEnds. It also adds a short cross stroke at each end and places the
 * layer's end-point marker. drawBody only turns visibility off. All geometry is built in onLeave,
 * which turns visibility back on and then calls the base onLeave. The width accumulated in
 * DrawingState's size decides whether the line is stretched beyond its two points.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.math.MathHelper2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing2.DrawingState;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing2.TextBlockEditor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odfstyle.ShapeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.QuadRectNode;
import com.belvovio.signature.internal.c.a.pd.internal.odg.FormulaDefinition;

public class LineEndingHandler extends BoundedShapeBase {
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
        // This hides output only. The record's shapes are added later in onLeave, which sets
        // visibility back to true.
        data.setVisible(false);
      }
    
      /**
       * Applies the state to the <paramref name="element"/>.
       * 
       * @param data
       *            The data to process.
       * @param element
       *            The element to process.
       */
      @Override
      protected void onLeave(DrawingState data, FormulaDefinition element) {
        QuadRectNode point = TypeHelper.<QuadRectNode>cast(element, QuadRectNode.class);
        if (point == null) {
          return;
        }
    
        // The direction is 90 minus the angle from the third to the fourth point. An angle of 30
        // gives 60, which passes the test below and becomes 240.
        float direction = 90f - ShapeConverter.angleBetween(point.getThird(), point.getFourth());
        PointF2 center = point.getFirst();
        // For a positive direction the marker is turned by 180 and is centred on the second point
        // instead of the first.
        if ((direction > 0) && ((direction - 90) < 135)) {
          direction += 180;
          point.getSecond().CloneTo(center);
        }
    
        final TextBlockEditor layer = data.getLayer();
    
        // The marker is rotated to the direction, and then its position is computed twice the
        // style's scale value away from center. With direction 0 and scale value 5, it lands at
        // center.x + 10 and center.y. The y term is subtracted.
        layer.getEndPoints().setRotation(direction);
        // degrees to radians
        float angle = direction * 0.017453292f;
        layer.getEndPoints().setX(center.getX() + (float)(point.getStyle().getScale().getValue() * 2) * (float)MathHelper2.cos(angle));
        layer.getEndPoints().setY(center.getY() - (float)(point.getStyle().getScale().getValue() * 2) * (float)MathHelper2.sin(angle));
    
        // A baseline of exactly 0 is replaced by a fixed default offset. The offset is used for
        // the cross strokes below.
        float offset = (point.getStyle().getBaseline() != 0) ? point.getStyle().getBaseline() : 51.22f;
    
        float width = ShapeConverter.distanceBetween(point.getFirst(), point.getSecond());
        float pentaAngle = 180 - ShapeConverter.angleBetween(point.getFirst(), point.getSecond());
    
        // A line shorter than the accumulated text width is stretched. It gets 20 plus that width
        // before the first point and 25 past the second. With pentaAngle 0 (cos 1, sin 0) and
        // width 100, point1.x is first.x - 120 and point2.x is second.x + 25.
        if (width < data.getSize().getWidth()) {
          float add = 20f + data.getSize().getWidth();
          float innerAdd = 25f;
          float penta = pentaAngle * 0.017453292f;
          float cos = (float)MathHelper2.cos(penta);
          float sin = (float)MathHelper2.sin(penta);
    
          PointF2 point1 = new PointF2(point.getFirst().getX() - (add * cos), point.getFirst().getY() + (add * sin));
          PointF2 point2 = new PointF2(point.getSecond().getX() + (innerAdd * cos), point.getSecond().getY() - (innerAdd * sin));
    
          layer.addLineSegment(point1, point2);
    
          // Here the end at the first point uses pentaAngle and the end at the second uses
          // pentaAngle + 180. The other branch uses pentaAngle - 180 and pentaAngle, so the ends
          // face the opposite way in each branch.
          ShapeConverter.applyLineEnds(data, pentaAngle, point.getFirst(), point.getStyle().getShadow(), 1.0f);
          ShapeConverter.applyLineEnds(data, pentaAngle + 180.0f, point.getSecond(), point.getStyle().getPen(), 1.0f);
    
          // The marker is pulled back along the line by add where cos or sin is non-negative, else
          // by the line's length. With cos 1 and add 120, x moves by -120.
          layer.getEndPoints().setX(layer.getEndPoints().getX() - ((cos >= 0) ? add : width) * cos);
          layer.getEndPoints().setY(layer.getEndPoints().getY() + ((sin >= 0) ? add : width) * sin);
        } else {
          // An unstretched line runs exactly between the first and second points.
          layer.addLineSegment(point.getFirst(), point.getSecond());
          ShapeConverter.applyLineEnds(data, pentaAngle - 180, point.getFirst(), point.getStyle().getShadow(), 1.0f);
          ShapeConverter.applyLineEnds(data, pentaAngle, point.getSecond(), point.getStyle().getPen(), 1.0f);
        }
    
        // The stroke at the first end reaches offset plus tab width to one side, and the one at
        // the second end reaches offset plus indent. Both reach the same fixed length to the other
        // side.
        float size1 = offset + point.getStyle().getTabWidth();
        float size2 = 11.820001f;
        float size3 = offset + point.getStyle().getIndent();
    
        // The vector (cos(90-a), sin(90-a)) equals (sin a, cos a). Its dot product with the line
        // direction (cos a, -sin a) used above is zero, so each cross stroke is perpendicular to
        // the line.
        float left1 = (float)MathHelper2.cos((90 - pentaAngle) * 0.017453292f);
        float left2 = (float)MathHelper2.sin((90 - pentaAngle) * 0.017453292f);
    
        PointF2 p1F = new PointF2(point.getFirst().getX() + (left1 * size1), point.getFirst().getY() + (left2 * size1));
        PointF2 p1T = new PointF2(point.getFirst().getX() - (left1 * size2), point.getFirst().getY() - (left2 * size2));
    
        PointF2 p2F = new PointF2(point.getSecond().getX() + (left1 * size3), point.getSecond().getY() + (left2 * size3));
        PointF2 p2T = new PointF2(point.getSecond().getX() - (left1 * size2), point.getSecond().getY() - (left2 * size2));
    
        layer.addLineSegment(p1T, p1F);
        layer.addLineSegment(p2T, p2F);
    
        // Visibility is restored before the base onLeave runs, undoing drawBody.
        data.setVisible(true);
        super.onLeave(data, element);
      }
}
