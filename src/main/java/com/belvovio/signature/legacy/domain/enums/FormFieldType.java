package com.belvovio.signature.legacy.domain.enums;

import com.belvovio.signature.utils.common.Public;

/**
 * Represents PDF form field type
 *
 */

@Public
public final class FormFieldType {

    /**
     * PDF text field
     */
    public static final int Text = 0;

    /**
     * PDF checkbox field
     */
    public static final int Checkbox = 1;

    /**
     * PDF digital signature field
     */
    public static final int DigitalSignature = 2;

    /**
     * Never instantiated. Types are plain ints 0 to 2, and nothing here rejects other values.
     */
    private FormFieldType() {
    }
}
