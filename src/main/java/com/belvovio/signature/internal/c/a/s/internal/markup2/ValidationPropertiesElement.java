/*
 * Holds four optional child elements (type, default, maxLength and format), each parsed into its
 * own value type. The constructor dispatches children by local name through the table. writeTo
 * writes the children that are present, with prefix w, in that same fixed order, whatever order
 * the input used.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class ValidationPropertiesElement extends XmlElementBase
{
    private IntegerValue typeChild;
    /**
     * default and format share the WordValueElement2 type but come from different child names and
     * are written under their own names.
     */
    private WordValueElement2 defaultChild;
    private IntValueElement4 maxLengthChild;
    private WordValueElement2 formatChild;
    private static final KeywordTable attributeNames;
    
    public ValidationPropertiesElement(final XmlReader reader) {
        this.readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(final XmlReader current) {
                // Local names are used, so a prefixed child such as w:type still matches its table
                // entry; unknown children return false.
                switch (ValidationPropertiesElement.attributeNames.indexOf(reader.getLocalName())) {
                    case 0: {
                        ValidationPropertiesElement.this.typeChild = new IntegerValue(reader);
                        // Each case breaks to the shared return true, and a repeated child
                        // overwrites the previous one.
                        break;
                    }
                    case 1: {
                        ValidationPropertiesElement.this.defaultChild = new WordValueElement2(reader);
                        break;
                    }
                    case 2: {
                        ValidationPropertiesElement.this.maxLengthChild = new IntValueElement4(reader);
                        break;
                    }
                    case 3: {
                        ValidationPropertiesElement.this.formatChild = new WordValueElement2(reader);
                        break;
                    }
                    default: {
                        return false;
                    }
                }
                return true;
            }
        });
    }
    
    public ValidationPropertiesElement() {
    }
    
    @Override
    public void writeTo(final String s, final XmlWriter xmlWriter, final String s2) {
        // Null fields are left out, so an instance built with the no-argument constructor writes
        // just its own element.
        xmlWriter.writeStartElement(s, s2, null);
        if (this.typeChild != null) {
            this.typeChild.writeTo("w", xmlWriter, "type");
        }
        if (this.defaultChild != null) {
            this.defaultChild.writeTo("w", xmlWriter, "default");
        }
        if (this.maxLengthChild != null) {
            this.maxLengthChild.writeTo("w", xmlWriter, "maxLength");
        }
        if (this.formatChild != null) {
            this.formatChild.writeTo("w", xmlWriter, "format");
        }
        xmlWriter.writeEndElement();
    }
    
    static {
        attributeNames = new KeywordTable("type", "default", "maxLength", "format");
    }
}
