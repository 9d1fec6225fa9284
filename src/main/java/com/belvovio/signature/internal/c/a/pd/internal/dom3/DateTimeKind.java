package com.belvovio.signature.internal.c.a.pd.internal.dom3;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * Specifies whether a time is local, UTC, unspecified or kept as stored with the value.
 */
public final class DateTimeKind extends EnumBase {

    static {
        // Register the names of the DateTimeKind values
        EnumBase.register(new EnumDefinition(DateTimeKind.class, Integer.class) {
            {
                // The registered numbers must equal the int constants below so that EnumBase maps
                // names and values to each other.
                addValue("Local", 0L);
                addValue("Utc", 1L);
                addValue("Unspecified", 2L);
                addValue("RoundtripKind", 3L);
            }
        });
    }

    /**
     * Local time.
     */
    public static final int Local = 0;

    /**
     * Time in UTC.
     */
    public static final int Utc = 1;

    /**
     * Unknown or unspecified time.
     */
    public static final int Unspecified = 2;

    /**
     * Specifies that the conversion to or from Coordinated Universal Time (UTC) uses the
     * RoundtripKind value that is stored with the conversion value.
     */
    public static final int RoundtripKind = 3;

    /**
     * The type only carries constants and cannot be instantiated.
     */
    private DateTimeKind() {
    }
}
