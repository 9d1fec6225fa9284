/*
 * Holds one node of a drawing tree: its styles, fill, child shapes, parent group and index, each
 * with a plain getter and setter. No field is given a starting value, so children, styles, fill
 * and parent are null and index is 0 until set. The getters return the stored array and list
 * themselves, so changing them changes the node.
 */
package com.belvovio.signature.internal.external.vendor.imaging.internal.cdrmodel;

import com.belvovio.signature.internal.external.vendor.imaging.fileformats.cdr.objects.CdrStyle;
import com.belvovio.signature.internal.external.vendor.imaging.internal.fills.FillStyle;

import java.util.List;

/// Path node.
public class PathNode {

    /// Style.
    private CdrStyle[] styles;

    /// Fill
    private FillStyle fill;

    /// Children.
    private List<CdrShape> children;

    /// Parent
    private CdrGroup parent;

    /// Index of element
    private int index;

    /// Style.
    public final CdrStyle[] getStyles() {
        return styles;
    }

    public final void setStyles(CdrStyle[] value) {
        styles = value;
    }

    /// Fill
    public final FillStyle getFill() {
        return fill;
    }

    public final void setFill(FillStyle value) {
        fill = value;
    }

    /// Children.
    public final List<CdrShape> getChildren() {
        // Null until setChildren is called.
        return children;
    }

    public final void setChildren(List<CdrShape> value) {
        children = value;
    }

    /// Parent
    public final CdrGroup getParent() {
        return parent;
    }

    public final void setParent(CdrGroup value) {
        parent = value;
    }

    /// Index of element
    public final int getIndex() {
        return index;
    }

    public final void setIndex(int value) {
        index = value;
    }
}
