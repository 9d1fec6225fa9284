/*
 * A pattern node that collects one text token. It starts matching at once with an empty start
 * pattern. It ends at a space, '{', '[', CR or LF, and keeps every byte except spaces. When the
 * token finishes, its text is fixed and the node disables itself, so reset() must run before it
 * can read another token.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.buffer3.TextBuilder2;

public class TextTokenParser extends PatternNode {
    private String text;
    private TextBuilder2 builder;

    public TextTokenParser(PatternNode parent, byte[] depthChange) {
        super(parent, depthChange);
        this.startPatterns = new byte[0][];
        this.endPatterns = new byte[][]{Encoding2.getDefault().getBytes(" "), Encoding2.getDefault().getBytes("{"), Encoding2.getDefault().getBytes("["), Encoding2.getDefault().getBytes("\r"), Encoding2.getDefault().getBytes("\n")};
        this.builder = new TextBuilder2();
    }

    public final String getText() {
        return this.text;
    }

    @Override
    public void reset() {
        this.text = null;
        this.builder = new TextBuilder2();
        super.reset();
    }

    @Override
    protected boolean matchStartPattern(int depthChange, byte[][] startPattern, int[] endPattern) {
        // Every position counts as a start, and nothing is consumed.
        endPattern[0] = depthChange;
        startPattern[0] = new byte[0];
        return true;
    }

    @Override
    protected byte[] matchEndPattern(int depthChange, int[] endPattern) {
        // The end position is changed only when an end pattern actually matched.
        byte[] returnValue = super.matchEndPattern(depthChange, endPattern);
        // Delimiters other than whitespace are left for the next token.
        if (returnValue != null && !(this.data[endPattern[0]] == Encoding2.getDefault().getBytes(" ")[0] || this.data[endPattern[0]] == Encoding2.getDefault().getBytes("\r")[0] || this.data[endPattern[0]] == Encoding2.getDefault().getBytes("\n")[0])) {
            endPattern[0] = depthChange - 1;
        }
        return returnValue;
    }

    @Override
    protected void advance(int depthChange) {
        // Byte 32 is a space, so spaces never enter the token text.
        if (this.data[depthChange] != (byte) 32) {
            this.builder.append(Encoding2.getDefault().getString(new byte[]{this.data[depthChange]}));
        }
        super.advance(depthChange);
    }

    @Override
    protected void notifyListener() {
        this.text = this.builder.toString();
        // Disabling the node before notifying keeps it from starting another token at once.
        setEnabled(false);
        super.notifyListener();
    }
}
