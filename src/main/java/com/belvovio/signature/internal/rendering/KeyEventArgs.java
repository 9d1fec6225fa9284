/*
 * Carries the key just added to a GlyphTable to a KeyAddListener; the key field is public and can
 * be changed.
 */
package com.belvovio.signature.internal.rendering;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Sentinel;

public class KeyEventArgs extends Sentinel {
    public GlyphKey key;

    public KeyEventArgs(GlyphKey key) {
        this.key = key;
    }
}
