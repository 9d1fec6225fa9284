package com.belvovio.signature.legacy.domain.enums;

import com.belvovio.signature.utils.common.Public;

/**
 * Represents PDF form text field type
 *
 */

@Public
public final class PdfFormTextFieldType {

    /**
     * All text types
     */
    public static final int AllTextTypes = 0;

    /**
     * PDF plain text field
     */
    public static final int PlainText = 1;

    /**
     * PDF rich text field
     */
    public static final int RichText = 2;

    /**
     * Never instantiated. AllTextTypes is 0, so an int field left unset holds AllTextTypes.
     */
    private PdfFormTextFieldType() {
    }
}
