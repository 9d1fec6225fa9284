/*
 * Holds the given value array as is, with a dirty flag that starts false.
 */
package com.belvovio.signature.internal.shapes4;

class ValueHolder2
{
    Object values[];
    boolean dirty;

    ValueHolder2(Object aobj[])
    {
        values = aobj;
    }
}
