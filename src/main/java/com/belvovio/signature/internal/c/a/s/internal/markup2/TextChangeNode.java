/*
 * Reads and writes a tracked text change element: a text:id attribute plus one child that is an
 * insertion, a deletion or a format change. The constructor stores the child in a single
 * name-tagged slot, and writeElement uses that name to choose the cast and tag when writing it
 * back.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

public class TextChangeNode extends ElementBase
{
    private String textId;
    /**
     * Holds at most one change; the name "insertion", "deletion" or "format-change" tells which
     * type the value is.
     */
    private NamedValue change;
    /**
     * Index 0 is the only attribute name and indexes 1 to 3 are child names; both switches and
     * writeElement rely on this order.
     */
    private static final com.belvovio.signature.internal.util2.KeywordTable ATTRIBUTE_NAMES = new com.belvovio.signature.internal.util2.KeywordTable("text:id",
        "insertion", "deletion", "format-change");
    
    /**
     * No defaults are set, so textId stays null if the attribute is missing and change stays null
     * if no known child appears.
     */
    public TextChangeNode(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader reader)
    {
        readAttributes(
            reader,
            new ElementBase.AttributeHandler() {
                @Override
                public boolean handle(String name, String value)
                {
                    switch (ATTRIBUTE_NAMES.indexOf(name))
                    {
                        case 0:
                            {
                                textId = value;
                                return true;
                            }
                        default:
                            return false;
                    }
                }
            });
        readChildren(
            reader,
            new ElementBase.ChildHandler() {
                @Override
                public boolean handle(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader source)
                {
                    // A later insertion, deletion or format-change child replaces the earlier one,
                    // so only the last change read is kept.
                    switch (ATTRIBUTE_NAMES.indexOf(reader.getLocalName()))
                    {
                        case 1:
                            {
                                change = new NamedValue("insertion", new DocumentChangeInfo(reader));
                                break;
                            }case 2:
                            {
                                // A deletion is held as ContentBody, which differs from the types
                                // used for insertion and format change.
                                change = new NamedValue("deletion", new ContentBody(reader));
                                break;
                            }case 3:
                            {
                                change = new NamedValue("format-change", new ChangeInfoContainer(reader));
                                break;
                            }
                        default:
                            // Returning false hands an unknown child back to readChildren, and
                            // change keeps its current value.
                            return false;
                    }
                    return true;
                }
            });
    }
    
    /**
     * Leaves textId and change null; writeElement then writes only the start tag, the text:id
     * attribute and the end tag.
     */
    public TextChangeNode()
    {
    }
    
    @Override
    public void writeElement(String ns, com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter writer, String name)
    {
        writer.startElement(ns, name, null);
        // Written with no null check, unlike the change child, so the attribute is emitted even
        // when no id was read or set.
        writer.writeAttribute("text:id", textId);
        if (this.change != null) {
            // The stored name picks the cast, which matches because the constructor pairs each
            // name with its own type; any other name writes nothing.
            switch (ATTRIBUTE_NAMES.indexOf(this.change.getName()))
            {
                case 1:
                    ((DocumentChangeInfo) this.change.getValue()).writeElement("text", writer, this.change.getName());
                    break;
                case 2:
                    ((ContentBody) this.change.getValue()).writeElement("text", writer, this.change.getName());
                    break;
                case 3:
                    ((ChangeInfoContainer) this.change.getValue()).writeElement("text", writer, this.change.getName());
                    break;
                default:
                    break;
            }
        }
        writer.endElement();
    }
}
