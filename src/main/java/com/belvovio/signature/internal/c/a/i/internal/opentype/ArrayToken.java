/*
 * Collects the raw text of a bracketed array, bracket characters included, from a shared byte
 * input. It is nestable and keeps a bracket depth. onByte counts '[' up and ']' down and appends
 * each byte as ASCII text. findEnd accepts a closing ']' only while that depth is zero, and finish
 * turns the buffer into the text read by getText. reset must run before reuse so that the text,
 * buffer and depth start over.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.encoding.TextBuilder2;

class ArrayToken extends FontMetricsPart {
    private String text;
    private TextBuilder2 builder;
    /**
     * Net count of '[' minus ']' bytes seen so far. An inner ']' met while the count is above zero
     * cannot close the array.
     */
    private int depth;

    public ArrayToken(FontMetricsPart parent, byte[] input) {
        super(parent, input);
        super.setNestable(true);
        super.startTokens = new byte[][]
                {
                        Encoding2.ascii().getBytes("[")
                };
        super.endTokens = new byte[][]
                {
                        Encoding2.ascii().getBytes("]")
                };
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
        this.builder = new TextBuilder2();
        this.depth = 0;
        super.reset();
    }

    @Override
    protected byte[] findEnd(int index, int[] end) {
        end[0] = -1;
        byte[] endBytes = Encoding2.ascii().getBytes("]");
        // When this is not a depth-zero ']', end[0] stays -1 and null is returned, so scanning
        // goes on.
        if ((ByteArrays.matchesAt(super.input, index, endBytes)) && (this.depth == 0)) {
            end[0] = index;
            return endBytes;
        }

        return null;
    }

    @Override
    protected void onByte(int index) {
        if ((super.input[index] & 0xff) == '[') {
            this.depth++;
        } else if ((super.input[index] & 0xff) == ']') {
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
