package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.embedded.mail.mapi.internal.io.BinaryReader;

/**
 Represents a weekly recurrence pattern.
 */
public final class MapiCalendarWeeklyRecurrencePattern extends MapiCalendarRecurrencePattern
{
    /**
     The number of weeks between occurrences.
     */
    private long weeks;
    /**
     Integer that represents recurring days of the week.
     */
    private int dayMask;
    
    /**
     Initialize a new instance of the MapiCalendarWeeklyRecurrencePattern class.
     */
    public MapiCalendarWeeklyRecurrencePattern()
    {
        setVersion(8203);
    }
    
    /**
     Gets the period of a recurrence pattern in minutes.
     
     @return period in minutes
     */
    @Override
    int getPeriodMinutes()
    {
        return ((int) this.weeks * 7 * 24 * 60);
    }
    
    /**
     Gets the period between recurring appointments, in weeks.
     
     @return the period between recurring appointments.
     */
    @Override
    public long getPeriodCount()
    {
        return this.weeks;
    }
    
    /**
     Sets the period between recurring appointments, in weeks.
     
     @param value the period between recurring appointments.
     */
    @Override
    public void setPeriodCount(long value)
    {
        this.weeks = value;
    }
    
    /**
     Gets the recurring days of the week.
     */
    public final int getDayOfWeek()
    {
        return this.dayMask;
    }
    
    /**
     Sets the recurring days of the week.
     */
    public final void setDayOfWeek(final int value)
    {
        this.dayMask = value;
    }
    
    @Override
    void read(BinaryReader source)
    {
        Guard.ensureNotNull(source, StringDecoder.decode(new byte[] {}));
        dayMask = (int)(source.readByte() & (int)0xFF);
        source.readBytes((int)3);
    }
    
    /**
     Returns recurrence rule of this appointment
     
     @return recurrence rule .
     */
    @Override
    RecurrenceRule2 toRecurrenceRule()
    {
        RecurrenceRule2 rule = new RecurrenceRule2(RecurrenceRule2.WEEKLY, (int)(this.getInterval() & (int)0xFFFFFFFF));
        rule.setCount(RecurrenceRule.toCount(this.getOccurrences()));
        rule.setInterval((int)(this.weeks & (int)0xFFFFFFFF));
        if ((this.dayMask & (int)(1)) > 0)
        {
            rule.getByDay().add(DayOfWeekEntry.SUNDAY);
        }
        if ((this.dayMask & (int)(1 << 1)) > 0)
        {
            rule.getByDay().add(DayOfWeekEntry.MONDAY);
        }
        if ((this.dayMask & (int)(1 << 2)) > 0)
        {
            rule.getByDay().add(DayOfWeekEntry.TUESDAY);
        }
        if ((this.dayMask & (int)(1 << 3)) > 0)
        {
            rule.getByDay().add(DayOfWeekEntry.WEDNESDAY);
        }
        if ((this.dayMask & (int)(1 << 4)) > 0)
        {
            rule.getByDay().add(DayOfWeekEntry.THURSDAY);
        }
        if ((this.dayMask & (int)(1 << 5)) > 0)
        {
            rule.getByDay().add(DayOfWeekEntry.FRIDAY);
        }
        if ((this.dayMask & (int)(1 << 6)) > 0)
        {
            rule.getByDay().add(DayOfWeekEntry.SATURDAY);
        }
        return rule;
    }
}
