/*
 * Holds exactly one of two alternative child elements, a string reference or a rich text body, as
 * a NamedValue tagged with the element name. The reading constructor passes each child to a
 * handler that builds a FormulaSource or a TextBody from the local name. createText builds an
 * empty alternative for code that assembles the element itself. writeContent writes the wrapper
 * and then the chosen child under prefix "c". The tag stored in the NamedValue is the key both
 * writeContent and createText switch on, so it must stay one of the two CHOICES entries.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 Chart text: a string reference or rich text
*/
public class ChartText extends XmlElementBase
{

    /**
     * Null until a child is read or createText runs; its name decides which cast writeContent
     * uses.
     */
    private NamedValue text;
    private static final KeywordTable CHOICES = new KeywordTable("strRef", "rich");
    
    public ChartText(XmlReader reader)
    {

        final XmlReader reader1 = reader;
        readChildren(reader, new ChildHandler() {
			
            @Override
            public boolean handleChild(XmlReader reader)
            {
                // Each matching child assigns the field, so if both alternatives appear, the last
                // one read wins.
                switch (CHOICES.indexOf(reader1.getLocalName()))
                {
                    case 0: // strRef
                        text = new NamedValue("strRef", new FormulaSource(reader1));
                        break;
                    case 1: // rich
                        text = new NamedValue("rich", new TextBody(reader1));
                        break;
                    default:
                        // Returning false tells readChildren that this child was not consumed
                        // here.
                        return false;
                }
					
                return true;
            };
        });
    }

    public ChartText()
    {

    }

    @Override
    public void writeContent(String prefix, XmlWriter writer, String name)
    {

        writer.writeStartElement(prefix, name, null);
			
        if (text != null)
        {
            // A stored name outside CHOICES matches no case, so only an empty wrapper element is
            // written.
            switch (CHOICES.indexOf(text.getName()))
            {
                case 0: // strRef
                    ((FormulaSource)text.getValue()).writeElement("c", writer, text.getName());
                    break;
                case 1: // rich
                    ((TextBody)text.getValue()).writeElement("c", writer, text.getName());
                    break;
            }
        }
			
        writer.writeEndElement();
    }

    public final NamedValue createText(String name)
    {
        // Only one alternative may ever exist, so a second call throws even with the same name.
        if  (text != null)
         throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Text already is initialized.");
			
        switch (CHOICES.indexOf(name))
        {
            case 0: // strRef
                text = new NamedValue("strRef", new FormulaSource());
                break;
            case 1: // rich
                text = new NamedValue("rich", new TextBody());
                break;
            default:
                // An unknown name throws with the name appended, e.g. "Wrong element: foo", and
                // leaves text unset.
                throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception(com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.concatAll(new String[]{"Wrong element: ", name}));
        }
			
        return text;
    }

    public final NamedValue getText()
    {
        return text;
    }
}
