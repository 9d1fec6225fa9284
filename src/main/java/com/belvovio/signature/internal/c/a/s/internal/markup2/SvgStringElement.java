/*
 * Reads and writes an element whose only data is the "svg:string" attribute. The reading
 * constructor captures that attribute and then calls readContent, and writeElement writes the
 * attribute only when it was set.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.slides.ms.System.Xml.XmlReader;

/// <summary>
/// Element with an 'svg:string' attribute.
/// </summary>
public class SvgStringElement extends ElementBase {
    private String svgString;

    /// <summary>
    /// Initializes a new instance of the <see cref="SvgStringElement" /> class.
    /// </summary>
    public SvgStringElement(XmlReader reader) {

        // Attributes other than "svg:string" return false to parseAttributes.
        parseAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String attrName, String value) {
                switch (attributeNames.indexOf(attrName)) {
                    case 0: // svg:string
                    {
                        svgString = value;
                        return true;
                    }
                    default:
                        return false;
                }
            }

        });

        readContent(reader);
    }

    /**
     * Static fields are initialised when the class loads, so this table is ready before any
     * constructor runs even though it is declared after the constructor.
     */
    private static final KeywordTable attributeNames = new KeywordTable(
            "svg:string"
    );

    /**
     * Initializes a new instance of the <see cref="SvgStringElement" /> class.
     */
    public SvgStringElement() {
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);

        // A null string, as left by the no-argument constructor, produces an element with no
        // attributes.
        if (this.svgString != null) {
            writer.writeAttribute("svg:string", this.svgString);
        }

        writer.writeEndElement();
    }

}
