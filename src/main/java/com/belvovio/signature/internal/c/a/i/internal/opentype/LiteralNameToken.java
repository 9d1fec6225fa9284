/*
 * Reads a literal name that starts at a "/" token and ends at a space. It appends every byte it is
 * given as ASCII text and, when finish runs, turns the buffer into the text returned by getText.
 * reset clears the text and starts a new buffer, so it must run before the token is reused.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.encoding.TextBuilder2;

class LiteralNameToken extends FontMetricsPart {
    private String text;
    private TextBuilder2 builder;

    public LiteralNameToken(FontMetricsPart parent, byte[] input) {
        super(parent, input);
        super.startTokens = new byte[][]
                {
                        Encoding2.ascii().getBytes("/")
                };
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
