package com.belvovio.signature.internal.codepages.internal.mail;

import com.belvovio.signature.internal.arrayutil.EnumBase;

/**
 * Defines constants that specify the priority of an e-mail message.
 */
public final class MailPriority extends EnumBase {
    /**
     * Normal priority.
     */
    public static final int NORMAL = 0;
    /**
     * Low priority.
     */
    public static final int LOW = 1;
    /**
     * High priority.
     */
    public static final int HIGH = 2;

    /**
     * There are no instances; only the int constants are used.
     */
    private MailPriority() {
    }

    static {
        // Registers each constant under its name with EnumBase; addValue takes long, hence the
        // casts.
        register(new ValueEnumInfo(MailPriority.class, Integer.class) {{
            addValue("Normal", (long) NORMAL);
            addValue("Low", (long) LOW);
            addValue("High", (long) HIGH);
        }});    }
}
