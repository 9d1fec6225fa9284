/*
 * Defines a closed set of eleven ligature kinds with codes 0 to 10, each created once as a static
 * constant and registered by its code in a shared dictionary. Only fiLigature carries text, and
 * the rest carry StringHelper.EMPTY. Callers can hold the constants directly, look up a kind's
 * text by code through textOf, or walk all registered kinds through iterateValues.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

final class LigatureKind {

    static final LigatureKind none = new LigatureKind(0, StringHelper.EMPTY);
    static final LigatureKind leftBoundary = new LigatureKind(1, StringHelper.EMPTY);
    static final LigatureKind rightBoundary = new LigatureKind(2, StringHelper.EMPTY);
    static final LigatureKind bothBoundaries = new LigatureKind(3, StringHelper.EMPTY);
    // fi ligature.
    static final LigatureKind fiLigature = new LigatureKind(4, "fi");
    static final LigatureKind kind5 = new LigatureKind(5, StringHelper.EMPTY);
    static final LigatureKind kind6 = new LigatureKind(6, StringHelper.EMPTY);
    static final LigatureKind kind7 = new LigatureKind(7, StringHelper.EMPTY);
    static final LigatureKind kind8 = new LigatureKind(8, StringHelper.EMPTY);
    static final LigatureKind kind9 = new LigatureKind(9, StringHelper.EMPTY);
    static final LigatureKind kind10 = new LigatureKind(10, StringHelper.EMPTY);
    /**
     * Java runs static initializers in text order, so the constants exist and this dictionary is
     * created before the static block calls register; moving that block above this declaration
     * would make register see a null registry.
     */
    private static final Dictionary2<Integer, LigatureKind> registry = new Dictionary2<Integer, LigatureKind>();
    private final int code;
    private final String text;

    static {
        register(LigatureKind.none);
        register(LigatureKind.leftBoundary);
        register(LigatureKind.rightBoundary);
        register(LigatureKind.bothBoundaries);
        register(LigatureKind.fiLigature);
        register(LigatureKind.kind5);
        register(LigatureKind.kind6);
        register(LigatureKind.kind7);
        register(LigatureKind.kind8);
        register(LigatureKind.kind9);
        register(LigatureKind.kind10);
    }

    private LigatureKind(int code, String text) {
        this.code = code;
        this.text = text;
    }

    int getCode() {
        return this.code;
    }

    String getText() {
        return this.text;
    }

    /**
     * Looks up by numeric code, not by position: textOf(4) returns "fi" and textOf(0) returns the
     * empty string.
     */
    static String textOf(int index) {
        return registry.get_Item(index).text;
    }

    private static void register(LigatureKind kind) {
        registry.addItem(kind.code, kind);
    }

    static IEnumerator2<LigatureKind> iterateValues() {
        return registry.getValues().iterator();
    }
}
