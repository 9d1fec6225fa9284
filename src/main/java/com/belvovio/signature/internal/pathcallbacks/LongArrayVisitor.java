/*
 * Extends IntArrayVisitor with an apply overload for long arrays, so implementers must supply both
 * overloads.
 */
package com.belvovio.signature.internal.pathcallbacks;

import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.drawing8.Rectangle2;

public interface LongArrayVisitor extends IntArrayVisitor {
   void apply(Rectangle2 bounds, long[] values, Point3 from, Point3 to);
}
