/*
 * Extends the internal Exception type directly and carries only a message.
 */
package com.belvovio.signature.internal.xmpexceptions;

public class XmpUnsupportedException extends com.belvovio.signature.internal.c.a.s.exceptions.Exception {
  public XmpUnsupportedException(String message) {
    super(message);
  }
}
