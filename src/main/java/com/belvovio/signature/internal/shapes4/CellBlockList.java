/*
 * Keeps an ordered list of CellBlock objects and routes row lookups, cursor updates and format
 * applications to them, pruning blocks that have no entries along the way. Every scanning loop
 * removes at index i and then steps i back, so the block that shifts into slot i is still visited.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;

class CellBlockList extends ArrayList {
    /**
     * Matches on the row of a block's first entry and returns null when no non-empty block starts
     * at startRow.
     */
    CellBlock findBlockByRow(int startRow) {
        for (int i = 0; i < size(); i++) {
            CellBlock block = (CellBlock) get(i);
            // Empty blocks are dropped while scanning.
            if (block.size() == 0) {
                remove(i);
                i--;
            } else if (((CellBlockEntry) block.get(0)).row == startRow) {
                return block;
            }
        }
        return null;
    }

    void updateBlocks(int changedRow, PivotCellCursor newCursor) {
        for (int i = 0; i < size(); i++) {
            CellBlock block = (CellBlock) get(i);
            if (block.size() == 0) {
                remove(i);
                i--;
            } else {
                block.updateCursor(newCursor, changedRow);
                // Stops once the cursor has shrunk to the single row right after changedRow, which
                // leaves later blocks untouched.
                if (newCursor.startRow == changedRow + 1 && newCursor.endRow == newCursor.startRow) {
                    return;
                }
            }
        }
    }

    void applyAt(int rowIdx, int colStart, CellFormatState new_selection) {
        // Stops at the first block whose tryApplyAt returns true.
        for (int i = 0; i < size() && !((CellBlock) get(i)).tryApplyAt(rowIdx, colStart, new_selection); i++) {
        }
    }

    void applyCursor(PivotCellCursor newCursor, CellFormatState new_item) {
        for (int i = 0; i < size(); i++) {
            CellBlock block = (CellBlock) get(i);
            block.applyCursor(newCursor, new_item);
            // The size is checked after the apply, so a block that the cursor emptied is dropped
            // in the same pass.
            if (block.size() == 0) {
                remove(i);
                i--;
            }
        }
    }
}
