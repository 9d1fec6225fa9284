/*
 * Heuristics that decide a table cell's textAlignment and baseAlignment. They work from the line
 * counts in the cell's layout, the edges and centres of its lines, and comparisons with its
 * neighbour, previous cell, table rows and page. computeAlignment is the main path: it tries
 * tryJustifyOrCenter, tryCopyFromNeighbor, detectAlignment and isSpanning in that order, then
 * falls back on comparing line counts and applies two page-based corrections. tryCenterOrTop is a
 * separate path that sets baseAlignment from the gaps to the table's side references, inheriting
 * from the previous cell when both gaps are tiny. The instance side only exposes borderGap through
 * BaseObject's string-keyed get/set/populate protocol under "DEFAULT_BORDER_GAP".
 */
package com.belvovio.signature.internal.c.a.pd.internal.table;

import com.belvovio.signature.internal.c.a.pd.internal.base.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.base.LayoutContext;
import com.belvovio.signature.internal.c.a.pd.internal.base.ObjectUtils;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.elements.CellFormat;
import com.belvovio.signature.internal.c.a.pd.internal.layout.Page;
import com.belvovio.signature.internal.c.a.pd.internal.layout.TextLine;
import com.belvovio.signature.internal.c.a.pd.internal.style.Alignment;
import com.belvovio.signature.internal.c.a.pd.internal.util.MeasureUtils;

public class AlignmentHelper extends BaseObject
{

    /**
     * Gives borderGap its default of 2; only the no-argument constructor calls this, so an
     * instance built from a LayoutContext keeps borderGap at 0.
     */
    protected static void init( AlignmentHelper value )
    {
        value.borderGap = 2;
    }

    public AlignmentHelper( LayoutContext layoutContext )
    {
    }

    public AlignmentHelper()
    {
        init( this );
    }

    public int borderGap;

    /**
     * Picks Left, Center or Right by comparing start with end. A zero start is replaced by the
     * fallback start, and a zero in either value gives Left. Example: start 0, fallback 30, end 10
     * uses 30; if 30 and 10 are not within tolerance percent, 30 > 10 gives Right.
     */
    public static Alignment resolveAlignment( CellFormat cell, int tolerance )
    {
        double start = cell.getStart();
        double end = cell.getEnd();
        if ( cell.getStart() == 0 )
        {
            if ( cell.getFallbackStart() == 0 )
                return Alignment.Left;
            start = cell.getFallbackStart();
        }
        if ( end == 0 )
            return Alignment.Left;
        if ( MeasureUtils.withinPercent( start, end, tolerance ) )
            return Alignment.Center;
        if ( start > end )
            return Alignment.Right;
        return Alignment.Left;
    }

    /**
     * The first rule needs both side line counts to be positive and at least lineCount - 1, a
     * wrapped table, and a width above 70% of the page. Example: lineCount 5, left 4, right 4,
     * width 600, page 800 (threshold 560) gives true.
     */
    public static boolean isSpanning( CellFormat cell, Page page )
    {
        int left = cell.getLayout().getLeftLines();
        int right = cell.getLayout().getRightLines();
        cell.getLayout().getMidLines();
        if ( left > 0 && left >= cell.getTable().info.metrics.lineCount - 1 && right > 0 &&
             right >= cell.getTable().info.metrics.lineCount - 1 && cell.getTable().wrapped && cell.getWidth() > page
                                                                                                                    .getWidth() *
                                                                                                                 0.7 )
            return true;
        // The second rule needs balanced line counts (or a fixed cell) and a Justify neighbour
        // whose leading edge matches: the left edge for left-to-right text, the right edge when
        // rtl.
        if ( ( right == left && right == cell.getLayout().getMidLines() || cell.isFixed() ) &&
             ( cell.neighbor != null ) && cell.neighbor.textAlignment == Alignment.Justify &&
             ( ( !cell.rtl && MeasureUtils.approxEquals( cell.leftEdge, cell.neighbor.leftEdge, null ) ) ||
               ( cell.rtl && MeasureUtils.approxEquals( cell.rightEdge, cell.neighbor.rightEdge, null ) ) ) )
            return true;
        return false;
    }

    /**
     * Walks backwards through previous cells whose baseAlignment is None, copying this cell's
     * value into each. The walk stops at the first previous cell that already has a value or is
     * null; the result is true when at least the immediate previous cell was filled.
     */
    public static boolean inheritAlignment( CellFormat cell )
    {
        if ( ( cell.previous != null ) && ( cell.previous.baseAlignment == Alignment.None ) &&
             copyAlignment( cell.previous, cell ) )
        {
            inheritAlignment( cell.previous );
            return true;
        }
        return false;
    }

    /**
     * The first argument is the target: next's baseAlignment is copied into cell, and only when it
     * is set, so None never overwrites an existing value.
     */
    public static boolean copyAlignment( CellFormat cell, CellFormat next )
    {
        if ( next != null && next.baseAlignment != Alignment.None )
        {
            cell.baseAlignment = next.baseAlignment;
            return true;
        }
        return false;
    }

    public static boolean inheritFromPrevious( CellFormat cell )
    {
        return copyAlignment( cell, cell.previous );
    }

    /**
     * True when every table row's bottom is no more than a quarter of the cell's spacing below
     * limit. Example: spacing 8 gives slack 2, so with limit 20 any row bottom under 18 fails. An
     * empty row list gives true.
     */
    public static boolean allBottomsReach( CellFormat cell, double limit )
    {
        ObjectList<CellFormat> rows = cell.getTable().getRows();
        for ( int index = 0; index < rows.count; index++ )
        {
            CellFormat t = rows.get( index );
            if ( t.getBottom() < limit - ( ( cell.getSpacing() ) / 4.0 ) )
                return false;
        }
        return true;
    }

    /**
     * Same rule as allBottomsReach, applied to each row's right edge.
     */
    public static boolean allRightsReach( CellFormat cell, double limit )
    {
        ObjectList<CellFormat> rows = cell.getTable().getRows();
        for ( int index = 0; index < rows.count; index++ )
        {
            CellFormat t = rows.get( index );
            if ( t.getRight() < limit - ( ( cell.getSpacing() ) / 4.0 ) )
                return false;
        }
        return true;
    }

    /**
     * The percentage tolerance shrinks as check grows relative to width: 60 up to width/5, 50 up
     * to width/3, 30 beyond. Example: width 30 gives 60 for check 5, 50 for check 8 and 30 for
     * check 12.
     */
    public static boolean isAligned( double check, double against, double width )
    {
        if ( check > width / 5 )
        {
            if ( check < width / 3 )
                return MeasureUtils.withinPercent( check, against, 50.0 );
            else
                return MeasureUtils.withinPercent( check, against, 30.0 );
        }
        else
        {
            return MeasureUtils.withinPercent( check, against, 60.0 );
        }
    }

    /**
     * tryCenterOrTop passes the top and bottom left gaps as left and right and the right gaps as
     * topWidth and bottomWidth, so this asks whether any left gap is close to a right gap.
     * Repeated comparisons are skipped when two values are equal, since the later checks would
     * cover them.
     */
    public static boolean edgesMatch( double left, double right, double topWidth, double bottomWidth, double width )
    {
        if ( topWidth != bottomWidth )
        {
            if ( left != right && isAligned( left, topWidth, width ) )
                return true;
            if ( isAligned( right, topWidth, width ) )
                return true;
        }
        if ( left != right && isAligned( left, bottomWidth, width ) )
            return true;
        return isAligned( right, bottomWidth, width );
    }

    /**
     * True only when the top line count is at least both the bottom count and the total count.
     */
    public static boolean hasTallestText( CellFormat cell )
    {
        if ( cell.getLayout().getTopLines() >= cell.getLayout().getBottomLines() )
            return cell.getLayout().getTopLines() >= cell.getLayout().getTotalLines();
        return false;
    }

    /**
     * The four gaps start at -1, meaning no reference exists on that side. A side with its own
     * reference uses the cell's bottom (left) or right (right). Otherwise the gap comes from the
     * table's side element, halved for the bottom value when the opposite side has a reference.
     */
    public static boolean tryCenterOrTop( CellFormat cell )
    {
        cell.getLayout().getBottomLines();
        cell.getLayout().getTotalLines();
        double topLeft = -1;
        double bottomLeft = -1;
        double topRight = -1;
        double bottomRight = -1;
        if ( cell.leftRef != null )
        {
            topLeft = cell.getBottom();
            bottomLeft = cell.getBottom();
        }
        else if ( cell.getTable().left != null )
        {
            topLeft = cell.getTable().left.edge - cell.padding;
            if ( cell.rightRef != null )
                bottomLeft = topLeft / 2;
            else
                bottomLeft = topLeft;
        }
        if ( cell.rightRef != null )
        {
            topRight = cell.getRight();
            bottomRight = cell.getRight();
        }
        else if ( cell.getTable().right != null )
        {
            topRight = cell.edge - cell.getTable().right.padding;
            if ( cell.leftRef != null )
                bottomRight = topRight / 2;
            else
                bottomRight = topRight;
        }
        // Both gaps under 4 counts as touching both sides, so the cell only inherits from its
        // previous cell. Larger gaps need a shape, whose spacing scales every later tolerance.
        if ( topLeft != -1 && topRight != -1 )
        {
            if ( topLeft < 4 && topRight < 4 )
            {
                if ( inheritFromPrevious( cell ) )
                    return true;
                return false;
            }
            else
            {
                if ( cell.getShape() == null )
                    return false;
                if ( edgesMatch( topLeft, bottomLeft, topRight, bottomRight, cell.getShape().getSpacing() ) )
                    if ( hasTallestText( cell ) )
                    {
                        cell.baseAlignment = Alignment.Center;
                        return true;
                    }
                // Top needs the right gap to be no smaller than the left (within spacing/10) and a
                // small left gap. Example with spacing 20: topLeft 8 is under 10 and topRight 12
                // exceeds it, so the result is Top; topLeft 15 would also need allBottomsReach.
                if ( cell.getShape() != null && ( topRight > topLeft ||
                                                  MeasureUtils.approxEquals( topRight, topLeft, cell.getShape().getSpacing() /
                                                                                                10 ) ) &&
                     ( topLeft < cell.getShape().getSpacing() * 0.5 ||
                       topLeft < cell.getShape().getSpacing() && allBottomsReach( cell, topLeft ) ) )
                {
                    cell.baseAlignment = Alignment.Top;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Needs top and bottom references and a start/end ratio below 1.2. Example: start 50, end 58
     * gives 1.16. If the smaller value is 0, the double division yields Infinity or NaN, so the
     * test fails.
     */
    public static boolean tryJustifyOrCenter( CellFormat cell )
    {
        int left = cell.getLayout().getLeftLines();
        int right = cell.getLayout().getRightLines();
        if ( cell.topRef != null && cell.bottomRef != null && Math.max( cell.getStart(), cell.getEnd() ) / Math.min( cell
                                                                                                                        .getStart(),
                                                                                                                    cell
                                                                                                                      .getEnd() ) <
                                                              1.2 )
            if ( right < left || MeasureUtils.maxInt( right, left ) == cell.getLayout().getMidLines() ||
                 MeasureUtils.safeRatio( right, left ) < 1 )
            {
                // Justify is kept only for a narrow start (under 1.2 times the shape's minimum
                // width) whose line edges also detect as Justify; every other case inside this
                // branch becomes Center.
                if ( right == cell.getLayout().getMidLines() && cell.getShape() != null &&
                     cell.getStart() < cell.getShape().getMinWidth() * 1.2 &&
                     AlignmentHelper.detectAlignment( cell ) == Alignment.Justify )
                    cell.textAlignment = Alignment.Justify;
                else
                    cell.textAlignment = Alignment.Center;
                return true;
            }
        // With both references and start below end, the cell counts as handled and textAlignment
        // is left unchanged, which stops computeAlignment.
        if ( cell.topRef != null && cell.bottomRef != null && cell.getStart() < cell.getEnd() )
            return true;
        return false;
    }

    /**
     * Copying needs a neighbour, and neither cell may be fixed. Each alignment is copied only when
     * the matching edge or centre lines up.
     */
    public static boolean tryCopyFromNeighbor( CellFormat cell )
    {
        if ( cell.neighbor != null && !cell.isFixed() && !cell.neighbor.isFixed() )
        {
            if ( cell.neighbor.textAlignment == Alignment.Right &&
                 MeasureUtils.approxEquals( cell.rightEdge, cell.neighbor.rightEdge, null ) )
            {
                cell.textAlignment = Alignment.Right;
                return true;
            }
            if ( cell.neighbor.textAlignment == Alignment.Center &&
                 MeasureUtils.approxEquals( cell.getCenter(), cell.neighbor.getCenter(), null ) )
            {
                cell.textAlignment = Alignment.Center;
                return true;
            }
            // Left is copied only for a cell holding exactly one line, since a single line carries
            // no edge pattern of its own.
            if ( cell.neighbor.textAlignment == Alignment.Left &&
                 MeasureUtils.approxEquals( cell.leftEdge, cell.neighbor.leftEdge, null ) )
                if ( cell.cellList != null && cell.cellList.count == 1 )
                {
                    cell.textAlignment = Alignment.Left;
                    return true;
                }
        }
        return false;
    }

    /**
     * Runs tryCenterOrTop and discards its result; any alignment change happens inside that call.
     */
    public static void applyCenterOrTop( CellFormat cell )
    {
        if ( tryCenterOrTop( cell ) )
            return;
    }

    /**
     * A cell whose textAlignment is already set is not recomputed, so calling this again is
     * harmless.
     */
    public static void computeAlignment( CellFormat cell )
    {
        if ( cell.textAlignment != Alignment.None )
            return;
        int left = cell.getLayout().getLeftLines();
        int right = cell.getLayout().getRightLines();
        cell.getLayout().getMidLines();
        cell.getAvgHeight();
        if ( tryJustifyOrCenter( cell ) )
            return;
        if ( tryCopyFromNeighbor( cell ) )
            return;
        // For three or more lines detectAlignment never returns None, so the steps below run only
        // for cells with fewer than three lines.
        Alignment hard = detectAlignment( cell );
        if ( hard != Alignment.None )
        {
            cell.textAlignment = hard;
            return;
        }
        Page page = cell.getTable().page;
        if ( isSpanning( cell, page ) )
        {
            cell.textAlignment = Alignment.Justify;
            return;
        }
        // The 29 percent tolerance decides when start and end are close enough for
        // resolveAlignment to return Center.
        int left_maybe = 29;
        // A cascade on line counts. If no branch matches, textAlignment can stay None. Example:
        // left 1, right 3, mid 3 matches none of the branches.
        if ( left == right && right == cell.getLayout().getMidLines() || cell.isFixed() )
            cell.textAlignment = resolveAlignment( cell, left_maybe );
        else if ( right > left && right > cell.getLayout().getMidLines() )
            cell.textAlignment = Alignment.Left;
        else if ( left > right && left >= cell.getLayout().getMidLines() )
            if ( left == cell.getLayout().getMidLines() )
            {
                cell.textAlignment = resolveAlignment( cell, left_maybe );
                // In this branch Left is never kept: it becomes Right when the fallback start
                // exceeds 5 and the offset is 0, otherwise Center.
                if ( cell.textAlignment == Alignment.Left )
                    if ( cell.getFallbackStart() > 5 && cell.getOffset() == 0 )
                        cell.textAlignment = Alignment.Right;
                    else
                        cell.textAlignment = Alignment.Center;
            }
            else
                cell.textAlignment = Alignment.Right;
        else if ( cell.getLayout().getMidLines() > left && cell.getLayout().getMidLines() > right )
            cell.textAlignment = Alignment.Center;
        // Two corrections override the cascade's result. The first makes a right-flush cell with a
        // distinct left edge Right, unless isNarrowRow vetoes it.
        if ( hasSameRightEdge( cell, page ) && hasDifferentLeftEdge( cell, page ) && !isNarrowRow( cell ) )
            cell.textAlignment = Alignment.Right;
        // The second centres a first cell that has no right lines and sits near the page centre
        // without spanning the page width.
        if ( right == 0 && cell.textAlignment == Alignment.Left && isSameColumn( cell, page ) &&
             cell.previous == null )
            cell.textAlignment = Alignment.Center;
    }

    /**
     * Requires the centres to be within 10 of each other and the widths to differ by more than 10
     * percent.
     */
    public static boolean isSameColumn( CellFormat cell, Page page )
    {
        if ( MeasureUtils.range( page.getCenter(), cell.getCenter() ) < 10 )
            return !MeasureUtils.withinPercent( page.getWidth(), cell.getWidth(), 10.0 );
        return false;
    }

    public static boolean hasSameRightEdge( CellFormat cell, Page page )
    {
        return MeasureUtils.approxEquals( cell.rightEdge, page.rightEdge, null );
    }

    public static boolean hasDifferentLeftEdge( CellFormat cell, Page page )
    {
        return !MeasureUtils.withinPercent( cell.leftEdge, page.leftEdge, page.getWidth() / 10.0 );
    }

    /**
     * With more right lines than left lines, the row always counts as narrow; otherwise it does
     * when the text height is under three average line heights.
     */
    public static boolean isNarrowRow( CellFormat cell )
    {
        if ( cell.getLayout().getRightLines() <= cell.getLayout().getLeftLines() )
            return cell.getTextHeight() < cell.getAvgHeight() * 3;
        return true;
    }

    // Infers the alignment from how the edges and centres of the cell's lines line up.
    public static Alignment detectAlignment( CellFormat cell )
    {
        // Fewer than two lines, or a null list, gives None.
        if ( cell.cellList != null && cell.cellList.count >= 2 )
        {
            boolean isFirst = true;
            boolean hasLeft = true;
            boolean hasRight = true;
            boolean hasCenter = true;
            double left = ( double ) 0;
            double right = ( double ) 0;
            double centre = ( double ) 0;
            int i = 0;
            switch ( cell.cellList.count )
            {
                case 1:
                    return Alignment.None;
                case 2:
                    // With two lines, only the second line is compared with the page's edges and
                    // centre, using a tolerance of one sixth of the page spacing.
                    double epsilon = ( cell.getPage().getSpacing() / 6 );
                    if ( !MeasureUtils.approxEquals( cell.getPage().leftEdge, cell.cellList.get( 1 ).leftEdge, epsilon ))
                        hasLeft = false;
                    if ( !MeasureUtils.approxEquals( cell.getPage().rightEdge, cell.cellList.get( 1 ).rightEdge, epsilon ))
                        hasRight = false;
                    if ( !MeasureUtils.approxEquals( cell.getPage().getCenter(), cell.cellList.get( 1 ).getCenter(), epsilon ))
                        hasCenter = false;

                    // Center requires the left edge not to match. Right is chosen only for
                    // left-to-right text and Left only for rtl, so in the remaining cases the
                    // result is None.
                    if ( hasLeft && hasRight )
                        return Alignment.Justify;
                    else if ( hasCenter && !hasLeft )
                        return Alignment.Center;
                    else if ( hasRight  && !cell.rtl)
                        return Alignment.Right;
                    else if ( hasLeft && cell.rtl)
                        return Alignment.Left;
                    else
                        return Alignment.None;
                default:
                    // Reads edges by reading direction. The first line sets the trailing-edge
                    // reference (right, or left when rtl) and the centre. The second line sets the
                    // leading-edge reference, which each later line must match. Every line except
                    // the last must match the trailing edge, because a final line may end short.
                    // Each line's tolerance is its own spacing divided by 2.1.
                    ObjectList<TextLine> lines = cell.cellList;
                    for ( int index = 0; index < lines.count; index++ )
                    {
                        TextLine t = lines.get( index );
                        boolean isLast = ( i == cell.cellList.count - 1 );
                        double epsilon1 = ( t.getSpacing() / 2.1 );
                        if ( isFirst )
                        {
                            isFirst = false;
                            if ( cell.rtl )
                                left = t.leftEdge;
                            else
                                right = t.rightEdge;
                            centre = t.getCenter();
                            i++;
                            continue;
                        }
                        else if ( i == 1 )
                        {
                            if ( cell.rtl )
                                right = t.rightEdge;
                            else
                                left = t.leftEdge;
                        }
                        else
                        {
                            if (cell.rtl)
                            {
                                if ( hasRight && !MeasureUtils.approxEquals( right, t.rightEdge, epsilon1 ))
                                    hasRight = false;
                            }
                            else
                            {
                                if ( hasLeft && !MeasureUtils.approxEquals( left, t.leftEdge, epsilon1 ))
                                    hasLeft = false;
                            }
                        }
                        if ( !isLast )
                        {
                            if (cell.rtl)
                            {
                                if ( hasLeft && !MeasureUtils.approxEquals( left, t.leftEdge, epsilon1 ))
                                    hasLeft = false;
                            }
                            else
                            {
                                if ( hasRight && !MeasureUtils.approxEquals( right, t.rightEdge, epsilon1 ))
                                    hasRight = false;
                            }
                        }
                        if ( hasCenter && !MeasureUtils.approxEquals( centre, t.getCenter(), epsilon1 ))
                            hasCenter = false;
                        i++;
                    }
                    // Unlike the two-line case, this path falls back to Left, so it never returns
                    // None.
                    if ( hasLeft && hasRight )
                        return Alignment.Justify;
                    else if ( hasCenter )
                        return Alignment.Center;
                    else if ( hasRight )
                        return Alignment.Right;
                    else
                        return Alignment.Left;
            }
        }
        return Alignment.None;
    }

    @Override
    public double setValue( String index, double value, boolean dryRun )
    {
        // A null index goes to the superclass before the switch, because switching on a null
        // String throws NullPointerException.
        if ( index == null )
            return super.setValue( index, value, dryRun );
        switch ( index )
        {

            case "DEFAULT_BORDER_GAP":
                // The cast truncates toward zero: 2.9 stores 2.
                borderGap = (int) ( value );
                return value;
            default:
                return super.setValue( index, value, dryRun );
        }
    }

    @Override
    public Object setValue( String index, Object value, boolean dryRun )
    {
        if ( index == null )
            return super.setValue( index, value, dryRun );
        switch ( index )
        {

            case "DEFAULT_BORDER_GAP":
                // The value is returned as given, not as the converted int.
                borderGap = ObjectUtils.toInt( value );
                return value;
            default:
                return super.setValue( index, value, dryRun );
        }
    }

    @Override
    public Object getValue( String index, boolean pageMode, boolean childrenPageMode, boolean allowDefault )
    {
        if ( index == null )
            return super.getValue( index, pageMode, childrenPageMode, allowDefault );
        switch ( index )
        {

            case "DEFAULT_BORDER_GAP":
                // The int is boxed; callers get an Integer, not a Double.
                return ( Object ) ( borderGap );
            default:
                return super.getValue( index, pageMode, childrenPageMode, allowDefault );
        }
    }

    @Override
    public double getValue( String index, boolean pageMode, boolean preferCentiPixels )
    {
        if ( index == null )
            return super.getValue( index, pageMode, preferCentiPixels );
        switch ( index )
        {

            case "DEFAULT_BORDER_GAP":
                return ( double ) ( borderGap );
            default:
                return super.getValue( index, pageMode, preferCentiPixels );
        }
    }

    @Override
    public void populate( ObjectList<String> index )
    {
        // The key is added before the superclass keys, so it appears first in the list.
        index.add( "DEFAULT_BORDER_GAP" );
        super.populate( index );
    }

}
