package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.embedded.mail.mapi.internal.helpers.CodeConversionHelper;
import com.belvovio.signature.internal.embedded.mail.mapi.internal.helpers.StringHelper;
import com.belvovio.signature.internal.embedded.mail.mapi.internal.io.BinaryReader;
import com.belvovio.signature.internal.embedded.mail.mapi.internal.io.BinaryWriter;
import com.belvovio.signature.internal.c.a.e.system.DateTime;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.e.system.io.MemoryStream;

/**
 This structure allows getting and setting start and end date of daylight saving time, which is the period of time in calendar year.
 Represents the interval of time when local clocks are moved forward. It usually last 2-7 months.
 If current time of UTC time belongs to this adjustment interval, it is represented according to daylight saving time.
  
 The following are daylight saving times in different time zones:
    France: Last Sunday of March 02:00 to last Sunday of October 03:00 Paris = UTC+1:00 Paris&Daylight = UTC+2:00
   
    New Zealand 2:00 am on the first Sunday in October to 3:00 am on the first Sunday of April.  UTC+12:00 New Zealand(Daylight = UTC+13:00),
   because NZ has a "negative daylight savings time", where daylight saving is *inside* the timezone offset instead of outside.
 */
public final class MapiCalendarTimeZoneRule
{
    
    /**
     Set to 0 when the year that the daylight time rule takes effect was specified explicitly; otherwise, set to indicate that the rule will take effect repeatedly in multiple years.
     */
    private int year;
    
    /**
     The number of the month when the Standard offset or Daylight offset takes effect, in the range of 1 to 12 (January=1, February=2, and so on).
     */
    private int month = (int)0;
    
    /**
     The day of the week when the Standard offset or Daylight offset takes effect, in the range of 0 to 6 (Sunday=0, Monday=1, and so on).
     */
    private int dayOfWeek;
    
    /**
     The number of the occurrence of the day of week identified by the DayOfWeek field in the month identified by the Month field .
     
     This member contains a value in the range of 1 to 5, where 1 indicates the first occurrence of the day identified by the dayOfWeek field in the month, 2 indicates the second occurrence, and so on. The value 5
     indicates the *last* occurrence of the day identified by the DayOfWeek field in the month.
     */
    private int position;
    
    /**
     Specifies the hour of the day when the Standard offset or Daylight offset takes effect.
     */
    private int hour = (int)0;
    
    /**
     Specifies the minute of the hour when the Standard offset or Daylight offset takes effect.
     */
    private int minute = (int)0;
    
    /**
     Specifies the second of the minute when the Standard offset or Daylight offset takes effect.
     */
    private int seconds = (int)0;
    
    /**
     Specifies the millisecond of the sentence when the Standard offset or Daylight offset takes effect.
     */
    private int milliseconds = (int)0;
    
    /**
     Initializes a new instance of the MapiCalendarTimeZoneRule class.
     */
    public MapiCalendarTimeZoneRule()
    {
        this.position = (int)0;
        this.dayOfWeek = (int)0;
    }
    
    /**
     Gets a value to indicate that the rule will take effect repeatedly in multiple years.
     
     @return Set to 0 when the year that the daylight time rule takes effect was specified explicitly; otherwise, set to indicate that the rule will take effect repeatedly in multiple years.
     */
    public final int getYear()
    {
        return this.year;
    }
    
    /**
     Gets the number of the month when the Standard offset or Daylight offset takes effect.
     
     @return The number of the month when the Standard offset or Daylight offset takes effect, in the
     range of 1 to 12 (January=1, February=2, and so on).
     */
    public final int getMonth()
    {
        return this.month;
    }
    
    /**
     Sets the number of the month when the Standard offset or Daylight offset takes effect.
     
     @param value The number of the month when the Standard offset or Daylight offset takes effect, in the
     range of 1 to 12 (January=1, February=2, and so on).
     */
    public final void setMonth(final int value)
    {
        this.month = value;
    }
    
    /**
     Gets the day of the week when the Standard offset or Daylight offset takes effect.
     
     @return The day of the week when the Standard offset or Daylight offset takes effect, in the
     range of 0 to 6 (Sunday=0, Monday=1, and so on).
     */
    public final int getDayOfWeek()
    {
        return this.dayOfWeek;
    }
    
    /**
     Sets the day of the week when the Standard offset or Daylight offset takes effect.
     
     @param value The day of the week when the Standard offset or Daylight offset takes effect, in the
     range of 0 to 6 (Sunday=0, Monday=1, and so on).
     */
    public final void setDayOfWeek(final int value)
    {
        this.dayOfWeek = value;
    }
    
    /**
     Gets the number of the occurrence of the day of week identified by the DayOfWeek field in the
     month identified by the Month field .
     
     @return Value in the range of 1 to 5, where 1 indicates the first occurrence of the day identified by
     the dayOfWeek field in the month, 2 indicates the second occurrence, and so on. The value 5
     indicates the *last* occurrence of the day identified by the DayOfWeek field in the month.
     */
    public final int getPosition()
    {
        return this.position;
    }
    
    /**
     Sets the number of the occurrence of the day of week identified by the DayOfWeek field in the
     month identified by the Month field .
     
     @param value Value in the range of 1 to 5, where 1 indicates the first occurrence of the day identified by
     the dayOfWeek field in the month, 2 indicates the second occurrence, and so on. The value 5
     indicates the *last* occurrence of the day identified by the DayOfWeek field in the month.
     */
    public final void setPosition(final int value)
    {
        this.position = value;
    }
    
    /**
     Gets the hour of the day when the Standard offset or Daylight offset takes effect.
     
     @return The hour of the day when the Standard offset or Daylight offset takes effect.
     */
    public final int getHour()
    {
        return this.hour;
    }
    
    /**
     Sets the hour of the day when the Standard offset or Daylight offset takes effect.
     
     @param value The hour of the day when the Standard offset or Daylight offset takes effect.
     */
    public final void setHour(final int value)
    {
        this.hour = value;
    }
    
    /**
     Gets the minute of the hour when the Standard offset or Daylight offset takes effect.
     
     @return The minute of the hour when the Standard offset or Daylight offset takes effect.
     */
    public final int getMinute()
    {
        return this.minute;
    }
    
    /**
     Sets the minute of the hour when the Standard offset or Daylight offset takes effect.
     
     @param value The minute of the hour when the Standard offset or Daylight offset takes effect.
     */
    public final void setMinute(final int value)
    {
        this.minute = value;
    }
    
    /**
     Gets a second of the minute when the Standard offset or Daylight offset takes effect.
     
     @return Second of the minute when the Standard offset or Daylight offset takes effect.
     */
    public final int getSeconds()
    {
        return this.seconds;
    }
    
    /**
     Sets a second of the minute when the Standard offset or Daylight offset takes effect.
     
     @param value Second of the minute when the Standard offset or Daylight offset takes effect.
     */
    public final void setSeconds(final int value)
    {
        this.seconds = value;
    }
    
    /**
     Gets a millisecond of the sentence when the Standard offset or Daylight offset takes effect.
     
     @return Millisecond of the sentence when the Standard offset or Daylight offset takes effect.
     */
    public final int getMilliseconds()
    {
        return this.milliseconds;
    }
    
    /**
     Sets a millisecond of the sentence when the Standard offset or Daylight offset takes effect.
     
     @param value Millisecond of the sentence when the Standard offset or Daylight offset takes effect.
     */
    public final void setMilliseconds(final int value)
    {
        this.milliseconds = value;
    }
    
    /**
     Gets the date that local time changes to daylight time.
     
     @return Date that local time changes to daylight time.
     */
    DateTime getDate()
    {
        return this.getDateForYear(((int)(this.year & (long)0xFFFFl)));
    }
    
    /**
     Reads the specified reader.
     
     @param reader The reader.
     @return MapiCalendarTimeZoneRule instance.
     */
    static MapiCalendarTimeZoneRule read(final BinaryReader reader)
    {
        if (reader == null)
        {
            throw new ArgumentNullException(StringDecoder.decode(new byte[] {}));
        }
        if (reader.getBaseStream().getLength() - reader.getBaseStream().getPosition() < 16l)
        {
            throw new ArgumentException(StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}));
        }
        MapiCalendarTimeZoneRule result = new MapiCalendarTimeZoneRule();
        result.year = (int)reader.readInt16();
        result.month = (int)reader.readInt16();
        result.dayOfWeek = (int)(reader.readInt16() & (long)0xFFFFl);
        result.position = (int)(reader.readInt16() & (long)0xFFFFl);
        result.hour = (int)reader.readInt16();
        result.minute = (int)reader.readInt16();
        result.seconds = (int)reader.readInt16();
        result.milliseconds = (int)reader.readInt16();
        return result;
    }
    
    /**
     Converts this MapiCalendarTimeZoneRule to bytes.
     
     @return The MapiCalendarTimeZoneRule in bytes.
     */
    final byte[] toBytes()
    {
        MemoryStream ms = new MemoryStream();
        try
        {
            BinaryWriter writer = new BinaryWriter(ms);
            
            // Year
            writer.writeInt16(this.getYear());
            
            // Month
            writer.writeInt16(this.getMonth());
            
            // DayOfWeek
            writer.writeInt16(this.getDayOfWeek());
            
            // Position
            writer.writeInt16(this.getPosition() != 0 ? this.getPosition() : 1);
            
            // Hour
            writer.writeInt16(this.getHour());
            
            // Minute
            writer.writeInt16(this.getMinute());
            
            // Seconds
            writer.writeInt16(this.getSeconds());
            
            // Millis
            writer.writeInt16(this.getMilliseconds());
            
            writer.flush();
            
            return ms.toArray();
        }
        finally
        {
            if (ms != null)
                ms.dispose();
        }
    }
    
    /**
     Converts to CalendarComponent.
     
     @return CalendarComponent.
     */
    final CalendarComponent toRecurrenceRule()
    {
        String day;
        switch (dayOfWeek)
        {
            case 1:
                day = "";
                break;
            case 2:
                day = "";
                break;
            case 3:
                day = "";
                break;
            case 4:
                day = "";
                break;
            case 5:
                day = "";
                break;
            case 6:
                day = "";
                break;
            default:
                day = "";
                break;
        }
        String num = StringHelper.format(StringDecoder.decode(new byte[] {}),
                new Object[] {Integer.valueOf(position), day, Integer.valueOf(month)});
        
        return new CalendarComponent(new RecurrenceRule2(num));
    }
    
    /**
     Gets the start date of daylight time for the given year. This method is the subsidiary of MapiCalendarTimeZoneRule.getDate.
     
     @param yearNumber Specified year
     @return The start date of daylight time for the given year.
     */
    final DateTime getDateForYear(final int yearNumber)
    {
        DateTime begin = new DateTime(yearNumber < 1601 ? 1601 : yearNumber, (int)(this.month & (long)0xFFFFl) == 0 ? 1 : (int)(this.month & (long)0xFFFFl), 1, this.hour, this.minute, this.seconds, this.milliseconds);
        // make sure DayOfWeek is correct
        int daysToAdd = this.dayOfWeek - begin.getDayOfWeek();
        if (daysToAdd < 0)
            daysToAdd += 7;
        daysToAdd += 7 * (this.position - 1); // add weeks
        int daysInTheMonth = DateTime.daysInMonth(begin.getYear(), begin.getMonth());
        // step back a week when the position runs past the end of the month
        return begin.addDays(daysToAdd - (int) CodeConversionHelper.ceiling((1.0F + daysToAdd - daysInTheMonth) / daysInTheMonth) * 7);
    }
}
