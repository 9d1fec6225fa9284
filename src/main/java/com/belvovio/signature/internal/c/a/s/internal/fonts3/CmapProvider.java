/*
 * Supplies a font's current cmap, returned as FontOptions.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

public interface CmapProvider {
    FontOptions getCmap();
}
