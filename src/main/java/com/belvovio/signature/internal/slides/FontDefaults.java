package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.TextFont;

class FontDefaults {
    /// <summary>
    /// Returns a new 18 pt Cambria Math font.
    /// </summary>
    static TextFont createCambriaMathFont() {
        // A new instance on every call, so callers never share one.
        return new TextFont("Cambria Math", 18.0F, 2, 3);
    }
}
