/*
 * Defines seventeen flag constants, Type0 to Type16, holding the integers 0 to 16.
 */
package com.belvovio.signature.internal.css;

import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;

public final class CssValueType  extends BitFlags<CssValueType>
{
    public static final CssValueType Type0 = new CssValueType(0);
    public static final CssValueType Type1 = new CssValueType(1);
    public static final CssValueType Type2 = new CssValueType(2);
    public static final CssValueType Type3 = new CssValueType(3);
    public static final CssValueType Type4 = new CssValueType(4);
    public static final CssValueType Type5 = new CssValueType(5);
    public static final CssValueType Type6 = new CssValueType(6);
    public static final CssValueType Type7 = new CssValueType(7);
    public static final CssValueType Type8 = new CssValueType(8);
    public static final CssValueType Type9 = new CssValueType(9);
    public static final CssValueType Type10 = new CssValueType(10);
    public static final CssValueType Type11 = new CssValueType(11);
    public static final CssValueType Type12 = new CssValueType(12);
    public static final CssValueType Type13 = new CssValueType(13);
    public static final CssValueType Type14 = new CssValueType(14);
    public static final CssValueType Type15 = new CssValueType(15);
    public static final CssValueType Type16 = new CssValueType(16);

    static {
        // Static initialisers run in textual order, so this block runs after every constant above
        // exists and can hand all of them to assignStaticNames.
        assignStaticNames(CssValueType.class);
    }

    /**
     * Protected access includes package access, so this package can still create instances, while
     * the final class rules out subclasses.
     */
    protected CssValueType() {

    }

    protected CssValueType(int enumConstant) {
        super(enumConstant);
    }

}
