/*
 * Captures the text between a "/" start pattern and a space end pattern. advance decodes each byte
 * on its own and appends it. notifyListener sets the finished text before the base class notifies,
 * so listeners can read it through getText. reset discards the text and the builder before the
 * base reset.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.buffer3.TextBuilder2;

public class Segment extends PatternNode {

    private String text;
    private TextBuilder2 builder;

    public final String getText() {
        return text;
    }

    public Segment(PatternNode patternNode, byte[] data) {
        super(patternNode, data);

        startPatterns = new byte[][]{
                Encoding2.getInstance().getBytes("/")};
        endPatterns = new byte[][]{Encoding2.getInstance().getBytes(" ")};

        builder = new TextBuilder2();
    }

    @Override
    public void reset() {
        text = null;

        builder = new TextBuilder2();

        super.reset();
    }

    @Override
    protected void advance(int index) {
        builder.append(Encoding2.getInstance().getString(new byte[]{data[index]}));
        super.advance(index);
    }

    @Override
    protected void notifyListener() {
        text = builder.toString();

        super.notifyListener();
    }
}
