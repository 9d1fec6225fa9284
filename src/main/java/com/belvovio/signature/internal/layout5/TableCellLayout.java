/*
 * Supplies the cell-specific hooks of AbstractSpanCalculator for placing paragraphs in a frame
 * clipped to a range. getFirstSpan and findSpan pick the horizontal span an item may use from the
 * document's layout kind, rotation, floating state and overlap mode, and findSpan returns null
 * when no span applies. The start and end hooks step a span across the row: findRowRange shrinks
 * the row by the stored rectangles it intersects, and the can-extend checks gate each step on cell
 * alignment and the last span found.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ClipRect;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class TableCellLayout extends AbstractSpanCalculator
{
    TableCellLayout(Frame frame, ClipRect range) throws Exception
    {
        super(frame, range);
    }

    @Override
    protected final IntRange getFirstSpan(Paragraph item) throws Exception
    {
        // The padded content box is used only when text flow is 2 and the document is rotated but
        // not floating; every other case defers to the base class.
        boolean isLeftAlign = getDocument().getCellFormat().getTextFlow() == 2
                && getDocument().isRotated()
                && !getDocument().isFloating();

        if (!isLeftAlign)
        {
            return super.getFirstSpan(item);
        }

        Container3 mos = (Container3) getDocument().getLayoutInfo().getItem(2);
        // Example: start 100, left padding 10, end 500 and right padding 20 give the span 110 to
        // 480.
        return new IntRange(mos.getStartOffset() + mos.getLeftPadding(), mos.getEndOffset() - mos.getRightPadding());
    }

    @Override
    protected final IntRange findSpan(Paragraph item) throws Exception
    {
        IntRange span;

        if (getDocument().getLayoutKind() == 25604)
        {
            if (getDocument().isFloating())
            {
                final long offset = getDocument().getAnchor().getPackedOffset();
                switch (getOverlapMode())
                {
                    case 0:
                    case 1:
                    case 2:
                        // Modes 0 to 2 shift both item edges left by the upper 32 bits of the
                        // anchor's packed offset. Example: an upper word of 30 with edges 100 and
                        // 400 gives 70 to 370.
                        span = new IntRange(item.getLeftEdge() - (int) (offset >> 32), item.getRightEdge() - (int) (offset >> 32));
                        break;
                    default:
                        span = null;
                        break;
                }
            }
            else
            {
                switch (getOverlapMode())
                {
                    case 0:
                    case 1:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                        span = getDocument().getDefaultSpan();
                        break;
                    case 2:
                        if (getDocument().isRotated())
                        {
                            span = new IntRange(item.getLeftEdge(), item.getRightEdge());
                        }
                        else
                        {
                            LayoutRowHeader layoutRowHeader = (LayoutRowHeader) getDocument().getLayoutInfo().getItem(1024);
                            if (layoutRowHeader.isHeader())
                            {
                                // Header rows get a span from 0 to half the item spacing (integer
                                // division) plus the border line width, with a negative width
                                // counted as 0. Example: spacing 12 and width 3 give 0 to 9.
                                int margin = item.getSpacing() / 2;
                                CellFormat cellFormat = (CellFormat) item.getParentFormat();
                                BorderOptions borderOptions = (BorderOptions) cellFormat.getBorders();
                                margin += Math.max(0, borderOptions.getLineWidth());

                                span = new IntRange(0, margin);
                            }
                            else
                            {
                                span = null;
                            }
                        }
                        break;
                    default:
                        span = null;
                        break;
                }
            }
        }
        else
        {
            if (getDocument().isFloating())
            {
                span = null;
            }
            else
            {
                switch (getOverlapMode())
                {
                    case 0:
                    case 1:
                        span = getDocument().getDefaultSpan();
                        break;
                    case 2:
                        // In mode 2, only layout kind 21537 takes the table span; any other kind
                        // gets no span.
                        if (getDocument().getLayoutKind() == 21537)
                        {
                            span = getDocument().getTableSpan();
                        }
                        else
                        {
                            span = null;
                        }
                        break;
                    default:
                        span = null;
                        break;
                }
            }
        }

        return span;
    }

    @Override
    protected final boolean isWithinLimit(int spanStart)
    {
        // The base limit check runs only when the layout kind is not 25604 and horizontal
        // alignment is 3.
        if (getDocument().getLayoutKind() == 25604)
            return false;

        if (getDocument().getCellFormat().getHorizontalAlignment() != 3)
            return false;

        return super.isWithinLimit(spanStart);
    }

    @Override
    protected final int getNextStart(int spanStart)
    {
        IntRange rowRange = findRowRange(spanStart);
        // The start advances by one range length but never past the end of the free row. Example:
        // spanStart 200, length 150 and row end 300 give 300.
        int start = Math.min(rowRange.getEnd(), spanStart + getRangeLength());
        return start;
    }

    // Narrows the row range by every stored range that intersects it.
    private IntRange findRowRange(int start)
    {
        ClipRect current = new ClipRect(getRange().getStartOffset(), start, getRangeStart(),
                getRangeLength());

        // With no intersecting rectangle the result runs from current's X to its right edge; each
        // intersecting one raises the start to at least its right edge and lowers the end to at
        // most its left edge.
        int newStart = current.getX();
        int newLength = current.getRight();
        for (ClipRect r : getRanges())
        {
            if (current.intersectsWith(r))
            {
                newStart = Math.max(newStart, r.getRight());
                newLength = Math.min(newLength, r.getLeft());
            }
        }
        current.getX();
        current.getRight();
        return new IntRange(newStart, newLength);
    }

    @Override
    protected final boolean canExtendStart(int start, int paddedLength)
    {
        // Refused when start lies left of the range, for kind 25604 with text orientation 3, or
        // for vertical alignment 3; allowed with no last span, else the new span's end must not
        // pass the last span's end.
        if (start < getRange().getX())
            return false;

        if (getDocument().getLayoutKind() == 25604
                && getDocument().getCellFormat().getTextOrientation() == 3
        )
            return false;

        if (getDocument().getCellFormat().getVerticalAlignment() == 3)
            return false;

        if (!hasLastSpan())
            return true;

        return start + getRangeLength() <= getLastSpan().getEnd();
    }

    @Override
    protected final int getNextEnd(int end)
    {
        // end is clamped to the range's X, raised to the free row's start, then reduced by one
        // range length. Example: X 400, end 450, row start 420, length 100 give 320.
        if (getRange().getX() < end)
            end = getRange().getX();

        IntRange rowRange = findRowRange(end);
        int max = Math.max(rowRange.getStart(), end);
        return max - getRangeLength();
    }

    @Override
    protected final boolean canExtendEnd(int paddedStart, int paddedLength)
    {
        // Allowed only when all hold: layout kind is not 25604, vertical alignment is 3, overlap
        // mode is 0 or 1, a last span exists and it starts at or before paddedStart.
        if (getDocument().getLayoutKind() == 25604)
            return false;

        if (getDocument().getCellFormat().getVerticalAlignment() != 3)
            return false;

        boolean isValidOverlapMode = (getOverlapMode() == 0 || getOverlapMode() == 1);
        if (!isValidOverlapMode)
            return false;

        if (!hasLastSpan())
            return false;

        return getLastSpan().getStart() <= paddedStart;
    }

    @Override
    protected final long fallbackSpan(long end)
    {
        // Packs the range's start offset with the upper 32 bits of end into one long through
        // ObjectUtil.makeLong.
        return ObjectUtil.makeLong(getRange().getStartOffset(), (int) (end >> 32));
    }
}
