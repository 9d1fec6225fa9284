package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;

/**
 * Word (non-whitespace, non-brace) matcher.
 */
class WordToken extends ContentToken {
    private String text;
    private TextBuilder2 buffer;

    public WordToken(ContentToken parent, byte[] data) {
        super(parent, data);
        // No start markers are set, because matchEnd below accepts at every position and a word
        // can begin at any byte.
        this.startMarkers = new byte[][]{};
        this.endMarkers = new byte[][]
        {
                EncodingHelper.getInstance().getBytes(" "),
                EncodingHelper.getInstance().getBytes("{"),
                EncodingHelper.getInstance().getBytes("["),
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
        // Always reports a zero-length match at start, so the end test never rejects a word from
        // starting.
        end[0] = start;
        match[0] = new byte[]{};
        return true;
    }

    /**
     * Finds the end offset.
     *
     * @return An array with markers if found, or null if not found.
     */
    @Override
    protected byte[] findEnd(int start, int[] end) {
        byte[] marker = super.findEnd(start, end);
        if (marker != null) {
            // Space, CR and LF keep the end offset that the base search returned. Only '{' and '['
            // are pushed back.
            if ((this.data[end[0]] != EncodingHelper.getInstance().getBytes(" ")[0]) &&
                    (this.data[end[0]] != EncodingHelper.getInstance().getBytes("\r")[0]) &&
                    (this.data[end[0]] != EncodingHelper.getInstance().getBytes("\n")[0])) {
                // a non-whitespace end marker is left out of the word
                end[0] = start - 1;
            }
        }
        return marker;
    }

    /**
     * Advance one character.
     */
    @Override
    protected void advance(int idx) {
        // Only the space byte (32) is dropped. CR, LF and every other byte passed to advance are
        // appended to the text.
        if ((int) (this.data[idx] & 0xff) != 32) {
            this.buffer.append(EncodingHelper.getInstance().getString(new byte[]{this.data[idx]}));
        }
        super.advance(idx);
    }

    /**
     * Finish matching.
     */
    @Override
    protected void finish() {
        this.text = this.buffer.toString();
        // Once finished, the word disables itself, so a parent reads one key per entry until its
        // reset enables the word again.
        super.setEnabled(false);
        super.finish();
    }
}
