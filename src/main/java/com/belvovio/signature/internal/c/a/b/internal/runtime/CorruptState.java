package com.belvovio.signature.internal.c.a.b.internal.runtime;

import com.belvovio.signature.internal.arrayutil.EnumBase;

/**
 * Values that can be used as arguments to {@link ReliabilityContract#consistencyGuarantees()}.
 */
public final class CorruptState extends EnumBase {

    static {
        // Registered names and numbers must stay in step with the int constants below, which
        // annotation arguments use.
        register(new EnumBase.ValueEnumInfo(CorruptState.class, Integer.class) {
            {
                addValue("MayCorruptProcess", 0L);
                addValue("MayCorruptAppDomain", 1L);
                addValue("MayCorruptInstance", 2L);
                addValue("WillNotCorruptState", 3L);
            }
        });
    }

    /**
     * The operation may corrupt state of the process.
     */
    public static final int MAY_CORRUPT_PROCESS = 0;

    /**
     * The operation may corrupt state of the application domain.
     */
    public static final int MAY_CORRUPT_APP_DOMAIN = 1;

    /**
     * The operation may corrupt some state belonging to this instance of the class.
     */
    public static final int MAY_CORRUPT_INSTANCE = 2;

    /**
     * The method will not corrupt anything.
     */
    public static final int WILL_NOT_CORRUPT_STATE = 3;
}
