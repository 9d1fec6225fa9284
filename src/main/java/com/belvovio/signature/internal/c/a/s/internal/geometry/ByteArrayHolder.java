/*
 * Wraps a byte array and returns the same reference it was given.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry;

public final class ByteArrayHolder
{
  private byte[] data;

  public ByteArrayHolder(byte[] data)
  {
    this.data = data;
  }

  public byte[] getData()
  {
    return data;
  }
}
