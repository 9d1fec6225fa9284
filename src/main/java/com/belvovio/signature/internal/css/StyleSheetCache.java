/*
 * Keeps a PathRecorder parent and a string-keyed map of CssEscapes that starts empty.
 */
package com.belvovio.signature.internal.css;

import com.belvovio.signature.internal.collections.sorted.Dictionary2;

public class StyleSheetCache {
    private PathRecorder parent;
    private Dictionary2<String, CssEscapes> cache = new Dictionary2<String, CssEscapes>();

    public StyleSheetCache(PathRecorder parent) {
        this.parent = parent;
    }
}
