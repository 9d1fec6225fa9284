/*
 * Enumerates PKI status codes 0 to 6 as int constants and registers each code with a display name
 * in EnumBase from a static initializer, so the name table exists once the class is loaded. The
 * private constructor means the class is used only through its constants and that registration.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pki;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class PkiStatus extends EnumBase {
    public static final int GRANTED = 0;
    public static final int GRANTED_WITH_MODS = 1;
    public static final int REJECTION = 2;
    public static final int WAITING = 3;
    public static final int REVOCATION_WARNING = 4;
    public static final int REVOCATION_NOTIFICATION = 5;
    public static final int KEY_UPDATE_WARNING = 6;

    private PkiStatus() {
    }

    static {
        register(new EnumBase.EnumDefinition(PkiStatus.class, Integer.class) {
            {
                // Each name is registered as a long against the same number as its int constant
                // above.
                addValue("Granted", 0L);
                addValue("GrantedWithMods", 1L);
                addValue("Rejection", 2L);
                addValue("Waiting", 3L);
                addValue("RevocatnternalionWarning", 4L);
                addValue("RevocationNotification", 5L);
                addValue("KeyUpdateWarning", 6L);
            }
        });
    }
}
