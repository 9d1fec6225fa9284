/*
 * Leaf parser for one KPX line: it starts at the KPX keyword, ends at a CR, LF or CRLF, and has no
 * children. Each consumed byte is appended to a text buffer. When the base class notifies
 * listeners, the buffer's text becomes the value returned by getPosition.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.buffer3.TextBuilder2;

public class KernAfmParser
extends ContentParser {
    private String lastKernName;
    private TextBuilder2 nameBuffer;

    public KernAfmParser(FontStreamState stream, ContentParser parent) {
        super(stream, parent);
        this.startPatterns = new byte[][]{Encoding2.getInstance().getBytes("KPX")};
        this.endPatterns = new byte[][]{Encoding2.getInstance().getBytes("\r\n"), Encoding2.getInstance().getBytes("\r"), Encoding2.getInstance().getBytes("\n")};
        super.setChildren(new PatternNode[0]);
    }

    public final String getPosition() {
        return this.lastKernName;
    }

    @Override
    public void reset() {
        this.lastKernName = null;
        // reset must run before parsing, since the buffer is created only here and advance appends
        // to it.
        this.nameBuffer = new TextBuilder2();
        super.reset();
    }

    @Override
    protected void advance(int pos) {
        this.nameBuffer.append(Encoding2.getInstance().getString(new byte[]{this.data[pos]}));
        super.advance(pos);
    }

    @Override
    public void visit(Object sender) {
        super.visit(sender);
    }

    @Override
    protected void notifyListener() {
        this.lastKernName = this.nameBuffer.toString();
        super.notifyListener();
    }
}
