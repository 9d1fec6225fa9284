/*
 * Abstract in-place transform of coordinate arrays; transformPoint wraps one point in a
 * two-element array and returns the transformed pair.
 */
package com.belvovio.signature.internal.barcode.internal.decoding;

import com.belvovio.signature.internal.common.engine.barcode.internal.drawing.PointF2;

public abstract class PointTransform
{
   PointTransform()
   {
   }

   /**
    * Subclasses rewrite the array in place; transformPoint reads index 0 as x and index 1 as y.
    */
   public abstract void transform(float[] data);

   public PointF2 transformPoint(float x, float y)
   {
      float[] vals = new float[] { x, y };
      transform(vals);
      return new PointF2(vals[0], vals[1]);
   }
}
