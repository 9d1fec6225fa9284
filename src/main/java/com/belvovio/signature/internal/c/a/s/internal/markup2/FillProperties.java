/*
 * Holds one fill choice out of noFill, solidFill, gradFill, blipFill, pattFill and grpFill,
 * pairing the element name with the object that models it. The reader constructor fills the choice
 * from a child element, and createFill builds an empty choice for a caller to fill in.
 * writeElement turns the stored name back into a table index to pick the cast, then writes the
 * choice with the a prefix inside this element.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class FillProperties extends ElementBase {
    // Fill choice for FillProperties
    private NamedValue fill;

    /**
     * This index order drives the reader switch, the writer switch and createFill alike; for
     * example pattFill is 4 in all three.
     */
    private static final KeywordTable elementNames = new KeywordTable(
            "noFill",
            "solidFill",
            "gradFill",
            "blipFill",
            "pattFill",
            "grpFill");

    public FillProperties(XmlReader reader) {
        // Every known child replaces fill, so if several fill children appear only the last one
        // read is kept. Unknown children return false.
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                switch (elementNames.indexOf(reader.getLocalName())) {
                    case 0: {
                        fill = new NamedValue("noFill", new MainNamespaceElement(reader));
                        break;
                    }
                    case 1: {
                        fill = new NamedValue("solidFill", new ColorElement3(reader));
                        break;
                    }
                    case 2: {
                        fill = new NamedValue("gradFill", new GradientFillProperties(reader));
                        break;
                    }
                    case 3: {
                        fill = new NamedValue("blipFill", new BlipFill(reader));
                        break;
                    }
                    case 4: {
                        fill = new NamedValue("pattFill", new PatternFill(reader));
                        break;
                    }
                    case 5: {
                        fill = new NamedValue("grpFill", new GenericElement6(reader));
                        break;
                    }
                    default:
                        return false;
                }

                return true;
            }
        });
    }

    public FillProperties() {
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String name) {
        // If the writer does not report the DrawingML main namespace as bound to the prefix a, the
        // element is started with that namespace URI. If it is already bound to a, null is passed
        // instead.
        if (!"a".equals(writer.lookupPrefix("http://schemas.openxmlformats.org/drawingml/2006/main"))) {
            writer.writeStartElement(prefix, name, "http://schemas.openxmlformats.org/drawingml/2006/main");
        } else {
            writer.writeStartElement(prefix, name, null);
        }

        // The stored name selects the cast, so the name and object have to stay paired exactly as
        // the constructor and createFill build them. A name outside the table writes no child, and
        // only the empty outer element is produced.
        if (fill != null) {
            switch (elementNames.indexOf(fill.getName())) {
                case 0: {
                    ((MainNamespaceElement) fill.getValue()).writeElement("a", writer, fill.getName());
                    break;
                }
                case 1: {
                    ((ColorElement3) fill.getValue()).writeElement("a", writer, fill.getName());
                    break;
                }
                case 2: {
                    ((GradientFillProperties) fill.getValue()).writeElement("a", writer, fill.getName());
                    break;
                }
                case 3: {
                    ((BlipFill) fill.getValue()).writeElement("a", writer, fill.getName());
                    break;
                }
                case 4: {
                    ((PatternFill) fill.getValue()).writeElement("a", writer, fill.getName());
                    break;
                }
                case 5: {
                    ((GenericElement6) fill.getValue()).writeElement("a", writer, fill.getName());
                    break;
                }
                default:
                    break;
            }
        }

        writer.writeEndElement();
    }

    /**
     * Only one fill may be created: a second call throws, as does a call after the reader filled
     * it. For example, createFill("pattFill") maps to index 4, stores a new PatternFill under
     * pattFill and returns the pair. An unlisted name such as "fooFill" throws "Wrong element:
     * fooFill".
     */
    public final NamedValue createFill(String initName) {
        if (fill != null) {
            throw new Exception("FillProperties already is initialized.");
        }

        switch (elementNames.indexOf(initName)) {
            case 0:
                fill = new NamedValue("noFill", new MainNamespaceElement());
                break;
            case 1:
                fill = new NamedValue("solidFill", new ColorElement3());
                break;
            case 2:
                fill = new NamedValue("gradFill", new GradientFillProperties());
                break;
            case 3:
                fill = new NamedValue("blipFill", new BlipFill());
                break;
            case 4: {
                fill = new NamedValue("pattFill", new PatternFill());
                break;
            }
            case 5: {
                fill = new NamedValue("grpFill", new GenericElement6());
                break;
            }
            default:
                throw new Exception(StringHelper.concat(new String[]{"Wrong element: ", initName}));
        }

        return fill;
    }

    public final NamedValue getFill() {
        return fill;
    }
}
