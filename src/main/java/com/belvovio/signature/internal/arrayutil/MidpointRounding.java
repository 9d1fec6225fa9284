/*
 * Short constants for midpoint rounding modes, registered by name with EnumBase through a
 * ValueEnumInfo keyed on Short. Each registered number must match its constant so that names and
 * values agree.
 */
package com.belvovio.signature.internal.arrayutil;

public final class MidpointRounding extends EnumBase {
    public static final short TO_EVEN = 0;
    public static final short AWAY_FROM_ZERO = 1;
    public static final short TO_ZERO = 2;
    public static final short TO_NEGATIVE_INFINITY = 3;
    public static final short TO_POSITIVE_INFINITY = 4;

    static {
        register((new ValueEnumInfo(MidpointRounding.class, Short.class) {
            {
                this.add("ToEven", 0L);
                this.add("AwayFromZero", 1L);
                this.add("ToZero", 2L);
                this.add("ToNegativeInfinity", 3L);
                this.add("ToPositiveInfinity", 4L);
            }
        }));
    }
}
