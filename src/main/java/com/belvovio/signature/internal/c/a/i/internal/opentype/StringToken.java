/*
 * Collects the text of a parenthesized string, parentheses included, counting nesting depth so
 * that inner pairs do not end it. It has no end tokens of its own, so findEnd alone decides the
 * end, accepting a ")" only while the depth is zero. onByte counts and appends each byte as ASCII,
 * finish stores the text, and reset clears the text, depth and buffer for reuse.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.encoding.TextBuilder2;

class StringToken extends FontMetricsPart {
    private String text;
    private TextBuilder2 builder;
    /**
     * Net count of "(" minus ")" seen so far. A ")" met while it is above zero belongs to an inner
     * pair.
     */
    private int depth;

    public StringToken(FontMetricsPart parent, byte[] input) {
        super(parent, input);
        super.setNestable(true);
        super.startTokens = new byte[][]
                {
                        Encoding2.ascii().getBytes("(")
                };
        super.endTokens = new byte[0][];
        this.builder = new TextBuilder2();
    }

    public String getText() {
        return this.text;
    }

    public void setText(String value) {
        this.text = value;
    }

    @Override
    public void reset() {
        this.setText(null);
        this.depth = 0;
        this.builder = new TextBuilder2();
        super.reset();
    }

    @Override
    protected byte[] findEnd(int index, int[] end) {
        end[0] = -1;
        byte[] endBytes = Encoding2.ascii().getBytes(")");
        if ((ByteArrays.matchesAt(super.input, index, endBytes)) && (this.depth == 0)) {
            end[0] = index;
            return endBytes;
        }

        return null;
    }

    @Override
    protected void onByte(int index) {
        if ((super.input[index] & 0xff) == '(') {
            this.depth++;
        } else if ((super.input[index] & 0xff) == ')') {
            this.depth--;
        }

        this.builder.append(Encoding2.ascii().getString(new byte[] {super.input[index]}));
        super.onByte(index);
    }

    @Override
    protected void finish() {
        this.setText(this.builder.toString());
        super.finish();
    }
}
