/*
 * Method-specific variant of the missing-member exception. It stores the class and method names in
 * the inherited fields and, once a class name is set, reports "Method 'Class.method' not found."
 * instead of the constructor message.
 */
package com.belvovio.signature.internal.c.a.s.exceptions;

import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class MissingMethodException extends MissingMemberException {
    public MissingMethodException() {
        super("Attempted to access a missing method.");
    }

    public MissingMethodException(String message) {
        super(message);
    }

    public MissingMethodException(String message, Throwable inner) {
        super(message, inner);
    }

    /**
     * super() here is the parent's no-argument constructor, so with a null className the message
     * falls back to its default missing-member text.
     */
    public MissingMethodException(String className, String methodName) {
        this.className = className;
        memberName = methodName;
    }

    @Override
    public String getMessage() {
        if (className == null)
            return super.getMessage();

        String _className = null;
        if (className != null && memberName != null)
            _className = className + "." + memberName;
        return StringHelper.formatWithProvider(
                CultureInfo2.getInvariantFormatProvider(),
                "Method '{0}' not found.",
                _className == null ? new Object[0] : new Object[] { _className }
        );
    }
}
