/*
 * Callback that GlyphTable calls with itself as sender and the newly added key.
 */
package com.belvovio.signature.internal.rendering;

public interface KeyAddListener {
    void onAdded(Object sender, KeyEventArgs e);
}
