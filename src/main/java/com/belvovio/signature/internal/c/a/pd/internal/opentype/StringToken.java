/*
 * Collects the characters between '(' and its balancing ')' during a ContentToken parse, keeping
 * nested parentheses in the text. It has no end markers of its own, so its findEnd supplies the
 * single ')' check. Text is set in finish and cleared by the reset that follows, so it must be
 * read while the output's accept runs.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;

class StringToken extends ContentToken {
    public StringToken(ContentToken parent, byte[] src) {
        super(parent, src);
        this.setMatched(true);
        this.startMarkers = new byte[][] {EncodingHelper.getEncoding().toBytes("(")};
        this.endMarkers = new byte[][] {};
        this.buffer = new TextBuilder2();
    }

    private String text;

    public String getText() {
        return this.text;
    }

    public void setText(String value) {
        this.text = value;
    }

    private TextBuilder2 buffer;
    private int depth;

    @Override
    public void reset() {
        this.text = null;
        this.depth = 0;
        this.buffer = new TextBuilder2();
        super.reset();
    }

    // Only the closing parenthesis at nesting depth zero ends the string.
    @Override
    protected byte[] findEnd(int idx, int[] end) {
        // For "a(b)c)" the ')' at offset 3 meets depth 1 and is kept, and the one at offset 5
        // meets depth 0 and ends the string with text "a(b)c".
        end[0] = -1;
        byte[] endMark = EncodingHelper.getEncoding().toBytes(")");
        if (ByteArrayUtil.matchesAt(this.data, idx, endMark) && this.depth == 0) {
            end[0] = idx;
            return endMark;
        }
        return null;
    }

    @Override
    protected void advance(int idx) {
        if ((this.data[idx] & 0xFF) == '(') {
            this.depth++;
        } else if ((this.data[idx] & 0xFF) == ')') {
            this.depth--;
        }
        this.buffer.append(EncodingHelper.getEncoding().decodeText(new byte[] {this.data[idx]}));
        super.advance(idx);
    }

    @Override
    protected void finish() {
        this.text = this.buffer.toString();
        super.finish();
    }
}
