package com.belvovio.signature.internal.codepages.internal.mail;

import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.codepages.internal.arrayutil.Flags;

/**
 * Specifies the delivery notification options for delivery of a message.
 */
@Flags
public final class DeliveryNotificationOptions extends EnumBase {
    /**
     * No notification.
     */
    public static final int NONE = 0;
    /**
     * Notify on success.
     */
    public static final int ON_SUCCESS = 1;
    /**
     * Notify on failure.
     */
    public static final int ON_FAILURE = 2;
    /**
     * Notify when there is a delay.
     */
    public static final int DELAY = 4;
    /**
     * Never notify.
     */
    public static final int NEVER = 134217728;

    /**
     * There are no instances; only the int constants are used.
     */
    private DeliveryNotificationOptions() {
    }

    static {
        // These values are bits that can be combined; for example, ON_SUCCESS | DELAY = 5. NEVER =
        // 134217728 = 1 << 27 shares no bit with the others, and NONE is 0.
        register(new FlagsEnumInfo(DeliveryNotificationOptions.class, Integer.class) {{
            addValue("None", (long) NONE);
            addValue("OnSuccess", (long) ON_SUCCESS);
            addValue("OnFailure", (long) ON_FAILURE);
            addValue("Delay", (long) DELAY);
            addValue("Never", (long) NEVER);
        }});    }
}
