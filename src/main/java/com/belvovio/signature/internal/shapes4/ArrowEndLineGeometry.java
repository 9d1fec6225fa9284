/*
 * Orients the end marker of a line: it takes the last two points of the path, picks an angle and
 * sets position, rotation and uniform scale on the ArcTransform stored first in markerGroup. The
 * path needs at least two points.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.shapes4.common.lang.drawing.geometry.ArcTransform;
import java.util.ArrayList;

class ArrowEndLineGeometry extends MarkerRenderer
{
  ArrowEndLineGeometry()
  {
  }

  @Override
  protected void drawPath(PointF2[] endCoordinates, float offsetX, float offsetY, ArrayList markerGroup, float dashPattern,
                          float arrowSize1, float markerMode, boolean resized, float scaleFactor)
  {
    PointF2 coordinate1, coordinate2;
    ArcTransform translate = (ArcTransform) markerGroup.get(0);
    coordinate1 = endCoordinates[endCoordinates.length - 1];
    coordinate2 = endCoordinates[endCoordinates.length - 2];

    float angle;

    // When resized, the angle is the direction from the second-to-last point to the last point, in
    // degrees; for example, (0,0) to (10,10) gives 45. Otherwise markerMode is used as the angle.
    if (resized)
    {
      angle = (float) ((Math.atan2((coordinate1.getY() - coordinate2.getY()),
                                   (coordinate1.getX() - coordinate2.getX())) * 180) / Math.PI);
    }
    else
    {
      angle = markerMode;
    }

    translate.setPosition(coordinate1.getX(), coordinate1.getY());
    translate.setRotation(angle);
    translate.setScale(scaleFactor, scaleFactor);

    translate.setPosition(offsetX, offsetY);
  }

  @Override
  protected String getMarkerKey()
  {
    return "marker-end";
  }
}
