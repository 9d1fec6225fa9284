package com.belvovio.signature.internal.patchmatch;

import com.belvovio.signature.internal.utilities.GenericSet;

public final class PatchIndexer {
    /**
     * Initializes a new instance of the {@link PatchIndexer} class.
     */
    private PatchIndexer() {
    }

    /**
     * Fills the patch indices.
     *
     * @param gridIndices The grid indices.
     * @param x           The x.
     * @param y           The y.
     * @param gridSize    Size of the grid.
     * @param width       The width.
     * @param neighbors   The neighbors.
     * @param completed   if true, indicates that all indices are filled.
     */
    public static void fillPatchIndices(int[] gridIndices, int x, int y,
                                        int gridSize, int width,
                                        GenericSet<Integer> neighbors, boolean[] completed) {
        // Example: gridSize 5 gives pad 2 and offsets -2..2, so gridIndices[0] is (x-2, y-2). An
        // even size of 4 gives pad 1 and offsets -1..2.
        int pad = (gridSize - 1) / 2;
        int count = gridSize * gridSize;

        int idx, xx, yy;
        // completed is a one-element out parameter. It stays true only if every cell index is
        // found in neighbors.
        completed[0] = true;

        for (int i = count - 1; i >= 0; i--) {
            xx = (i % gridSize) - pad;
            yy = (i / gridSize) - pad;
            // Whether a cell is kept depends only on whether its linear index is in neighbors.
            idx = ((y + yy) * width) + x + xx;

            if (!neighbors.containsItem(idx)) {
                gridIndices[i] = -1;
                completed[0] = false;
            } else {
                gridIndices[i] = idx;
            }
        }
    }
}
