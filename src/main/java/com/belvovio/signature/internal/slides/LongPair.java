/*
 * Mutable pair of long start and end values on AbstractFormatBase; the setters do not check their
 * order.
 */
package com.belvovio.signature.internal.slides;

class LongPair extends AbstractFormatBase {
  public final long getStart() {
  return start;
}

  public final void setStart(long value) {
  start = value;
}

private long start;

public final long getEnd() {
  return end;
}

  public final void setEnd(long value) {
  end = value;
}

private long end;
}
