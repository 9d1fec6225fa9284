/*
 * Defines a reminder-action enumeration with no instances; the static block registers five named
 * constants with the Integer values 0 through 4.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.thirdparty.office.email.system.Enum;

/**
 * Identifies the programmed action of a reminder.
 */
public final class ReminderAction extends Enum {

    private ReminderAction() {
    }

    static {
        // Registration runs once, when the class is first initialized.
        register(new Enum.SimpleEnum(ReminderAction.class, Integer.class) {
            {
                addConstant(ResourceStrings.decode(new byte[]{}), 0L);
                addConstant(ResourceStrings.decode(new byte[]{}), 1L);
                addConstant(ResourceStrings.decode(new byte[]{}), 2L);
                addConstant(ResourceStrings.decode(new byte[]{}), 3L);
                addConstant(ResourceStrings.decode(new byte[]{}), 4L);
            }
        });
    }
}
