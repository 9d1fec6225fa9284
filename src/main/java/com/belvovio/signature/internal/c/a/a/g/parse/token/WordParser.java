/*
 * Collects one word, starting at whatever byte it is offered and ending at a space, CR, LF, '{' or
 * '['. Spaces are left out of the text. A trailing brace or bracket is handed back to the parent
 * so another child can match it there. finish disables the parser, so it claims only one word
 * until it is re-enabled.
 */
package com.belvovio.signature.internal.c.a.a.g.parse.token;

import com.belvovio.signature.internal.c.a.a.g.parse.core.AbstractParser;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

public class WordParser extends AbstractParser {
    private String text;
    private CharBuffer buffer;

    public WordParser(AbstractParser parent, byte[] data) {
        super(parent, data);
        this.startTokens = new byte[0][];
        this.endTokens = new byte[][] {
                AsciiEncoding.getInstance().encode(" "),
                AsciiEncoding.getInstance().encode("{"),
                AsciiEncoding.getInstance().encode("["),
                AsciiEncoding.getInstance().encode("\r"),
                AsciiEncoding.getInstance().encode("\n")
        };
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
        // Matches at every position, so among a parent's children it takes any position not
        // claimed by a child earlier in the array.
        end[0] = pos;
        token[0] = new byte[0];
        return true;
    }

    @Override
    protected byte[] findEnd(int pos, int[] end) {
        byte[] token = super.findEnd(pos, end);
        // An opening bracket or brace is left for the next parser
        if (token != null && (this.data[end[0]] & 0xFF) != (AsciiEncoding.getInstance().encode(" ")[0] & 0xFF) &&
                (this.data[end[0]] & 0xFF) != (AsciiEncoding.getInstance().encode("\r")[0] & 0xFF) &&
                (this.data[end[0]] & 0xFF) != (AsciiEncoding.getInstance().encode("\n")[0] & 0xFF)) {
            // For " ab{" from 0 the '{' at 3 is found, the end moves back to 2, and the parent's
            // increment lands on 3; for a space, CR or LF the end stays on it and the parent steps
            // past.
            end[0] = pos - 1;
        }
        return token;
    }

    @Override
    protected void advance(int pos) {
        // Skipping spaces keeps a leading space, which is advanced before the first end check, out
        // of the text.
        if ((this.data[pos] & 0xFF) != ' ') {
            this.buffer.append(AsciiEncoding.getInstance().decode(new byte[] { this.data[pos] }));
        }
        super.advance(pos);
    }

    @Override
    protected void finish() {
        this.text = this.buffer.toString();
        // reset does not undo this; only setEnabled(true) lets this parser match again.
        this.setEnabled(false);
        super.finish();
    }
}
