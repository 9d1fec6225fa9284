/*
 * Integer constants 0 to 4 naming address states, registered with EnumBase in a static block so
 * each value maps to its display name once the class is initialized; the private constructor keeps
 * it from being instantiated.
 */
package com.belvovio.signature.internal.net.network;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class AddressState extends EnumBase {
    public static final int INVALID = 0;
    public static final int TENTATIVE = 1;
    public static final int DUPLICATE = 2;
    public static final int DEPRECATED = 3;
    public static final int PREFERRED = 4;

    static {
        register(new ValueEnumInfo(AddressState.class, Integer.class) {
            {
                addValue("Invalid", INVALID);
                addValue("Tentative", TENTATIVE);
                addValue("Duplicate", DUPLICATE);
                addValue("Deprecated", DEPRECATED);
                addValue("Preferred", PREFERRED);
            }
        });
    }

    private AddressState() {
    }
}
