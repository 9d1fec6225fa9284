package com.belvovio.signature.internal.xml.dom;

import com.belvovio.signature.internal.lib.core.base.runtime.exceptions.PclInvalidCharException;
import com.belvovio.signature.internal.xml.exceptions.XmlSchemaException2;

@SuppressWarnings({"rawtypes","unchecked"})
class ErrorRaiser {

    /**
     * Raises Xml errors
     *
     * @param listener  Error listener
     * @param exception Exception occured
     * @param message   Error message text
     * @param phase     Error phase
     * @param source    Object with error
     * @param location  Location in xml
     * @param code      Error code
     */
    public static void raise(ChildListener listener,
                             PclInvalidCharException exception,
                             String message,
                             ErrorContext phase,
                             Object source,
                             String location,
                             int code) {
        // The exception is built in every case because listeners also receive it, wrapped in the
        // ParseError.
        XmlSchemaException2 xmlException = new XmlSchemaException2(message,
                source,
                location,
                phase,
                exception);
        ParseError exceptionInfo = new ParseError(xmlException, message, code);
        // A listener with children takes the error and nothing is thrown. Without one, only code 0
        // throws and any other code is dropped.
        if (listener != null && listener.hasChildren())
            listener.notifyChildren(source, exceptionInfo);
        else {
            if (exceptionInfo.getCode() == 0)
                throw exceptionInfo.getException();
        }
    }

}
