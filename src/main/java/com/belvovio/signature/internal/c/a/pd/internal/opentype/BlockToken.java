package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;

/**
 * Block matcher with brace nesting.
 */
class BlockToken extends ContentToken {
    private String text;
    private TextBuilder2 buffer;
    private int depth;

    public BlockToken(ContentToken parent, byte[] data) {
        super(parent, data);
        setMatched(true);
        this.startMarkers = new byte[][]
        {
                EncodingHelper.getInstance().getBytes("{")
        };
        this.endMarkers = new byte[][]
        {
                EncodingHelper.getInstance().getBytes("}")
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
        // Depth must return to zero, or an unbalanced previous block would stop the next one from
        // ending.
        this.depth = 0;
        super.reset();
    }

    /**
     * Finds the end offset.
     *
     * @return An array with markers if found, or null if not found.
     */
    @Override
    protected byte[] findEnd(int start, int[] end) {
        // The end test runs before advance handles this byte, so depth reflects only the braces
        // already consumed.
        end[0] = -1;
        // only a closing brace at nesting depth zero ends the block
        byte[] marker = super.getEndMarkers()[0];
        if (ByteArrayUtil.matchesAt(this.data, start, marker) && (this.depth == 0)) {
            end[0] = start;
            return marker;
        }
        return null;
    }

    /**
     * Advance one character.
     */
    @Override
    protected void advance(int idx) {
        // Bytes are compared as ASCII braces. Each nested '{' must be matched by a '}' before the
        // closing brace counts.
        if (this.data[idx] == '{') {
            this.depth += 1;
        } else if (this.data[idx] == '}') {
            this.depth -= 1;
        }
        // Every byte, braces included, is kept in the text, so the block text keeps its nested
        // structure verbatim.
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
