/*
 * Defines device attribute flags and registers them by name as a flags enum with EnumBase.
 */
package com.belvovio.signature.internal.icc.transform;

import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.core.common.lib.internal.arrayutil.FlagsAttribute;

@FlagsAttribute
final class DeviceAttributes extends EnumBase {

    /**
     * Each value is a distinct bit, so they combine with OR; for example, Matte plus MediaNegative
     * is 6.
     */
    public static final long Transparency = 1;

    public static final long Matte = 2;

    public static final long MediaNegative = 4;

    public static final long MediaBlackAndWhite = 8;

    static {
        register(new FlagsEnumInfo(DeviceAttributes.class, Long.class) {

            {
                addValue("Transparency", Transparency);
                addValue("Matte", Matte);
                addValue("MediaNegative", MediaNegative);
                addValue("MediaBlackAndWhite", MediaBlackAndWhite);
            }
        });
    }

    private DeviceAttributes() {
    }
}
