/*
 * Combines index mappers with a cursor. Row positions go through rowIndex alone. Column lookups
 * first go through colIndex and then read a value or weight from colMapper at the mapped position.
 * Cell triples are moved into count space before colIndex transforms them.
 */
package com.belvovio.signature.internal.shapes4;

class CompositeMapping
    implements MappingSource
{
    private final IndexedCursor rowMapper;
    private final IndexMapper rowIndex;
    private final IndexedCursor colMapper;
    private final IndexMapper colIndex;

    CompositeMapping(IndexedCursor colMapper, IndexMapper colIndex, IndexedCursor rowMapper, IndexMapper rowIndex)
    {
        this.colMapper = colMapper;
        this.colIndex = colIndex;
        this.rowMapper = rowMapper;
        this.rowIndex = rowIndex;
    }

    @Override
    public int mapRow(int row)
    {
        return this.rowIndex.map(row);
    }

    @Override
    public double mapColumnValue(int col)
    {
        return this.colMapper.valueAt(this.colIndex.map(col));
    }

    @Override
    public double mapRowValue(int row)
    {
        return this.colMapper.weightAt(this.colIndex.map(row));
    }

    @Override
    public int mapIndex(int row, int col)
    {
        return this.rowIndex.map(row, col);
    }

    @Override
    public double mapPairValue(int row, int col)
    {
        return this.colMapper.valueAt(this.colIndex.map(row, col));
    }

    @Override
    public void transformRow(int[] row)
    {
        this.rowIndex.transform(row);
    }

    @Override
    public void transformCells(int[] cells)
    {
        // colIndex.transform works on counts, so entries 1 and 2 are turned into counts with
        // countBefore first and back into positions with firstAt afterwards; entry 0 passes
        // through colIndex.transform only.
        cells[1] = this.colMapper.countBefore(cells[1]);
        cells[2] = this.colMapper.countBefore(cells[2]);
        this.colIndex.transform(cells);
        cells[1] = this.colMapper.firstAt(cells[1]);
        cells[2] = this.colMapper.firstAt(cells[2]);
    }
}
