/*
 * Declares four token mode codes as int constants and registers their names and values with
 * EnumBase, so each code can be shown by name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

final class TokenMode extends EnumBase
{
    public static final int TOKEN_LIST = 0;
    public static final int MID_LINE = 1;
    public static final int SKIP_BLANKS = 17;
    public static final int NEW_LINE = 33;

    private TokenMode() {
    }

    static {
        // The registered values 0, 1, 17 and 33 must stay equal to the constants above, because
        // nothing in this class ties the two together.
        EnumBase.register(new EnumBase.EnumDefinition(TokenMode.class, Integer.class) {
            {
                this.addValue("TokenList", 0L);
                this.addValue("MidLine", 1L);
                this.addValue("SkipBlanks", 17L);
                this.addValue("NewLine", 33L);
            }
        });
    }
}
