/*
 * Looks up a font by name and style, as a TrueTypeFont or, given a size, a TextFont.
 */
package com.belvovio.signature.internal.font2;

import com.belvovio.signature.internal.drawing8.TextFont;

public interface FontResolver {

    public TrueTypeFont resolveFont(String fontName, int style);

    public TextFont resolveFont(String fontName, float fontSize, int style);
}
