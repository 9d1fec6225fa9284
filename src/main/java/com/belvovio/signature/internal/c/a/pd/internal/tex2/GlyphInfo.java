/*
 * A mutable record for one glyph: its names, outline, visibility, flag, index, position and
 * character code, with its size taken from a FontMetrics2.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

class GlyphInfo {
    private FontMetrics2 metrics;
    private String glyphName;
    private String unicodeName;
    private TexGlue outline;
    /**
     * Until set, fields hold Java defaults: false, 0, '\0' or null.
     */
    private boolean visible;
    private int index;
    private int position;
    private char code;
    private boolean flagged;

    FontMetrics2 getMetrics() {
        return metrics;
    }

    void setMetrics(FontMetrics2 value) {
        metrics = value;
    }

    /**
     * Width, height and depth are read from the metrics, so setMetrics must be called first or
     * these getters throw NullPointerException.
     */
    int getWidth() {
        return getMetrics().getWidth();
    }

    int getHeight() {
        return getMetrics().getHeight();
    }

    int getDepth() {
        return getMetrics().getDepth();
    }

    String getGlyphName() {
        return glyphName;
    }

    void setGlyphName(String value) {
        glyphName = value;
    }

    String getUnicodeName() {
        return unicodeName;
    }

    void setUnicodeName(String value) {
        unicodeName = value;
    }

    TexGlue getOutline() {
        return outline;
    }

    void setOutline(TexGlue value) {
        outline = value;
    }

    boolean isVisible() {
        return visible;
    }

    void setVisible(boolean value) {
        visible = value;
    }

    int getIndex() {
        return index;
    }

    void setIndex(int value) {
        index = value;
    }

    int getPosition() {
        return position;
    }

    void setPosition(int value) {
        position = value;
    }

    char getCode() {
        return code;
    }

    void setCode(char value) {
        code = value;
    }

    boolean isFlagged() {
        return flagged;
    }

    void setFlagged(boolean value) {
        flagged = value;
    }
}
