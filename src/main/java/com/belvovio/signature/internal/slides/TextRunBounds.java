/*
 * Records where a text run starts and ends, as a character index and an X position, treating every
 * character as equally wide.
 */
package com.belvovio.signature.internal.slides;

final class TextRunBounds {

    private final int startIndex;
    private final float startX;
    private final int endIndex;
    private final float endX;

    public TextRunBounds(TextRunLayout run, int startIndex, float startX) {
        this.startIndex = startIndex;
        this.startX = startX;
        // Width per character is the run's character width through toPixels(96.0f) when its unit
        // type is non-zero, otherwise the font's character width. Example: start 5 at X 10, text
        // "abc", width 7 give end index 8 and end X 31.
        float fontSize = run.getCharacterWidth().getUnitType() != 0 ? run.getCharacterWidth().toPixels(96.0f)
                : run.style.font.getCharWidth();
        this.endIndex = this.startIndex + run.getSegment().text.length();
        this.endX = this.startX + run.getSegment().text.length() * fontSize;
    }

    /**
     * Zero-length bounds: end index and end X equal the start.
     */
    public TextRunBounds(int startIndex, float startX) {
        this.startIndex = this.endIndex = startIndex;
        this.startX = this.endX = startX;
    }

    public final int getEndIndex() {
        return endIndex;
    }

    public final float getEndX() {
        return endX;
    }
}
