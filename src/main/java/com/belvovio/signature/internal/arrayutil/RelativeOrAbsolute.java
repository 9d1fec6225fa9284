/*
 * Int constants registered by name with EnumBase through a ValueEnumInfo keyed on Integer; each
 * registered number must equal its constant.
 */
package com.belvovio.signature.internal.arrayutil;

public final class RelativeOrAbsolute extends EnumBase {
    public static final int RELATIVE_OR_ABSOLUTE = 0;
    public static final int ABSOLUTE = 1;
    public static final int RELATIVE = 2;

    static {
        register((new ValueEnumInfo(RelativeOrAbsolute.class, Integer.class) {
            {
                this.add("RelativeOrAbsolute", 0L);
                this.add("Absolute", 1L);
                this.add("Relative", 2L);
            }
        }));
    }
}
