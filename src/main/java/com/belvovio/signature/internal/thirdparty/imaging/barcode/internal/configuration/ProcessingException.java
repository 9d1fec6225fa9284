/*
 * Exception built on InvalidOperationException2 that adds no state; each of its three constructors
 * forwards the message and the cause, where given, to the matching parent constructor.
 */
package com.belvovio.signature.internal.thirdparty.imaging.barcode.internal.configuration;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2;

public class ProcessingException extends InvalidOperationException2 {
  public ProcessingException() {
  }

  public ProcessingException(String message) {
    super(message);
  }

  public ProcessingException(String message, Throwable innerException) {
    super(message, innerException);
  }
}
