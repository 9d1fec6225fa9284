/*
 * Wraps a CSS style and renders it, normalized, as an @font-face rule block.
 */
package com.belvovio.signature.internal.layout5;

final class FontFaceRule {
    FontFaceRule(CssStyle css) {
        font = css;
    }

    final String getCss() {
        return "@font-face { " + font.normalize().toCssString() + " }";
    }

    private CssStyle font;
}
