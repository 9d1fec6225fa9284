/*
 * Reads a note reference element: its ref name, its note class as an int through NoteType, its
 * reference format as an int through FieldTypes, and its text content. While reading the content
 * it collects text and whitespace nodes and skips every child element along with its subtree.
 * writeContent writes the attributes and then the collected text.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 Note reference
*/
public class NoteReference extends XmlElementBase
{

    private String refName;

    private int noteClass;

    private int referenceFormat;

    /**
     * Concatenation of the element's direct text pieces; stays null when there are none.
     */
    private String text;
    

    private static final KeywordTable CHOICES = new KeywordTable(
        "text:ref-name",
        "text:note-class",
        "text:reference-format");
    
    public NoteReference(XmlReader reader)
    {

        // Both codes start at 0, so absent attributes read as 0.
        resetNote();

        readAttributes(reader, new AttributeHandler() {
			
            @Override
            public boolean handleAttribute(String name, String value)
            {
                switch (CHOICES.indexOf(name))
                {
                    case 0: // text:ref-name
                        refName = value;
                        return true;
                    case 1: // text:note-class
                        noteClass = NoteType.parseNoteType(value);
                        return true;
                    case 2: // text:reference-format
                        referenceFormat = FieldTypes.parseFieldType(value);
                        return true;
                    default:
                        return false;
                }
            }
        });

        // An empty element has no content and no end tag, so reading on would move past it.
        if (reader.isEmptyElement())
            return;
        
        boolean read = false;
        // Captured before the loop so that this element's own end tag can be recognised.
        String name = reader.getLocalName();

        // after a skip the reader already stands on the next node
        while ((read && !reader.isEof()) || reader.read())
        {
            // Cleared so that the next pass calls read() unless another skip sets it again.
            read = false;

            // Nested elements with the same name are skipped whole, so the first matching end tag
            // seen belongs to this element.
            if (reader.getNodeType() == 15 && (com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.areEqual(reader.getLocalName(), name))) // end element
            {
                break;
            }

            if (reader.getNodeType() == 1) // element
            {
                // The switch has only a default case, so every child element is skipped and its
                // inner text is not collected.
                switch (CHOICES.indexOf(reader.getLocalName()))
                {
                    default:
                        reader.skip();
                        read = true;
                        continue;
				  
                }
            }
			
            if (reader.getNodeType() == 3 || reader.getNodeType() == 13 || reader.getNodeType() == 14) // text or whitespace
            {
                // Pieces join in document order, e.g. "a<x>b</x>c" yields "ac" because the child x
                // is skipped.
                text = com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.concat(text, reader.getValue());
            }
        }
    }

    public NoteReference()
    {

        resetNote();
    }

    private void resetNote()
    {
        noteClass = 0;
        referenceFormat = 0;
    }

    @Override
    public void writeContent(String prefix, XmlWriter writer, String name)
    {
        writer.writeStartElement(prefix, name, null);

        if (refName != null)
            writer.writeAttribute("text:ref-name", refName);

        // note-class is always written, even when it is 0.
        writer.writeAttribute("text:note-class", NoteType.formatNoteType(noteClass));

        // A reference format of 0 counts as unset and is omitted.
        if (referenceFormat != 0)
            writer.writeAttribute("text:reference-format", FieldTypes.formatFieldType(referenceFormat));

        // The text follows the attributes as element content.
        if (text != null)
            writer.writeString(text);
			
        writer.writeEndElement();
    }

}
