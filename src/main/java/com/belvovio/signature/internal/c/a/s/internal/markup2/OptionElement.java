/*
 * Wraps a single int read from the option attribute through BuildTypeMapper, and writes it back
 * through the inverse mapping, always as an option attribute.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class OptionElement extends XmlElementBase
{
    /**
     * Starts at 0 from initOption and keeps that value when the attribute is missing; writeTo
     * still formats and writes it.
     */
    private int option;
    private static final KeywordTable attributeNames;
    
    public OptionElement(final XmlReader reader) {
        this.initOption();
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(final String s, final String s2) {
                switch (OptionElement.attributeNames.indexOf(s)) {
                    case 0: {
                        // parseBuildType turns the keyword into an int, and formatBuildType in
                        // writeTo maps it back.
                        OptionElement.this.option = BuildTypeMapper.parseBuildType(s2);
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
        // Left to XmlElementBase.readRemaining, since this element handles no children of its own.
        this.readRemaining(reader);
    }
    
    public OptionElement() {
        this.initOption();
    }
    
    private void initOption() {
        this.option = 0;
    }
    
    @Override
    public void writeTo(final String s, final XmlWriter xmlWriter, final String s2) {
        xmlWriter.writeStartElement(s, s2, null);
        xmlWriter.writeAttribute("option", BuildTypeMapper.formatBuildType(this.option));
        xmlWriter.writeEndElement();
    }
    
    public final int getOption() {
        return this.option;
    }
    
    public final void setOption(final int option) {
        this.option = option;
    }
    
    static {
        attributeNames = new KeywordTable("option");
    }
}
