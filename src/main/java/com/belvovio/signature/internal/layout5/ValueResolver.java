/*
 * Single-method contract for turning a string into a double, for implementing classes to supply.
 */
package com.belvovio.signature.internal.layout5;

abstract interface ValueResolver
{
  public abstract double resolveNumber(String paramString);
}
