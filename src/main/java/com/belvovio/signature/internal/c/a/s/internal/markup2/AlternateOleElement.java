/*
 * Holds up to two OLE picture shapes, a VML-based choice and a plain fallback, and writes them as
 * a markup-compatibility alternate-content block. The reader constructor fills exactly one of the
 * two, chosen by the current element's prefix, and each create method lets a caller fill its slot
 * once. write emits the mc:AlternateContent wrapper only when a choice exists. Otherwise it writes
 * just the fallback, or nothing when both slots are empty.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlNamespaces;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class AlternateOleElement extends ElementBase {
    private PictureShape fallbackOle;
    private PictureShape choiceOle;

    /**
     * A "v"-prefixed element goes to the choice slot only while the VML namespace is in the
     * supported set. Every other element, including a "v" one when VML is not supported, becomes
     * the fallback.
     */
    AlternateOleElement(XmlReader reader) {
        if (XmlNamespaces.SUPPORTED.contains("urn:schemas-microsoft-com:vml")
                && "v".equals(reader.getPrefix())) {
            this.choiceOle = new PictureShape(reader);
        } else {
            this.fallbackOle = new PictureShape(reader);
        }
    }

    AlternateOleElement() {
    }

    @Override
    public void write(String ns, XmlWriter writer, String name) {
        if (this.choiceOle != null) {
            writer.writeStartElement("mc", "AlternateContent", "http://schemas.openxmlformats.org/markup-compatibility/2006");

            if (this.choiceOle != null) {
                // The choice is written under the fixed "p" prefix and declares xmlns:v itself so
                // that Requires="v" resolves. The fallback keeps the caller's ns.
                writer.writeStartElement("mc", "Choice", null);
                writer.writePrefixedAttribute("xmlns", "v", null, "urn:schemas-microsoft-com:vml");
                writer.writeAttribute("Requires", "v");
                this.choiceOle.write("p", writer, "oleObj");
                writer.writeEndElement();
            }
            if (this.fallbackOle != null) {
                writer.writeStartElement("mc", "Fallback", null);
                this.fallbackOle.write(ns, writer, "oleObj");
                writer.writeEndElement();
            }
            writer.writeEndElement();
        } else if (this.fallbackOle != null) {
            this.fallbackOle.write(ns, writer, "oleObj");
        }
    }

    /**
     * Throws when the fallback slot is already filled, including when the reader constructor
     * filled it.
     */
    public final PictureShape createFallbackOle() {
        if (this.fallbackOle != null)
            throw new Exception("Only one <oleObj> element can be added.");
        this.fallbackOle = new PictureShape();
        return this.fallbackOle;
    }

    public final PictureShape createChoiceOle() {
        if (this.choiceOle != null)
            throw new Exception("Only one <oleObj> element can be added.");
        this.choiceOle = new PictureShape();
        return this.choiceOle;
    }

    public final PictureShape getFallbackOle() {
        return this.fallbackOle;
    }

    public final PictureShape getChoiceOle() {
        return this.choiceOle;
    }
}
