/*
 * Field variant of MissingMemberException. The two-name constructor fills the inherited className
 * and memberName fields, and getMessage then reports "Field '...' not found." for the current
 * culture instead of the generic member wording.
 */
package com.belvovio.signature.internal.c.a.i.internal.Exceptions;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.CultureInfo2;

public class MissingFieldException extends MissingMemberException {
    public MissingFieldException() {
        super("Attempted to access a non-existing field.");
    }

    public MissingFieldException(String message) {
        super(message);
    }

    public MissingFieldException(String message, Throwable innerException) {
        super(message, innerException);
    }

    /**
     * Passes no message to the parent, so the text comes from getMessage only when className is
     * non-null.
     */
    public MissingFieldException(String className, String memberName) {
        this.className = className;
        this.memberName = memberName;
    }

    @Override
    public String getMessage() {
        if (className == null) {
            return super.getMessage();
        }

        // The two names are joined with '.', so class "Point" and member "x" fill the placeholder
        // with "Point.x".
        return StringFormatter.formatWithCulture(CultureInfo2.getCurrentCulture(), "Field '{0}' not found.",
                className == null || memberName == null ? new Object[]{} : new Object[]{className + '.' + memberName});
    }
}
