/*
 * Holds a text:note element made of a numeric note class, an optional id, and the note-citation
 * and note-body children. The reader constructor resets classId, then parses attributes and child
 * elements through two handlers that share one KeywordTable. In that table, indexes 0–1 are
 * attribute names and 2–3 are child element names. The no-argument constructor builds empty
 * citation and body children. writeElement writes the class, then the id when set, then citation
 * and body, both under the text prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/// <summary>
/// &lt;note&gt; element: Note.
/// </summary>
public class NoteElement2 extends ElementBase
{
    private int classId;

    private String id;

    private IndexLabel citation;

    private ShapeChildList body;

    public NoteElement2(XmlReader reader)
    {
        // Resetting first leaves classId at 0 when text:note-class is absent from the input.
        reset();
        parse(reader, new AttributeHandler()
        {
            @Override
            public boolean handle(String name, String value)
            {
                switch (ATTRIBUTE_KEYS.indexOf(name))
                {
                    case 0:
                        // NoteType.parseNoteType maps the attribute text to the stored int, and
                        // NoteType.formatNoteType maps it back in writeElement.
                        classId = NoteType.parseNoteType(value);
                        return true;
                    case 1:
                        id = value;
                        return true;
                    default:
                        return false;
                }
            }
        });

        parse(reader, new ChildHandler()
        {
            @Override
            public boolean handle(XmlReader child)
            {
                // Child element names are looked up in the attribute table too, where
                // note-citation is index 2 and note-body is index 3.
                switch (ATTRIBUTE_KEYS.indexOf(reader.getName()))
                {
                    case 2:
                        citation = new IndexLabel(reader);
                        break;
                    case 3:
                        body = new ShapeChildList(reader);
                        break;
                    default:
                        return false;
                }

                return true;
            }
        });
    }

    public NoteElement2()
    {
        reset();
        // Both children exist from the start because writeElement calls them without null checks.
        citation = new IndexLabel();
        body = new ShapeChildList();
    }

    private void reset()
    {

        classId = 0;
    }

    private static final KeywordTable ATTRIBUTE_KEYS = new KeywordTable(
            "text:note-class",
            "text:id",
            "text:note-citation",
            "text:note-body");

    @Override
    public void writeElement(String nspace, XmlWriter writer, String name)
    {
        writer.writeStartElement(nspace, name, null);
        // The note class is always written, so a note read without text:note-class is written with
        // formatNoteType(0).
        writer.writeAttribute("text:note-class", NoteType.formatNoteType(classId));
        if (id != null) writer.writeAttribute("text:id", id);
        citation.writeElement("text", writer, "note-citation");
        body.writeElement("text", writer, "note-body");
        writer.writeEndElement();
    }
}
