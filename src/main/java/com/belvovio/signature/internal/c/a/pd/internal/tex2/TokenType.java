/*
 * Lists the token list types as int constants, 0 through 16 plus 100 for text input, and registers
 * a display name for each with EnumBase when the class is initialized.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

final class TokenType extends EnumBase {
    public static final int PARAMETER = 0;
    public static final int U_TEMPLATE = 0x01;
    public static final int V_TEMPLATE = 0x02;
    public static final int BACKED_UP = 0x03;
    public static final int INSERTED = 0x04;
    public static final int MACRO = 0x05;
    public static final int OUTPUT_TEXT = 0x06;
    public static final int EVERY_PAR_TEXT = 0x07;
    public static final int EVERY_MATH_TEXT = 0x08;
    public static final int EVERY_DISPLAY_TEXT = 0x09;
    public static final int EVERY_HBOX_TEXT = 0x0A;
    public static final int EVERY_VBOX_TEXT = 0x0B;
    public static final int EVERY_JOB_TEXT = 0x0C;
    public static final int EVERY_CR_TEXT = 0x0D;
    public static final int MARK_TEXT = 0x0E;
    public static final int EVERY_EOF_TEXT = 0x0F;
    public static final int WRITE_TEXT = 0x10;
    public static final int TEXT_INPUT = 100;

    private TokenType() {
    }

    static {
        // Each name is registered with the same value as its constant; TEXT_INPUT is registered as
        // 100, outside the 0 to 16 run.
        EnumBase.register(new EnumBase.EnumDefinition(TokenType.class, Integer.class) {
            {
                addValue("Parameter", 0L);
                addValue("UTemplate", 1L);
                addValue("VTemplate", 2L);
                addValue("BackedUp", 3L);
                addValue("Inserted", 4L);
                addValue("Macro", 5L);
                addValue("OutputText", 6L);
                addValue("EveryParText", 7L);
                addValue("EveryMathText", 8L);
                addValue("EveryDisplayText", 9L);
                addValue("EveryHBoxText", 10L);
                addValue("EveryVBoxText", 11L);
                addValue("EveryJobText", 12L);
                addValue("EveryCrText", 13L);
                addValue("MarkText", 14L);
                addValue("EveryEofText", 15L);
                addValue("WriteText", 16L);
                addValue("TextInput", 100L);
            }
        });
    }
}
