/*
 * Declares the integer states of a reader and registers each one with EnumBase under its name, so
 * a state can be looked up by name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.dom3;

import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.EnumBase;

public final class ReaderState extends EnumBase {
    /**
     * FilteredReader compares against Start to detect a wrapped reader that has not begun, and
     * reports Start while its own first read is still pending.
     */
    public static final int Start = 0;

    public static final int Prolog = 1;

    public static final int Element = 2;

    public static final int Attribute = 3;

    public static final int Content = 4;

    public static final int Closed = 5;

    public static final int Error = 6;

    private ReaderState() {
    }

    static {
        register(new EnumBase.EnumDefinition(ReaderState.class, Integer.class) {
            {
                addValue("Start", ReaderState.Start);
                addValue("Prolog", ReaderState.Prolog);
                addValue("Element", ReaderState.Element);
                addValue("Attribute", ReaderState.Attribute);
                addValue("Content", ReaderState.Content);
                addValue("Closed", ReaderState.Closed);
                addValue("Error", ReaderState.Error);
            }
        });
    }
}
