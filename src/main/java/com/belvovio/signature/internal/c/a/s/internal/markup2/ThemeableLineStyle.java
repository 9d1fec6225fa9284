package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * Represents a line style given either as an ln or as an lnRef element.
 */
public class ThemeableLineStyle extends ElementBase {
    /**
     * The line style element, named "ln" or "lnRef".
     */
    private NamedValue lineStyle;
    /**
     * Positions 0 and 1 must match the names stored in NamedValue, because writeTo picks the cast
     * by looking up the stored name.
     */
    private static final KeywordTable attributeNames;

    /**
     * Holds at most one line style. If both ln and lnRef appear, the child read last wins.
     */
    public ThemeableLineStyle(XmlReader reader) {
        /*
        Read all child elements:
        */
        this.readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader element) {
                switch (attributeNames.indexOf(reader.getLocalName())) {
                    /*
                    Element <ln>:
                    */
                    case 0:
                        lineStyle = new NamedValue("ln", new LineProperties(reader));
                        return true;
                    /*
                    Element <lnRef>:
                    */
                    case 1:
                        lineStyle = new NamedValue("lnRef", new ColorChoice7(reader));
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    /**
     * Creates a new instance of the {@link ThemeableLineStyle} class.
     */
    public ThemeableLineStyle() {
    }

    /**
     * Writes attributes and child elements to the XML writer.
     *
     * @param prefix XML namespace prefix.
     * @param writer XML writer.
     */
    @Override
    public void writeTo(String prefix, XmlWriter writer, String elementName) {
        /*
        start of the XML-element
        */
        writer.writeStartElement(prefix, elementName, null);

        /*
        Write all child elements:
        */

        /*
        Element <ln>:
        */
        if (this.lineStyle != null) {
            // A stored name outside the table matches no case, so no child is written and the
            // element stays empty.
            switch (attributeNames.indexOf(this.lineStyle.getName())) {
                case 0:
                    ((LineProperties) this.lineStyle.getValue()).writeTo("a", writer, this.lineStyle.getName());
                    break;
                /*
                Element <lnRef>:
                */
                case 1:
                    ((ColorChoice7) this.lineStyle.getValue()).writeTo("a", writer, this.lineStyle.getName());
                    break;
            }
        }

        /*
        end of the XML-element
        */
        writer.writeEndElement();
    }

    /**
     * Creates an empty ln or lnRef for the caller to fill in. Throws when a style is already
     * present, whether it was read or created, and for any name other than ln or lnRef.
     */
    public final NamedValue createLineStyle(String lineStyleName) {
        if (this.lineStyle != null)
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("ThemeableLineStyle already is initialized.");

        switch (attributeNames.indexOf(lineStyleName)) {
            case 0:
                this.lineStyle = new NamedValue("ln", new LineProperties());
                break;
            case 1:
                this.lineStyle = new NamedValue("lnRef", new ColorChoice7());
                break;
            default:
                throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception(StringHelper.concat(new String[]{"Wrong element: ", lineStyleName}));
        }

        // The stored instance itself is returned, so edits made to its value are written out
        // later.
        return this.lineStyle;
    }

    static {
        attributeNames =
                new KeywordTable(
                        "ln",
                        "lnRef");
    }

    /**
     * Get Line style. (e.g. ln, lnRef etc.)
     */
    public final NamedValue getLineStyle() {
        return this.lineStyle;
    }
}
