/*
 * Defines decoder state values as bit flags. NONE is 0 and every other constant occupies its own
 * single bit, so states can be combined with OR and tested with AND. The class is marked
 * @FlagsAttribute and registers through FlaggedEnum, while CodeBlockStyle uses SimpleEnum.
 */
package com.belvovio.signature.internal.c.a.i.internal.jp2codec;

import com.belvovio.signature.internal.array.FlagsAttribute;

@FlagsAttribute
public final class StateFlags extends com.belvovio.signature.internal.core.common.imaging.system.Enum {

    private StateFlags() {
    }

    public static final long NONE = 0x0000;

    public static final long MHSOC = 0x0001;

    public static final long MHSIZ = 0x0002;

    public static final long MH = 0x0004;

    public static final long TPHSOT = 0x0008;

    public static final long TPH = 0x0010;

    public static final long MT = 0x0020;

    public static final long NEOC = 0x0040;

    public static final long EOC = 0x0100;

    public static final long ERR = 0x8000;

    static {
        register(new Registry());
    }

    /**
     * The instance initializer adds the constants after the super(StateFlags.class, Long.class)
     * call returns; the registered names carry a State prefix rather than the field names.
     */
    private static final class Registry extends FlaggedEnum {

        {
            addConstant("StateNone", NONE);
            addConstant("StateMhsoc", MHSOC);
            addConstant("StateMhsiz", MHSIZ);
            addConstant("StateMh", MH);
            addConstant("StateTphsot", TPHSOT);
            addConstant("StateTph", TPH);
            addConstant("StateMt", MT);
            addConstant("StateNeoc", NEOC);
            addConstant("StateEoc", EOC);
            addConstant("StateErr", ERR);
        }

        Registry() {
            super(StateFlags.class, Long.class);
        }

    }
}
