/*
 * Font failure exception; anything catching PclInvalidCharException also catches it.
 */
package com.belvovio.signature.internal.core.engine.runtime.graphics.fontexceptions;

import com.belvovio.signature.internal.core.engine.runtime.graphics.exceptions.PclInvalidCharException;

public class FontException extends PclInvalidCharException {
    public FontException(String message) {
        super(message);
    }
}
