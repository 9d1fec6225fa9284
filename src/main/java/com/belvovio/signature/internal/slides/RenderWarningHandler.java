/*
 * Handles codec exceptions during rendering by accepting each one and, for predicate failures,
 * sending a brush-data warning to the save options' callback.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.WarningMessage;
import com.belvovio.signature.internal.c.a.s.internal.codec3.CodecException;
import com.belvovio.signature.internal.c.a.s.internal.codec3.ExceptionPredicate;
import com.belvovio.signature.internal.c.a.s.internal.codec3.PredicateException;

class RenderWarningHandler implements ExceptionPredicate {
    private final ISaveOptions saveOptions;

    public RenderWarningHandler(ISaveOptions saveOptions) {
        this.saveOptions = saveOptions;
    }

    @Override
    public boolean test(CodecException ce) {
        // A null options object or a null callback skips the warning without failing.
        if (ce instanceof PredicateException && this.saveOptions != null && this.saveOptions.getWarningCallback() != null) {
            (new WarningMessage("Brush data cannot be rendered", 1)).sendWarning(this.saveOptions.getWarningCallback());
        }

        // Every exception is reported as accepted, warning or not.
        return true;
    }
}
