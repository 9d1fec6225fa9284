/*
 * MissingMemberException subtype for absent fields. Once a type name is set, getMessage builds a
 * culture-formatted "Field '...' not found." text instead of the stored message.
 */
package com.belvovio.signature.internal.c.a.b.internal.exceptions;

import com.belvovio.signature.internal.c.a.b.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.c.a.b.internal.calendar.CultureHelper;

/**
 * MissingFieldException.
 */
public class MissingFieldException extends MissingMemberException {

    public MissingFieldException() {
        super("Attempted to access a non-existing field.");
    }

    public MissingFieldException(String message) {
        super(message);
    }

    public MissingFieldException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Runs the parent's no-arg constructor, then sets the inherited type and member names that
     * getMessage reads.
     */
    public MissingFieldException(String typeName, String memberName) {
        this.typeName = typeName;
        this.memberName = memberName;
    }

    @Override
    public String getMessage() {
        if (typeName == null) {
            return super.getMessage();
        }

        // For example, typeName "Order" with memberName "id" passes "Order.id" as the argument for
        // {0}, while a null memberName passes no arguments at all.
        return ErrorText.formatWith(CultureHelper.getCulture(), "Field '{0}' not found.",
                (typeName == null || memberName == null) ? new Object[]{}
                        : new Object[]{typeName + "." + memberName});
    }
}
