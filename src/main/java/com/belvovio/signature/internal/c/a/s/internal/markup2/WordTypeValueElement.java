/*
 * Holds a type code, mapped through TextTypeKind, and a string value; both are read from
 * attributes and written back as w:type and w:val.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class WordTypeValueElement extends XmlElementBase
{
    /**
     * 0 is the default from initDefaults and counts as unset, so writeTo writes w:type only for a
     * non-zero code.
     */
    private int wordType;
    private String wordValue;
    private static final KeywordTable attributeNames;
    
    public WordTypeValueElement(final XmlReader reader) {
        this.initDefaults();
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(final String s, final String wordValue) {
                // The attribute name s is looked up as given against the table entries w_Type and
                // w_Val. Index 0 sets wordType, index 1 sets wordValue, and any other name returns
                // false.
                switch (WordTypeValueElement.attributeNames.indexOf(s)) {
                    case 0: {
                        WordTypeValueElement.this.wordType = TextTypeKind.parseTextType(wordValue);
                        return true;
                    }
                    case 1: {
                        WordTypeValueElement.this.wordValue = wordValue;
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
        this.readRemaining(reader);
    }
    
    public WordTypeValueElement() {
        this.initDefaults();
    }
    
    private void initDefaults() {
        this.wordType = 0;
    }
    
    @Override
    public void writeTo(final String s, final XmlWriter xmlWriter, final String s2) {
        xmlWriter.writeStartElement(s, s2, null);
        if (this.wordType != 0) {
            xmlWriter.writeAttribute("w:type", TextTypeKind.formatTextType(this.wordType));
        }
        // w:val is left out when no value attribute was read, since nothing else sets wordValue.
        if (this.wordValue != null) {
            xmlWriter.writeAttribute("w:val", this.wordValue);
        }
        xmlWriter.writeEndElement();
    }
    
    static {
        attributeNames = new KeywordTable("w_Type", "w_Val");
    }
}
