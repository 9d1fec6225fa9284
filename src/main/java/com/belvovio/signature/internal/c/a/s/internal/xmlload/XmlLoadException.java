/*
 * An exception that carries only a message, for XML loading failures.
 */
package com.belvovio.signature.internal.c.a.s.internal.xmlload;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;

public class XmlLoadException extends Exception {
    public XmlLoadException(String errorMessage) {
        super(errorMessage);
    }
}
