/*
 * Collects a run of bytes for which NumberUtils.isNumberStart holds and turns it into a double
 * with NumberUtils.parseDouble at finish. matchStart and findEnd both use that test, so the number
 * starts on the accepted byte and ends just before the first byte that fails it.
 */
package com.belvovio.signature.internal.c.a.a.g.parse.token;

import com.belvovio.signature.internal.vendor.toolkit.common.system.numbers.NumberUtils;
import com.belvovio.signature.internal.c.a.a.g.parse.core.AbstractParser;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

public class NumberParser extends AbstractParser {
    private double value;
    private CharBuffer buffer;

    public NumberParser(AbstractParser parent, byte[] data) {
        super(parent, data);
        // Both token arrays are empty; starting and ending are decided only by the overrides.
        this.startTokens = new byte[0][];
        this.endTokens = new byte[0][];
        this.buffer = new CharBuffer();
    }

    public final double getValue() {
        return value;
    }

    @Override
    public void reset() {
        // This value is back once parse returns, because reset runs after finish; listeners read
        // the parsed value during onEvent.
        this.value = -Double.MAX_VALUE;
        this.buffer = new CharBuffer();
        super.reset();
    }

    @Override
    protected boolean matchStart(int pos, byte[][] token, int[] end) {
        end[0] = -1;
        token[0] = null;
        if (NumberUtils.isNumberStart(this.data, pos)) {
            // End is set to pos, so the accepted byte is the first one advanced into the buffer.
            end[0] = pos;
            token[0] = new byte[0];
            return true;
        }
        return false;
    }

    @Override
    protected byte[] findEnd(int pos, int[] end) {
        end[0] = -1;
        if (!NumberUtils.isNumberStart(this.data, pos)) {
            // If bytes 0 and 1 pass and byte 2 fails, the end is 1 and the caller's increment
            // resumes at 2; the empty, non-null array signals the end.
            end[0] = pos - 1;
            return new byte[0];
        }
        return null;
    }

    @Override
    protected void advance(int pos) {
        this.buffer.append(AsciiEncoding.getInstance().decode(new byte[] { this.data[pos] }));
        super.advance(pos);
    }

    @Override
    protected void finish() {
        this.value = NumberUtils.parseDouble(this.buffer.toString());
        super.finish();
    }
}
