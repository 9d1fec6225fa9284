/*
 * Lays out page columns and spreads spare vertical space between the rows of content inside them.
 * layout picks the column set, and setColumns derives the shared column box from it.
 * balanceColumnSpacing then builds rows and positioned frames through buildColumnRows. It computes
 * a per-row gap and writes each row's depth. The columns, singleColumn and columnBox fields are
 * shared state that setColumns must fill before any of the helpers run.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ClipRect;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import java.util.ArrayList;

 final class PageColumnLayout extends NodeLayout
{
    /**
     * True when the current column set holds exactly one container; it changes how block boxes
     * open rows.
     */
    private boolean singleColumn;
    private ArrayList<Container3> columns;
    private ClipRect columnBox;

    PageColumnLayout(Paragraph paragraph)
    {
        super(paragraph);
    }

    @Override
    final void layout() throws Exception
    {
        Container3 firstChild = (Container3) this.getContainer().getFirstChild();
        // Several children are balanced together as one column set. A single child instead has
        // each container of its column chain balanced separately.
        if (firstChild != this.getContainer().getLastChild())
        {
            this.setColumns(this.getChildFrames());
            this.balanceColumnSpacing();
        }
        else
        {
             Container3 constraint2 = (Container3) this.getContainer().getFirstChild();
            for (Container3 current : constraint2.getColumnChain())
            {
                Container3 constraint3 = current;
                // Only containers passing isNotSingleCell are balanced, each as a one-element
                // column set.
                if (isNotSingleCell(constraint3))
                {
                    ArrayList<Container3> list = new ArrayList<Container3>();
                    ListUtil.add(list, constraint3);
                    this.setColumns(list);
                    this.balanceColumnSpacing();
                }
            }
        }
    }

    private void setColumns(ArrayList<Container3> columns) throws Exception
    {
        this.columns = columns;
        // The box spans from the first column down to the last column's bottom edge minus its
        // bottom spacing.
        Container3 constraint = this.columns.get(this.columns.size() - 1);
        this.singleColumn = this.columns.size() == 1;
        this.columnBox = this.createBounds(this.columns.get(0), constraint.getBottomEdge() - this.getBottomSpacing(constraint));
    }

    /**
     * Scans columns from last to first and returns the last part of the first non-empty one, or
     * null when every column is empty.
     */
    private LayoutElement findLastColumnPart()
    {
        for (int i = this.columns.size() - 1; i >= 0; i--)
        {
            if (!this.columns.get(i).isEmpty())
            {
                return this.columns.get(i).getLastPart();
            }
        }
        return null;
    }

    // Spreads the free height of the column box evenly between the rows.
    private void balanceColumnSpacing() throws Exception
    {
        ShapeTextWriter info = this.buildColumnRows();
        // With zero or one row there is no gap to share, and returning here also keeps the divisor
        // below from being zero.
        if (info.getRows().size() <= 1)
        {
          return;
        }
        // Example: box height 1000, minimum spacing 700 and 4 rows give (1000-700)/3 = 100 per
        // gap.
        int num = (this.columnBox.getHeight() - this.computeMinSpacing()) / (info.getRows().size() - 1);
        // A box with no spare height adds no spacing.
        if (num <= 0)
        {
            return;
        }
        ArrayList<IndexedPosition> positions = info.getPositions();
        for (IndexedPosition current : positions)
        {
            // Frames get the depth of the row index cached for them in buildColumnRows.
            current.getOwner().setDepth(num * current.getCachedPosition());
        }
        // Row i is pushed down by i gaps, so the first row stays put and later rows spread out.
        for (int i = 0; i < info.getRows().size(); i++)
        {
        	ArrayList<LayoutElement> list = (ArrayList<LayoutElement>) info.getRows().get(i);
            for (LayoutElement node : list)
            {
                ((PositionedElement) node).setDepth(num * i);
            }
        }


    }

    /**
     * Uses the larger of the resolved last part's bottom (relative to the first column) and
     * maxLevelFor measured from the box top; 0 is used for the first when resolveTarget yields
     * null.
     */
    private int computeMinSpacing() throws Exception
    {
        LayoutElement element = this.resolveTarget(this.findLastColumnPart(), this.findColumnOf(this.findLastColumnPart()));
        return Math.max((element == null) ? 0 : this.getPartRight(element), this.maxLevelFor(this.columnBox) - this.columnBox.getTop());
    }

    /**
     * Returns true for a single column. Otherwise it returns false as soon as any column but the
     * last has a previous sibling whose next sibling is that same column, and if none does, the
     * result comes from isLastOfGroup on the last column.
     */
    static boolean isSingleChain(ArrayList<Container3> columns)
    {
        int size = columns.size();
        if (size == 1)
        {
            return true;
        }
        for (int i = 0; i < (columns.size() - 1); i++)
        {
            Container3 constraint = columns.get(i);
            Container3 previousSibling = (Container3) constraint.getPreviousSibling();
            if ((previousSibling != null) && (previousSibling.getNextSibling() == constraint))
            {
                return false;
            }
        }
        return isLastOfGroup(columns.get(size - 1));
    }

    /**
     * Groups the column parts into rows. At the same time it assigns movable frames the index of
     * the row they overlap.
     */
    private ShapeTextWriter buildColumnRows() throws Exception
    {
        ShapeTextWriter info = new ShapeTextWriter();
        info.setPositions(this.collectColumnRows());
        info.setRows(new ArrayList<>());
        int currentIndex = 0;
        int currentTop = 0;
        ArrayList<LayoutElement> colRows = null;
        // Row ends whose bottom lies above this value do not advance the row index, so content
        // beside straddling frames stays in one row.
        int valueThatCanCauseOverlap = this.computeMaxOverlap();
        for (LayoutElement iteratorElement : this.collectParts())
        {

            // Table-related parts are left out of every row.
            boolean isTableRelated = TableUtil.getTableRelationKind(iteratorElement) != 0;
            if (!isTableRelated)
            {
                boolean isSingleCell = this.singleColumn && (iteratorElement instanceof BlockBox);
                // A new row list opens only when the index has moved past the last opened row.
                // Block boxes in a single column never open one.
                if ((info.getRows().size() == currentIndex) && !isSingleCell)
                {
                    colRows = new ArrayList<LayoutElement>();
                    ListUtil.add(info.getRows(), (Object) colRows);
                    currentTop = iteratorElement.getVerticalPosition();
                }
                ListUtil.add(colRows, iteratorElement);
                LayoutElement nextNode = iteratorElement.getNextElement();
                // A part ends its row when nothing follows or the next part sits on another row,
                // unless the next part is a continuation row part.
                if (((nextNode == null) || (iteratorElement.getRow() != nextNode.getRow())) && (!(nextNode instanceof RowPart) || !((RowPart) nextNode).isContinuation()))
                {
                    // In legacy layout, consecutive layout boxes stay in the same row.
                    if ((iteratorElement.getContext().isLegacyLayout() && (nextNode instanceof LayoutBox)) && (iteratorElement instanceof LayoutBox))
                    {
                        continue;
                    }
                    int size = this.getPartRight(iteratorElement);
                    if (size < valueThatCanCauseOverlap)
                    {
                        continue;
                    }
                    boolean flag = false;
                    for (IndexedPosition current : info.getPositions())
                    {
                        // A row end strictly inside a frame's range means the frame spans the
                        // break, so the index does not advance.
                        if ((current.getStartOffset() < size) && (size < current.getEndOffset()))
                        {
                            flag = true;
                        }
                        // Movable frames starting above this row's bottom and ending below its top
                        // take the current row index.
                        if (current.isMovable() && ((current.getStartOffset() < size) && (currentTop < current.getEndOffset())))
                        {
                            current.setCachedPosition(currentIndex);
                        }
                    }
                    // Block boxes also never advance the row index.
                    if (!flag && !(iteratorElement instanceof BlockBox))
                    {
                        currentIndex++;
                    }
                }
            }
        }
        return info;
    }

    /**
     * Wraps every frame whose content box intersects the column box, measured against the box top.
     */
    private ArrayList<IndexedPosition> collectColumnRows() throws Exception
    {
        ArrayList<IndexedPosition> list = new ArrayList<IndexedPosition>();
        ArrayList<Frame> currentFrames = this.getNodes();
        for (Frame iFrame : currentFrames) {
            if (this.columnBox.intersects(iFrame.getContentBox(true).getBounds())) {
                ListUtil.add(list, new IndexedPosition(iFrame, this.columnBox.getTop()));
            }
        }


        return list;
    }

    /**
     * Finds frames whose outer box straddles the column box's left or right edge and returns the
     * deepest bottom among them relative to the box top. For example, bottom 500 with top 200
     * gives 300. The result is -1 when no frame straddles.
     */
    private int computeMaxOverlap() throws Exception
    {
        int minValue = -1;
        ArrayList<Frame> currentFrames = this.getNodes();
        for (Frame iFrame : currentFrames) {
            boolean flag = (iFrame.getOuterBox().getBounds().getLeft() < this.columnBox.getLeft()) && (this.columnBox.getLeft() < iFrame.getOuterBox().getBounds().getRight());
            boolean flag2 = (iFrame.getOuterBox().getBounds().getLeft() < this.columnBox.getRight()) && (this.columnBox.getRight() < iFrame.getOuterBox().getBounds().getRight());
            if (flag || flag2) {
                minValue = Math.max(iFrame.getOuterBox().getBottomEdge() - this.columnBox.getTop(), minValue);
            }
        }


        return minValue;
    }

    /**
     * Bottom of a part in first-column coordinates; for example, parent at 150, first column at
     * 100 and bottom edge 40 give 90.
     */
    private int getPartRight(LayoutElement part)
    {
        return (part.getParentComposite().getVerticalPosition() - this.columns.get(0).getVerticalPosition()) + part.getBottomEdge();
    }

    /**
     * Each column contributes its children first. When the layout is not locked, its leading and
     * then trailing parts follow.
     */
    private ArrayList<LayoutElement> collectParts()
    {
        ArrayList<LayoutElement> list = new ArrayList<LayoutElement>();
        for (Container3 container : this.columns)
        {
            ListUtil.add(list, container.getChildrenBetween((LayoutElement) null, (LayoutElement) null));
            if (!this.isLocked())
            {
                if (container.getLeadingPart() != null)
                {
                    ListUtil.add(list, container.getLeadingPart());
                }
                if (container.getTrailingPart() != null)
                {
                    ListUtil.add(list, container.getTrailingPart());
                }
            }
        }
        return list;
    }

    /**
     * Returns the part's previous element, or the last part of its column when it has none. It
     * throws when the part's parent is not one of the columns.
     */
    private LayoutElement findColumnOf(LayoutElement part)
    {
        part.getParentComposite();
        LayoutElement previousElement = part.getPreviousElement();
        if (previousElement != null)
        {
            return previousElement;
        }
        Container3 parentComposite = (Container3)part.getParentComposite();
        int pos = this.columns.indexOf(parentComposite);
        if (pos == -1)
        {
                throw new IllegalStateException("The part does not belong to the page columns.");
        }
        return this.columns.get(pos).getLastPart();
    }
}
