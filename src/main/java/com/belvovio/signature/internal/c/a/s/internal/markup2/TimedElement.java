/*
 * Models an element carrying an id, a numeric time, a timestamp reference, a date-time value and a
 * time offset, all taken from attributes, with any content skipped. Defaults are 0 for time, a
 * copy of DateTime.minValue for the date-time and "0" for the offset, and write omits each of
 * those while it still equals its default. The date-time field keeps one DateTime object for the
 * life of the instance; parsing and the setter pass values into it through cloneTo rather than
 * reassigning the field.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.DateTime;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class TimedElement extends XmlElementBase
{

    private static final KeywordTable attributeNames;
    /**
     * Set in the static block at the end of the class, which runs before any constructor, so
     * resetFields can rely on it being non-null.
     */
    public static final DateTime defaultTimeValue;
    private String elementId;
    private long time;
    private String timestampRef;
    /**
     * Created here, before the constructor body runs, so resetFields and the attribute handler
     * have an object to pass values into.
     */
    private DateTime timeValue = new DateTime();
    private String timeOffset;

    public TimedElement(XmlReader reader)
    {
        resetFields();
        readAttributes(reader, new AttributeHandler() {

            @Override
            public boolean onAttribute(String namespacePrefix, String value)
            {
                switch(TimedElement.attributeNames.indexOf(namespacePrefix))
                {
                case 0: // '\0'
                    elementId = value;
                    return true;

                case 1: // '\001'
                    // The time attribute is parsed as a signed long, unlike the unsigned parsing
                    // used for index attributes in the other elements.
                    time = LongFormatter.parseLong(value);
                    return true;

                case 2: // '\002'
                    timestampRef = value;
                    return true;

                case 3: // '\003'
                    DateTime.parse(value, CultureInfo2.getInvariantCulture(), 16).cloneTo(timeValue);
                    return true;

                case 4: // '\004'
                    timeOffset = value;
                    break;

                default:
                    return false;
                }
                return true;
            }

        });
        skipElement(reader);
    }

    public TimedElement()
    {
        resetFields();
    }

    /**
     * elementId and timestampRef are not touched here and stay null until read or set.
     */
    private void resetFields()
    {
        time = 0L;
        defaultTimeValue.cloneTo(timeValue);
        timeOffset = "0";
    }

    @Override
    public void write(String namespacePrefix, XmlWriter writer, String elementName)
    {
        writer.writeStartElement(namespacePrefix, elementName, null);
        // xml:id is written whatever its value, while the other attributes are optional.
        writer.writeAttributeString("xml:id", elementId);
        if(time != 0L)
            writer.writeAttributeString("time", LongFormatter.formatLong(time));
        if(timestampRef != null)
            writer.writeAttributeString("timestampRef", timestampRef);
        // The date-time is written only when it differs from the minimum-value default, formatted
        // with the pattern given here.
        if(DateTime.notEquals(timeValue, defaultTimeValue))
            writer.writeAttributeString("timeString", LongFormatter.formatDateTime(timeValue.copy(), "yyyy-MM-ddTHH:mm:ss.fffffffK"));
        if(!"0".equals(timeOffset))
            writer.writeAttributeString("timeOffset", timeOffset);
        writer.writeEndElement();
    }

    public final String getId()
    {
        return elementId;
    }

    public final void setId(String value)
    {
        elementId = value;
    }

    public final long getTime()
    {
        return time;
    }

    public final void setTime(long value)
    {
        time = value;
    }

    public final String getTimestampRef()
    {
        return timestampRef;
    }

    public final void setTimestampRef(String value)
    {
        timestampRef = value;
    }

    /**
     * Returns the field's own object, not a copy.
     */
    public final DateTime getTimeValue()
    {
        return timeValue;
    }

    public final void setTimeValue(DateTime value)
    {
        value.cloneTo(timeValue);
    }

    public final String getTimeOffset()
    {
        return timeOffset;
    }

    public final void setTimeOffset(String value)
    {
        timeOffset = value;
    }

    static 
    {
        attributeNames = new KeywordTable(new String[] {
            "xml:id", "time", "timestampRef", "timeString", "timeOffset"
        });
        defaultTimeValue = DateTime.minValue.copy();
    }
}
