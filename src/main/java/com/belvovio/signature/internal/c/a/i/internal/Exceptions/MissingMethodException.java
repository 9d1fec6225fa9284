/*
 * Method variant of MissingMemberException. The two-name constructor fills the inherited className
 * and memberName fields, and getMessage then reports "Method '...' not found." for the current
 * culture instead of the generic member wording.
 */
package com.belvovio.signature.internal.c.a.i.internal.Exceptions;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.CultureInfo2;

public class MissingMethodException extends MissingMemberException {
    public MissingMethodException() {
        super("Attempted to access a missing method.");
    }

    public MissingMethodException(String message) {
        super(message);
    }

    public MissingMethodException(String message, Throwable innerException) {
        super(message, innerException);
    }

    /**
     * Passes no message to the parent, so the text comes from getMessage only when className is
     * non-null.
     */
    public MissingMethodException(String className, String methodName) {
        this.className = className;
        this.memberName = methodName;
    }

    @Override
    public String getMessage() {
        if (className == null) {
            return super.getMessage();
        }

        // The names are joined with '.', so class "Parser" and method "run" fill the placeholder
        // with "Parser.run".
        return StringFormatter.formatWithCulture(CultureInfo2.getCurrentCulture(), "Method '{0}' not found.",
                className == null || memberName == null ? new Object[]{} : new Object[]{className + '.' + memberName});
    }
}
