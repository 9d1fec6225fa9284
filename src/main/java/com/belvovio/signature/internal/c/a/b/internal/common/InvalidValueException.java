/*
 * Wraps a single message string as a StringValue, adding nothing beyond the constructor.
 */
package com.belvovio.signature.internal.c.a.b.internal.common;

import com.belvovio.signature.internal.lib.shared.core.internal.values.StringValue;

public final class InvalidValueException extends StringValue {
    public InvalidValueException(String message) {
        super(message);
    }
}
