/*
 * Reads an element's optional text:fixed flag and its text content, and writes both back. The flag
 * is held as a byte where -1 means absent, and parseBooleanByte sets it when the attribute is
 * present. The text is gathered by a manual read loop that appends each text-like node until the
 * end node whose local name matches the start element, skipping nested elements whole.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class FixedText extends XmlElementBase
{
    /**
     * -1 means the attribute is absent and 1 means true; writeTo prints any other value as false.
     */
    private byte fixed;
    /**
     * Stays null for an empty element or one with no text nodes, and in that case writeTo emits no
     * text.
     */
    private String text;
    private static final KeywordTable attributeNames =
        new KeywordTable(
            "text:fixed"
            );

    public FixedText(XmlReader reader)
    {
        resetDefaults();

        readAttributes(reader, new XmlElementBase.AttributeHandler()
            {
                @Override
                public boolean onAttribute(String prefix, String value)
                {
                    switch (FixedText.attributeNames.indexOf(prefix))
                    {
                        case 0:
                        {
                            FixedText.this.fixed = XmlElementBase.parseBooleanByte(value);
                            return true;
                        }
                        default:
                        {
                            return false;
                        }
                    }
                }
            }
        );

        // An empty element has no end node, so without this return the loop would read on into
        // sibling nodes.
        if (reader.isEmptyElement())
            return;
        // Captured before the loop because the reader's local name changes as it moves; only an
        // end node with this name stops collection.
        String startName = reader.getLocalName();
        boolean f = false;
        // Collect text content up to the matching end element; child elements are skipped,
        // and after a skip the reader is already on the next node.
        while ((f && !reader.isEof() || reader.read())
            && (reader.getNodeType() != 15 || !StringHelper.areEqual(reader.getLocalName(), startName)))
        {
            f = false;
            if (reader.getNodeType() == 1)
            {
                switch (FixedText.attributeNames.indexOf(reader.getLocalName()))
                {
                    default:
                    {
                        reader.skip();
                        f = true;
                        continue;
                    }
                }
            }
            // Only node types 3, 13 and 14 contribute text, and every other node type is passed
            // over without being stored.
            if (reader.getNodeType() != 3 && reader.getNodeType() != 13 && reader.getNodeType() != 14)
            {
                continue;
            }
            // Adjacent text nodes are joined in document order, so text split across several nodes
            // comes back as one string.
            text = StringHelper.concat(text, reader.getValue());
        }
    }

    public FixedText()
    {
        resetDefaults();
    }

    private void resetDefaults()
    {
        // -1 marks the flag as not given, so writeTo leaves out text:fixed.
        fixed = -1;
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);
        if (fixed != -1)
            writer.writeAttribute("text:fixed", fixed == 1 ? "true" : "false");
        if (text != null)
            writer.writeText(text);
        writer.writeEndElement();
    }
}
