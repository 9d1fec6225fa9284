/*
 * Defines two fixed KeywordValue instances with ordinals 0 and 1, each beside a matching int
 * constant, and passes the class to register when it is initialized.
 */
package com.belvovio.signature.internal.c.a.i.internal.enums2;

public final class Choice2 extends com.belvovio.signature.internal.c.a.i.internal.hashing.KeywordValue<Choice2>
{

    public static final int ORDINAL_0 = 0x0;
    public static final Choice2 INSTANCE_0 = new Choice2(0x0);
    public static final int ORDINAL_1 = 0x1;
    public static final Choice2 INSTANCE_1 = new Choice2(0x1);

    static
    {
        register(Choice2.class);
    }


    protected Choice2()
    {
    }


    protected Choice2(int ordinal)
    {
        super(ordinal);
    }
}
