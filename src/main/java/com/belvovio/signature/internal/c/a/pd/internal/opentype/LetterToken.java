/*
 * Collects bytes into text, decoding each byte as one character. matchEnd reports an end with an
 * empty marker as soon as the byte is an ASCII letter; any other byte goes to the base end
 * matching with its space marker. The buffer is turned into text in finish, and reset clears both.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.regex.Regex2;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;

/**
 * Letter matcher.
 */
class LetterToken extends ContentToken {
    private String text;
    private TextBuilder2 buffer;

    public LetterToken(ContentToken parent, byte[] data) {
        super(parent, data);
        this.startMarkers = new byte[][]{};
        this.endMarkers = new byte[][]
        {
                EncodingHelper.getInstance().getBytes(" ")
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
        // The byte is decoded alone into a one-character string, so the unanchored pattern only
        // checks that one character. 'Q' ends at start with an empty marker, while '5' goes to the
        // inherited matching.
        if (letterPattern.isMatch(EncodingHelper.getInstance().getString(new byte[]{this.data[start]}))) {
            end[0] = start;
            match[0] = new byte[]{};
            return true;
        }
        return super.matchEnd(start, match, end);
    }

    /**
     * Advance one character.
     */
    @Override
    protected void advance(int idx) {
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

    /**
     * The single compiled pattern, with no option flags, is shared by all instances.
     */
    static Regex2 letterPattern = new Regex2("[a-zA-Z]", 0);
}
