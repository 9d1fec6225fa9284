/*
 * Lays children out in wrapping rows: placeChildren walks them in order, appending each to the
 * current row while it fits the available width and otherwise starting a new row below. Positions
 * are mirrored from the right edge of this node's width, so the first child sits at the right.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class WrappedLineLayout extends LineLayout {

    public WrappedLineLayout(ContentNode content) {
        super(content);
    }

    @Override
    void arrangeChildren() {
        lineHeight = offsetY = lineWidth = 0;

        placeChildren(0, 0, 0);
        // cloned receives the heights of the finished rows plus the last row's height and the top
        // margin.
        cloned = offsetY + lineHeight;
        if (margins != null)
            cloned += margins.getTop();
        expandExtent();
    }

    private void placeChildren(int index, float x, float y) {
        if (index >= children.size())
            return;

        ElementBinding child = TypeConverter.cast(children.get_Item(index), ElementBinding.class);
        // Nested containers are arranged first, so their width and height are known before
        // fitting.
        if (child instanceof ContainerNode)
            ((ContainerNode) child).arrangeChildren();

        // A child wider than the whole width still goes on an empty row, because lineWidth == 0
        // always accepts it.
        if (lineWidth + child.getOptions().getWidth() <= getAvailableWidth() || lineWidth == 0) {
            lineWidth += child.getOptions().getWidth();
            maxWidth = Math.max(lineWidth, maxWidth);
            lineHeight = Math.max(lineHeight, child.getOptions().getHeight());
        } else {
            offsetY += lineHeight;
            y += lineHeight;
            lineWidth = child.getOptions().getWidth();
            maxWidth = Math.max(lineWidth, maxWidth);
            lineHeight = child.getOptions().getHeight();
            x = 0;
        }

        placeChildren(index + 1, x + child.getOptions().getWidth(), y);

        // This runs after the recursion, so the last child is placed first; for example, width 100
        // and child width 30 at x 0 give point x 70 plus the left margin.
        child.copyStateTo(
                new FloatPoint(getOptions().getWidth() - x - child.getOptions().getWidth()
                        + (margins != null ? margins.getLeft() : 0),
                        y + (margins != null ? margins.getTop() : 0)));
    }

}
