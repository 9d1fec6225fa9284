/*
 * Extends Consumer2 with X and Y measurements of a rectangle and an overall length.
 */
package com.belvovio.signature.internal.pathcallbacks;

import com.belvovio.signature.internal.drawing8.Rectangle2;

public interface SizedSink extends Consumer2 {
   long measureX(Rectangle2 bounds);

   long measureY(Rectangle2 bounds);

   long getLength();
}
