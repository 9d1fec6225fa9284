/*
 * Holds a run of text as a source string, a start index and a length, together with an optional
 * list marker tag and a dirty flag that the run's users can set and query.
 */
package com.belvovio.signature.internal.layout5;

final class TextRun3 {
    private String text;
    private int start;
    private int length;
    private ListMarker tag;
    private boolean dirty;

    /**
     * Creates a run over the empty string starting at 0, so only the length carries information.
     */
    TextRun3(int length) {
        this("", 0, length);
    }

    TextRun3(String text, int start, int length) {
        // Null text is rejected up front; start and length are stored without any range check
        // against the text.
        if (text == null)
            throw new NullPointerException("Value cannot be null.\r\nParameter name: text");
        this.length = length;
        this.text = text;
        this.start = start;
    }

    final String getText() {
        return this.text;
    }

    final int getStart() {
        return this.start;
    }

    final int getLength() {
        return this.length;
    }

    final boolean isDirty() {
        return this.dirty;
    }

    final void markDirty(boolean b) {
        this.dirty = true;
    }

    final ListMarker getTag() {
        return this.tag;
    }

    final void setTag(ListMarker tag) {
        this.tag = tag;
    }
}
