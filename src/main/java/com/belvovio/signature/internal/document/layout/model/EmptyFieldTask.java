package com.belvovio.signature.internal.document.layout.model;

/**
 * Field task whose execute does nothing, so running it leaves the field unchanged.
 */
final class EmptyFieldTask extends FieldTask {

    EmptyFieldTask(Field field) {
        super(field);
    }

    @Override
    final void execute() {
        // This field needs no work.
    }
}
