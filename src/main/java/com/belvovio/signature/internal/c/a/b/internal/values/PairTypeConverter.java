/*
 * A BufferBase constructed with the argument 2 that reports datatype code 19.
 */
package com.belvovio.signature.internal.c.a.b.internal.values;

public class PairTypeConverter extends BufferBase
{
	@Override
  public int getTypeCode()
  {
    return 19;
  }

  public PairTypeConverter()
  {
    super(2);
  }

}
