/*
 * Models a fill-properties element that holds at most one fill choice. The fill is stored as a
 * NamedValue that pairs the child element name with the object parsed for it. Reading from XML
 * builds the object type that matches each recognized child name. createFill builds the same kind
 * of empty object on an instance that has no fill yet, and it refuses a second call. writeTo uses
 * the stored name to choose the cast, then writes the fill under the "a" prefix with that name, so
 * the name and the object type must always match.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class FillProperties2 extends ElementBase {

    /**
     * Stays null until a fill is read or created. Once set, its name is one of the six keywords in
     * tagNames.
     */
    private NamedValue fill;
    /**
     * The order of this table fixes the case numbers in all three switches, from 0 for noFill to 5
     * for grpFill.
     */
    private static final KeywordTable tagNames =
            new KeywordTable("noFill", "solidFill", "gradFill", "blipFill", "pattFill", "grpFill");

    public FillProperties2(final XmlReader reader) {
        parseChildren(
                reader,
                new ElementBase.ChildHandler() {
                    @Override
                    public boolean handle(XmlReader childReader) {
                        // If several fill children appear, each one replaces the last, so only the
                        // final fill is kept.
                        switch (FillProperties2.tagNames.indexOf(reader.getLocalName())) {
                            case 0: // noFill

                                fill = new NamedValue("noFill", new MainNamespaceElement(reader));
                                break;

                            case 1: // solidFill

                                fill = new NamedValue("solidFill", new ColorElement3(reader));
                                break;

                            case 2: // gradFill

                                fill = new NamedValue("gradFill", new GradientFillProperties(reader));
                                break;

                            case 3: // blipFill

                                fill = new NamedValue("blipFill", new BlipFill(reader));
                                break;

                            case 4: // pattFill

                                fill = new NamedValue("pattFill", new PatternFill(reader));
                                break;

                            case 5: // grpFill

                                fill = new NamedValue("grpFill", new GenericElement6(reader));
                                break;

                            // Any other child is reported as not handled.
                            default:
                                return false;
                        }

                        return true;
                    }
                }
        );
    }

    public FillProperties2() {
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String elementName) {
        writer.writeStartElement(prefix, elementName, null);
        // When no fill is set, only the start and end tags are written.
        if (fill != null) {
            // There is no default branch, so a name outside the table writes nothing between the
            // tags.
            switch (FillProperties2.tagNames.indexOf(this.fill.getName())) {
                case 0: // noFill

                    ((MainNamespaceElement) this.fill.getValue()).writeTo("a", writer, this.fill.getName());
                    break;

                case 1: // solidFill

                    ((ColorElement3) this.fill.getValue()).writeTo("a", writer, this.fill.getName());
                    break;

                case 2: // gradFill

                    ((GradientFillProperties) this.fill.getValue()).writeTo("a", writer, this.fill.getName());
                    break;

                case 3: // blipFill

                    ((BlipFill) this.fill.getValue()).writeTo("a", writer, this.fill.getName());
                    break;

                case 4: // pattFill

                    ((PatternFill) this.fill.getValue()).writeTo("a", writer, this.fill.getName());
                    break;

                case 5: // grpFill

                    ((GenericElement6) this.fill.getValue()).writeTo("a", writer, this.fill.getName());
                    break;
            }
        }

        writer.writeEndElement();
    }

    public final NamedValue createFill(String name) {
        // Only one fill may be created. A second call throws, and so does a call after parsing has
        // already set a fill.
        if (fill != null) {
            throw new Exception("FillProperties already is initialized.");
        }

        switch (FillProperties2.tagNames.indexOf(name)) {
            case 0: // noFill

                fill = new NamedValue("noFill", new MainNamespaceElement());
                break;

            case 1: // solidFill

                fill = new NamedValue("solidFill", new ColorElement3());
                break;

            case 2: // gradFill

                fill = new NamedValue("gradFill", new GradientFillProperties());
                break;

            case 3: // blipFill

                fill = new NamedValue("blipFill", new BlipFill());
                break;

            case 4: // pattFill

                fill = new NamedValue("pattFill", new PatternFill());
                break;

            case 5: // grpFill

                fill = new NamedValue("grpFill", new GenericElement6());
                break;

            // An unknown name such as "pictFill" throws with the message "Wrong element:
            // pictFill", and fill stays null.
            default:
                throw new Exception(StringHelper.concat(new String[]{"Wrong element: ", name}));
        }

        // Returns the new NamedValue so the caller can fetch and configure the empty fill object
        // inside it.
        return fill;
    }

    public final NamedValue getFill() {
        return fill;
    }
}
