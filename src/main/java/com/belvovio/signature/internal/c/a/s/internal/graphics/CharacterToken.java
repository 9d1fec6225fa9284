/*
 * Base for record handlers built as a template: handle runs beforeHandle and afterHandle, both
 * empty unless overridden, and calls the subclass's handleRecord between them only when the static
 * isHandled filter accepts the header and context.
 */
package com.belvovio.signature.internal.c.a.s.internal.graphics;

import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;

public abstract class CharacterToken {
    public final void handle(RecordHeader header, RenderContext2 context) {
        beforeHandle(header, context);
        if (isHandled(header, context))
            handleRecord(header, context);

        // Runs whether or not handleRecord was skipped, so cleanup in an override must not assume
        // the record was processed.
        afterHandle(header, context);
    }

    protected void beforeHandle(RecordHeader header, RenderContext2 context) {
    }

    protected void afterHandle(RecordHeader header, RenderContext2 context) {
    }

    protected abstract void handleRecord(RecordHeader header, RenderContext2 context);


    public static boolean isHandled(RecordHeader header, RenderContext2 context) {
        if ((header.getTable().getValue() != 5)
                && (header.getTable().getValue() != 4)) {
            return true;
        }
        // records of tables 5 and 4 are handled only for types 70 and 1,
        // or when the context has a saved state
        if ((header.getType() == 70L) || (header.getType() == 1L)
                || (context.hasSavedState)) {
            return true;
        }
        return false;
    }

}
