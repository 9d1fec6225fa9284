/*
 * Single-method contract that takes any number of arguments and returns an array of BinaryData.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

public interface Invocable
{
	com.belvovio.signature.internal.c.a.a.g.bytes2.BinaryData[] invoke(Object ... input);
}
