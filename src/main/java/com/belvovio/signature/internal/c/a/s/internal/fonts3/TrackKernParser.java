/*
 * A content parser that matches a line starting with "TrackKern" and collects its bytes up to CR
 * LF, CR or LF. The collected text is published as text when the listener is notified.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.buffer3.TextBuilder2;

public class TrackKernParser extends ContentParser {
    private String text;
    private TextBuilder2 builder;

    public TrackKernParser(FontStreamState state, ContentParser parent) {
        super(state, parent);
        this.startPatterns = new byte[][]{Encoding2.getDefault().getBytes("TrackKern")};
        this.endPatterns = new byte[][]{Encoding2.getDefault().getBytes("\r\n"), Encoding2.getDefault().getBytes("\r"), Encoding2.getDefault().getBytes("\n")};
        // This parser has no child parsers.
        super.setChildren(new PatternNode[0]);
    }

    public final String getText() {
        return this.text;
    }

    @Override
    public void reset() {
        this.text = null;
        // The builder is created only here, so advance() relies on reset() having run first.
        this.builder = new TextBuilder2();
        super.reset();
    }

    @Override
    protected void advance(int depthChange) {
        // Unlike the token parser, this keeps every byte, spaces included.
        this.builder.append(Encoding2.getDefault().getString(new byte[]{this.data[depthChange]}));
        super.advance(depthChange);
    }

    @Override
    public void visit(Object value) {
        super.visit(value);
    }

    @Override
    protected void notifyListener() {
        // The text is set before listeners run, so they can read it through getText.
        this.text = this.builder.toString();
        super.notifyListener();
    }
}
