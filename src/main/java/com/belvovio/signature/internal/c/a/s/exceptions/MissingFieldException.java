/*
 * Field-specific variant of the missing-member exception. It reuses the inherited className and
 * memberName fields and formats its own "Field '...' not found." text.
 */
package com.belvovio.signature.internal.c.a.s.exceptions;

import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class MissingFieldException extends MissingMemberException {
    public MissingFieldException() {
        super("Attempted to access a non-existing field.");
    }

    public MissingFieldException(String message) {
        super(message);
    }

    public MissingFieldException(String message, Throwable inner) {
        super(message, inner);
    }

    /**
     * The implicit super() call sets the parent's default missing-member message. getMessage
     * returns that text only when className is null.
     */
    public MissingFieldException(String className, String fieldName) {
        this.className = className;
        memberName = fieldName;
    }

    @Override
    public String getMessage() {
        if (className == null)
            return super.getMessage();

        String _className = null;
        // For example, class "Doc" and field "id" give "Field 'Doc.id' not found.".
        if (className != null && memberName != null)
            _className = className + "." + memberName;
        return StringHelper.formatWithProvider(
                CultureInfo2.getInvariantFormatProvider(),
                "Field '{0}' not found.",
                _className == null ? new Object[0] : new Object[] { _className }
        );
    }
}
