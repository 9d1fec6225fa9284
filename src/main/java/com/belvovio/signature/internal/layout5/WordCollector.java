package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

/**
 * Stores a level, a marker, a direction flag and a text.
 * Text is collected word by word.
 */
final class WordCollector {
    private int level;
    private ListMarker style;
    private boolean rtl;
    /**
     * Collected words, separated by single spaces.
     */
    private StringBuilder textBuffer;
    /**
     * Number of collected words.
     */
    private int wordCount;

    final int getLevel() {
        return level;
    }

    final void setLevel(int value) {
        level = value;
    }

    final ListMarker getStyle() {
        return style;
    }

    final void setStyle(ListMarker value) {
        style = value;
    }

    final boolean isRtl() {
        return rtl;
    }

    final void setRtl(boolean value) {
        rtl = value;
    }

    /**
     * Returns an empty string before any word is added.
     */
    final String getText() {
        return textBuffer.toString();
    }

    WordCollector() {
        this.textBuffer = new StringBuilder();
        this.wordCount = 0;
    }

    /**
     * A space goes only between words, so the text never starts with one. Example: "a" then "b"
     * gives "a b". An empty first word adds nothing, but a later empty word still adds a space.
     */
    final void appendWord(String word) {
        if (textBuffer.length() != 0) {
            ObjectUtil.append(this.textBuffer, " ");
        }

        ObjectUtil.append(this.textBuffer, word);
        this.wordCount++;
    }
}
