/*
 * Holds one text run: optional run properties from an rPr child and the text of a t child. It has
 * no defaults, so both fields stay null until they are read. writeXml emits rPr only when it is
 * present and always emits t through writeTextElement.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class TextRun2 extends XmlElementBase {
    /**
     * Run Properties
     */
    private RunProperties2 runProperties;

    /**
     * Text
     */
    private String text;

    public TextRun2(final XmlReader reader) {
        this.readChildren(reader,
                new XmlElementBase.ChildHandler() {
                    @Override
                    public boolean handleChild(XmlReader childReader) {
                        // rPr and t are matched by name; any other child is declined by returning
                        // false, while the two handled cases break out to return true.
                        switch (attributeKeys.indexOf(reader.getName())) {
                            case 0:
                                runProperties = new RunProperties2(reader);
                                break;
                            case 1:
                                text = reader.readElementText();
                                // An empty t element has nothing further to read, so the appending
                                // loop below is skipped.
                                if (reader.isEmptyElement()) break;

                                // Append the remaining text pieces up to the closing tag
                                while (reader.getNodeType() != 15) {
                                    reader.moveNext();
                                    text = StringHelper.concat(text, reader.readElementText());
                                }
                                break;
                            default:
                                return false;
                        }
                        return true;
                    }
                });
    }

    public TextRun2() {
    }

    private static final KeywordTable attributeKeys =
            new KeywordTable("rPr", "t");

    @Override
    public void writeXml(String ns, XmlWriter writer, String elementName) {
        writer.writeStartElement(ns, elementName, null);

        if (runProperties != null) runProperties.writeXml("ssml", writer, "rPr");
        writeTextElement("ssml", writer, "t", text, true);

        writer.writeEndElement();
    }

    public final String getText() {
        return this.text;
    }
}
