package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.encoding.TextBuilder2;

/**
 * Generic parser used to split input into words. The input is considered to be
 * a sequence of characters separated by spaces or special symbols.
 */
class WordTokenizer extends FontMetricsPart {
    /**
     * Gets the text read by this delegate.
     */
    private String text;

    /**
     * Gets or sets the buffer where the characters of the
     * words are stored.
     */
    private TextBuilder2 buffer;

    /**
     * Initializes a new instance of the WordTokenizer class.
     *
     * @param parent The parent for this delegate.
     */
    public WordTokenizer(FontMetricsPart parent, byte[] keyword) {
        super(parent, keyword);

        // There are no opening keywords, because findStart lets a word begin at any position.
        this.openingKeywords = new byte[0][];
        // A word ends at a space, an opening brace, an opening bracket, CR or LF.
        this.closingKeywords = new byte[][] { Encoding2.getDefault().getBytes(" "), Encoding2.getDefault().getBytes("{"), Encoding2.getDefault().getBytes("["), Encoding2.getDefault().getBytes("\r"),
                Encoding2.getDefault().getBytes("\n") };
        this.buffer = new TextBuilder2();
    }

    /**
     * Gets the text read by this delegate.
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

        super.reset();
    }

    @Override
    protected boolean findStart(int i, byte[][] keyword, int[] traversed) {
        // A word starts at the current position
        traversed[0] = i;
        keyword[0] = new byte[0];
        return true;
    }

    @Override
    protected byte[] findEnd(int i, int[] traversed) {
        byte[] current = super.findEnd(i, traversed);
        // When the word ends on a brace or bracket, traversed is moved to the byte before it. The
        // delimiter is then not counted as part of the word, while spaces and line breaks are.
        if (current != null && this.data[traversed[0]] != Encoding2.getDefault().getBytes(" ")[0]
                && this.data[traversed[0]] != Encoding2.getDefault().getBytes("\r")[0]
                && this.data[traversed[0]] != Encoding2.getDefault().getBytes("\n")[0]) {
            // Compensate index which is index of one next to the word end
            traversed[0] = i - 1;
        }
        return current;
    }

    /**
     * Writes the particular symbol to the buffer for future acquisition.
     *
     * @param i The i.
     */
    @Override
    protected void consume(int i) {
        // Only byte 32 is left out of the text; every other consumed byte is kept.
        if ((this.data[i] & 0xFF) != 32 /* space */
        ) {
            this.buffer.append(Encoding2.getDefault().getString(new byte[] { this.data[i] }));
        }
        super.consume(i);
    }

    @Override
    protected void onCompleted() {
        this.text = this.buffer.toString();
        // Disables itself after completing one word.
        this.setEnabled(false);
        super.onCompleted();
    }
}
