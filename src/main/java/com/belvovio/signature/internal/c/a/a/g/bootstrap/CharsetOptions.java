/*
 * Holds source and fallback code pages, both starting at CodePage.Default, plus a count and an
 * enabled flag. Only the source code page has a setter, so the other fields keep their initial
 * values: 0, true and Default.
 */
package com.belvovio.signature.internal.c.a.a.g.bootstrap;

import com.belvovio.signature.internal.drawing.text.CodePage;

public class CharsetOptions {
    private CodePage sourceEncoding = CodePage.Default;
    private CodePage fallbackEncoding = CodePage.Default;
    private int count = 0;
    private boolean enabled = true;

    public final CodePage getFallbackEncoding() {
        return this.fallbackEncoding;
    }

    public final int getCodePage() {
        return this.count;
    }

    public final CodePage getSourceEncoding() {
        return this.sourceEncoding;
    }

    public final void setSourceEncoding(CodePage value) {
        this.sourceEncoding = value;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }
}
