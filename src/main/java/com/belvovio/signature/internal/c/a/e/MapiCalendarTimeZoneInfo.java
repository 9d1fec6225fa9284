package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.embedded.mail.mapi.internal.io.BinaryReader;
import com.belvovio.signature.internal.embedded.mail.mapi.internal.io.BinaryWriter;
import com.belvovio.signature.internal.c.a.e.system.DateTime;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.e.system.io.MemoryStream;

/**
 Represents timezone.
  
 This structure allows getting and setting start and end date of daylight saving time, which is the period of time
  in calendar year.
 Represents the interval of time when local clocks are moved forward.
 It usually last 2-7 months. 
 If current time of UTC time belongs to this adjustment interval, it is represented according to daylight saving time.
  
 The following are daylight saving times in different time zones:
    France: Last Sunday of March 02:00 to last Sunday of October 03:00 Paris = UTC+1:00 Paris&Daylight = UTC+2:00
   
    New Zealand 2:00 am on the first Sunday in October to 3:00 am on the first Sunday of April.  UTC+12:00 New Zealand(Daylight = UTC+13:00),
   because NZ has a "negative daylight savings time",
   where daylight saving is *inside* the timezone offset instead of outside.
 */
public final class MapiCalendarTimeZoneInfo
{
    /**
     Flags.
     */
    private int flags;
    /**
     The year.
     */
    private int year;
    /**
     The bias, in minutes, of standard local time relative to UTC.
     */
    private int bias;
    /**
     The bias, in minutes from Standard to Daylight saving time.
     */
    private int daylightBias;
    /**
     The bias, in minutes from Daylight to Standard saving time.
     */
    private int standardBias;
    /**
     Time change rule to a Standard saving time.
     */
    private MapiCalendarTimeZoneRule standardRule;
    /**
     Time change rule to a Daylight saving time.
     */
    private MapiCalendarTimeZoneRule daylightRule;
    
    /**
     Gets MapiCalendarTimeZoneInfo flags.
     */
    public final int getFlags()
    {
        return this.flags;
    }
    
    /**
     Sets MapiCalendarTimeZoneInfo flags.
     */
    public final void setFlags(final int value)
    {
        this.flags = value;
    }
    
    public final int getYear()
    {
        return this.year;
    }
    
    public final void setYear(final int value)
    {
        this.year = value;
    }
    
    /**
     Gets the bias, in minutes, of standard local time relative to UTC.
     
     @return The bias, in minutes, of standard local time relative to UTC.
     */
    public final int getBias()
    {
        return this.bias;
    }
    
    /**
     Sets the bias, in minutes, of standard local time relative to UTC.
     
     @param value The bias, in minutes, of standard local time relative to UTC.
     */
    public final void setBias(final int value)
    {
        this.bias = value;
    }
    
    /**
     Gets the bias, in minutes from Standard to Daylight saving time.
     
     @return The bias, in minutes from Standard to Daylight saving time.
     */
    public final int getDaylightBias()
    {
        return this.daylightBias;
    }
    
    /**
     Sets the bias, in minutes from Standard to Daylight saving time.
     
     @param value The bias, in minutes from Standard to Daylight saving time.
     */
    public final void setDaylightBias(final int value)
    {
        this.daylightBias = value;
    }
    
    /**
     Gets the bias, in minutes from Daylight to Standard saving time.
     
     @return The bias, in minutes from Daylight to Standard saving time.
     */
    public final int getStandardBias()
    {
        return this.standardBias;
    }
    
    /**
     Sets the bias, in minutes from Daylight to Standard saving time.
     
     @param value The bias, in minutes from Daylight to Standard saving time.
     */
    public final void setStandardBias(final int value)
    {
        this.standardBias = value;
    }
    
    /**
     Gets time change rule to a Standard saving time.
     
     @return The Standard saving time change rule.
     */
    public final MapiCalendarTimeZoneRule getStandardRule()
    {
        return this.standardRule;
    }
    
    /**
     Sets time change rule to a Standard saving time.
     
     @param value The Standard saving time change rule.
     */
    public final void setStandardRule(MapiCalendarTimeZoneRule value)
    {
        this.standardRule = value;
    }
    
    /**
     Gets time change rule to a Daylight saving time.
     
     @return The Daylight saving time change rule.
     */
    public final MapiCalendarTimeZoneRule getDaylightRule()
    {
        return this.daylightRule;
    }
    
    /**
     Sets time change rule to a Daylight saving time.
     
     @param value The Daylight saving time change rule.
     */
    public final void setDaylightRule(MapiCalendarTimeZoneRule value)
    {
        this.daylightRule = value;
    }
    
    /**
     Initializes a new instance of the MapiCalendarTimeZoneInfo class from specified
     bytes.
     
     @param bytes The MapiCalendarTimeZoneInfo.
     @return MapiCalendarTimeZoneInfo instance.
     */
    static MapiCalendarTimeZoneInfo parse(final byte[] bytes)
    {
        if (bytes == null)
        {
            throw new ArgumentNullException(StringDecoder.decode(new byte[] {}));
        }
        if (bytes.length < 48)
        {
            throw new ArgumentException(StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}));
        }
        MapiCalendarTimeZoneInfo result = new MapiCalendarTimeZoneInfo();
        BinaryReader reader = new BinaryReader(new MemoryStream(bytes));
        try
        {
            result.bias = reader.readInt32();
            result.daylightBias = reader.readInt32();
            result.standardBias = reader.readInt32();
            // skip year
            reader.readInt16();
            result.standardRule = MapiCalendarTimeZoneRule.read(reader);
            // skip year
            reader.readInt16();
            result.daylightRule = MapiCalendarTimeZoneRule.read(reader);
        }
        finally
        {
            if (reader != null)
                reader.dispose();
        }
        return result;
    }
    
    /**
     Reads the specified reader.
     
     @param reader The reader.
     @return MapiCalendarTimeZoneInfo instance.
     */
    static MapiCalendarTimeZoneInfo read(BinaryReader reader)
    {
        if (reader == null)
        {
            throw new ArgumentNullException(StringDecoder.decode(new byte[] {}));
        }
        if (reader.getBaseStream().getLength() - reader.getBaseStream().getPosition() < 66l)
        {
            throw new ArgumentException(StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}));
        }
        MapiCalendarTimeZoneInfo result = new MapiCalendarTimeZoneInfo();
        reader.readBytes((int)4);
        result.flags = (int)(reader.readInt16() & (long)0xFFFFl);
        result.year = (int)reader.readInt16();
        reader.readBytes((int)14);
        result.bias = reader.readInt32();
        result.daylightBias = reader.readInt32();
        result.standardBias = reader.readInt32();
        result.standardRule = MapiCalendarTimeZoneRule.read(reader);
        result.daylightRule = MapiCalendarTimeZoneRule.read(reader);
        return result;
    }
    
    final TimeZoneComponent toTimeZoneProperty()
    {
        PropertyList standardList = new PropertyList();
        standardList.add(new EndDateProperty(this.getStandardRule().getDate().toString(StringDecoder.decode(new byte[] {}))));
        standardList.add(new PropertyName(StringDecoder.decode(new byte[] {})));
        standardList.add(new PropertyBias(new IntegerValue(-60 * 1000 * (this.bias + this.standardBias))));
        standardList.add(new PropertyBiasEnd(new IntegerValue(-60 * 1000 * (this.bias + this.daylightBias))));
        standardList.add(this.getStandardRule().toRecurrenceRule());
        
        StandardRule standard = new StandardRule(standardList);
        
        PropertyList daylightTimeList = new PropertyList();
        daylightTimeList.add(new EndDateProperty(this.getDaylightRule().getDate().toString(StringDecoder.decode(new byte[] {}))));
        daylightTimeList.add(new PropertyName(StringDecoder.decode(new byte[] {})));
        daylightTimeList.add(new PropertyBias(new IntegerValue(-60 * 1000 * (this.bias + this.daylightBias))));
        daylightTimeList.add(new PropertyBiasEnd(new IntegerValue(-60 * 1000 * (this.bias + this.standardBias))));
        daylightTimeList.add(this.getDaylightRule().toRecurrenceRule());
        
        DaylightTimeProperty daylight = new DaylightTimeProperty(daylightTimeList);
        
        ComponentCollection tzComponentList = new ComponentCollection();
        tzComponentList.add(daylight);
        tzComponentList.add(standard);
        
        return new TimeZoneComponent(tzComponentList);
    }
    
    final boolean isDaylightTime(final DateTime localTime)
    {
        DateTime standardDate = this.getStandardRule().getDateForYear(localTime.getYear()).copy();
        DateTime daylightDate = this.getDaylightRule().getDateForYear(localTime.getYear()).copy();
        
        boolean whichRuleIsAfter = DateTime.greaterThan(standardDate, daylightDate);
        
        boolean isYearBeforeDaylightWasDetermined = DateTime.lessThan(localTime, daylightDate);
        boolean isYearBeforeStandardWasDetermined = DateTime.lessThan(localTime, standardDate);
        if (((isYearBeforeDaylightWasDetermined && isYearBeforeStandardWasDetermined) || (!isYearBeforeDaylightWasDetermined && !isYearBeforeStandardWasDetermined)))
        {
            return !whichRuleIsAfter;
        }
        return whichRuleIsAfter;
    }
    
    /**
     Converts this MapiCalendarTimeZoneInfo into byte array.
     
     @return MapiCalendarTimeZoneInfo in bytes.
     */
    final byte[] toBytes()
    {
        MemoryStream ms = new MemoryStream();
        try
        {
            BinaryWriter writer = new BinaryWriter(ms);
            
            // Version
            writer.writeByte((byte)2);
            // Flags
            writer.writeByte((byte)1);
            
            // Size
            writer.writeInt16(62);
            
            // Flags
            writer.writeInt16(this.getFlags());
            
            // Year
            writer.writeInt16(this.getYear());
            
            // Reserved
            writer.writeBytes(new byte[14]);
            
            // Bias
            writer.writeInt32(this.getBias());
            
            // DaylightBias
            writer.writeInt32(this.getDaylightBias());
            
            // StandardBias
            writer.writeInt32(this.getStandardBias());
            
            // StandardDate
            writer.writeBytes(this.getStandardRule() != null ? this.getStandardRule().toBytes() : new byte[16]);
            
            // DaylightDate
            writer.writeBytes(this.getDaylightRule() != null ? this.getDaylightRule().toBytes() : new byte[16]);
            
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
     Converts this MapiCalendarTimeZoneInfo into truncated byte array.
     
     @return MapiCalendarTimeZoneInfo in truncated bytes.
     */
    final byte[] toTruncatedBytes()
    {
        byte[] data = new byte[48];
        MemoryStream ms = new MemoryStream(data);
        try
        {
            BinaryWriter writer = new BinaryWriter(ms);
            try
            {
                // Bias
                writer.writeInt32(this.getBias());
                // DaylightBias
                writer.writeInt32(this.getDaylightBias());
                
                // StandardBias
                writer.writeInt32(this.getStandardBias());
                
                // StandardDate
                writer.writeInt16(this.getStandardRule().getYear());
                writer.writeBytes(this.getStandardRule().toBytes());
                
                // DaylightDate
                writer.writeInt16(this.getDaylightRule().getYear());
                writer.writeBytes(this.getDaylightRule().toBytes());
            }
            finally
            {
                if (writer != null)
                    writer.dispose();
            }
        }
        finally
        {
            if (ms != null)
                ms.dispose();
        }
        return data;
    }
}
