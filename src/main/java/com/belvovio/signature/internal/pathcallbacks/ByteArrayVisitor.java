/*
 * Callback applied to a byte array, along with its bounds rectangle and two Point3 values named
 * from and to.
 */
package com.belvovio.signature.internal.pathcallbacks;

import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.drawing8.Rectangle2;

public interface ByteArrayVisitor {
   void apply(Rectangle2 bounds, byte[] values, Point3 from, Point3 to);
}
