/*
 * Pairs an integer kind with parallel arrays of codes and ContentNavigator values. The shorter
 * constructors wrap single values in one-element arrays, and the getters return the stored arrays
 * themselves, so callers share them.
 */
package com.belvovio.signature.internal.layout5;

class ItemGroup {
    private int kind;
    private int[] codes;
    private ContentNavigator[] values;

    ItemGroup(int kind, int code, ContentNavigator value) {
        this(kind, new int[]{code}, new ContentNavigator[]{value});
    }

    ItemGroup(int kind, int[] codes, ContentNavigator value) {
        this(kind, codes, new ContentNavigator[]{value});
    }

    ItemGroup(int kind, int[] codes, ContentNavigator[] values) {
        this.kind = kind;
        this.codes = codes;
        this.values = values;
    }

    final int getKind() {
        return kind;
    }

    final int[] getCodes() {
        return codes;
    }

    final ContentNavigator[] getValues() {
        return values;
    }
}
