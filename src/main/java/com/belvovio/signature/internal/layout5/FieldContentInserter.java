/*
 * Inserts an optional shape at the end of a field, inside an error scope opened from the field's
 * context.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ErrorResult;

/**
 * Internal. Inserts a shape at the end of the field.
 */
final class FieldContentInserter extends FieldTask {
    private Shape shape;

    FieldContentInserter(Field field, Shape shape) {
        super(field);
        this.shape = shape;
    }

    @Override
    final void execute() throws Exception {
        final ErrorResult f = getField().getFieldContext().beginErrorScope();
        // The finally block disposes the scope even when moving or inserting throws.
        try {
            DocumentBuilder builder;

            builder = new DocumentBuilder(getDocument());
            builder.moveTo(getField().getEnd());
            // A null shape still opens and disposes the scope but inserts nothing.
            if (this.shape != null) {
                builder.insertNode(this.shape);
            }
        } finally {
            f.dispose();
        }
    }
}
