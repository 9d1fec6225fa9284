/*
 * Integer bit-flag values for delivery notification settings. They are registered with EnumBase
 * under display names, so the framework can map between a name and its value. The class is never
 * instantiated, and the values are used as plain ints.
 */
package com.belvovio.signature.internal.c.a.pd.internal.mail;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObfuscatedAttribute;

@ObfuscatedAttribute
public final class DeliveryNotificationOptions extends EnumBase {
    /**
     * none is 0, the empty set. Values 1, 2 and 4 each take a separate bit, so they combine with a
     * bitwise OR: onSuccess | onFailure gives 3.
     */
    public static final int none = 0;
    public static final int onSuccess = 1;
    public static final int onFailure = 2;
    public static final int delay = 4;
    public static final int never = 0x8000000;

    private DeliveryNotificationOptions() {
    }

    static {
        EnumBase.register(new EnumBase.EnumRegistration(DeliveryNotificationOptions.class, Integer.class) {
            {
                this.addValue("None", DeliveryNotificationOptions.none);
                this.addValue("OnSuccess", DeliveryNotificationOptions.onSuccess);
                this.addValue("OnFailure", DeliveryNotificationOptions.onFailure);
                this.addValue("Delay", DeliveryNotificationOptions.delay);
                this.addValue("Never", DeliveryNotificationOptions.never);
            }
        });
    }
}
