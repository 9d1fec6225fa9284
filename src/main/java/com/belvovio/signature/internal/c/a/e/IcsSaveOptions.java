/*
 * Adds calendar export settings to AppointmentSaveOptions. Only the action, sequence and alarm
 * flag can be changed, and of those only the action is checked, against the values
 * AppointmentAction defines.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.components.mail.core.internal.types.TypeCast;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentException;

public final class IcsSaveOptions extends AppointmentSaveOptions {
    private int action;
    private String uid = StringDecoder.decode(new byte[]{});
    /**
     * Stays -1 until setSequence is called, and any int is accepted.
     */
    private int sequence = -1;
    private int reminder;
    private String calendarName;
    private String method;
    private boolean alarm = true;

    public IcsSaveOptions() {
        super(0);
    }

    /**
     * Runs the no-argument constructor first and then validates, so an undefined action throws
     * before the object is returned.
     */
    public IcsSaveOptions(int action) {
        this();
        setAction(action);
    }

    public static IcsSaveOptions createDefault() {
        return new IcsSaveOptions(0);
    }

    public final int getAction() {
        return action;
    }

    /**
     * A rejected value throws ArgumentException and leaves the previous action in place.
     */
    public final void setAction(int value) {
        if (!com.belvovio.signature.internal.components.mail.core.system.Enum.isDefinedByValue(TypeCast.getType(AppointmentAction.class), value)) {
            throw new ArgumentException(
                    StringDecoder.decode(new byte[]{}),
                    StringDecoder.decode(new byte[]{}));

        }
        action = value;
    }

    public final String getUid() {
        return uid;
    }

    public final int getSequence() {
        return sequence;
    }

    public final void setSequence(int value) {
        sequence = value;
    }

    public final int getReminder() {
        return reminder;
    }

    public final String getCalendarName() {
        return calendarName;
    }

    public final String getMethod() {
        return method;
    }

    public final boolean isAlarm() {
        return alarm;
    }

    public final void setAlarm(boolean alarm) {
        this.alarm = alarm;
    }
}
