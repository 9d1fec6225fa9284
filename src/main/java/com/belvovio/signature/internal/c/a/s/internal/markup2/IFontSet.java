/*
 * Gives access to a major and a minor font, each an IntegerValue2.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

public interface IFontSet
{
    IntegerValue2 getMajorFont();
    
    IntegerValue2 getMinorFont();
}
