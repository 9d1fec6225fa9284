/*
 * Readiness check plus a dispatch call that passes bounds and RenderParams along with a
 * ByteArrayVisitor.
 */
package com.belvovio.signature.internal.pathcallbacks;

import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.pixels2.RenderParams;

public interface Dispatcher {
   boolean isReady();

   void dispatch(Rectangle2 bounds, RenderParams params, ByteArrayVisitor visitor);
}
