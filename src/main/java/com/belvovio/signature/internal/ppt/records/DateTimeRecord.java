/*
 * An extended atom of type 0xC4 built from a single long value. The same value is also kept,
 * wrapped in a ResolutionValue, for getTimeValue.
 */
package com.belvovio.signature.internal.ppt.records;

public class DateTimeRecord extends ExtendedAtomRecord {

    private final ResolutionValue timeValue;

    public DateTimeRecord(long dateTime) {
        super(0xC4, false, dateTime);
        this.timeValue = new ResolutionValue(dateTime);
    }

    public ResolutionValue getTimeValue()
	{
		return timeValue;
	}
}
