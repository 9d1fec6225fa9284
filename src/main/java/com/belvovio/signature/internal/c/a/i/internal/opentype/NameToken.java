/*
 * Collects an executable name as ASCII text. It has no start token and ends either at a space or,
 * through matchEnd, at any ASCII letter. onByte appends each byte it receives, finish stores the
 * buffer as the text, and reset clears both for reuse.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.encoding.TextBuilder2;
import com.belvovio.signature.internal.regex2.RegexUtil;

class NameToken extends FontMetricsPart {
    private String text;
    private TextBuilder2 builder;

    public NameToken(FontMetricsPart parent, byte[] input) {
        super(parent, input);
        super.startTokens = new byte[0][];
        super.endTokens = new byte[][]
                {
                        Encoding2.ascii().getBytes(" ")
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
        super.reset();
    }

    static RegexUtil letterPattern = new RegexUtil("[a-zA-Z]", 0);

    @Override
    protected boolean matchEnd(int index, byte[][] match, int[] end) {
        // The byte is turned into a one-character string so that the shared letter pattern can
        // test it. A match ends the token there with a zero-length match. Any other byte falls
        // back to the base check for the space token.
        String[] b = new String[] {Encoding2.ascii().getString(new byte[] {super.input[index]})};
        if (letterPattern.isMatch(b[0])) {
            end[0] = index;
            match[0] = new byte[0];
            return true;
        }

        return super.matchEnd(index, match, end);
    }

    @Override
    protected void onByte(int index) {
        this.builder.append(Encoding2.ascii().getString(new byte[] {super.input[index]}));
        super.onByte(index);
    }

    @Override
    protected void finish() {
        this.setText(this.builder.toString());
        super.finish();
    }
}
