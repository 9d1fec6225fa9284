/*
 * Callback taking a Rectangle2 bounds value and an int array.
 */
package com.belvovio.signature.internal.pathcallbacks;

import com.belvovio.signature.internal.drawing8.Rectangle2;

public interface IntArrayFiller {
   void fill(Rectangle2 bounds, int[] values);
}
