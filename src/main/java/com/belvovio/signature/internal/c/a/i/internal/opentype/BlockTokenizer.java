package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.encoding.TextBuilder2;

/**
 * Reads a brace-delimited block and keeps nested braces in its text.
 */
class BlockTokenizer extends FontMetricsPart {
    /**
     * Gets the sequence of characters of the block.
     */
    private String text;

    /**
     * Gets or sets the buffer used to accumulate string.
     */
    private TextBuilder2 buffer;
    private int depth;

    /**
     * Initializes a new instance of the BlockTokenizer class.
     *
     * @param parent The parent for this instance.
     * @param keyword The keyword associated with this part.
     */
    public BlockTokenizer(FontMetricsPart parent, byte[] keyword) {
        super(parent, keyword);

        // The base class is asked to match braces; the depth field below tracks nesting.
        this.setMatchBraces(true);

        this.openingKeywords = new byte[][] { Encoding2.getDefault().getBytes("{") };
        this.closingKeywords = new byte[][] { Encoding2.getDefault().getBytes("}") };
        this.buffer = new TextBuilder2();
    }

    /**
     * Gets the sequence of characters of the block.
     *
     * @return the text.
     */
    public String getText() {
        return this.text;
    }

    public void setText(String value) {
        this.text = value;
    }

    @Override
    public void reset() {
        this.text = null;
        this.buffer = new TextBuilder2();

        // Nested brackets are counted, so only a } at depth zero ends the block.
        this.depth = 0;

        super.reset();
    }

    @Override
    protected byte[] findEnd(int i, int[] traversed) {
        traversed[0] = -1;
        byte[] word = super.getClosingKeywords()[0];
        // A closing brace ends the block only at depth zero. consume raises and lowers the depth
        // on inner braces, so a nested pair stays part of the text.
        if (ByteArrays.matchesAt(this.data, i, word) && this.depth == 0) {
            traversed[0] = i;
            return word;
        }
        return null;
    }

    /**
     * Writes the particular symbol to the buffer for future acquisition.
     *
     * @param i The i.
     */
    @Override
    protected void consume(int i) {

        // Track the nesting depth
        if (this.data[i] == 0x7B /* { */) {
            this.depth++;
        } else if (this.data[i] == 0x7D /* } */) {
            this.depth--;
        }
        // Bytes are decoded one at a time with the default encoding.
        this.buffer.append(Encoding2.getDefault().getString(new byte[] { this.data[i] }));
        super.consume(i);
    }

    @Override
    protected void onCompleted() {
        // The text is set only on completion; after reset, getText returns null.
        this.text = this.buffer.toString();
        super.onCompleted();
    }
}
