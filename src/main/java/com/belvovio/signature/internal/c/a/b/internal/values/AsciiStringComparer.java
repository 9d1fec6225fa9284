package com.belvovio.signature.internal.c.a.b.internal.values;

public class AsciiStringComparer extends BufferBase
{
  /**
   Initializes a new instance of the AsciiStringComparer class.

   */
  public AsciiStringComparer()
  {
    // Passes 256 to BufferBase.
    super(256);
  }

}
