/*
 * Groups CoordinateState points into square buckets of cellSize units, kept in one flat row-major
 * list at index y * columns + x. distribute must run before setCell, because the list starts empty
 * and only distribute adds slots. getCell returns null both outside the list and for slots never
 * filled.
 */
package com.belvovio.signature.internal.c.a.b.internal.collections2;

import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.point.CoordinateState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CellGrid {
    public int columns;
    public int rows;
    public List<List<CoordinateState>> cells;
    private int cellSize;

    public CellGrid(int columns, int rows, int cellSize) {
        this.columns = columns;
        this.rows = rows;
        // The argument is only an initial capacity; the list's size is still zero, so every
        // getCell returns null until distribute adds slots.
        cells = new ArrayList<List<CoordinateState>>(columns * rows);
        this.cellSize = cellSize;
    }

    /**
     * <param name="x">in cells</param>
     * <param name="y">in cells</param>
     */
    public List<CoordinateState> getCell(int x, int y) {
        return ((y * columns) + x >= 0) && ((y * columns) + x < cells.size()) ? cells.get((y * columns) + x) : null;
    }

    /**
     * <param name="x">in cells</param>
     * <param name="y">in cells</param>
     */
    public void setCell(int x, int y, List<CoordinateState> value) {
        cells.set((y * columns) + x, value);
    }

    public List<CoordinateState> getCell(IntPoint point) {
        return ((point.getY() * columns) + point.getX() >= 0) && ((point.getY() * columns) + point.getX() < cells.size()) ? cells.get((point.getY() * columns) + point.getX()) : null;
    }

    /**
     * <param name="point"> in cells</param>
     */
    public void setCell(IntPoint point, List<CoordinateState> value) {
        cells.set((point.getY() * columns) + point.getX(), value);
    }

    public void distribute(List<CoordinateState> nodes) {
        for (int i = 0; i < nodes.size(); i++) {
            CoordinateState node = nodes.get(i);
            int x = node.getX() / cellSize;
            int y = node.getY() / cellSize;

            // Pads with null slots up to the target index. For example, with cellSize 10 and
            // columns 4, a node at (25, 13) maps to cell (2, 1), index 6, so an empty list gains 7
            // nulls.
            if (((y * columns) + x) >= cells.size())
                cells.addAll(Arrays.asList((List<CoordinateState>[]) new ArrayList[((y * columns) + x) - cells.size() + 1]));

            if (getCell(x, y) == null) {
                setCell(x, y, new ArrayList<CoordinateState>());
            }
            getCell(x, y).add(node);
        }
    }
}
