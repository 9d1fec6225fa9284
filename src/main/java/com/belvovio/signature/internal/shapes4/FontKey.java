/*
 * Compares keys by font, text, start and length, and builds a hash from the same four parts so
 * keys can be used in hash-based collections.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.core.graphics.shapes.platform.runtime.FormulaCasting;

// Equality key for a font together with a span of text
class FontKey {

    Font font;
    String text;
    int start = 0;
    int length;

    /**
     * This form leaves start and length at 0.
     */
    FontKey(Font font, String text) {
        this.font = font;
        this.text = text;
    }

    FontKey(Font font, String text, int start, int length) {
        this.font = font;
        this.text = text;
        this.start = start;
        this.length = length;
    }

    @Override
    public boolean equals(Object obj) {

        if (obj == null) {
            return false;
        }

        FontKey info = FormulaCasting.tryCast(obj, FontKey.class);

        if (info == null) {
            return false;
        }

        return matches(info);
    }

    private boolean matches(FontKey info) {

        if (info == null) {
            return false;
        }

        boolean result = false;

        // Fonts match when both are null or both are set and equal; only then are text, start and
        // length compared.
        if (font == null && info.font == null) {
            result = true;
        } else {
            if (font != null && info.font != null) {
                if (font.equals(info.font)) {
                    result = true;
                }
            }
        }

        if (!result) {
            return false;
        }

        return text.equals(info.text) && start == info.start && length == info.length;
    }

    @Override
    public int hashCode() {
        // Equal keys have equal parts, so the sum agrees with equals; unequal keys may still
        // collide, e.g. start 2 with length 3 and start 3 with length 2.
        return fontHashCode() + textHashCode() + start + length;
    }

    private int fontHashCode() {
        return font == null ? 0 : font.hashCode();
    }

    private int textHashCode() {
        return text == null ? 0 : text.hashCode();
    }
}
