/*
 * Extends the internal Exception type directly and offers only a message constructor.
 */
package com.belvovio.signature.internal.xmpexceptions;

public class XmpParseException extends com.belvovio.signature.internal.c.a.s.exceptions.Exception {
  public XmpParseException(String message) {
    super(message);
  }
}
