package com.belvovio.signature.internal.c.a.pd.internal.xml;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SystemException;

/**
 * Xml Parse Exception
 */
@SerializableMarker
public final class XmlParseException extends SystemException {

    public XmlParseException() {
    }

    /**
     * Creates new instance of this class.
     */
    public XmlParseException(int lineNumber) {
        // For line 5 the message reads "Invalid syntax on line 5.".
        super(StringHelper.format("Invalid syntax on line {0}.", new Object[]{lineNumber}));
    }


    /**
     * Creates new instance of this class.
     *
     * @param lineNumber line with the syntax error.
     * @param message    error description.
     */
    public XmlParseException(int lineNumber, String message) {
        // For line 5 and "missing tag" the message reads "Invalid syntax on line 5 - missing
        // tag.".
        super(StringHelper.format("Invalid syntax on line {0} - {1}.", new Object[]{lineNumber, message}));
    }

    /**
     * Creates new instance of this class.
     *
     * @param message exception message.
     */
    public XmlParseException(String message) {
        super(message);
    }

    /**
     * Creates new instance of this class.
     *
     * @param message exception message.
     * @param ex      inner exception.
     */
    public XmlParseException(String message, CssException ex) {
        // XmlElement.parse uses this to wrap parser failures; only a CssException can be the inner
        // exception.
        super(message, ex);
    }

}
