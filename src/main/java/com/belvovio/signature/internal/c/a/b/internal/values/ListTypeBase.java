/*
 * A buffer type whose constructor sets its kind to 8.
 */
package com.belvovio.signature.internal.c.a.b.internal.values;

public class ListTypeBase extends BufferBase2 {
    public ListTypeBase() {
        setKind(8);
    }
}
