/*
 * Message-only exception that is an LzwFormatException, so handlers of that type also catch it.
 */
package com.belvovio.signature.internal.vendor.libs.core.graphics.encoding;

import com.belvovio.signature.internal.vendor.libs.core.graphics.exceptions.LzwFormatException;

public class EncoderOutputException extends LzwFormatException {

    public EncoderOutputException(String message) {
        super(message);
    }
}
