/*
 * Error handler whose element and character callbacks have empty bodies; the registry returns it
 * for the error-handler type, so those reports are dropped.
 */
package com.belvovio.signature.internal.c.a.s.internal.validation;

import com.belvovio.signature.internal.font.metrics.ElementName;
import com.belvovio.signature.internal.font.metrics.ErrorHandler;

public class NullErrorHandler implements ErrorHandler {
    @Override
    public final void handleElements(Object source, ElementName first, ElementName second) {
    }

    @Override
    public final void handleCharacter(Object source, char character, String context) {
    }
}
