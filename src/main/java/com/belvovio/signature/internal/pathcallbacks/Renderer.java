/*
 * Adds to Dispatcher a render call that takes bounds and an IntArrayVisitor.
 */
package com.belvovio.signature.internal.pathcallbacks;

import com.belvovio.signature.internal.drawing8.Rectangle2;

public interface Renderer extends Dispatcher {
   void render(Rectangle2 bounds, IntArrayVisitor visitor);
}
