package com.belvovio.signature.internal.layout5;

abstract class FieldTypeBase extends RunPart {
    /**
     * Set only by the constructor, so getFieldKind returns the constructor argument.
     */
    private int fieldKind;

    /**
     * Initializes a new instance of the FieldTypeBase class.
     */
    FieldTypeBase(int fieldType) {
        fieldKind = fieldType;
    }

    /**
     * Gets the field type.
     */
    @Override
    int getFieldKind() {
        return fieldKind;
    }
}
