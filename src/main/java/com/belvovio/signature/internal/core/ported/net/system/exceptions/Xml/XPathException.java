/*
 * Reports an XPath error. Every constructor forwards to SystemException, and getMessage adds
 * nothing to the inherited message.
 */
package com.belvovio.signature.internal.core.ported.net.system.exceptions.Xml;

import com.belvovio.signature.internal.core.ported.net.system.exceptions.Exception;
import com.belvovio.signature.internal.core.ported.net.system.exceptions.SystemException;

public class XPathException extends SystemException {
    /**
     * The no-argument form uses an empty message, not a default text.
     */
    public XPathException() {
        super("");
    }

    public XPathException(String message, Exception inner) {
        super(message, inner);
    }

    /**
     * Same as the two-argument form with no inner exception.
     */
    public XPathException(String message) {
        super(message, null);
    }

    public String getMessage() {
        return super.getMessage();
    }
}
