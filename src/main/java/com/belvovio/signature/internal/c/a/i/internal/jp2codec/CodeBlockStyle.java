/*
 * Defines six code-block style options as long constants, each a distinct power of two from 1 to
 * 32, so several can be OR-ed into one value and tested with a mask, and registers them by name
 * with the shared Enum base.
 */
package com.belvovio.signature.internal.c.a.i.internal.jp2codec;

public final class CodeBlockStyle extends com.belvovio.signature.internal.core.common.imaging.system.Enum {

    private CodeBlockStyle() {
    }

    public static final long LAZY = 1L;

    public static final long RESET = 2L;

    public static final long TERMALL = 4L;

    public static final long VSC = 8L;

    public static final long PTERM = 16L;

    public static final long SEG_SYMBOLS = 32L;

    static {
        register(new Registry());
    }

    private static final class Registry extends SimpleEnum {

        {
            addConstant("Lazy", LAZY);
            addConstant("Reset", RESET);
            addConstant("Termall", TERMALL);
            addConstant("Vsc", VSC);
            addConstant("Pterm", PTERM);
            addConstant("SegSymbols", SEG_SYMBOLS);
        }

        Registry() {
            super(CodeBlockStyle.class, Long.class);
        }

    }
}
