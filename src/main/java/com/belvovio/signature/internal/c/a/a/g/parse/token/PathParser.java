/*
 * Collects the bytes after a '/' up to the next space into text. The base matchStart starts the
 * parse just past the slash, so the slash is left out, and the base findEnd ends on the space and
 * reports its index.
 */
package com.belvovio.signature.internal.c.a.a.g.parse.token;

import com.belvovio.signature.internal.c.a.a.g.parse.core.AbstractParser;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

public class PathParser extends AbstractParser {
    private String text;
    private CharBuffer buffer;

    public PathParser(AbstractParser parent, byte[] data) {
        super(parent, data);
        // For "/ab c" matched at 0 the parse starts at 1, the space at 3 ends it, and the text is
        // "ab".
        this.startTokens = new byte[][] { AsciiEncoding.getInstance().encode("/") };
        this.endTokens = new byte[][] { AsciiEncoding.getInstance().encode(" ") };
        this.buffer = new CharBuffer();
    }

    public final String getText() {
        return text;
    }

    @Override
    public void reset() {
        this.text = null;
        this.buffer = new CharBuffer();
        super.reset();
    }

    @Override
    protected void advance(int pos) {
        this.buffer.append(AsciiEncoding.getInstance().decode(new byte[] { this.data[pos] }));
        super.advance(pos);
    }

    @Override
    protected void finish() {
        this.text = this.buffer.toString();
        super.finish();
    }
}
