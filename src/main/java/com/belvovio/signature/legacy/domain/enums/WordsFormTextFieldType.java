package com.belvovio.signature.legacy.domain.enums;

import com.belvovio.signature.utils.common.Public;

/**
 * Form field type.
 */
@Public
public final class WordsFormTextFieldType {
    /**
     * Any type of field is suitable.
     */
    public static final int AllTextTypes = 0;

    /**
     * Only field with plain text should be used as signature container.
     */
    public static final int PlainText = 1;

    /**
     * Only field with rich text should be used as signature container.
     */
    public static final int RichText = 2;

    /**
     * Empty private constructor.
     */
    private WordsFormTextFieldType() {
    }
}
