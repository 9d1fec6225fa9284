/*
 * Names show commands as int constants 0 to 6. A static block registers display names with
 * EnumBase, each paired with its own number.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

final class ShowCommand extends EnumBase {
    public static final int show = 0;
    public static final int showBox = 1;
    public static final int showThe = 2;
    public static final int showLists = 3;
    public static final int showTokens = 4;
    public static final int showExtra = 5;
    public static final int showMore = 6;

    static {
        // EnumBase maps each registered name to the number given in its addConstant, not to the
        // field of similar name, so code that prints or parses these names depends on these
        // entries alone.
        register(new EnumDefinition(ShowCommand.class, Integer.class) {
            {
                addConstant("Show", 0L);
                addConstant("ShowBox", 1L);
                addConstant("ShowThe", 2L);
                addConstant("ShowLists", 3L);
                addConstant("ShowTokens", 5L);
            }
        });
    }

    private ShowCommand() {
    }
}
