/*
 * Integer status codes for function resolution (0 Ok, 1 UndefinedFunction, 2 WrongParameterCount),
 * which FunctionCall.status carries; the static block registers their display names with the
 * shared Enum registry.
 */
package com.belvovio.signature.internal.c.a.i.internal.expression;

public final class ExpressionStatus extends com.belvovio.signature.internal.c.a.i.system.Enum {
    public static final int OK = 0;
    public static final int UNDEFINED_FUNCTION = 1;
    public static final int WRONG_PARAMETER_COUNT = 2;

    private static final class ExpressionStatusValues extends com.belvovio.signature.internal.c.a.i.system.Enum.SimpleEnum {

        ExpressionStatusValues() {
            super(ExpressionStatus.class, Integer.class);
            addConstant("Ok", 0L);
            addConstant("UndefinedFunction", 1L);
            addConstant("WrongParameterCount", 2L);
        }
    }

    static {
        // Reading OK and the other constants is inlined at compile time and does not run this
        // initializer.
        com.belvovio.signature.internal.c.a.i.system.Enum.register(new ExpressionStatusValues());
    }

    private ExpressionStatus() {

    }
}
