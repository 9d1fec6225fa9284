/*
 * Declares one method, finish, which returns a PercentageElement.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

public interface XmlWritable
{
    PercentageElement finish();
}
