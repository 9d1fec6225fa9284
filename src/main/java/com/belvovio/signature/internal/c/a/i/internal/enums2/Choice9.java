/*
 * Defines nine fixed KeywordValue instances with ordinals 0 to 8, each with a matching int
 * constant, and passes the class to register when it is initialized.
 */
package com.belvovio.signature.internal.c.a.i.internal.enums2;

public final class Choice9 extends com.belvovio.signature.internal.c.a.i.internal.hashing.KeywordValue<Choice9>
{

    public static final int ORDINAL_0 = 0x0;
    public static final Choice9 INSTANCE_0 = new Choice9(0x0);
    public static final int ORDINAL_1 = 0x1;
    public static final Choice9 INSTANCE_1 = new Choice9(0x1);
    public static final int ORDINAL_2 = 0x2;
    public static final Choice9 INSTANCE_2 = new Choice9(0x2);
    public static final int ORDINAL_3 = 0x3;
    public static final Choice9 INSTANCE_3 = new Choice9(0x3);
    public static final int ORDINAL_4 = 0x4;
    public static final Choice9 INSTANCE_4 = new Choice9(0x4);
    public static final int ORDINAL_5 = 0x5;
    public static final Choice9 INSTANCE_5 = new Choice9(0x5);
    public static final int ORDINAL_6 = 0x6;
    public static final Choice9 INSTANCE_6 = new Choice9(0x6);
    public static final int ORDINAL_7 = 0x7;
    public static final Choice9 INSTANCE_7 = new Choice9(0x7);
    public static final int ORDINAL_8 = 0x8;
    public static final Choice9 INSTANCE_8 = new Choice9(0x8);

    /**
     * Static initializers run in textual order, so all nine instances are built before register is
     * called. Moving this block above the fields would call register first.
     */
    static
    {
        register(Choice9.class);
    }


    protected Choice9()
    {
    }


    /**
     * Passes the ordinal to KeywordValue. Each ORDINAL constant holds the same number as the
     * instance declared after it.
     */
    protected Choice9(int ordinal)
    {
        super(ordinal);
    }
}
