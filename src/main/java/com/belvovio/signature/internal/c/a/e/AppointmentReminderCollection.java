package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.c.a.e.system.collections.generic.List;

/**
 * Represents a collection of appointment reminders.
 */
public class AppointmentReminderCollection extends List<AppointmentReminder> {
}
