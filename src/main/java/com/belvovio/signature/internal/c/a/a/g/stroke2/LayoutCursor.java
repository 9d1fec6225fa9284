/*
 * Holds a mutable line index, character index and line spacing, which start at 0, 0 and 5; the
 * setters change them freely and reset restores those starting values.
 */
package com.belvovio.signature.internal.c.a.a.g.stroke2;

public class LayoutCursor {
    int lineIndex;
    int charIndex;
    float lineSpacing;

    public LayoutCursor() {
        initialize();
    }

    private void initialize() {
        lineIndex = 0;
        charIndex = 0;
        lineSpacing = 5f;
    }

    public int getLineIndex() {
        return lineIndex;
    }

    public void setLineIndex(int value) {
        lineIndex = value;
    }

    public int getCharIndex() {
        return charIndex;
    }

    public void setCharIndex(int value) {
        charIndex = value;
    }

    public float getLineSpacing() {
        return lineSpacing;
    }

    public void setLineSpacing(float value) {
        lineSpacing = value;
    }

    /**
     * Must match initialize, since both define the same starting state.
     */
    public void reset() {
        lineIndex = 0;
        charIndex = 0;
        lineSpacing = 5f;
    }
}
