/*
 * Appends text in bold at the end of the source field while holding the field's lock.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ErrorResult;

/**
 * Bold text writer.
 */
final class BoldTextWriter extends FieldResult2 {

    private String text;

    BoldTextWriter(Field source, String text) {
        super(source);
        this.text = text;
    }

    /**
     * Writes text in bold at the field end.
     */
    @Override
    final void execute() throws Exception {
        ErrorResult f = this.getField().getLockProvider().acquireLock();
        try {
            DocumentBuilder builder = new DocumentBuilder(this.getDocument());
            // Moving to the field end first means bold applies only to the text written here.
            builder.moveTo(this.getField().getEnd());

            builder.setBold(true);
            builder.write(text);
        } finally {
            // Runs in finally, so the lock is disposed even when the write fails.
            f.dispose();
        }
    }
}
