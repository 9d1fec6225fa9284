/*
 * Declares two int constants and registers their names and values with the shared Enum registry
 * when the class is first initialized.
 */
package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

public final class ValidatorType extends com.belvovio.signature.internal.c.a.i.system.Enum
{
    /**
     * Private, so the class is used only through its constants.
     */
    private ValidatorType()
    {
    }

    private static final class ValidatorTypeValues extends SimpleEnum
    {
        ValidatorTypeValues()
        {
            super(ValidatorType.class, Integer.class);
            addConstant("Validator", 0L);
            addConstant("Tron", 1L);
        }
    }

    public static final int VALIDATOR = 0;
    public static final int TRON = 1;

    static
    {
        com.belvovio.signature.internal.c.a.i.system.Enum.register(new ValidatorTypeValues());
    }
}
