package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Table Border elements
 */
public class Borders extends ElementBase {

    private RatioElement left;
    private RatioElement top;
    private RatioElement right;
    private RatioElement bottom;

    /**
     * constructor
     */
    public Borders() {
        // Creates all four sides, so writeTo can call each of them without checks.
        left = new RatioElement();
        top = new RatioElement();
        right = new RatioElement();
        bottom = new RatioElement();
    }

    /**
     * Creates an instance of this class and initializes it from Xml reader.
     *
     * @param reader Xml reader to read element attributes and child elements.
     */
    public Borders(final XmlReader reader) {
        this();
        // Assigns only the sides present as children; a side with no matching child keeps the
        // empty element created by the no-argument constructor.
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean onChild(XmlReader current) {
                switch (attributeNames.lookup(reader.getLocalName())) {
                    case 0:
                        left = new RatioElement(reader);
                        return true;
                    case 1:
                        top = new RatioElement(reader);
                        return true;
                    case 2:
                        right = new RatioElement(reader);
                        return true;
                    case 3:
                        bottom = new RatioElement(reader);
                        return true;
                }
                return false;
            }
        });
    }

    /**
     * Write attributes and elements to XML writer object.
     *
     * @param prefix    Namespace prefix.
     * @param writer    XML writer where to write tags.
     * @param localName Tag name without namespace prefix.
     */
    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        // Sides are always written in the order l, t, r, b with prefix "a", whatever their order
        // in the input.
        writer.writeStartElement(prefix, localName, null);
        left.writeTo("a", writer, "l");
        top.writeTo("a", writer, "t");
        right.writeTo("a", writer, "r");
        bottom.writeTo("a", writer, "b");
        writer.writeEndElement();
    }

    /**
     * Lookup index maps to a side: 0 left, 1 top, 2 right, 3 bottom.
     */
    private static final KeywordTable attributeNames =
            new KeywordTable(new String[]{
                    "l",
                    "t",
                    "r",
                    "b"
            });

    /*
     * Left
     */

    /**
     * Gets left border.
     */
    public final RatioElement getLeft() {
        return left;
    }

    /*
     * Top
     */

    /**
     * Gets top border.
     */
    public final RatioElement getTop() {
        return top;
    }

    /*
     * Right
     */

    /**
     * Gets right border.
     */
    public final RatioElement getRight() {
        return right;
    }

    /*
     * Bottom
     */

    /**
     * Gets bottom border.
     */
    public final RatioElement getBottom() {
        return bottom;
    }
}
