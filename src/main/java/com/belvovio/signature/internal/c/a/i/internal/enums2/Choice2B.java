/*
 * Holds two constant KeywordValue instances, ordinals 0 and 1, next to int constants with the same
 * numbers, and hands the class to register during static initialization.
 */
package com.belvovio.signature.internal.c.a.i.internal.enums2;

public final class Choice2B extends com.belvovio.signature.internal.c.a.i.internal.hashing.KeywordValue<Choice2B>
{

    public static final int ORDINAL_0 = 0x0;
    public static final Choice2B INSTANCE_0 = new Choice2B(0x0);
    public static final int ORDINAL_1 = 0x1;
    public static final Choice2B INSTANCE_1 = new Choice2B(0x1);

    static
    {
        register(Choice2B.class);
    }


    protected Choice2B()
    {
    }


    protected Choice2B(int ordinal)
    {
        super(ordinal);
    }
}
