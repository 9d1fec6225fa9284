/*
 * Lays out a table whose children must be subform rows. Each row is processed in two passes over
 * its displayed cells. The first pass sets the row height from nested container offsets or cell
 * extents. The second takes widths from the column-width array, consuming one column per unit of
 * colSpan. Rows stack downward by advancing offset. After all rows, column widths are settled: if
 * any cell spans more than one column, each cell keeps its own summed width; otherwise each column
 * takes its widest single-span cell. Each cell then gets its size, a template copy and an x
 * origin, followed by finishLayout.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.FloatSize;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

class GridLayout extends ContainerNode {
    /**
     * Column widths, set only when the source element is a SubformField. When null, sumWidths
     * returns -1 for every cell.
     */
    private float[] charWidths;

    public GridLayout(ElementNode resources) {
        super(resources);
        if (TypeConverter.isInstanceOf(resources, SubformField.class)) {
            SubformField subformField = (SubformField) resources;
            charWidths = subformField.getColumnWidths();
        }
    }

    // Sums up to length widths from position[0] on and advances position[0]; -1 takes all remaining.
    private float sumWidths(final int[] position, int length) {
        // -1 is returned when there are no widths or position[0] is past the last column. For
        // example, with 3 widths and position 3 the result is -1.
        if (charWidths == null || charWidths.length - 1 < position[0]) {
            return -1;
        }

        int start = position[0];
        if (length == -1) {
            // A length of -1 is turned into "all columns from start to the end".
            length = charWidths.length - start;
        }

        float width = 0;
        // The loop stops at the array end even if length is larger. For example, widths
        // {10,20,30}, position 1 and length 2 give 50 and leave position[0] at 3.
        for (int i = position[0]; i < charWidths.length && length-- > 0; i++) {
            width += charWidths[i];
            position[0]++;
        }

        return width;
    }


    @Override
    void layout() {
        final GenericList<ContainerNode> rows = new GenericList<ContainerNode>();
        int columns = 0;
        float totalOffset = 0;
        boolean mergeColumns = false;
        GenericList<GenericList<LayoutEntry>> rowMetrics = new GenericList<GenericList<LayoutEntry>>();
        GenericList<Float> rowOffset = new GenericList<Float>();
        // The top inset is added before any row is placed, so the first row's y origin starts
        // below it.
        if (margin != null) {
            offset += margin.getTopInset();
        }
        for (ElementBinding row : children) {
            ElementNode rowElement = TypeConverter.castTo(row.getOwner(), ElementNode.class);
            // A child whose owner is not a subform element ends layout at once, and finishLayout
            // is not reached.
            if (rowElement == null || !rowElement.getKind().equals(FormValueMapper.FieldKind.SUBFORM)) {
                return;
            }

            ContainerNode rowBinding = TypeConverter.castTo(row, ContainerNode.class);
            if (rowBinding == null || !rowBinding.getKind().equals(FormValueMapper.FieldKind.SUBFORM)) {
                // An owner that is a subform but a binding that is not a subform container throws
                // InvalidOperationException.
                throw new InvalidOperationException();
            }

            rows.addItem(rowBinding);
            float rowHeight = 0;
            for (ElementBinding cell : rowBinding.children) {
                // Cells where isPresenceDisplayed() is false are left out of both the height pass
                // and the width pass.
                if (!cell.isPresenceDisplayed()) {
                    continue;
                }

                ContainerNode calced = TypeConverter.castTo(cell, ContainerNode.class);
                if (calced != null) {
                    // A nested container is laid out first so that its offset holds its finished
                    // height before it is compared.
                    calced.layout();
                    rowHeight = MathHelper.max(calced.offset, rowHeight);
                } else {
                    rowHeight = MathHelper.max(cell.getOptions().getExtent(), rowHeight);
                }
            }

            rowOffset.addItem(rowHeight);

            GenericList<LayoutEntry> layoutEntries = new GenericList<LayoutEntry>();
            int position = 0;
            float extent = 0;
            for (ElementBinding cell : rowBinding.children) {
                if (!cell.isPresenceDisplayed()) {
                    continue;
                }

                LayoutEntry metric = new LayoutEntry();
                // A colSpan of 0 is consumed as a span of one in the sumWidths call below.
                metric.column = cell.getOwner().getColSpan();
                // One multi-column cell anywhere switches the whole grid, including rows already
                // processed, into merged mode for the column pass.
                if (!mergeColumns && metric.column != 0 && metric.column != 1) {
                    mergeColumns = true;
                }
                // The one-element array lets sumWidths advance the running column position and
                // hand it back.
                int[] positionHolder = new int[1];
                positionHolder[0] = position;
                metric.width = sumWidths(positionHolder, metric.column == 0 ? 1 : metric.column);
                position = positionHolder[0];
                extent += metric.width;
                // The index counts hidden children too, so the column pass can fetch the cell from
                // rowBinding.children.
                metric.index = rowBinding.children.indexOf(cell);
                layoutEntries.addItem(metric.copy());
            }

            totalOffset = MathHelper.max(totalOffset, extent);

            rowBinding.offset = rowHeight;
            rowBinding.extent = extent;
            // Rows sit at x 0 and at the current offset. Offset then grows by the row height so
            // the next row starts below.
            rowBinding.setOrigin(new FloatPoint(0, offset));

            offset += rowHeight;

            rowMetrics.addItem(layoutEntries);
            // columns ends as the largest number of displayed cells in any row, which bounds the
            // column pass.
            columns = MathHelper.max(columns, layoutEntries.size());
        }

        if (rows.size() == 0) {
            return;
        }

        if (mergeColumns) {
            // In merged mode the grid width is the widest row's summed width, and the column pass
            // adds nothing to extent.
            extent = totalOffset;
        }

        // One running x position per row, advanced as cells are placed left to right.
        float[] rowOffsets = new float[rowMetrics.size()];
        for (int i = 0; i < columns; i++) {
            float column = 0;
            if (!mergeColumns) {
                // For example, if two rows have span-1 widths 40 and 55 in column 0, the column
                // width is 55. Both cells get 55, and extent grows by 55. Span-0 cells are not
                // counted here but still receive the column width.
                for (GenericList<LayoutEntry> metric : rowMetrics) {
                    if (metric.size() > 0 && i < metric.size()) {
                        LayoutEntry layoutEntry = metric.get_Item(i).copy();
                        if (layoutEntry.column == 1) {
                            column = MathHelper.max(layoutEntry.width, column);
                        }
                    }
                }

                extent += column;
            }

            for (int row = 0; row < rowMetrics.size(); row++) {
                GenericList<LayoutEntry> layoutEntry = rowMetrics.get_Item(row);
                if (layoutEntry.size() > 0 && i < layoutEntry.size()) {
                    LayoutEntry metric = layoutEntry.get_Item(i).copy();
                    ElementBinding cell = TypeConverter.castTo(rows.get_Item(row).children.get_Item(metric.index), ElementBinding.class);
                    if (!mergeColumns) {
                        metric.width = column;
                    }

                    // The cell is sized to its width and to the height recorded for its row in the
                    // first pass.
                    cell.applyOptionsTo(new FloatSize(metric.width, rowOffset.get_Item(row)));
                    // The cell's owner receives a copy of the cell's options as its template.
                    cell.getOwner().applyTemplate(cell.getOptions().createCopy());
                    // The x origin is relative to the row, and y is 0 because the row itself
                    // carries the vertical position.
                    cell.setOrigin(new FloatPoint(rowOffsets[row], 0));
                    rowOffsets[row] += metric.width;
                }
            }
        }

        finishLayout();
    }


    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    /**
     * Holds one displayed cell's colSpan, width and child index. Entries are copied when stored
     * and when read, so later changes to a read entry do not alter the stored lists.
     */
    private static class LayoutEntry extends BaseObject implements Cloneable {
        int column;
        float width;
        int index;

        public LayoutEntry() {

        }


        public void copyTo(LayoutEntry returnValue) {
            returnValue.column = column;
            returnValue.width = width;
            returnValue.index = index;
        }


        public LayoutEntry copy() {
            LayoutEntry tmp = new LayoutEntry();
            copyTo(tmp);
            return tmp;
        }

        @Override
        public final Object clone() {
            return copy();
        }

        private boolean matches(LayoutEntry obj) {
            // Float.compare treats two NaN widths as equal and separates 0.0 from -0.0, unlike ==.
            return obj.column == column && Float.compare(obj.width, width) == 0 &&
                    obj.index == index;
        }


        @Override
        public boolean equals(Object obj) {
            assert obj != null;
            if (ObjectHelper.referenceEquals(null, obj)) {
                return false;
            }
            if (ObjectHelper.referenceEquals(this, obj)) {
                return true;
            }
            if (!(obj instanceof LayoutEntry)) {
                return false;
            }
            return matches((LayoutEntry) obj);
        }

        public static boolean isEqual(LayoutEntry left, LayoutEntry right) {
            return left.equals(right);
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }

        @Override
        public Object Clone() {
            return copy();
        }

        @Override
        public void CloneTo(Object returnValue) {
            copyTo((LayoutEntry) returnValue);
        }
    }
}
