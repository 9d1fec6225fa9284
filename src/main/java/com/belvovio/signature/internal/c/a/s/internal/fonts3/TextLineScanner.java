/*
 * Scans a byte pattern that begins with "CC" and ends at a CR LF, CR or LF line break, collecting
 * the bytes it passes over as text. reset starts an empty buffer, advance appends each byte, and
 * notifyListener freezes the collected text, which getPosition then returns.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.buffer3.TextBuilder2;

public class TextLineScanner extends ContentParser {
    private String text;
    private TextBuilder2 buffer;

    public TextLineScanner(FontStreamState fontState, ContentParser parent) {
        super(fontState, parent);

        startPatterns = new byte[][] {
                com.belvovio.signature.internal.buffer3.Encoding2.getDefault().getBytes("CC")
        };

        endPatterns = new byte[][] {
                com.belvovio.signature.internal.buffer3.Encoding2.getDefault().getBytes("\r\n"),
                com.belvovio.signature.internal.buffer3.Encoding2.getDefault().getBytes("\r"),
                com.belvovio.signature.internal.buffer3.Encoding2.getDefault().getBytes("\n")
        };

        super.setChildren(new PatternNode[] { });
    }

    public final String getPosition() {
        return text;
    }

    @Override
    public void reset() {
        text = null;
        // buffer is assigned only here, so advance depends on reset having run first.
        buffer = new TextBuilder2();
        super.reset();
    }

    @Override
    protected void advance(int offset) {
        // Each byte is decoded on its own with the default encoding.
        buffer.append(com.belvovio.signature.internal.buffer3.Encoding2.getDefault().getString(new byte[] { data[offset] }));
        super.advance(offset);
    }

    @Override
    public void visit(Object obj) {
        super.visit(obj);
    }

    @Override
    protected void notifyListener() {
        // The text is captured before super.notifyListener, so listeners calling getPosition see
        // the finished line.
        text = buffer.toString();
        super.notifyListener();
    }
}
