/*
 * Recurrence pattern subclass whose public constructor passes the interval straight to
 * RecurrencePattern.
 */
package com.belvovio.signature.internal.c.a.e;

public class DailyRecurrencePattern extends RecurrencePattern {
	private int interval2 = 1;

	public DailyRecurrencePattern(int interval) {
		super(interval);
	}

	DailyRecurrencePattern() {

	}
}
