/*
 * Callback that GlyphTable calls with itself as sender after clear() empties it.
 */
package com.belvovio.signature.internal.rendering;

public interface ClearListener {
    void onCleared(Object sender);
}
