/*
 * Wraps another stream so that positions are counted from where the inner stream stood when the
 * wrapper was built, with an optional cap on the visible length. Position, seek and length calls
 * add or subtract that captured origin before forwarding, and reads are shortened so they stop at
 * the visible length. The wrapper and the inner stream share one position, so moving either one
 * moves both views.
 */
package com.belvovio.signature.internal.c.a.a.g.streams;

import com.belvovio.signature.internal.common.api.core.engine.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.io2.ColorSpace2;

/**
 * Proxy class replacing Stream.getPosition and Stream.setPosition with offset substitution.
 */
public class OffsetStream extends ColorSpace2 {

  private final ColorSpace2 inner;
  private final long length;
  /**
   * Read from the inner stream once in the constructor; every position and length translation
   * below adds or subtracts it.
   */
  private final long origin;

  public OffsetStream(ColorSpace2 inner, long length) {
    this.inner = inner;
    this.length = length;
    this.origin = inner.getPosition();
  }

  @Override
  public boolean canRead() {
    return inner.canRead();
  }

  @Override
  public boolean canSeek() {
    return inner.canSeek();
  }

  @Override
  public boolean canWrite() {
    return inner.canWrite();
  }

  @Override
  public long getLength() {
    // A length of zero or less means no fixed size, so the rest of the inner stream is visible:
    // inner length 500 with origin 120 gives 380.
    return length <= 0 ? inner.getLength() - origin : length;
  }

  @Override
  public long getPosition() {
    return inner.getPosition() - origin;
  }

  @Override
  public void setPosition(long value) {
    inner.setPosition(value + origin);
  }

  @Override
  public void flush() {
    inner.flush();
  }

  @Override
  public long seek(long offset, int origin) {
    // The parameter hides the origin field: 0 is absolute, 1 is relative to the current position,
    // 2 is relative to the end; with length 380, seek(-80, 2) sets the relative position to 300,
    // which is inner position 420.
    switch (origin) {
      case 0:
        setPosition(offset);
        break;
      case 1:
        setPosition(getPosition() + offset);
        break;
      case 2:
        setPosition(getLength() + offset);
        break;
      default:
        throw new NotSupportedException3();
    }
    return getPosition();
  }

  @Override
  public void setLength(long value) {
    // A view built with a positive length cannot be resized; otherwise the inner length becomes
    // value plus origin, so the view reports value.
    if (this.length > 0) {
      throw new NotSupportedException3(
          "This operation is not supported in fixed size stream.");
    }
    inner.setLength(value + origin);
  }

  @Override
  public int read(byte[] buffer, int offset, int count) {
    // Clamps count to what remains: relative position 370, length 380 and count 64 give a count of
    // 10.
    if (getPosition() + count > getLength()) {
      count = (int) (getLength() - getPosition());
    }
    return inner.read(buffer, offset, count);
  }

  @Override
  public void write(byte[] buffer, int offset, int count) {
    inner.write(buffer, offset, count);
  }
}
