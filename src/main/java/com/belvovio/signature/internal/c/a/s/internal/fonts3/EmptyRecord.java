/*
 * Record type with no fields or behaviour, built only through a constructor that takes no
 * arguments.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

class EmptyRecord
{
    public EmptyRecord()
    {
    }
}
