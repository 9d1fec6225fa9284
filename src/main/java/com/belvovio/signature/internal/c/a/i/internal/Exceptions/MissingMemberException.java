/*
 * Base exception for a member that could not be found, holding class and member names that its
 * subclasses reuse. When a class name is set, getMessage builds "Member 'Class.member' not found."
 * in the current culture; otherwise it returns the message given at construction.
 */
package com.belvovio.signature.internal.c.a.i.internal.Exceptions;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.CultureInfo2;

public class MissingMemberException extends MemberAccessException {
    /**
     * Protected so subclass constructors can assign the names directly and override getMessage
     * with their own wording.
     */
    protected String className;
    protected String memberName;
    protected byte[] signature;

    public MissingMemberException() {
        super("Attempted to access a missing member.");
    }

    public MissingMemberException(String message) {
        super(message);
    }

    public MissingMemberException(String message, Throwable innerException) {
        super(message, innerException);
    }

    /**
     * Passes no message to the parent, so a readable message depends on className being non-null.
     */
    public MissingMemberException(String className, String memberName) {
        this.className = className;
        this.memberName = memberName;
    }

    @Override
    public String getMessage() {
        if (className == null) {
            return super.getMessage();
        }

        // The names are joined with '.', so class "List" and member "size" fill the placeholder
        // with "List.size".
        return StringFormatter.formatWithCulture(CultureInfo2.getCurrentCulture(), "Member '{0}' not found.",
                className == null || memberName == null ? new Object[]{} : new Object[]{className + '.' + memberName});
    }
}
