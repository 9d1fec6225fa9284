/*
 * Models a DrawingML paragraph: optional paragraph properties, an ordered list of run, break,
 * field and math children, and optional end-of-paragraph run properties. The reading constructor
 * sorts each child element by local name into one of these slots. List children are wrapped in
 * NamedValue entries so their document order survives. writeElement always emits pPr first, then
 * the list in stored order, then endParaRPr, whatever order they were read in. Code that builds a
 * paragraph uses the create methods, which allow only one pPr and one endParaRPr and limit list
 * children to the four list kinds.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class Paragraph extends XmlElementBase {

    private ParagraphProperties paragraphProperties;
    /**
     * Each entry pairs an element name with its parsed object; the name decides which cast
     * writeElement applies, so the two must match.
     */
    private List<NamedValue> children;
    private TextRunProperties endRunProperties;
    /**
     * Positions matter: 0 and 5 are the single-valued properties, 1 to 4 are the list kinds, and
     * reading, writing and createChild all switch on these indices.
     */
    private static final KeywordTable elementKeys = new KeywordTable("pPr", "r", "br", "fld", "m", "endParaRPr");

    public Paragraph(XmlReader reader) {
        // The list must exist before reading, because the child handler appends to it.
        initChildren();
        this.readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                switch (elementKeys.indexOf(reader.getLocalName())) {
                    case 0: // pPr
                        // A second pPr child replaces the first instead of failing; only
                        // createParagraphProperties rejects a duplicate.
                        paragraphProperties = new ParagraphProperties(reader);
                        break;
                    case 1: // r
                        TextRunElement textRun = new TextRunElement(reader);
                        children.addItem(new NamedValue("r", textRun));
                        break;
                    case 2: // br
                        RunPropertiesElement2 lineBreak = new RunPropertiesElement2(reader);
                        children.addItem(new NamedValue("br", lineBreak));
                        break;
                    case 3: // fld
                        TextRun field = new TextRun(reader);
                        children.addItem(new NamedValue("fld", field));
                        break;
                    case 4: // m
                        MathContent mathContent = new MathContent(reader);
                        children.addItem(new NamedValue("m", mathContent));
                        break;
                    case 5: // endParaRPr
                        endRunProperties = new TextRunProperties(reader);
                        break;
                    default:
                        // Unknown child names are reported as not handled and are not stored
                        // anywhere in this object.
                        return false;
                }

                return true;
            }
        });
    }

    public Paragraph() {
        this.initChildren();
    }

    private void initChildren() {
        this.children = new List();
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        // When the writer does not already map the drawingml namespace to the prefix a, the URI is
        // passed so the element carries its namespace; when a is already bound to it, null is
        // passed and the existing binding is relied on.
        if (!"a".equals(writer.lookupPrefix("http://schemas.openxmlformats.org/drawingml/2006/main")))
            writer.writeStartElement(prefix, localName, "http://schemas.openxmlformats.org/drawingml/2006/main");
        else
            writer.writeStartElement(prefix, localName, null);
        if (paragraphProperties != null)
            paragraphProperties.writeElement("a", writer, "pPr");
        Iterator iterator = children.iterator();

        try {
            while (iterator.hasNext()) {
                NamedValue namedValue = (NamedValue) iterator.next();
                // Names at indices 0 and 5 never enter the list, so they have no case; an entry
                // under any other name is skipped without output.
                switch (elementKeys.indexOf(namedValue.getName())) {
                    case 1: // r
                        ((TextRunElement) namedValue.getValue()).writeElement("a", writer, namedValue.getName());
                        break;
                    case 2: // br
                        ((RunPropertiesElement2) namedValue.getValue()).writeElement("a", writer, namedValue.getName());
                        break;
                    case 3: // fld
                        ((TextRun) namedValue.getValue()).writeElement("a", writer, namedValue.getName());
                        break;
                    case 4: // m
                        ((MathContent) namedValue.getValue()).writeElement("a14", writer, namedValue.getName());
                        break;
                }
            }
        } finally {
            // If the iterator implements IDisposable, it is disposed in finally, even when a
            // child's write throws.
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        if (endRunProperties != null)
            endRunProperties.writeElement("a", writer, "endParaRPr");
        writer.writeEndElement();
    }

    /**
     * Throws rather than replacing an existing pPr, whether it was read or created earlier;
     * callers must check getParagraphProperties first.
     */
    public final ParagraphProperties createParagraphProperties() {
        if (paragraphProperties != null)
            throw new Exception("Only one <pPr> element can be added.");
        paragraphProperties = new ParagraphProperties();
        return paragraphProperties;
    }

    public final TextRunProperties createEndRunProperties() {
        if (endRunProperties != null)
            throw new Exception("Only one <endParaRPr> element can be added.");
        endRunProperties = new TextRunProperties();
        return endRunProperties;
    }

    /**
     * Unlike createEndRunProperties, this replaces any existing value and accepts null, which
     * makes writeElement leave out endParaRPr.
     */
    public final void setEndRunProperties(TextRunProperties endRunProperties) {
        this.endRunProperties = endRunProperties;
    }

    /**
     * Builds an empty child of the named kind, appends it after the existing children and returns
     * the entry so the caller can fill it in. For example, createChild("br") adds a
     * RunPropertiesElement2 under the name br, while pPr, endParaRPr or an unknown name throw.
     */
    public final NamedValue createChild(String name) {
        NamedValue namedValue;
        switch (elementKeys.indexOf(name)) {
            case 1: // r
                namedValue = new NamedValue("r", new TextRunElement());
                break;
            case 2: // br
                namedValue = new NamedValue("br", new RunPropertiesElement2());
                break;
            case 3: // fld
                namedValue = new NamedValue("fld", new TextRun());
                break;
            case 4: // m
                namedValue = new NamedValue("m", new MathContent());
                break;
            default:
                throw new Exception(StringHelper.concat(new String[]{"Wrong element: ", name}));
        }

        children.addItem(namedValue);
        return namedValue;
    }

    public final ParagraphProperties getParagraphProperties() {
        return paragraphProperties;
    }

    /**
     * Returns the list object itself, so changes made through it appear in the next writeElement.
     */
    public final List<NamedValue> getChildren() {
        return children;
    }

    public final TextRunProperties getEndRunProperties() {
        return endRunProperties;
    }
}
