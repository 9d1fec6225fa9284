/*
 * Holds cell border settings: the attributes diagonalUp, diagonalDown and outline plus up to seven
 * Border2 children, all found by position in one ATTRIBUTES table. Indexes 0 to 2 name the
 * attributes and 3 to 9 the child elements. The reader constructor resets defaults, reads the
 * attributes, then walks the children and builds a Border2 for each one it recognises.
 * writeAttributes emits the element with its non-default attributes, followed by each present
 * child nested inside it.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class CellBordersElement extends ElementBase {
    /**
     * -1 marks the attribute as absent; any other value came from parseByte.
     */
    private byte diagonalUp;

    private byte diagonalDown;

    /**
     * Defaults to true, and only false is written back.
     */
    private boolean outline;

    private Border2 left;

    private Border2 right;

    private Border2 top;

    private Border2 bottom;

    private Border2 diagonal;

    private Border2 vertical;

    private Border2 horizontal;

    private static final KeywordTable ATTRIBUTES = new KeywordTable("diagonalUp", "diagonalDown", "outline", "left", "right", "top", "bottom", "diagonal", "vertical", "horizontal");

    /**
     * writeAttributes compares against these sentinels, so changing one means changing its check
     * too; the Border2 children are not reset and stay null until read.
     */
    private void resetFields() {
        this.diagonalUp = -1;
        this.diagonalDown = -1;
        this.outline = true;
    }

    public CellBordersElement(final XmlReader reader) {
        resetFields();

        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String ns, String value) {
                switch (ATTRIBUTES.indexOf(ns)) {
                    case 0:
                        diagonalUp = parseByte(value);
                        return true;
                    case 1:
                        diagonalDown = parseByte(value);
                        return true;
                    case 2:
                        outline = LongFormatter.parseBoolean(value);
                        return true;
                    default:
                        return false;
                }
            }
        });

        // Child elements are read from the outer reader, not the handler argument.
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader current) {
                // Child names share the attribute table, so only indexes 3 to 9 apply here; a
                // repeated child, such as two left elements, keeps only the last Border2 built.
                switch (ATTRIBUTES.indexOf(reader.getLocalName())) {
                    case 3:
                        left = new Border2(reader);
                        break;
                    case 4:
                        right = new Border2(reader);
                        break;
                    case 5:
                        top = new Border2(reader);
                        break;
                    case 6:
                        bottom = new Border2(reader);
                        break;
                    case 7:
                        diagonal = new Border2(reader);
                        break;
                    case 8:
                        vertical = new Border2(reader);
                        break;
                    case 9:
                        horizontal = new Border2(reader);
                        break;
                    default:
                        // An unrecognised child returns false, telling readChildren it was not
                        // consumed.
                        return false;
                }
                return true;
            }
        });
    }

    public CellBordersElement() {
        resetFields();
    }

    @Override
    public void writeAttributes(String ns, XmlWriter writer, String localName) {
        writer.writeStartElement(ns, localName, null);
        if (this.diagonalUp != -1) {
            // Any stored value other than 1 is written as "0": "1" round-trips as "1", "0" as "0",
            // and an absent attribute (-1) is not written at all.
            writer.writeAttribute("diagonalUp", diagonalUp == 1 ? "1" : "0");
        }
        if (this.diagonalDown != -1) {
            writer.writeAttribute("diagonalDown", diagonalDown == 1 ? "1" : "0");
        }
        if (this.outline != true) {
            writer.writeAttribute("outline", outline ? "1" : "0");
        }
        // Children are written inside this element after all attributes, in the fixed order left,
        // right, top, bottom, diagonal, vertical, horizontal, whatever their input order, each
        // with "ssml" as the namespace argument.
        if (left != null) {
            left.writeAttributes("ssml", writer, "left");
        }
        if (right != null) {
            right.writeAttributes("ssml", writer, "right");
        }
        if (top != null) {
            top.writeAttributes("ssml", writer, "top");
        }
        if (bottom != null) {
            bottom.writeAttributes("ssml", writer, "bottom");
        }
        if (diagonal != null) {
            diagonal.writeAttributes("ssml", writer, "diagonal");
        }
        if (vertical != null) {
            vertical.writeAttributes("ssml", writer, "vertical");
        }
        if (horizontal != null) {
            horizontal.writeAttributes("ssml", writer, "horizontal");
        }

        writer.writeEndElement();
    }
}
