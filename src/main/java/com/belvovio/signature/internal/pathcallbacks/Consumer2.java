/*
 * Callback that takes a Rectangle2 bounds value and returns nothing.
 */
package com.belvovio.signature.internal.pathcallbacks;

import com.belvovio.signature.internal.drawing8.Rectangle2;

public interface Consumer2 {
   void consume(Rectangle2 bounds);
}
