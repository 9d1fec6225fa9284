/*
 * Defines four fixed KeywordValue instances with ordinals 0 to 3, each paired with an int
 * constant, and passes the class to register when it is initialized.
 */
package com.belvovio.signature.internal.c.a.i.internal.enums2;

public final class Choice4 extends com.belvovio.signature.internal.c.a.i.internal.hashing.KeywordValue<Choice4>
{

    public static final int ORDINAL_0 = 0x0;
    public static final Choice4 INSTANCE_0 = new Choice4(0x0);
    public static final int ORDINAL_1 = 0x1;
    public static final Choice4 INSTANCE_1 = new Choice4(0x1);
    public static final int ORDINAL_2 = 0x2;
    public static final Choice4 INSTANCE_2 = new Choice4(0x2);
    public static final int ORDINAL_3 = 0x3;
    public static final Choice4 INSTANCE_3 = new Choice4(0x3);

    /**
     * Placed after the instance fields, so all four instances already exist when register is
     * called.
     */
    static
    {
        register(Choice4.class);
    }


    protected Choice4()
    {
    }


    protected Choice4(int ordinal)
    {
        super(ordinal);
    }
}
