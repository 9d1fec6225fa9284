/*
 * Registers three named constants with the integer values 0, 1 and 2 in the shared Enum registry
 * when the class loads. The private constructor means no instance is ever created.
 */
package com.belvovio.signature.internal.c.a.e;

/**
 * Appointment Actions.
 */
public final class AppointmentAction extends com.belvovio.signature.internal.vendor.lib.email.system.Enum {
    static {
        com.belvovio.signature.internal.vendor.lib.email.system.Enum.register(new SimpleEnum(AppointmentAction.class, Integer.class) {
            {
                addConstant(StringDecoder.decode(new byte[]{}), 0l);
                addConstant(StringDecoder.decode(new byte[]{}), 1l);
                addConstant(StringDecoder.decode(new byte[]{}), 2l);
            }
        });
    }

    private AppointmentAction() {
    }
}
