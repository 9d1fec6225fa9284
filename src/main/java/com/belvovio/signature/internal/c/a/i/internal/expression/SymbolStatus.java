/*
 * Integer status codes for constant lookup, where 0 is Ok and 1 is UndefinedSymbol, registered
 * with names at class load through the shared Enum registry.
 */
package com.belvovio.signature.internal.c.a.i.internal.expression;

public final class SymbolStatus extends com.belvovio.signature.internal.c.a.i.system.Enum {
    public static final int OK = 0;
    public static final int UNDEFINED_SYMBOL = 1;

    private static final class SymbolStatusValues extends com.belvovio.signature.internal.c.a.i.system.Enum.SimpleEnum {

        SymbolStatusValues() {
            super(SymbolStatus.class, Integer.class);
            addConstant("Ok", 0L);
            addConstant("UndefinedSymbol", 1L);
        }
    }

    static {
        // Reading the inlined constants does not trigger this registration.
        com.belvovio.signature.internal.c.a.i.system.Enum.register(new SymbolStatusValues());
    }

    private SymbolStatus() {

    }
}
