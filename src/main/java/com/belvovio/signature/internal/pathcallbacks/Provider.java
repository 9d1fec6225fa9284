/*
 * Supplies a PixelSpec through a single no-argument provide method.
 */
package com.belvovio.signature.internal.pathcallbacks;

import com.belvovio.signature.internal.pixels2.PixelSpec;

public interface Provider {
   PixelSpec provide();
}
