/*
 * Receives the XmlParseException that XmlLoader builds for a failed parse.
 */
package com.belvovio.signature.internal.c.a.s.internal.xmlload;

public interface IErrorHandler {
    void handleError(XmlParseException ex);
}
