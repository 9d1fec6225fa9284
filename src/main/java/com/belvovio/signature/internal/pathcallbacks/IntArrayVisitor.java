/*
 * Callback applied to an int array, along with its bounds and two Point3 values, from and to.
 */
package com.belvovio.signature.internal.pathcallbacks;

import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.drawing8.Rectangle2;

public interface IntArrayVisitor {
   void apply(Rectangle2 bounds, int[] values, Point3 from, Point3 to);
}
