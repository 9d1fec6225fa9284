// Stand-in for the embedded PDF engine's TextParagraph (lines of text fragments at a position), drawn by TextBuilder with PDFBox.
package com.belvovio.signature.internal.c.a.pd;

import java.util.ArrayList;
import java.util.List;

/**
 * Lines of text placed at a position: the first line's text box has its lower-left corner at the
 * position (descenders included), following lines go below it.
 */
public final class TextParagraph {
    private final List<TextFragment> lines = new ArrayList<TextFragment>();
    private final TextFormattingOptions formattingOptions = new TextFormattingOptions();
    private Position position = new Position(0, 0);

    public TextParagraph() {
    }

    public Position getPosition() {
        return position;
    }

    public void setPosition(Position value) {
        position = value;
    }

    public TextFormattingOptions getFormattingOptions() {
        return formattingOptions;
    }

    /** Appends the fragment as a new line. */
    public void appendLine(TextFragment line) {
        lines.add(line);
    }

    List<TextFragment> getLines() {
        return lines;
    }
}
