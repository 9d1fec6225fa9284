/*
 * Exception for a member lookup that failed, able to name the class and member it was looking for.
 * When a class name is stored, getMessage replaces the constructor message with a formatted text.
 * For example, "Doc" and "Sign" give "Member 'Doc.Sign' not found.".
 */
package com.belvovio.signature.internal.c.a.s.exceptions;

import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class MissingMemberException extends MemberAccessException {

    protected String className;
    protected String memberName;

    protected byte[] signature;

    public MissingMemberException() {
        super("Attempted to access a missing member.");
    }

    public MissingMemberException(String message) {
        super(message);
    }

    public MissingMemberException(String message, Throwable inner) {
        super(message, inner);
    }

    /**
     * No message is passed up here; the text comes from the two names when getMessage runs.
     */
    public MissingMemberException(String className, String memberName) {
        this.className = className;
        this.memberName = memberName;
    }

    @Override
    public String getMessage() {
        if (className == null)
            return super.getMessage();

        String _className = null;
        // The dotted name is built only when both names are present.
        if (className != null && memberName != null)
            _className = className + "." + memberName;
        return StringHelper.formatWithProvider(
                CultureInfo2.getInvariantFormatProvider(),
                "Member '{0}' not found.",
                _className == null ? new Object[0] : new Object[] { _className }
        );
    }

}
