/*
 * Keeps eleven brace-wrapped, upper-case GUID strings and answers whether a given string is one of
 * them. Unlike the sibling classes, it does not extend EnumBase and registers nothing.
 */
package com.belvovio.signature.internal.pd.internal.enums;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;

public final class FormatGuids {

    private FormatGuids() {

    }

    public static final String GUID_0 = "{633C80A4-1843-482B-9EF2-BE2834C5FDD4}";
    public static final String GUID_1 = "{D3A1DBE1-8EC4-4C17-9F4C-EA97AD1C343D}";
    public static final String GUID_2 = "{537E597D-251E-48DA-9664-29CA496B70F8}";
    public static final String GUID_3 = "{DD6A0022-58E4-4A67-9D9B-D48EB881A53D}";
    public static final String GUID_4 = "{A7CE72A9-0F7F-40D7-B3CC-D0C02D5C3212}";
    public static final String GUID_5 = "{718F2615-7933-40E3-A511-5F68FE14DD74}";
    public static final String GUID_6 = "{8B2DD6C3-EB07-4D87-A5F0-7108E26A9C5F}";
    public static final String GUID_7 = "{99C354EC-2A31-4F3A-8C34-17A803B33A25}";
    public static final String GUID_8 = "{74D29D05-69A4-4266-9549-3CC52836B632}";
    public static final String GUID_9 = "{63CBF3EE-C526-402C-8F71-62C540BF5142}";
    public static final String GUID_10 = "{1077AF00-2848-4441-9489-44AD4C2D7A2C}";
    
    /**
     * Static fields initialize in textual order, but the GUID_n fields are compile-time string
     * constants, so they already hold their values when this array is built.
     */
    private static final String[] KNOWN_GUIDS = new String[] { GUID_0, GUID_1, GUID_2, GUID_3, GUID_4, GUID_5,
        GUID_6, GUID_7, GUID_8, GUID_9, GUID_10 };

    public static boolean isKnownGuid(String guid) {
        // Returns true when ArrayUtils.indexOf finds the string at index 0 or higher; a result of
        // -1 means no entry matched.
        return ArrayUtils.indexOf(KNOWN_GUIDS, guid) > -1;
    }

}
