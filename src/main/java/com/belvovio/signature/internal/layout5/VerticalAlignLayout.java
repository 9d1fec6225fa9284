/*
 * Shifts a paragraph's laid-out lines and eligible frames down by the space left between the
 * lowest content edge and the container's bottom. layout first flattens the child frames into
 * their split lines and finds the deepest line bottom. It then moves every line together with its
 * cell and row frames, plus each frame that canAlignCell allows. Mode 1 halves the shift; any
 * other mode uses all of the free space.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ClipRect;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import java.util.ArrayList;

final class VerticalAlignLayout extends NodeLayout
{
    /**
     * Taken from the paragraph at construction; canAlignCell uses it for cell types 6 and 7.
     */
    private boolean notInTable;
    private int alignMode;

    VerticalAlignLayout(final LayoutParagraph paragraph, final int alignMode)
    {
        super(paragraph);

        this.alignMode = alignMode;
        this.notInTable = !paragraph.isInTable();
    }

    @Override
    final void layout() throws Exception
    {
        int maxEdge = 0;
        ArrayList<Container3> list;
        for (Container3 line : list = flattenLines(getChildFrames()))
        {
            int bottom;
            // A line's bottom is its vertical position plus its measured height.
            maxEdge = Math.max(bottom = measureRowHeight(line) + line.getVerticalPosition(), maxEdge);
        }

        int bottom;
        int shift;
        // Example: a container at 100 with height 400 has its bottom at 500. With content ending
        // at 420 the shift is 80, or 40 in mode 1. No free space, or content past the bottom,
        // leaves everything in place.
        if ((shift = (bottom = getContainer().getBounds().getVerticalPosition() + getContainer().getBounds().getHeight()) - maxEdge) <= 0)
        {
            return;
        }

        // Mode 1 centres the content, so only half of the free space is used.
        if (alignMode == 1)
        {
            shift /= 2;
        }

        for (Container3 line : (ArrayList<Container3>) list)
        {
            Container3 frame;
            (frame = line).shiftBy(shift);

            // Cell and row frames move by the same amount as their line.
            if (frame.getCellFrame() != null)
            {
                frame.getCellFrame().shiftBy(shift);
            }

            if (frame.getRowFrame() != null)
            {
                frame.getRowFrame().shiftBy(shift);
            }
        }

        for (Frame cell : getNodes())
        {
            if (canAlignCell(cell))
            {
                cell.shiftBy(shift);
            }
        }
    }

    private boolean canAlignCell(final Frame frame)
    {
        // Frames without a format are always shifted.
        if (!frame.getFormat().hasFormat())
        {
            return true;
        }

        final int cellType = frame.getFormat().getCellType();
        final int verticalAlignment = frame.getFormat().getVerticalAlignment();

        // Frames of these kinds keep their position.
        final boolean excluded =
                cellType == 5 ||
                        (cellType == 1 && verticalAlignment == 3) ||
                        (cellType == 7 && notInTable) ||
                        (cellType == 6 && notInTable);

        if (!excluded)
        {
            return true;
        }

        return false;
    }

    private int measureRowHeight(final Container3 line) throws Exception
    {
        // An empty line contributes 0, so its bottom is just its vertical position.
        if (line.isEmpty())
        {
            return 0;
        }

        LayoutElement element;
        // The height starts from the bottom edge of the element resolved from the last element and
        // its predecessor, or from 0 when nothing resolves.
        final int top = (element = resolveTarget(line.getLastElement(), line.getLastElement().getPreviousElement())) == null ?
                0 : element.getBottomEdge();

        final ClipRect clip = createBounds(line, line.getBaseline());

        final int height;
        // The larger of that edge and the clip's extent below its own top, plus the line's
        // padding. For example, an edge of 30, an extent of 25 and padding of 4 give 34.
        return height = Math.max(top, maxLevelFor(clip) - clip.getVerticalPosition()) + totalPadding(line);
    }

    private static ArrayList<Container3> flattenLines(final ArrayList<Container3> list)
    {
        final ArrayList<Container3> lines = new ArrayList<Container3>();
        for (Container3 line : list)
        {
            // A line may contribute several split frames, and layout measures and shifts each of
            // them.
            ListUtil.add(lines, line.getSplitFrames());
        }

        return lines;
    }

    static boolean allLinesValid(final ArrayList<Container3> list)
    {
        ArrayList<Container3> lines;
        for (Container3 line : lines = flattenLines(list))
        {
            Container3 line1;
            // Returns false at the first line that fails isNotSingleCell; an empty list gives
            // true.
            if (!isNotSingleCell(line1 = line))
            {
                return false;
            }
        }

        return true;
    }
}
