/*
 * Defines filter types as int constants and registers their names with Enum when the class is
 * initialized; the class has no instances.
 */
package com.belvovio.signature.internal.shaded.vendor.imaging.internal.filters;

import com.belvovio.signature.internal.shaded.vendor.imaging.system.Enum;

/**
 * Defines filter types.
 */
public final class FilterType extends Enum {
    public static final int NONE = 0;

    public static final int HORIZONTAL = 1;

    public static final int VERTICAL = 2;

    public static final int GRADIENT = 3;

    public static final int LAST = 4;

    public static final int BEST = 5;

    public static final int FAST = 6;

    /**
     * Private constructor.
     */
    private FilterType() {
    }

    /**
     * The enum registrar for {@code FilterType}.
     */
    private static final class FilterTypeRegistrar extends Enum.SimpleEnum {
        /**
         * Passes the enum class and Integer as the value type, then pairs each constant with its
         * display name.
         */
        FilterTypeRegistrar() {
            super(FilterType.class, Integer.class);

            addConstant("None", FilterType.NONE);
            addConstant("Horizontal", FilterType.HORIZONTAL);
            addConstant("Vertical", FilterType.VERTICAL);
            addConstant("Gradient", FilterType.GRADIENT);
            addConstant("Last", FilterType.LAST);
            addConstant("Best", FilterType.BEST);
            addConstant("Fast", FilterType.FAST);
        }
    }

    static {
        // Runs once at class initialization, registering the name table built by the registrar.
        Enum.register(new FilterTypeRegistrar());
    }
}
