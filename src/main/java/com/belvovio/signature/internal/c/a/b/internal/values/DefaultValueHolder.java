/*
 * A SchemaNode2 whose constructor fixes its kind at 1.
 */
package com.belvovio.signature.internal.c.a.b.internal.values;

public class DefaultValueHolder extends SchemaNode2
{
  public DefaultValueHolder()
  {
    setKind(1);
  }
}
