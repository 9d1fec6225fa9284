/*
 * Turns a stored attendee address into an AttendeeModel.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.libs.messaging.email.internal.common.StringHelper;

/// <summary>
/// Represents attendee address.
/// </summary>
public class ReminderAttendee {
    private String address;

    private ReminderAttendee() {
    }

    final AttendeeModel toModel() {
        // The address is placed into a pattern produced by StringDecoder.
        String email = StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{this.address});
        return new AttendeeModel(email);
    }
}
