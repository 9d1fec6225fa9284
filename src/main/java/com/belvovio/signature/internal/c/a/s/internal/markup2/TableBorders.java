/*
 * Holds the borders of a table part: eight optional line styles named left, right, top, bottom,
 * insideH, insideV, tl2br and tr2bl, plus an optional extension list. The reader constructor keeps
 * each recognized child as it appears, and the add methods create each border once for code that
 * builds borders directly. writeTo writes whatever is set under the "a" prefix in a fixed order,
 * and the getters return null for absent parts.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class TableBorders extends XmlElementBase {
    public TableBorders(final XmlReader reader) {
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader current) {
                // Indexes follow the NAMES order, so inserting a name there shifts every case
                // after it. A repeated child replaces the one read earlier, and unknown children
                // return false to readChildren.
                switch (NAMES.indexOf(reader.getName())) {
                    case 0: {
                        left = new ThemeableLineStyle(reader);
                        break;
                    }

                    case 1: {
                        right = new ThemeableLineStyle(reader);
                        break;
                    }

                    case 2: {
                        top = new ThemeableLineStyle(reader);
                        break;
                    }

                    case 3: {
                        bottom = new ThemeableLineStyle(reader);
                        break;
                    }

                    case 4: {
                        insideH = new ThemeableLineStyle(reader);
                        break;
                    }

                    case 5: {
                        insideV = new ThemeableLineStyle(reader);
                        break;
                    }

                    case 6: {
                        tl2br = new ThemeableLineStyle(reader);
                        break;
                    }

                    case 7: {
                        tr2bl = new ThemeableLineStyle(reader);
                        break;
                    }

                    case 8: {
                        extLst = new ExtensionList4(reader);
                        break;
                    }

                    default:
                        return false;
                }
                return true;
            }
        });
    }

    /**
     * Leaves every part null, so writeTo produces an empty element until borders are added.
     */
    public TableBorders() {
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String name) {
        // Output order is left, right, top, bottom, insideH, insideV, tl2br, tr2bl, extLst,
        // regardless of input order; null parts are left out.
        writer.writeStartElement(prefix, name, null);
        if (left != null) {
            left.writeTo("a", writer, "left");
        }
        if (right != null) {
            right.writeTo("a", writer, "right");
        }
        if (top != null) {
            top.writeTo("a", writer, "top");
        }
        if (bottom != null) {
            bottom.writeTo("a", writer, "bottom");
        }
        if (insideH != null) {
            insideH.writeTo("a", writer, "insideH");
        }
        if (insideV != null) {
            insideV.writeTo("a", writer, "insideV");
        }
        if (tl2br != null) {
            tl2br.writeTo("a", writer, "tl2br");
        }
        if (tr2bl != null) {
            tr2bl.writeTo("a", writer, "tr2bl");
        }
        if (extLst != null) {
            extLst.writeTo("a", writer, "extLst");
        }

        writer.writeEndElement();
    }

    private ThemeableLineStyle left;
    private ThemeableLineStyle right;
    private ThemeableLineStyle top;
    private ThemeableLineStyle bottom;
    private ThemeableLineStyle insideH;
    private ThemeableLineStyle insideV;
    private ThemeableLineStyle tl2br;
    private ThemeableLineStyle tr2bl;
    private ExtensionList4 extLst;

    /**
     * Order matters: the switch in the reader constructor matches on these positions, from 0 for
     * left to 8 for extLst.
     */
    private static final KeywordTable NAMES = new KeywordTable("left", "right", "top", "bottom", "insideH", "insideV", "tl2br", "tr2bl", "extLst");

    /**
     * Throws if a left border already exists, whether it was read or added earlier. Otherwise it
     * creates an empty style, stores it and returns it for the caller to fill. Each add method
     * below keeps the same once-only rule for its own border.
     */
    public final ThemeableLineStyle addLeft() {
        if (left != null)
            throw new Exception("Only one <left> element can be added.");
        left = new ThemeableLineStyle();
        return left;
    }

    public final ThemeableLineStyle addRight() {
        if (right != null)
            throw new Exception("Only one <right> element can be added.");
        right = new ThemeableLineStyle();
        return right;
    }

    public final ThemeableLineStyle addTop() {
        if (top != null)
            throw new Exception("Only one <top> element can be added.");
        top = new ThemeableLineStyle();
        return top;
    }

    public final ThemeableLineStyle addBottom() {
        if (bottom != null)
            throw new Exception("Only one <bottom> element can be added.");
        bottom = new ThemeableLineStyle();
        return bottom;
    }

    public final ThemeableLineStyle addInsideH() {
        if (insideH != null)
            throw new Exception("Only one <insideH> element can be added.");
        insideH = new ThemeableLineStyle();
        return insideH;
    }

    public final ThemeableLineStyle addInsideV() {
        if (insideV != null)
            throw new Exception("Only one <insideV> element can be added.");
        insideV = new ThemeableLineStyle();
        return insideV;
    }

    public final ThemeableLineStyle addTl2br() {
        if (tl2br != null)
            throw new Exception("Only one <tl2br> element can be added.");
        tl2br = new ThemeableLineStyle();
        return tl2br;
    }

    public final ThemeableLineStyle addTr2bl() {
        if (tr2bl != null)
            throw new Exception("Only one <tr2bl> element can be added.");
        tr2bl = new ThemeableLineStyle();
        return tr2bl;
    }

    /**
     * The value is cast, so anything that is not an ExtensionList4 throws ClassCastException. Null
     * passes the cast and removes the list from the output. Unlike the add methods, this replaces
     * any existing value.
     */
    public final void setExtLst(CopyableElement value) {
        extLst = (ExtensionList4) value;
    }

    public final ThemeableLineStyle getLeft() {
        return left;
    }

    public final ThemeableLineStyle getRight() {
        return right;
    }

    public final ThemeableLineStyle getTop() {
        return top;
    }

    public final ThemeableLineStyle getBottom() {
        return bottom;
    }

    public final ThemeableLineStyle getInsideH() {
        return insideH;
    }

    public final ThemeableLineStyle getInsideV() {
        return insideV;
    }

    public final ThemeableLineStyle getTl2br() {
        return tl2br;
    }

    public final ThemeableLineStyle getTr2bl() {
        return tr2bl;
    }

    /**
     * Returns the stored ExtensionList4 typed as CopyableElement, or null when none was read or
     * set.
     */
    public final CopyableElement getExtLst() {
        return extLst;
    }
}
