/*
 * Accumulates the bytes of one line into a string, starting at the current position and ending at
 * any line ending; finish publishes the text.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.encoding.TextBuilder2;

class TextParser extends ParserBase {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public TextParser(ParseContext context, ParserBase parent) {
        super(context, parent);
        setActive(true);
        this.startMarkers = new byte[0][];
        this.endMarkers = new byte[][]
                {
                        Encoding2.getDefault().getBytes("\r\n"),
                        Encoding2.getDefault().getBytes("\r"),
                        Encoding2.getDefault().getBytes("\n")
                };
        this.builder = new TextBuilder2();
    }

    private TextBuilder2 builder;

    @Override
    public void reset() {
        this.text = null;
        this.builder = new TextBuilder2();
        super.reset();
    }

    @Override
    protected boolean tryMatch(final int start, final byte[][] marker, final int[] index) {
        // The match has zero length at start, so no prefix is consumed and the first byte already
        // belongs to the text.
        index[0] = start;
        marker[0] = new byte[0];
        return true;
    }

    @Override
    protected void accept(int index) {
        // Each byte is decoded by itself with the default encoding, so a character spanning
        // several bytes is not decoded as one character.
        this.builder.append(Encoding2.getDefault().getString(new byte[]{ this.data[index] }));
        super.accept(index);
    }

    @Override
    protected void finish() {
        // After a reset, getText returns null until this runs.
        this.text = this.builder.toString();
        super.finish();
    }
}
