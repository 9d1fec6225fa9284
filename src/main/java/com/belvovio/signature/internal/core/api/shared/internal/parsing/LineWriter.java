/*
 * Parses a resource stream into a document with an HTML tree builder created on the stored loader
 * at each call, and lets callers push text into that builder. writeRaw and writeLine need process
 * to have created the builder first, and they act on the builder from the latest call.
 */
package com.belvovio.signature.internal.core.api.shared.internal.parsing;

import com.belvovio.signature.internal.dom2.DocumentLoader;
import com.belvovio.signature.internal.c.a.s.internal.entities.HtmlTreeBuilder;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Document2;
import com.belvovio.signature.internal.c.a.s.internal.io2.ResourceStream;
import com.belvovio.signature.internal.c.a.s.internal.io2.StreamFactory;
import com.belvovio.signature.internal.core.api.shared.ms.System.StringHelper;

public class LineWriter implements StreamFactory {
    private int mode;
    private DocumentLoader writer;
    private boolean writing;
    private HtmlTreeBuilder encoder;

    public LineWriter(int i, DocumentLoader writer, String str) {
        this.mode = i;
        this.writer = writer;
    }

    @Override
    public final Document2 process(ResourceStream encoding) {
        // writing is true only while parse runs, and the finally block resets it even when parsing
        // throws.
        this.writing = true;
        try {
            this.encoder = new HtmlTreeBuilder(this.writer);
            return this.encoder.parse(encoding);
        } finally {
            this.writing = false;
        }
    }

    public final void writeRaw(String... strArr) {
        for (String str : strArr) {
            this.encoder.switchToTextState(str);
        }
    }

    public final void writeLine(String... strArr) {
        for (String str : strArr) {
            // Each string is sent with a carriage return appended.
            this.encoder.switchToTextState(StringHelper.concat(new Object[]{str, Character.valueOf('\r')}));
        }
    }
}
