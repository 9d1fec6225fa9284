package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.embedded.mail.mapi.internal.helpers.StringHelper;
import com.belvovio.signature.internal.embedded.mail.mapi.internal.io.BinaryReader;
import com.belvovio.signature.internal.embedded.mail.mapi.internal.io.BinaryWriter;
import com.belvovio.signature.internal.embedded.mail.mapi.internal.lang.TypeCast;
import com.belvovio.signature.internal.embedded.mail.mapi.internal.text.TextEncoding;
import com.belvovio.signature.internal.c.a.e.system.DateTime;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.e.system.io.MemoryStream;

import java.util.Iterator;

/**
 Represents the timezone of an MapiAppointment.
  
 Timezone properties are used to store MapiAppointment.getStartTimeZone and
 MapiAppointment.getEndTimeZone.
 */
public final class MapiCalendarTimeZone
{
    /**
     Timezone unique identifier.
     */
    private String keyName;
    
    private MapiCalendarTimeZoneInfoCollection timeZoneInfos = new MapiCalendarTimeZoneInfoCollection();
    
    /**
     Gets timezone unique identifier.
     
     @return Timezone unique identifier. This value is *not* localizable.
   
   
     MapiAppointment.getStartTimeZone contains "Pacific Standard Time"
     MapiAppointment.getEndTimeZone contains "Romance Standard Time"
     timeZone.getKeyName() can be either "Pacific Standard Time" or
     "Romance Standard Time"
     */
    public final String getKeyName()
    {
        return this.keyName;
    }
    
    /**
     Sets timezone unique identifier.
     
     @param value Timezone unique identifier. This value is *not* localizable.
   
   
     MapiAppointment.getStartTimeZone contains "Pacific Standard Time"
     MapiAppointment.getEndTimeZone contains "Romance Standard Time"
     timeZone.getKeyName() can be either "Pacific Standard Time" or
     "Romance Standard Time"
     */
    public final void setKeyName(final String value)
    {
        this.keyName = value;
    }
    
    /**
     Gets timezone info.
     */
    public final MapiCalendarTimeZoneInfoCollection getTimeZoneInfos()
    {
        return timeZoneInfos;
    }
    
    /**
     Initializes a new instance of the MapiCalendarTimeZone class from spcified
     bytes.
     
     @param bytes The timezone of an MapiAppointment in bytes.
   
     Timezone properties are used to store MapiAppointment.getStartTimeZone and
     MapiAppointment.getEndTimeZone.
     @return MapiCalendarTimeZone instance.
     */
    static MapiCalendarTimeZone parseSingleInfo(final byte[] bytes)
    {
        MapiCalendarTimeZone result = new MapiCalendarTimeZone();
        
        result.timeZoneInfos.addItem(MapiCalendarTimeZoneInfo.parse(bytes));
        
        return result;
    }
    
    /**
     Initializes a new instance of the MapiCalendarTimeZone class from spcified
     bytes.
     
     @param bytes The timezone of an MapiAppointment in bytes.
   
     Timezone properties are used to store MapiAppointment.getStartTimeZone and
     MapiAppointment.getEndTimeZone.
     @return MapiCalendarTimeZone instance.
     */
    static MapiCalendarTimeZone parse(final byte[] bytes)
    {
        if (bytes == null)
        {
            throw new ArgumentNullException(StringDecoder.decode(new byte[] {}));
        }
        MapiCalendarTimeZone result = new MapiCalendarTimeZone();
        BinaryReader reader = new BinaryReader(new MemoryStream(bytes));
        try
        {
            reader.readBytes((int)2);
            int keyLenPos = (int)((reader.readInt16() & (long)0xFFFFl) + 4);
            reader.readBytes((int)2);
            int keyLen = (int)(reader.readInt16() & (long)0xFFFFl);
            result.keyName = TextEncoding.getUnicode().getString(reader.readBytes(keyLen * 2));
            result.keyName = StringHelper.isNullOrEmpty(result.keyName) ? StringDecoder.decode(new byte[] {}) : result.keyName;
            reader.getBaseStream().setPosition((long)(keyLenPos - 2));
            int timeZoneInfoCount = (int)(reader.readInt16() & (long)0xFFFFl);
            while (timeZoneInfoCount > 0)
            {
                result.timeZoneInfos.addItem(MapiCalendarTimeZoneInfo.read(reader));
                timeZoneInfoCount--;
            }
        }
        finally
        {
            if (reader != null)
                reader.dispose();
        }
        return result;
    }
    
    final void addTimeZoneProperty(final CalendarComponent2 toComponent)
    {
        if (timeZoneInfos == null || timeZoneInfos.size() < 1)
        {
            return;
        }
        
        ComponentCollection toComponentCollection = toComponent.getComponentsOfType(Appointment2.TIMEZONE);
        
        if (toComponentCollection != null && toComponentCollection.size() > 0)
        {
            Iterator iterator = toComponentCollection.iterator();
            while (iterator.hasNext())
            {
                TimeZoneComponent tzComp = TypeCast.as((Appointment2) iterator.next(), TimeZoneComponent.class);
                if (tzComp != null && StringHelper.equals(tzComp.getTimeZoneId().getValue(), keyName, (short)5))
                {
                    return;
                }
            }
        }
        
        TimeZoneComponent timeZoneProperty = timeZoneInfos.get_Item(0).toTimeZoneProperty();
        
        timeZoneProperty.getProperties().add(new PropertyText(StringHelper.isNullOrEmpty(keyName) ? StringDecoder.decode(new byte[] {}) : keyName));
        toComponent.getComponents().add(timeZoneProperty);
    }
    
    /**
     Converts this MapiCalendarTimeZone to bytes representation.
     
     Byte representation contains timezone of an MapiAppointment.
     @return the calendar timezone in bytes.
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
            
            byte[] keyName = TextEncoding.getUnicode().getBytes(this.getKeyName());
            // Keylen
            writer.writeInt16(keyName.length + 6);
            
            writer.writeInt16(2);
            
            // Name
            writer.writeInt16(this.getKeyName().length());
            writer.writeBytes(keyName);
            
            // Timezone info count
            writer.writeInt16(this.getTimeZoneInfos().size());
            
            for (MapiCalendarTimeZoneInfo i : this.getTimeZoneInfos())
            {
                // Timezone info content
                writer.writeBytes(i.toBytes());
            }
            
            writer.flush();
            
            return ms.toArray();
        }
        finally
        {
            if (ms != null)
                ms.dispose();
        }
    }
    
    final DateTime toUniversalTime(final DateTime localTime)
    {
        if (timeZoneInfos == null || timeZoneInfos.size() < 1)
        {
            return localTime;
        }
        MapiCalendarTimeZoneInfo tzInfo = timeZoneInfos.get_Item(0);
        DateTime dtApoLocalTime = localTime.toLocalTime().copy();
        DateTime dtApoLocalTimeWithKind = new DateTime(dtApoLocalTime.getTicks(), (long)2);
        DateTime localUTC = dtApoLocalTimeWithKind.copy();
        if (tzInfo.isDaylightTime(localUTC))
        {
            // Summer time
            return dtApoLocalTimeWithKind.addMinutes(-tzInfo.getBias() - tzInfo.getStandardBias());
        }
        else if (DateTime.notEquals(localTime, DateTime.MIN_VALUE))
        {
            return dtApoLocalTimeWithKind.addMinutes(-tzInfo.getBias() - tzInfo.getDaylightBias());
        }
        return localTime;
    }
    
    final DateTime toLocalTime(final DateTime universalTime)
    {
        if (universalTime.getKind() == 1L || timeZoneInfos == null || timeZoneInfos.size() < 1)
        {
            return universalTime;
        }
        MapiCalendarTimeZoneInfo tzInfo = timeZoneInfos.get_Item(0);
        
        if (tzInfo.isDaylightTime(universalTime.copy()))
        {
            // Summer time
            universalTime.addMinutes(tzInfo.getBias() + tzInfo.getStandardBias()).copyTo(universalTime);
        }
        else if (DateTime.notEquals(universalTime, DateTime.MIN_VALUE))
        {
            universalTime.addMinutes(tzInfo.getBias() + tzInfo.getDaylightBias()).copyTo(universalTime);
        }
        DateTime.specifyKind(universalTime.copy(), 1L).copyTo(universalTime);
        return universalTime;
    }
}
