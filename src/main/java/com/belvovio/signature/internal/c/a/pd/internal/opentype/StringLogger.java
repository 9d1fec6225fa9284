/*
 * Collects trace text in memory for getText, and always reports itself as enabled and tracing.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;

class StringLogger implements TraceListener {


    private TextBuilder2 buffer = new TextBuilder2();

    public String getText() {
        return buffer.toString();
    }

    @Override
    public boolean isEnabled() {
        return true;

    }

    @Override
    public boolean isTracing() {
        return true;

    }

    @Override
    public void writeLine(String format) {
        // Both write and writeLine put the line break before the text, so the output starts with a
        // CRLF.
        buffer.appendFormat("\r\n{0}", new Object[]{format});

    }

    @Override
    public void write(String format) {
        buffer.appendFormat("\r\n{0}", new Object[]{format});

    }

}
