/*
 * Integer constants 0 to 5 naming mark kinds, registered with EnumBase when the class loads under
 * the names TopMark through Marks, so a value can be looked up by name. The first five numbers
 * match the slot keys that MarkSet uses for its top, first, bot, split first and split bot lists.
 * The private constructor prevents instances.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

final class MarkType extends EnumBase {
    public static final int TOP_MARK = 0;
    public static final int FIRST_MARK = 1;
    public static final int BOT_MARK = 2;
    public static final int SPLIT_FIRST_MARK = 3;
    public static final int SPLIT_BOT_MARK = 4;
    public static final int MARKS = 5;

    static {
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase.register(new com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase.EnumDefinition(MarkType.class, Integer.class) {
            {
                this.addValue("TopMark", Long.valueOf(0));
                this.addValue("FirstMark", Long.valueOf(1));
                this.addValue("BotMark", Long.valueOf(2));
                this.addValue("SplitFirstMark", Long.valueOf(3));
                this.addValue("SplitBotMark", Long.valueOf(4));
                this.addValue("Marks", Long.valueOf(5));
            }
        });
    }

    private MarkType() {
    }
}
