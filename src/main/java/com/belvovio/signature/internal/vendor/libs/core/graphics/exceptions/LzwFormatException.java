/*
 * Message-only exception that is a PclInvalidCharException, so handlers of that type also catch
 * it.
 */
package com.belvovio.signature.internal.vendor.libs.core.graphics.exceptions;

import com.belvovio.signature.internal.vendor.libs.core.graphics.common.PclInvalidCharException;

public class LzwFormatException extends PclInvalidCharException {

    public LzwFormatException(String message) {
        super(message);
    }
}
