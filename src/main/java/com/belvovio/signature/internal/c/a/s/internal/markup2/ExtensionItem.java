/*
 * Holds one extension entry: its uri attribute and a single child element kept as a SimpleElement.
 * The reader constructor reads the attribute, then walks the body by hand until it reaches the
 * closing node carrying this element's own name. writeTo writes the attribute if set and then the
 * content with empty prefix and name.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

public class ExtensionItem extends ElementBase
{
    private String uri;
    private SimpleElement content;

    private final static com.belvovio.signature.internal.util2.KeywordTable ATTR_NAMES = new com.belvovio.signature.internal.util2.KeywordTable("uri");

    public ExtensionItem(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader reader)
    {
        readAttributes(reader, new ElementBase.AttributeHandler()
        {
            @Override
            public boolean handle(String name, String value)
            {
                switch (ATTR_NAMES.indexOf(name))
                {
                    case 0:
                        uri = value;
                        return true;

                    default:
                        return false;
                }
            }
        });
        // A self-closing element has no body, so returning here keeps the loop from scanning into
        // the nodes that follow it.
        if (reader.isEmptyElement()) return;
        // The element's own name is captured before the loop so the matching closing node can be
        // recognised.
        String name = reader.getName();
        // set after a child element has been read, so the reader is already positioned on the next node
        boolean isIteratorInitialized = false;
        while ((isIteratorInitialized && !reader.moveNext()) || reader.hasMore())
        {
            isIteratorInitialized = false;
            if (reader.getNodeType() == 15 && com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.equals(reader.getName(), name)) break;
            if (reader.getNodeType() == 1)
            {
                // The switch has only a default branch, so every child element becomes the
                // content; with several children, only the last one is kept.
                switch (ATTR_NAMES.indexOf(reader.getName()))
                {
                    default: content = new SimpleElement(reader); isIteratorInitialized = true;
                } 
            } 
        } 
    }

    public ExtensionItem()
    {
        // A new item starts with empty content and no uri, so writeTo emits only the content.
        content = new SimpleElement();
    }

    @Override
    public void writeTo(String prefix, com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);

        if (uri != null)
            writer.writeAttributeString("uri", uri);
        if (content != null)
            content.writeTo("", writer, "");

        writer.writeEndElement();
    }
}
