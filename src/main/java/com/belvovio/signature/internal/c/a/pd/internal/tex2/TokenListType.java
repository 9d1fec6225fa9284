/*
 * Maps token-list parameter codes to their names through a static Dictionary2 registry. Nine named
 * instances carry codes 1 to 9. The int constants from 10 to 15 are plain values and never enter
 * the registry. nameOf and values both call registerAll, which adds each named instance under its
 * code.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;

/**
 * Named token-list parameters with codes 1 to 9. The registry is filled by values() or nameOf(),
 * on a call that finds it empty.
 */
final class TokenListType {
    static final TokenListType OUTPUT = new TokenListType(1, "output");
    static final TokenListType EVERY_PAR = new TokenListType(2, "everypar");
    static final TokenListType EVERY_MATH = new TokenListType(3, "everymath");
    static final TokenListType EVERY_DISPLAY = new TokenListType(4, "everydisplay");
    static final TokenListType EVERY_HBOX = new TokenListType(5, "everyhbox");
    static final TokenListType EVERY_VBOX = new TokenListType(6, "everyvbox");
    static final TokenListType EVERY_JOB = new TokenListType(7, "everyjob");
    static final TokenListType EVERY_CR = new TokenListType(8, "everycr");
    static final TokenListType ERR_HELP = new TokenListType(9, "errhelp");
    static final int CODE_10_A = 10;
    static final int CODE_10_B = 10;
    static final int CODE_10_C = 10;
    static final int CODE_11_A = 11;
    static final int CODE_11_B = 11;
    static final int CODE_11_C = 11;
    static final int CODE_12 = 12;
    static final int CODE_13 = 13;
    static final int CODE_14 = 14;
    static final int CODE_15 = 15;
    /**
     * Created empty during class initialization, after the nine instances; entries are added only
     * by registerAll.
     */
    private static final Dictionary2<Integer, TokenListType> registry = new Dictionary2<Integer, TokenListType>();
    private final int code;
    private final String name;

    TokenListType(int code, String name) {
        this.code = code;
        this.name = name;
    }

    int getCode() {
        return code;
    }

    String getName() {
        return name;
    }

    /**
     * Fills the registry on first use, then finds the entry.
     */
    static String nameOf(int code) {
        if (registry.size() == 0)
            registerAll();
        // A code outside 1 to 9, such as 10, has no entry, so its result is whatever get_Item does
        // for a missing key; nothing here catches that case.
        return registry.get_Item(code).name;
    }

    private static void register(TokenListType value) {
        // The key is the instance's code. registerAll runs only while the registry is empty, so in
        // single-threaded use each code is added once.
        registry.addItem(value.code, value);
    }

    private static void registerAll() {
        register(OUTPUT);
        register(EVERY_PAR);
        register(EVERY_MATH);
        register(EVERY_DISPLAY);
        register(EVERY_HBOX);
        register(EVERY_VBOX);
        register(EVERY_JOB);
        register(EVERY_CR);
        register(ERR_HELP);
    }

    static IEnumerator2<TokenListType> values() {
        if (registry.size() == 0)
            registerAll();

        // Returns an iterator over the registry's values rather than an array.
        return registry.getValues().iterator();
    }
}
