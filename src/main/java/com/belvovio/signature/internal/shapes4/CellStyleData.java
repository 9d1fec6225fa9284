/*
 * Holds a cell style's font, fill and border formats, along with an optional style name and a
 * children list. Fill and border are created on first access, but the font is created only through
 * ensureFont, so getFont can return null. copyFrom always takes the name, but it copies the
 * formats and children only when the source has no style name. isEquivalentTo compares formats
 * pairwise with isSameAs and compares children only by size.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.system.core.collections.ListUtil;
import java.util.ArrayList;

class CellStyleData {

    private FontFormat font;
    private FillFormat fill;
    private BorderFormat border;

    String styleName;
    private Object owner;
    ArrayList children;

    CellStyleData(Object owner) {
        this.owner = owner;
    }

    BorderFormat getBorder() {
        if (border == null)
            border = new BorderFormat();
        return border;
    }

    FillFormat getFill() {
        if (fill == null)
            fill = new FillFormat();
        return fill;
    }

    FontFormat getFont() {
        return font;
    }

    FontFormat ensureFont() {
        if (font == null)
            font = new FontFormat();
        return font;
    }

    /**
     * When the source is named, only the name is copied, and formats already set here are kept
     * rather than cleared. The copied children list is a new list holding the same elements.
     */
    void copyFrom(CellStyleData w) {

        styleName = w.styleName;

        if (styleName == null) {
            if (w.font != null) {
                font = new FontFormat();
                ensureFont().copyFrom(w.font);
            }
            if (w.fill != null) {
                fill = new FillFormat();
                fill.copyFrom(w.fill);
            }
            if (w.border != null) {
                border = new BorderFormat();
                border.copyFrom(w.border);
            }

            if (w.children != null) {
                children = new ArrayList();
                ListUtil.addAll(children, w.children);
            }
        }
    }

    /**
     * Each part must be absent on both sides, or present on both and alike; style names are not
     * compared.
     */
    boolean isEquivalentTo(CellStyleData w) {
        if ((font != null || w.font != null)
                && (font == null || w.font == null || !font.isSameAs(w.font)))
            return false;

        if ((fill != null || w.fill != null)
                && (fill == null || w.fill == null || !fill.isSameAs(w.fill)))
            return false;

        if ((border != null || w.border != null)
                && (border == null || w.border == null || !border
                .isSameAs(w.border)))
            return false;

        // Children count as equal whenever the two lists have the same size, whatever their
        // elements.
        if ((children != null || w.children != null)
                && (children == null || w.children == null || children.size() != w.children
                .size()))
            return false;

        return true;
    }

}
