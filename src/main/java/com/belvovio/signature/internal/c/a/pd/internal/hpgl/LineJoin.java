/*
 * Enumerates six line-join kinds, each tied to a code from 1 to 6 in declaration order plus three
 * further integers exposed only through getters.
 */
package com.belvovio.signature.internal.c.a.pd.internal.hpgl;

public enum LineJoin {

    MITERED(1, 0, 0, 0),
    MITERED_BEVELED(2, 0, -1, 3),
    TRIANGULAR(3, 1, -1, -1),
    ROUND(4, 1, 1, 2),
    BEVELED(5, 2, 2, 1),
    NO_JOIN(6, 0, 3, -1);

    /**
     * Returns a fresh array in declaration order, so a caller may overwrite it without affecting
     * later calls.
     */
    public static LineJoin[] getAll() {
        return LineJoin.values().clone();
    }

    /**
     * Throws IllegalArgumentException for a name matching no constant.
     */
    public static LineJoin valueOfName(String name) {
        return LineJoin.valueOf(LineJoin.class, name);
    }

    int code;
    int group;
    int primary;
    int secondary;

    LineJoin(int code, int group, int primary, int secondary) {
        this.code = code;
        this.group = group;
        this.primary = primary;
        this.secondary = secondary;
    }

    public int getCode() {
        return code;
    }

    public int getGroup() {
        return group;
    }

    public int getPrimary() {
        return primary;
    }

    public int getSecondary() {
        return secondary;
    }

}
