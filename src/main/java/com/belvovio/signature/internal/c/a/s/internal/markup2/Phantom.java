/*
 * Models an element with optional properties (phantPr) and a base element (e). Reading keeps the
 * last child of each kind it sees. The no-argument constructor creates an empty MathElement2 so
 * writeElement can always write e. writeElement writes the properties first, and only when they
 * are present.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class Phantom extends XmlElementBase
{
    private MathSettings properties;
    /**
     * Must be non-null before writeElement, which writes it without a check; the reading
     * constructor sets it only when an e child appears.
     */
    private MathElement2 element;
    
    public Phantom(XmlReader reader)
    {
        readChildren
        (
            reader,
            new ChildHandler()
            {
                @Override
                public boolean handle(XmlReader child)
                {
                    switch (childNames.indexOf(reader.getLocalName()))
                    {
                        case 0:
                            properties = new MathSettings(reader);
                            break;
                        case 1:
                            element = new MathElement2(reader);
                            break;
                        default:
                            return false;
                    }
                    
                    return true;
                }
            }
        );
    }
    
    public Phantom()
    {
        element = new MathElement2();
    }
    
    @Override
    public void writeElement(String prefix, XmlWriter writer, String name)
    {
        writer.writeStartElement(prefix, name, null);
        if (properties != null)
        {
            // Properties are written before the e element whenever both exist.
            properties.writeElement("m", writer, "phantPr");
        }
        
        element.writeElement("m", writer, "e");
        writer.writeEndElement();
    }
    
    private static final KeywordTable childNames = new KeywordTable
    (
        "phantPr",
        "e"
    );
}
