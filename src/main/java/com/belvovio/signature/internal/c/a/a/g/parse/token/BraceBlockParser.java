/*
 * Collects the text between a '{' and its matching '}', counting nested braces so inner pairs are
 * kept in the text. The base matchStart starts the parse just after the '{'. advance tracks the
 * depth and buffers each byte, and findEnd accepts a '}' only at depth zero. The closing brace
 * itself is not buffered.
 */
package com.belvovio.signature.internal.c.a.a.g.parse.token;

import com.belvovio.signature.internal.c.a.a.g.bytes.ByteMatcher;
import com.belvovio.signature.internal.c.a.a.g.parse.core.AbstractParser;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

public class BraceBlockParser extends AbstractParser {
    private String text;
    private CharBuffer buffer;
    private int depth;

    public BraceBlockParser(AbstractParser parent, byte[] data) {
        super(parent, data);
        // Transparent, so the first findEnd check at the start position catches an empty block
        // "{}", which would otherwise be advanced past.
        this.setTransparent(true);
        this.startTokens = new byte[][] { AsciiEncoding.getInstance().encode("{") };
        this.endTokens = new byte[][] { AsciiEncoding.getInstance().encode("}") };
        this.buffer = new CharBuffer();
    }

    public final String getText() {
        return text;
    }

    @Override
    public void reset() {
        this.text = null;
        this.buffer = new CharBuffer();
        this.depth = 0;
        super.reset();
    }

    @Override
    protected byte[] findEnd(int pos, int[] outEnd) {
        // Unlike the base findEnd, this ignores the finished flag and any match counter.
        outEnd[0] = -1;

        // Only a closing brace outside any nested block ends this one
        byte[] token = AsciiEncoding.getInstance().encode("}");
        // For "{a{b}c}" starting at 1, the inner '}' at 4 arrives at depth 1 and is buffered,
        // while the one at 6 arrives at depth 0 and ends the block with text "a{b}c".
        if (ByteMatcher.matchesAt(this.data, pos, token) && this.depth == 0) {
            outEnd[0] = pos;
            return token;
        }
        return null;
    }

    @Override
    protected void advance(int pos) {
        if ((this.data[pos] & 0xFF) == '{') {
            this.depth++;
        } else if ((this.data[pos] & 0xFF) == '}') {
            this.depth--;
        }

        this.buffer.append(AsciiEncoding.getInstance().decode(new byte[] { this.data[pos] }));
        super.advance(pos);
    }

    @Override
    protected void finish() {
        this.text = this.buffer.toString();
        super.finish();
    }
}
