/*
 * Stores the export context for record writers; getWriter asks the context for its BitWriter on
 * each call.
 */
package com.belvovio.signature.internal.c.a.s.internal.pages;

public class RecordWriterBase {
    private ExportContext owner;

    public RecordWriterBase(ExportContext context) {
        owner = context;
    }

    public final BitWriter getWriter() {
        return owner.getWriter();
    }

    public final ExportContext getContext() {
        return owner;
    }
}
