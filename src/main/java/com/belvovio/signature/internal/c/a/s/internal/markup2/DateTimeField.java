/*
 * Reads and writes an XML element that carries a fixed flag, a data style name, a date value and
 * text content. The reading constructor resets the defaults, then takes the three known
 * attributes. Unless the element is empty, it then gathers text until its own end, skipping any
 * child elements. writeElement writes each attribute only when it differs from its unset state:
 * fixed not -1, style name non-null, and date not equal to defaultDate.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.DateTime;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class DateTimeField extends XmlElementBase
{
    /**
     * Works as a tri-state flag: -1 means unset and is not written, 1 is written as true, and any
     * other value is written as false.
     */
    private byte fixed;
    private String dataStyleName;
    /**
     * Kept as one instance; parsing and reset copy into it with cloneTo instead of replacing it.
     */
    private DateTime dateValue = new DateTime();
    /**
     * Stays null until text is read; each text node's value is then appended in document order.
     */
    private String textContent;
    
    public DateTimeField(XmlReader reader)
    {
        reset();
        readAttributes
        (
            reader,
            new AttributeHandler()
            {
                @Override
                public boolean handle(String name, String value)
                {
                    switch (attributeNames.indexOf(name))
                    {
                        case 0:
                            fixed = parseFlag(value);
                            return true;
                        case 1:
                            dataStyleName = value;
                            return true;
                        case 2:
                            // Parses with the invariant culture from CultureInfo2 and copies the
                            // result into the existing dateValue.
                            DateTime.parse(value, CultureInfo2.getInvariantCulture(), 16).cloneTo(dateValue);
                            return true;
                    }
                    
                    return false;
                }
            }
        );
        
        if (reader.isEmptyElement())
            return;
        
        // Collects the text content up to the matching end element; a skipped child already moved the reader on
        String startName = reader.getLocalName();
        boolean skipped = false;
        // After a skip the reader already sits on the next node, so the loop goes on without
        // calling read unless that skip reached end of input. Otherwise read() advances and ends
        // the loop when it returns false.
        while (skipped && !reader.isEof() || reader.read())
        {
            skipped = false;
            switch (reader.getNodeType())
            {
                case 15:
                    // Returns only when this node carries the start element's local name; other
                    // nodes of this type break out of the switch and reading continues.
                    if (StringHelper.areEqual(reader.getLocalName(), startName))
                        return;
                    
                    break;
                case 3:
                case 13:
                case 14:
                    // Appends this node's value, so separate text runs of these three node types
                    // join in document order.
                    textContent = StringHelper.concat(textContent, reader.getValue());
                    break;
                case 1:
                    // The switch has only a default, so every child element is skipped whole and
                    // none of its content reaches textContent.
                    switch (attributeNames.indexOf(reader.getLocalName()))
                    {
                        default:
                            reader.skip();
                            skipped = true;
                            break;
                    }
                    
                    break;
            }
        }
    }
    
    public DateTimeField()
    {
        reset();
    }
    
    private void reset()
    {
        fixed = -1;
        // Copies the shared defaultDate into dateValue instead of assigning it, so later cloneTo
        // calls into dateValue cannot alter defaultDate.
        defaultDate.cloneTo(dateValue);
    }
    
    @Override
    public void writeElement(String prefix, XmlWriter writer, String name)
    {
        writer.writeStartElement(prefix, name, null);
        if (fixed != -1)
        {
            writer.writeAttribute("text:fixed", fixed == 1 ? "true" : "false");
        }
        
        if (dataStyleName != null)
        {
            writer.writeAttribute("style:data-style-name", dataStyleName);
        }
        
        // The date is written only when it differs from defaultDate, so a field left at reset, or
        // parsed as that same value, emits no text:date-value.
        if (DateTime.notEquals(dateValue, defaultDate))
        {
            writer.writeAttribute("text:date-value", LongFormatter.format(dateValue.copy(), "yyyy-MM-ddTHH:mm:ss.fffffffK"));
        }
        
        if (textContent != null)
        {
            writer.writeString(textContent);
        }
        
        writer.writeEndElement();
    }
    
    private static final KeywordTable attributeNames = new KeywordTable
    (
        "text:fixed",
        "style:data-style-name",
        "text:date-value"
    );
    /**
     * Shared no-date marker, a copy of DateTime.minValue, used by reset and by the write check.
     */
    public static final DateTime defaultDate = DateTime.minValue.copy();
}
