/*
 * Writes a text run collection as text:p paragraphs built from text:span elements.
 * writeFormattedText cuts the text at the ranges of the font settings returned by a(false, false)
 * and hands each piece to writeTextSpan, which turns newlines into paragraph breaks. Gaps between
 * ranges and text after the last range use the collection's k() style index.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.cells.engine.core.system.lang.StringUtil;

import java.util.ArrayList;

class TextParagraphWriter
{
    static void writeFormattedText(XmlWriter xmlWriter, FontSettingCollection fontSettingCollection,
                                   String styleName) throws Exception
    {
        // Null or empty text writes nothing, not even an empty paragraph.
        if (fontSettingCollection == null || fontSettingCollection.getText() == null ||
            ("").equals(fontSettingCollection.getText()))
        {
            return;
        }

        String text = fontSettingCollection.getText();

        xmlWriter.startElement("text:p");
        if (!StringUtil.isNullOrEmpty(styleName))
            xmlWriter.writeFullAttribute("text", "style-name", null, styleName);

        ArrayList settings = fontSettingCollection.a(false, false);
        if (settings.size() == 0)
        {
            writeTextSpan(xmlWriter, text, fontSettingCollection.k(), styleName);
            xmlWriter.endElement();
            return;
        }

        // searchOffset is the index of the last character already written, starting at -1.
        // Example: "Hello world" with one range at 6 of length 5 writes the gap "Hello " in the
        // default style, then "world" in the range's style; searchOffset becomes 10 and no tail
        // remains.
        int searchOffset = -1;
        FontSetting prevSetting = null;
        for (int i = 0; i < settings.size(); i++)
        {
            FontSetting current = (FontSetting) settings.get(i);
            // A range starting at or past the end stops the loop, so no later ranges are written.
            if (current.getStartIndex() >= text.length()) break;

            if (current.getStartIndex() - searchOffset != 1)
            {
                String spanText = text.substring(searchOffset + 1,
                    searchOffset + 1 + (current.getStartIndex() - searchOffset - 1));
                writeTextSpan(xmlWriter, spanText, fontSettingCollection.k(), styleName);
            }

            String spanText;
            // A range running past the end is cut at the text's end.
            if (current.getStartIndex() + current.getLength() >= text.length())
                spanText = text.substring(current.getStartIndex());
            else
                spanText = text.substring(current.getStartIndex(), current.getStartIndex() + current.getLength());

            // A range without i() falls back to the default style index.
            writeTextSpan(xmlWriter, spanText,
                current.i() == null ? fontSettingCollection.k() :
                    current.i().m(), styleName);

            searchOffset = current.getStartIndex() + current.getLength() - 1;
            if (searchOffset >= text.length()) break;
        }

        if (searchOffset < text.length() - 1)
            writeTextSpan(xmlWriter, text.substring(searchOffset + 1), fontSettingCollection.k(), styleName);

        xmlWriter.endElement();
    }

    private static void writeTextSpan(XmlWriter xmlWriter, String text, int styleIndex,
                                      String parStyleName) throws Exception
    {
        // Each newline closes the open text:p and opens another with the same paragraph style, so
        // one run can span paragraphs; empty lines produce no span but still a break.
        String[] lines = StringUtil.split(text, '\n');
        for (int i = 0; i < lines.length; i++)
        {
            if (!StringUtil.isNullOrEmpty(lines[i]))
            {
                xmlWriter.startElement("text:span");
                // Span style names are T followed by ColumnLabels.toLabel of the style index.
                String label = "T" + ColumnLabels.toLabel(styleIndex);
                xmlWriter.writeFullAttribute("text", "style-name", null, label);
                xmlWriter.writeCharacters(lines[i]);
                xmlWriter.endElement();
            }
            if (i != lines.length - 1)
            {
                xmlWriter.endElement();
                xmlWriter.startElement("text:p");
                if (!StringUtil.isNullOrEmpty(parStyleName))
                    xmlWriter.writeFullAttribute("text", "style-name", null, parStyleName);
            }
        }
    }
}
