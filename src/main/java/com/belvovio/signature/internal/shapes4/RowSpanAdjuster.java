package com.belvovio.signature.internal.shapes4;

class RowSpanAdjuster
{
    private int startRow = 0;
    private int endRow = 0;
    
    // a negative index disables adjustAreas
    private int index = -1; 

    private int spanLimit = 0;
    private int padding = 0;
    private RowRangeCollection hiddenRows = null;
    
    Style style = null;

    public RowSpanAdjuster(int index, RowRangeCollection rrc)
    {
        this.index = index;
        hiddenRows = rrc;
    }

    /**
     * Rows are scanned from startRow inclusive to endRow exclusive. If startRow is not below
     * endRow, the result is 0.
     */
    int getMaxCellCount(Cells cells)
    {
        int count = 0;
        for (int i = startRow; i < endRow; i++)
        {
            Row r = cells.getRows().get(i);
            if (r.getCellCount() > count)
            {
                count = r.getCellCount();
            }
        }

        return count;
    }

    /**
     * The row-range and hidden-row checks below run only after the index, spanLimit and count
     * guards pass.
     */
    void adjustAreas(Cells cells)
    {
        int count = getMaxCellCount(cells);

        if (index < 0 || spanLimit <= 0 || count == 0) return;

        int areaCount = cells.areas.getCount();

        for (int y = 0; y < areaCount; y++)
        {
            CellArea area = cells.areas.getArea(y);

            // Only areas lying wholly within startRow to endRow, both inclusive, are adjusted.
            if (area.StartRow < startRow || area.EndRow > endRow)
            {
                continue;
            }

            // Areas already reaching the widest row's cell count are left unchanged.
            if (area.EndColumn >= count)
            {
                continue;
            }

            // 被隐藏行的值保持原样
        	if(hiddenRows.getRowFlags().get(area.StartRow) != null 
        			|| hiddenRows.getRowFlags().get(area.EndRow) != null)
        	{
        		continue;
        	}

            // originial area
            cells.areas.addArea(area.StartRow, area.StartColumn, area.EndRow - area.StartRow
                    + 1, area.EndColumn - area.StartColumn + 1);
            
            // Example: with spanLimit 3, a span of 2, count 10 and StartColumn 4, dif is 1 and
            // EndColumn becomes 13. A span above spanLimit gives dif 0, so EndColumn becomes
            // StartColumn + count.
            int originSpan = area.EndColumn - area.StartColumn + 1;
            int dif = 0;
            if (originSpan <= spanLimit) dif = spanLimit - originSpan;
            area.EndColumn = area.StartColumn + count - dif;

            cells.areas.updateArea(area);
            // The index is revisited with the bound reduced by one, so the loop still ends once
            // areaCount reaches y.
            y--;
            areaCount--;
        }
    }

    int getSpanLimit()
    {
        return spanLimit;
    }

    void setSpanLimit(int spanLimit)
    {
        this.spanLimit = spanLimit;
    }

    /**
     * @return the index
     */
    int getIndex()
    {
        return index;
    }

    /**
     * @return the startRow
     */
    int getStartRow()
    {
        return startRow;
    }

    /**
     * @param startRow the startRow to set
     */
    void setStartRow(int startRow)
    {
        this.startRow = startRow;
    }

    /**
     * @return the endRow
     */
    int getEndRow()
    {
        return endRow;
    }

    /**
     * @param endRow the endRow to set
     */
    void setEndRow(int endRow)
    {
        this.endRow = endRow;
    }

    /**
     * @return the padding
     */
    int getPadding()
    {
        return padding;
    }

    /**
     * @param padding the padding to set
     */
    void setPadding(int padding)
    {
        this.padding = padding;
    }
}
