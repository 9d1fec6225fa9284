/*
 * An out-of-memory exception that also reports a numeric limit supplied at construction.
 */
package com.belvovio.signature.internal.xmpexceptions;

import com.belvovio.signature.internal.c.a.s.exceptions.OutOfMemoryException;

public class MemoryLimitException extends OutOfMemoryException {
  /**
   * The single constructor always replaces the initial 1 with its argument.
   */
  private long limit = 1;

  public MemoryLimitException(String message, long limit) {
    super(message);
    this.limit = limit;
  }

  final public long getLimit() {
    return limit;
  }
}
