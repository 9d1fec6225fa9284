/*
 * Two insertion positions; copyValues returns a new array in declaration order.
 */
package com.belvovio.signature.internal.drawing.text;

public enum InsertMode {

    Prepend,
    Append;

    public static InsertMode[] copyValues() {
        return new InsertMode[]{
                Prepend,
                Append
        };
    }
}
