/*
 * A terminal parser that gathers the rest of a line into text. advance appends each byte, decoded
 * on its own, to a buffer; finish copies the buffer into text, and reset clears both. matchEnd
 * ignores the line-break markers and reports an end at every offset with a zero-length marker.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;

/**
 * Collects the rest of a line up to a line break.
 */
class LineToken extends BaseParser {
    private String text;
    private TextBuilder2 buffer;

    public LineToken(FontStream stream, BaseParser parent) {
        super(stream, parent);
        // Marked terminal, so this parser has no children of its own.
        setTerminal(true);
        this.startMarkers = new byte[][]
                {
                };
        this.endMarkers = new byte[][]
                {
                        EncodingHelper.getInstance().getBytes("\r\n"),
                        EncodingHelper.getInstance().getBytes("\r"),
                        EncodingHelper.getInstance().getBytes("\n")
                };
        this.buffer = new TextBuilder2();
    }

    /**
     * Gets the text.
     */
    public String getText() {
        return this.text;
    }

    /**
     * Sets the text.
     */
    public void setText(String value) {
        this.text = value;
    }

    /**
     * Reset to empty state.
     */
    @Override
    public void reset() {
        this.text = null;
        this.buffer = new TextBuilder2();
        super.reset();
    }

    /**
     * Do special end matching.
     *
     * @return True if matched.
     */
    @Override
    protected boolean matchEnd(int start, byte[][] match, int[] end) {
        // No byte is checked here: the end is reported at the current offset, and the empty marker
        // adds no length.
        end[0] = start;
        match[0] = new byte[]{};
        return true;
    }

    /**
     * Advance one character.
     */
    @Override
    protected void advance(int idx) {
        // One character is appended per byte, so the text has exactly as many characters as bytes
        // were advanced over.
        this.buffer.append(EncodingHelper.getInstance().getString(new byte[]{this.data[idx]}));
        super.advance(idx);
    }

    /**
     * Finish matching.
     */
    @Override
    protected void finish() {
        this.text = this.buffer.toString();
        super.finish();
    }
}
