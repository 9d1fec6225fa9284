/*
 * Builds a tree of Cell2 nodes stored level by level in one array: the width x height leaf cells
 * first in row-major order, then each halved level, ending with one root. create, or resize, sizes
 * the levels and links each cell's next to the cell covering it one level up. reset then sets
 * every node to index 999, depth 0 and not visited. fillRow lowers index values along one
 * leaf-to-root chain, and render walks that chain root first, writing 0 bits while a cell's depth
 * is below its index and one 1 bit when the depth reaches it, never past endY. Depth and visited
 * stay set between render calls, so a later call with a higher endY carries on from where the
 * earlier one stopped.
 */
package com.belvovio.signature.internal.imaging.codecs.core.raster.grid;

import com.belvovio.signature.internal.imaging.codecs.core.raster.collections.Stack;
import com.belvovio.signature.internal.imaging.core.common.codecs.encoder.BitWriter;

// Tree of cells over a width x height grid; each further level halves both sides until a single cell is left.
public class CurveGrid {
    private long width;
    private long height;
    /**
     * Cell count summed over all levels; for 4 x 3 it is 12 + 4 + 1 = 17.
     */
    private long total;
    /**
     * Level 0 fills indexes 0 to width*height-1 and each coarser level follows; for 4 x 3 the 2 x
     * 2 level is 12 to 15 and the root is 16.
     */
    private Cell2[] cells;
    private long size;

    /**
     * Does nothing for null; otherwise every level starts again from 999, so later fillRow calls
     * with smaller values lower it, and render starts again from depth 0.
     */
    public static void reset(CurveGrid grid) {
        if (grid == null) {
            return;
        }

        for (int i = 0; i < grid.total; i++) {
            grid.cells[i].setIndex(999);
            grid.cells[i].setDepth(0);
            grid.cells[i].setVisited(false);
        }
    }

    // Lowers the index of a cell and of its ancestors down to startIndex.
    public static void fillRow(CurveGrid grid, int endX, int startIndex) {
        // The walk stops at the first cell already at or below startIndex, because each earlier
        // walk lowered that cell's ancestors at least as far. E.g. on 4 x 3, fillRow(g, 5, 3) then
        // fillRow(g, 4, 1) leaves 5 at 3, 4 at 1, and 12 and 16 at 1.
        Cell2 cell = grid.cells[endX];
        while (cell != null && cell.getIndex() > startIndex) {
            cell.setIndex(startIndex);
            cell = cell.getNext();
        }
    }

    // Walks from the root back down to the given cell and writes its path as bits.
    public static void render(BitWriter stream, CurveGrid grid, int endX, int endY) {
        // The root is not pushed; it is handled first, then each stacked cell is popped in turn
        // until the stack is empty.
        Stack<Cell2> stack = new Stack<Cell2>();

        Cell2 startCell = grid.cells[endX];
        while (startCell.getNext() != null) {
            stack.push(startCell);
            startCell = startCell.getNext();
        }

        // Carried from one cell to the next, so a child never starts below the depth its parent
        // reached.
        int cellDepth = 0;

        do {
            // A child written less far than its parent is raised to the parent's depth; one
            // written further resumes from its own depth, so its earlier 0 bits are not written
            // twice.
            if (cellDepth > startCell.getDepth()) {
                startCell.setDepth(cellDepth);
            } else {
                cellDepth = startCell.getDepth();
            }
            // E.g. root index 2 with endY 3 writes 0, 0, 1; with endY 1 it writes only one 0, and
            // its child is raised to depth 1 and writes nothing.
            while (cellDepth < endY) {
                if (cellDepth < startCell.getIndex()) {
                    BitWriter.writeBits(stream, 0, 1);
                    cellDepth++;
                } else {
                    if (!startCell.isVisited()) {
                        BitWriter.writeBits(stream, 1, 1);
                        startCell.setVisited(true);
                    }
                    break;
                }
            }

            // Saved so a later render call resumes from here.
            startCell.setDepth(cellDepth);
            if (stack.size() == 0) {
                break;
            } else {
                startCell = stack.pop();
            }
        } while (true);
    }

    /**
     * A zero width or height gives total 0, an empty array and no links.
     */
    public static CurveGrid create(long width, long height) {
        CurveGrid grid = new CurveGrid();

        grid.height = height;
        grid.width = width;

        int idx = 0;
        long n;
        int[] sizes = new int[32];
        int[] sizes2 = new int[32];
        sizes[0] = (int) width;
        sizes2[0] = (int) height;
        grid.total = 0;
        do {
            // The int product is masked as unsigned 32-bit. The loop stops after adding the level
            // of size 1 (or 0), so idx counts the levels; for 4 x 3 that is 12, 4, 1, total 17,
            // idx 3.
            n = sizes[idx] * sizes2[idx] & 0xffffffffL;
            sizes[idx + 1] = (sizes[idx] + 1) / 2;
            sizes2[idx + 1] = (sizes2[idx] + 1) / 2;
            grid.total += n;
            idx++;
        } while (n > 1);

        grid.cells = new Cell2[(int) grid.total];
        for (int i = 0; i < grid.total; i++) {
            grid.cells[i] = new Cell2();
        }

        grid.size = grid.total * 24;
        if (grid.total > 0) {
            // cols is the next parent slot, starting at the first cell of level 1; rows holds the
            // start of the current parent row so the second child row can go back to it.
            int cols = (int) (grid.height * grid.width);
            int rows = cols;
            int rr = 0;
            // Links every level but the root; each pair of horizontal neighbours shares one
            // parent, and an odd last cell in a row gets its own.
            for (int q = 0; q < idx - 1; q++) {
                // For 4 x 3: row 0 maps 0-1 to 12 and 2-3 to 13, row 1 returns and maps 4-7 to 12
                // and 13, and row 2 moves on to 14 and 15.
                for (int y = 0; y < sizes2[q]; y++) {
                    int remaining = sizes[q];
                    while (--remaining >= 0) {
                        grid.cells[rr].setNext(grid.cells[cols]);
                        rr++;
                        if (--remaining >= 0) {
                            grid.cells[rr].setNext(grid.cells[cols]);
                            rr++;
                        }
                        cols++;
                    }
                    // Even rows reuse the current parent row; odd and last rows move on past it.
                    if ((y & 1) <= 0 && y != sizes2[q] - 1) {
                        cols = rows;
                        rows += sizes[q];
                    } else {
                        rows = cols;
                    }
                }
            }

            // rr is now the root's index; its null next ends every chain.
            grid.cells[rr].setNext(null);
        }

        CurveGrid.reset(grid);
        return grid;
    }

    /**
     * Relinks only when the size changed and keeps the existing cells array, so the new total must
     * fit in it; reset runs either way, so a same-size call just clears the grid.
     */
    public static CurveGrid resize(CurveGrid grid, long width, long height) {
        int[] sizes = new int[32];
        int[] sizes2 = new int[32];

        if (grid.width != width || grid.height != height) {
            long n;

            grid.width = width;
            grid.height = height;

            int idx = 0;

            sizes[0] = (int) width;
            sizes2[0] = (int) height;
            grid.total = 0;
            do {
                n = sizes[idx] * sizes2[idx] & 0xffffffffL;
                sizes[idx + 1] = (sizes[idx] + 1) / 2;
                sizes2[idx + 1] = (sizes2[idx] + 1) / 2;
                grid.total += n;
                idx++;
            } while (n > 1);

            int rr = 0;
            int cols = (int) (grid.height * grid.width);
            int rows = cols;
            for (int q = 0; q < idx - 1; q++) {
                for (int y = 0; y < sizes2[q]; y++) {
                    int remaining = sizes[q];

                    while (--remaining >= 0) {
                        grid.cells[rr].setNext(grid.cells[cols]);
                        rr++;
                        if (--remaining >= 0) {
                            grid.cells[rr].setNext(grid.cells[cols]);
                            rr++;
                        }
                        cols++;
                    }
                    // Even rows reuse the current parent row; odd and last rows move on past it.
                    if ((y & 1) <= 0 && y != sizes2[q] - 1) {
                        cols = rows;
                        rows += sizes[q];
                    } else {
                        rows = cols;
                    }
                }
            }

            grid.cells[rr].setNext(null);
        }

        CurveGrid.reset(grid);
        return grid;
    }
}
