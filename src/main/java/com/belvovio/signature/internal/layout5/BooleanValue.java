/*
 * A constant boolean expression. matches returns the stored value for any attribute set, toString
 * prints the literal true or false, and it never asks for parentheses.
 */
package com.belvovio.signature.internal.layout5;

final class BooleanValue extends Expression
{
  private boolean value;

  BooleanValue(boolean value)
  {
    this.value = value;
  }

  @Override
  final boolean matches(AttributeSet4 attrSet)
  {
    return value;
  }

  @Override
  public final String toString()
  {
    if (value)
    {
      return "true";
    }
    else
    {
      return "false";
    }
  }

  @Override
  protected final boolean needsParens()
  {
    return false;
  }
}
