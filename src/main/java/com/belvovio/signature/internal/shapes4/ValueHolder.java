package com.belvovio.signature.internal.shapes4;

/**
 * Holder for a single content value.
 */
class ValueHolder {

    /**
     * This field starts as null until assigned, and nothing here guards it.
     */
    ContentValue content;
}
