/*
 * Collects a run of ASCII letters from a byte buffer into a string. A letter opens the match,
 * every consumed byte is appended as an ASCII character, and a space byte ends it. The finished
 * text is captured when the listener is notified and is read back through getPosition until reset
 * clears it and starts a new builder.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.compat.lib.slides.internal.regex.PatternCompiler;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.buffer3.TextBuilder2;

public class AsciiWordParser extends PatternNode {
    private String text;
    private TextBuilder2 builder;
    private static final PatternCompiler letterPattern = new PatternCompiler("[a-zA-Z]", 0);

    public final String getPosition() {
        return text;
    }

    @Override
    public void reset() {
        text = null;
        builder = new TextBuilder2();
        super.reset();
    }

    @Override
    protected boolean matchStartPattern(int index, byte[][] pattern, int[] position) {
        // Any single letter counts as a start at that same index, with an empty pattern, so no
        // bytes are skipped before the word; other bytes fall back to the base matching.
        if (letterPattern.matches(Encoding2.ascii().getString(new byte[]{data[index]}))) {
            position[0] = index;
            pattern[0] = new byte[0];
            return true;
        }

        return super.matchStartPattern(index, pattern, position);
    }

    @Override
    protected void advance(int index) {
        builder.append(Encoding2.ascii().getString(new byte[]{data[index]}));
        super.advance(index);
    }

    public AsciiWordParser(PatternNode parent, byte[] data) {
        super(parent, data);
        startPatterns = new byte[0][];
        endPatterns = new byte[][]{Encoding2.ascii().getBytes(" ")};
        builder = new TextBuilder2();
    }

    @Override
    protected void notifyListener() {
        text = builder.toString();
        super.notifyListener();
    }
}
