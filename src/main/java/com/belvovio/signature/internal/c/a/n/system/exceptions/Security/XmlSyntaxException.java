/*
 * Final SystemException reporting invalid XML syntax, with constructors that build the message
 * from a line number and optional details.
 */
package com.belvovio.signature.internal.c.a.n.system.exceptions.Security;

import com.belvovio.signature.internal.compat.runtime.net.internal.lang.StringExtensions;
import com.belvovio.signature.internal.compat.runtime.net.system.exceptions.SystemException;

public final class XmlSyntaxException extends SystemException {
    public XmlSyntaxException() {
    }

    public XmlSyntaxException(int line) {
        super(StringExtensions.format("Invalid syntax on line {0}.", new Object[]{
                Integer.valueOf(line)}));
    }

    public XmlSyntaxException(int line, String details) {
        super(StringExtensions.format("Invalid syntax on line {0} - {1}.", new Object[]{
                Integer.valueOf(line), details}));
    }

    public XmlSyntaxException(String message) {
        super(message);
    }

    /**
     * The cause must be the library's own Exception type.
     */
    public XmlSyntaxException(String message,
            com.belvovio.signature.internal.compat.runtime.net.system.exceptions.Exception innerException) {
        super(message, innerException);
    }
}
