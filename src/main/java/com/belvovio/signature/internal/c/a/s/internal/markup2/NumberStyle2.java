/*
 * Reads and writes a number style element with an optional format string, a letter-sync flag and
 * its text content. Attributes come first through ATTRIBUTE_NAMES. Then, unless the element is
 * empty, the constructor walks the reader by hand, appending text nodes, until the end tag with
 * the same name. writeXml emits each attribute only when set and writes the content escaped as raw
 * text.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.core.office.runtime.ms.System.StringHelper;
import com.belvovio.signature.internal.core.office.runtime.ms.System.Xml.XmlReader;

public class NumberStyle2 extends XmlElementBase
{
    private String numFormat;
    /**
     * -1 means not set. On write, only 1 becomes "true", and any other value except -1 becomes
     * "false".
     */
    private byte letterSync;
    private String content;
    private static final com.belvovio.signature.internal.util2.KeywordTable ATTRIBUTE_NAMES = new com.belvovio.signature.internal.util2.KeywordTable(
            "style:num-format",
            "style:num-letter-sync");

    public NumberStyle2(XmlReader reader)
    {
        resetLetterSync();
        readAttributes(reader, new AttributeHandler()
        {
            @Override
            public boolean handle(String name, String value)
            {
                switch (ATTRIBUTE_NAMES.indexOf(name))
                {
                    case 0:
                        NumberStyle2.this.numFormat = value;

                        return true;
                    case 1:
                        NumberStyle2.this.letterSync = XmlElementBase.parseByte(value);

                        return true;
                    default:
                        return false;
                }
            }
        });
        // An empty element has no content or end tag, so content stays null and the loop is not
        // entered.
        if (reader.isEmptyElement()) {
            return;
        }
        // Saved so the loop stops at an end node with this same name, not at the end of some
        // nested element.
        String startName = reader.getName();
        boolean skipped = false;
        // Collect text content up to the matching end element; child elements are skipped
        while (((skipped && !reader.isEof()) || reader.moveNext())
                && ((reader.nodeType() != 15) || !StringHelper.equalsValue(reader.getName(), startName)))
        {
            // After skipElement the loop does not call moveNext and examines the current node
            // directly. It stops early only when end of input is reached.
            skipped = false;
            if (reader.nodeType() == 1)
            {
                // The switch has only a default, so every child element is skipped whatever its
                // name.
                switch (ATTRIBUTE_NAMES.indexOf(reader.getName()))
                {
                    default:
                        reader.skipElement();
                        skipped = true;
                }
            }
            else if ((reader.nodeType() == 3) || (reader.nodeType() == 13) || (reader.nodeType() == 14))
            {
                // Text pieces are appended in reading order, so content split across several nodes
                // is joined into one string.
                content = StringHelper.concat(content, reader.getText());
            }
        }
    }

    public NumberStyle2()
    {
        resetLetterSync();
    }

    private void resetLetterSync()
    {
        letterSync = -1;
    }

    /**
     * Replaces & first, so the ampersands in the entities added for < and > are not escaped again.
     * For example, "a<b&c" becomes "a&lt;b&amp;c".
     */
    private static String escapeText(String text)
    {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    @Override
    public void writeXml(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);
        if (numFormat != null)
            writer.writeAttribute("style:num-format", numFormat);
        if (letterSync != -1)
            writer.writeAttribute("style:num-letter-sync", letterSync == 1 ? "true" : "false");
        if (content != null)
            writer.writeRaw(escapeText(content));
        writer.writeEndElement();
    }
}
