/*
 * Collects a run of bytes that begins with an ASCII letter and ends at the next space. Each byte
 * is decoded into a buffer, which becomes the text at finish. Only the first byte must be a
 * letter; later bytes are taken as they come.
 */
package com.belvovio.signature.internal.c.a.a.g.parse.token;

import com.belvovio.signature.internal.c.a.a.g.parse.core.AbstractParser;
import com.belvovio.signature.internal.vendor.toolkit.common.system.regex.PatternMatcher;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

public class AlphaParser extends AbstractParser {
    private String text;
    private CharBuffer buffer;
    private static PatternMatcher alphaMatcher = new PatternMatcher("[a-zA-Z]", 0);

    public AlphaParser(AbstractParser parent, byte[] data) {
        super(parent, data);
        // There are no start tokens, so only the letter test in matchStart can start a match.
        this.startTokens = new byte[0][];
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
    protected boolean matchStart(int pos, byte[][] token, int[] end) {
        if (alphaMatcher.matches(AsciiEncoding.getInstance().decode(new byte[] { this.data[pos] }))) {
            // End is set to the letter itself, so the parse starts on it and the letter lands in
            // the text; for "ab cd" from 0 the text is "ab" and the end is the space at 2.
            end[0] = pos;
            token[0] = new byte[0];
            return true;
        }
        // With no start tokens the base call just reports no match.
        return super.matchStart(pos, token, end);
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
