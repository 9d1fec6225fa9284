/*
 * Message-only exception that is a PclInvalidCharException, so handlers of that type also catch
 * it.
 */
package com.belvovio.signature.internal.vendor.libs.core.graphics.encoding;

import com.belvovio.signature.internal.vendor.libs.core.graphics.common.PclInvalidCharException;

public class EncoderBufferException extends PclInvalidCharException {

    public EncoderBufferException(String message) {
        super(message);
    }
}
