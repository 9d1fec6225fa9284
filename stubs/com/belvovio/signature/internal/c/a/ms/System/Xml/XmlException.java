// Stand-in for the embedded .NET-style runtime's System.Xml.XmlException, as an unchecked exception.
package com.belvovio.signature.internal.c.a.ms.System.Xml;

import com.belvovio.signature.internal.c.a.ms.System.SystemException;

/** Text that is not well-formed XML (the message gives the line and position of the fault). */
public class XmlException extends SystemException {
    public XmlException(String message) {
        super(message);
    }

    public XmlException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
