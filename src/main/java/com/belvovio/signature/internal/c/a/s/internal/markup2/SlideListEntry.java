/*
 * Reads and writes a named entry with a numeric id, a slide list and an optional extLst.
 * Attributes and children are dispatched through one keyword table. writeTo emits name and id,
 * then the slide list, then extLst. Getters and setters change name and id after construction.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class SlideListEntry extends ElementBase {
    private String name;
    /**
     * Parsed as an unsigned integer. It has no sentinel, so an entry without an id attribute keeps
     * Java's default 0.
     */
    private long id;
    private SlideList slideList;
    private ExtensionListNode extensions;

    private static final KeywordTable KEYWORDS = new KeywordTable(
        "name",
        "id",
        "sldLst",
        "extLst");

    public SlideListEntry(final XmlReader reader) {
        readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(final String attributeName, final String value) {
                switch (KEYWORDS.indexOf(attributeName)) {
                    case 0:
                        name = value;
                        return true;
                    case 1:
                        id = ElementBase.parseUnsignedInt(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader elementReader) {
                // Children are matched by local name, so their prefix doesn't affect dispatch.
                switch (KEYWORDS.indexOf(reader.getLocalName())) {
                    case 2:
                        slideList = new SlideList(reader);
                        break;
                    case 3:
                        extensions = new ExtensionListNode(reader);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public SlideListEntry() {
        // The default constructor creates an empty slide list because writeTo writes it without a
        // null check.
        slideList = new com.belvovio.signature.internal.c.a.s.internal.markup2.SlideList();
    }

    @Override
    public void writeTo(final String prefix, final XmlWriter writer, final String name) {
        writer.writeStartElement(prefix, name, null);
        // writeTo's name parameter hides the field, so this.name is needed to write the stored
        // name, not the element name.
        writer.writeAttribute("name", this.name);
        // id is always written. Example: an entry built with the default constructor and no setId
        // writes id="0".
        writer.writeAttribute("id", LongFormatter.format(id));
        // slideList must be non-null here; the reading constructor sets it only when an sldLst
        // child is present.
        slideList.writeTo("p", writer, "sldLst");
        if (extensions != null) {
            extensions.writeTo("p", writer, "extLst");
        }
        writer.writeEndElement();
    }

    public final String getName() {
        return name;
    }

    /**
     * No check is made, so the value is written as given.
     */
    public final void setName(String value) {
        this.name = value;
    }

    public final long getId() {
        return id;
    }

    /**
     * Accepts any long. Range is not checked here.
     */
    public final void setId(long value) {
        this.id = value;
    }

    public final SlideList getSlideList() {
        return slideList;
    }
}
