/*
 * Holds one chart style in up to two forms: a plain style and a c14 choice style. The reader
 * constructor fills exactly one of them, chosen by a namespace test on the reader; the add methods
 * let code that builds the element create each form once. writeElement writes the element itself,
 * with no wrapper of its own. When a choice style exists, it goes inside mc:AlternateContent with
 * the plain style as the Fallback; otherwise only the plain style is written.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlNamespaces;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.yd;

public class FormattingElementList extends XmlElementBase {
    private ByteValueElement fallbackStyle;
    private ChartValue choiceStyle;

    @Override // com.belvovio.signature.internal.c.a.s.internal.markup2.XmlElementBase
    public void writeElement(String prefix, XmlWriter xmlWriter, String localName) {
        // A c14 style is written inside mc:AlternateContent, with the plain style as the fallback
        if (this.choiceStyle != null) {
            xmlWriter.writeStartElement("mc", "AlternateContent", "http://schemas.openxmlformats.org/markup-compatibility/2006");
            if (this.choiceStyle != null) {
                xmlWriter.writeStartElement("mc", "Choice", null);
                xmlWriter.writeAttribute("xmlns", "c14", null, "http://schemas.microsoft.com/office/drawing/2007/8/2/chart");
                xmlWriter.writeAttributeString("Requires", "c14");
                this.choiceStyle.writeElement("cht14", xmlWriter, "style");
                xmlWriter.writeEndElement();
            }
            // Without a plain style, the AlternateContent holds only the Choice.
            if (this.fallbackStyle != null) {
                xmlWriter.writeStartElement("mc", "Fallback", null);
                this.fallbackStyle.writeElement(prefix, xmlWriter, "style");
                xmlWriter.writeEndElement();
            }
            xmlWriter.writeEndElement();
            return;
        }
        // With no choice style, the plain style is written directly under the caller's prefix;
        // when both are null nothing is written at all.
        if (this.fallbackStyle != null) {
            this.fallbackStyle.writeElement(prefix, xmlWriter, "style");
        }
    }

    FormattingElementList(yd xmlReader) {
        // The choice form is built only when XmlNamespaces.NAMES has the c14 chart URI and
        // xmlReader.i8() equals "c14"; in every other case the element is read as the plain style.
        if (!XmlNamespaces.NAMES.contains("http://schemas.microsoft.com/office/drawing/2007/8/2/chart") || !"c14".equals(xmlReader.i8())) {
            this.fallbackStyle = new ByteValueElement(xmlReader);
        } else {
            this.choiceStyle = new ChartValue(xmlReader);
        }
    }

    FormattingElementList() {
    }

    /**
     * Allowed once; a second call throws, including when the reader constructor already set the
     * plain style.
     */
    public final ByteValueElement addFallbackStyle() {
        if (this.fallbackStyle != null) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <style> element can be added.");
        }
        this.fallbackStyle = new ByteValueElement();
        return this.fallbackStyle;
    }

    /**
     * Allowed once; a second call throws, including when the reader constructor already read a c14
     * style.
     */
    public final ChartValue addChoiceStyle() {
        if (this.choiceStyle != null) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <style> element can be added.");
        }
        this.choiceStyle = new ChartValue();
        return this.choiceStyle;
    }

    public final ByteValueElement getFallbackStyle() {
        return this.fallbackStyle;
    }

    public final ChartValue getChoiceStyle() {
        return this.choiceStyle;
    }
}
