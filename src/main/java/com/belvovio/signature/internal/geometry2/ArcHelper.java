/*
 * Turns an arc's start and end points on a bounding rectangle into a start angle and a sweep, both
 * in degrees. The sign of the sweep is set by an ArcDirection value.
 */
package com.belvovio.signature.internal.geometry2;

import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.array.bC;

public final class ArcHelper
{
  /**
   * Both results come back in element 0 of the one-element arrays startAngle and sweepAngle. Each
   * point's angle is measured from the rectangle's centre, using bC.e on its y and x offsets
   * scaled by 180/π.
   */
  public static void computeAngles(RectangleF rect, PointF startPoint, PointF endPoint, int index, float[] startAngle, float[] sweepAngle)
  {
    float centerX = rect.getX() + rect.getWidth() / 2;
    float centerY = rect.getY() + rect.getHeight() / 2;
    startAngle[0] = (float)(180 * bC.e((startPoint.getY() - centerY), (startPoint.getX() - centerX)) / Math.PI);
    sweepAngle[0] = (float)(180 * bC.e((endPoint.getY() - centerY), (endPoint.getX() - centerX)) / Math.PI) - startAngle[0];

    // Example: a start of 90 and an end of 30 give a raw sweep of -60. CounterClockwise keeps -60,
    // while Clockwise, or any other index, adds 360 to give 300. A zero sweep is left unchanged.
    switch (index)
    {
      case ArcDirection.CounterClockwise:
        if (sweepAngle[0] > 0)
        {
          sweepAngle[0] = sweepAngle[0] - 360;
        }
        break;
      case ArcDirection.Clockwise:
      default:
        if (sweepAngle[0] < 0)
        {
          sweepAngle[0] = sweepAngle[0] + 360;
        }
        break;
    }
  }
  private ArcHelper()
  {
  }
}
