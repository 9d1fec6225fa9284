package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.embedded.mail.mapi.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.e.system.DateTime;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.IGenericList;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.List;

import java.util.Date;

/**
 Represents a recurrence pattern.
 */
public abstract class MapiCalendarRecurrencePattern
{
    private DateTime startDate = new DateTime();
    private DateTime endDate = new DateTime();
    private int version;
    private int patternType;
    private int calendarType;
    private int endType;
    private long interval;
    private int occurrences;
    private final IGenericList<MapiCalendarExceptionInfo> exceptions = new List<>();
    private final IGenericList<DateTime> exceptionDates = new List<>();
    private final IGenericList<DateTime> deletedDates = new List<>();
    private boolean noEndDate;
    
    /**
     Gets the period of a recurrence pattern.
     
     @return period in minutes
     */
    abstract int getPeriodMinutes();
    
    /**
     Gets the first occurrence of a recurrence pattern.
     
     @return Date and time of the first occurence of a recurrence pattern
     */
    DateTime getStartDate()
    {
        return this.startDate;
    }
    
    /**
     Sets the first occurrence of a recurrence pattern.
     
     @param value Date and time of the first occurence of a recurrence pattern
     */
    void setStartDate(final DateTime value)
    {
        value.copyTo(this.startDate);
    }
    
    /**
     Gets the last occurrence of a recurrence pattern.
     
     @return Date and time of the last occurence of a recurrence pattern
     */
    DateTime getEndDate()
    {
        return this.endDate;
    }
    
    /**
     Sets the last occurrence of a recurrence pattern.
     
     @param value Date and time of the last occurence of a recurrence pattern
     */
    void setEndDate(final DateTime value)
    {
        value.copyTo(this.endDate);
    }
    
    /**
     Gets the period between recurring appointments.
     Unit of time is specific to the pattern.
     
     @return the period between recurring appointments.
     */
    public abstract long getPeriodCount();
    
    /**
     Sets the period between recurring appointments.
     Unit of time is specific to the pattern.
     
     @param value the period between recurring appointments.
     */
    public abstract void setPeriodCount(long value);
    
    /**
     Gets the version of a recurrence pattern.
     
     @return version of a recurrence pattern.
     */
    public int getVersion()
    {
        return this.version;
    }
    
    /**
     Sets the version of a recurrence pattern.
     
     @param value version of a recurrence pattern.
     */
    protected final void setVersion(final int value)
    {
        this.version = value;
    }
    
    /**
     Gets the number of occurrences associated with a recurring appointment.
     
     @return the number of occurrences associated with a recurring appointment.
     */
    public final int getOccurrences()
    {
        return this.occurrences;
    }
    
    /**
     Sets the number of occurrences associated with a recurring appointment.
     
     @param value the number of occurrences associated with a recurring appointment.
     */
    public final void setOccurrences(final int value)
    {
        this.occurrences = value;
    }
    
    /**
     Gets the period between recurring appointments.
     
     @return the period between recurring appointments.
     */
    public final long getInterval()
    {
        return this.interval;
    }
    
    /**
     Sets the period between recurring appointments.
     
     @param value the period between recurring appointments.
     */
    public final void setInterval(final long value)
    {
        this.interval = value;
    }
    
    /**
     Gets the pattern of a recurrence.
     
     @return pattern of a recurrence.
     */
    public final int getPatternType()
    {
        return this.patternType;
    }
    
    /**
     Sets the pattern of a recurrence.
     
     @param value pattern of a recurrence.
     */
    public final void setPatternType(final int value)
    {
        this.patternType = value;
    }
    
    /**
     Gets the calendar type used to calculate the recurring interval.
     
     @return calendar type used to calculate the recurring interval.
     */
    public final int getCalendarType()
    {
        return this.calendarType;
    }
    
    /**
     Sets the calendar type used to calculate the recurring interval.
     
     @param value calendar type used to calculate the recurring interval.
     */
    public final void setCalendarType(final int value)
    {
        this.calendarType = value;
    }
    
    /**
     Gets a value indicating whether a recurrence ends by an end date,
     by the number of occurrences, or has no end date
     
     @return value indicating whether a recurrence ends by an end date,
     
     by the number of occurrences, or has no end date
     */
    public final int getEndType()
    {
        return this.endType;
    }
    
    /**
     Sets a value indicating whether a recurrence ends by an end date,
     by the number of occurrences, or has no end date
     
     @param value value indicating whether a recurrence ends by an end date,
     
     by the number of occurrences, or has no end date
     */
    public final void setEndType(final int value)
    {
        this.endType = value;
    }
    
    /**
     Gets a value indicating whether a recurrence pattern
     contains no end date.
     
     @return value indicating whether a recurrence pattern
     contains no end date.
     */
    public final boolean getNoEndDate()
    {
        return this.noEndDate;
    }
    
    /**
     Sets a value indicating whether a recurrence pattern
     contains no end date.
     
     @param value value indicating whether a recurrence pattern
     contains no end date.
     */
    public final void setNoEndDate(final boolean value)
    {
        this.noEndDate = value;
    }
    
    /**
     Gets exceptions to a recurring appointment.
     
     @return collection of exceptions to a recurring appointment.
     */
    public final IGenericList<MapiCalendarExceptionInfo> getExceptions()
    {
        return this.exceptions;
    }
    
    /**
     Gets exception dates information.
     
     @return collection of exceptions dates information.
     */
    public IGenericList<Date> getExceptionDates()
    {
        return new DateTimeListWrapper(this.exceptionDates);
    }
    
    /**
     Gets exception dates information.
     
     @return collection of exceptions dates information.
     */
    IGenericList<DateTime> getExceptionDateTimes()
    {
        return this.exceptionDates;
    }
    
    /**
     Gets deleted dates information.
     
     @return collection of deleted dates information.
     */
    public IGenericList<Date> getDeletedDates()
    {
        return new DateTimeListWrapper(this.deletedDates);
    }
    
    /**
     Gets deleted dates information.
     
     @return collection of deleted dates information.
     */
    IGenericList<DateTime> getDeletedDateTimes()
    {
        return this.deletedDates;
    }
    
    /**
     Reads a MapiCalendarRecurrencePattern instance from the binary stream.
     
     @param source the source MapiCalendarRecurrencePattern instance data.
     */
    abstract void read(final BinaryReader source);
    
    /**
     Converts to a recurrence rule.
     
     @return the recurrence rule instance.
     */
    abstract RecurrenceRule2 toRecurrenceRule();
}
