/*
 * Works out column widths for a run of table nodes. It visits each node and keeps the column count
 * of the widest table seen, plus that table's grid if it has one. Without a grid, the page's
 * available width is split evenly. With a grid, each grid item divided by 20 becomes a width.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ColumnInfo2;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import java.util.ArrayList;

final class TableColumnWidthCalculator extends DocumentVisitor
{
	private ColumnInfo2 columnBreaks;
	private int columnCount = 1;

	final double[] computeColumnWidths(Iterable<Node> tableNodes) throws Exception {
        Section section = null;
        for (Node node : tableNodes) {
            node.accept(this);
            if (section == null) {
                // The section comes from the first node's parent, so the sequence must be
                // non-empty and its first node's parent must be a Section.
                section = (Section) node.getParentNode();
            }
        }
        double pageWidth = section.getPageSetup().getAvailableWidth();
        
        if (this.columnBreaks == null) {
            double[] widths = new double[this.columnCount];
            // For example, an available width of 468 over 3 columns gives 156 each.
            double averageWidth = pageWidth / this.columnCount;
            for (int i = 0; i < this.columnCount; ++i) {
                widths[i] = averageWidth;
            }
            return widths;
        }
        ArrayList<Double> widths = new ArrayList<>(this.columnBreaks.getCount() + 1);
        double total = 0.0;
        for (int i = 0; i < this.columnBreaks.getCount(); ++i) {
            double w = (double) this.columnBreaks.get(i) / 20.0;
            ListUtil.add(widths, w);
            total += w;
        }
        // The grid covers noticeably less than the available width: add a column for the rest.
        if (total / pageWidth < 0.95) {
            // With grid items 2880 and 2880 the widths are 144 and 144; on a width of 468 the
            // ratio is about 0.62, so a third column of 180 is added.
            ListUtil.add(widths, pageWidth - total);
        }
        double[] result = new double[widths.size()];
        for (int i = 0; i < widths.size(); ++i) {
            result[i] = widths.get(i);
        }
        return result;
    }

	@Override public final int visitTableStart(Table table)
	{
		if (table.getFirstRow() == null)
			return 1;
		IntListAttribute tableGrid;
		int val;
boolean useGrid = (tableGrid = table.getRowAttributes().getTableBorders()) != null && tableGrid.getMode() == 2;
		if (useGrid)
			val = tableGrid.getItems().getCount();
		else
			val = countGridColumns(table.getFirstRow());
		// Only a strictly larger count replaces the stored one, so the first widest table wins. A
		// wider table without grid mode 2 clears any earlier grid.
		if (val > this.columnCount)
		{
this.columnCount=val;
			this.columnBreaks = useGrid ? tableGrid.getItems() : null;
		}
		return 1;
	}

	private static int countGridColumns(Row row)
	{
		int answer = 0;
		for (Cell cell = row.getFirstCell(); cell != null; cell = (Cell)cell.getNextSiblingNode())
		{
			answer += cell.getCellAttributes().getCellOrder();
		}
		return answer;
	}
}
