package com.belvovio.signature.internal.c.a.pd.internal.layout19;

import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.TextBlock;
import com.belvovio.signature.internal.c.a.pd.internal.texutil.LatexHelper;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils;

import java.util.List;

/**
 * Positions the elements of one PageRow inside hsize according to the current mode, which defaults
 * to FullyJustified.
 */
class RowAligner {
    private DocumentPageSettings settings;
    private TextAlignment.Mode justification = TextAlignment.Mode.FullyJustified;

    /**
     * Initializes new instance of RowAligner class.
     *
     * @param settings Document settings.
     */
    RowAligner(DocumentPageSettings settings) {
        LatexHelper.checkNotNull(settings, "style");
        this.settings = settings;
    }

    /**
     * Align the row elements.
     *
     * @param pageRow Page row.
     */
    void align(PageRow pageRow) {
        LatexHelper.checkNotNull(pageRow, "pageRow");
        switch (justification) {
            case RightJustified:
                alignRight(pageRow);
                break;
            case LeftJustified:
                alignLeft(pageRow);
                break;
            case Center:
                alignCenter(pageRow);
                break;
            case FullyJustified:
                distributeSpacing(pageRow);
                break;
            default:
                // Only reached for a Mode constant that has no case above.
                throw new IllegalArgumentException("Specified parameter can't be processed: "
                        + justification.name());
        }
    }

    private void alignRight(PageRow pageRow) {
        // Align the row to the left first.
        alignLeft(pageRow);

        // The target right edge is hsize plus the left indent. With hsize 345, indent 0 and a
        // right bound of 300, the row shifts right by 45.
        float rightIndent = settings.getLeftIndent();
        float rightSpace = settings.getHSize() + rightIndent;
        float rightBound = pageRow.getBound(TextLayoutUtils.BoundsKind.Right);
        float deltaX = rightSpace - rightBound;

        // Move the row to the right side.
        pageRow.shift(deltaX);
    }

    private void alignLeft(PageRow pageRow) {
        adjustLeftIndent(pageRow);
    }

    private void alignCenter(PageRow pageRow) {
        // Align the row to the left first.
        adjustLeftIndent(pageRow);

        float leftSpace = pageRow.getWidth() - 0; // 0 - begin of system coordinates.
        float rightSpace = settings.getHSize() - leftSpace;

        // Half the free width, never negative: a row 245 wide in hsize 345 shifts by 50, and a row
        // wider than hsize does not shift.
        List children = pageRow.shift(Math.max(rightSpace / 2, 0));

        // Center the element children.
        if (children.size() > 0) {
            float rightIndent = settings.getLeftIndent();
            float rightBound = TextLayoutUtils.getBound(children, TextLayoutUtils.BoundsKind.Right);
            float deltaX = rightIndent + settings.getHSize() - rightBound;
            TextLayoutUtils.moveLeft(children, deltaX);
        }
    }

    private void adjustLeftIndent(PageRow pageRow) {
        // Shift the row so that its left bound meets the left indent.
        float leftIndent = settings.getLeftIndent();
        float leftSpace = pageRow.getBound(TextLayoutUtils.BoundsKind.Left) - leftIndent;
        float deltaX = leftSpace;

        if (deltaX != 0) {
            pageRow.shift(-deltaX);
        }
    }

    private static boolean isTextNode(Element2 node) {
        return (node instanceof TextBlock) || (node.getParent() instanceof TextBlock);
    }

    private void distributeSpacing(PageRow pageRow) {
        // One APS element does not have any aligning.
        int apsLength = pageRow.getNodeCount();
        // Rows with zero or one node are left unchanged; this also keeps the divisor below at
        // least 1.
        if (apsLength <= 1) {
            return;
        }

        // Get total width of all elements.
        float kernWidth = pageRow.getContentWidth();

        // Get the width of kern between text and formulas.
        float spaceBetween = (pageRow.getAvailableWidth() - kernWidth) / (apsLength - 1);

        // No need to align the row.
        if (spaceBetween <= 0) {
            // A full or overfull row leaves no gap to spread. With 345 available, content of 300
            // and 4 nodes, each gap is 15.
            return;
        }

        // index ends at the number of leading text nodes, or 0 when the first node is not text;
        // the child at index stays in place.
        int index = isTextNode((Element2) pageRow.getNodes().get(0)) ? 1 : 0;
        while ((index < pageRow.getNodes().size()) && isTextNode((Element2) pageRow.getNodes().get(index))) {
            index++;
        }
        // Shift each following element by a growing amount of space.
        for (int childIndex = index + 1; childIndex < pageRow.getChildCount(); childIndex++) {
            // Each following child moves one gap further than the one before it, for example 15,
            // 30, 45.
            pageRow.offsetChild(childIndex,
                    spaceBetween * (childIndex - index));
        }
    }

    TextAlignment.Mode getMode() {
        return justification;
    }

    void setMode(TextAlignment.Mode value) {
        // Null is rejected, so the switch in align always has a value.
        LatexHelper.checkNotNull(value, "mode");
        justification = value;
    }

    boolean isFullyJustified() {
        return getMode() == TextAlignment.Mode.FullyJustified;
    }
}
