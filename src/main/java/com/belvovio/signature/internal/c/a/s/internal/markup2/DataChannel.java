/*
 * Models one channel entry of a data element as four string attributes: channel, name, value and
 * units. The reading constructor fills the fields from the attributes of the current element and
 * then lets the base class consume the element's content. `writeTo` emits the same four attributes
 * on a single element. The getters and setters give direct access to the fields without any
 * checks.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class DataChannel extends ElementBase
{
    private String channel;
    private String name;
    private String value;
    private String units;
    
    public DataChannel(XmlReader reader) {
        // Each attribute name is mapped to a case through its index in `attributeNames`. Returning
        // false for any other name leaves that attribute to the base class's own handling.
        this.readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (attributeNames.indexOf(name)) {
                    case 0: {
                        DataChannel.this.channel = value;
                        return true;
                    }
                    case 1: {
                        DataChannel.this.name = value;
                        return true;
                    }
                    case 2: {
                        DataChannel.this.value = value;
                        return true;
                    }
                    case 3: {
                        DataChannel.this.units = value;
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
        // Runs after the attributes are read, so the reader moves past this element's body, which
        // this class does not keep.
        this.readContent(reader);
    }
    
    public DataChannel() {
    }
    
    @Override
    public void writeTo(final String prefix, final XmlWriter writer, final String localName) {
        // The channel, name and value attributes are written even when they were never set; only
        // units is skipped when null. An element read without units therefore writes back without
        // it.
        writer.writeStartElement(prefix, localName, null);
        writer.writeAttribute("channel", this.channel);
        writer.writeAttribute("name", this.name);
        writer.writeAttribute("value", this.value);
        if (this.units != null) {
            writer.writeAttribute("units", this.units);
        }
        writer.writeEndElement();
    }
    
    public final String getChannel() {
        return this.channel;
    }
    
    public final void setChannel(final String value) {
        this.channel = value;
    }
    
    public final String getName() {
        return this.name;
    }
    
    public final void setName(final String value) {
        this.name = value;
    }
    
    public final String getValue() {
        return this.value;
    }
    
    public final void setValue(final String value) {
        this.value = value;
    }
    
    public final String getUnits() {
        return this.units;
    }
    
    public final void setUnits(final String value) {
        this.units = value;
    }
    
    /**
     * The order of the names fixes the case numbers in the constructor: channel is 0 and units is
     * 3.
     */
    private static final KeywordTable attributeNames = new KeywordTable("channel", "name", "value", "units");
}
