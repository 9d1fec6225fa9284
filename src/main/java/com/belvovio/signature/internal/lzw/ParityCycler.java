package com.belvovio.signature.internal.lzw;

import com.belvovio.signature.internal.raster2.ColorHelper;

/**
 * Parity cycler.
 * Alternates between two symbols and their levels,
 * recording the length of each run.
 */
public class ParityCycler {

    // ==========================================================
    // Symbol tables (order chosen by polarity)
    // ==========================================================

    /**
     * The two symbol values, in the order selected by the polarity flag.
     */
    protected final int[] symbols;

    /**
     * Level values paired with the two symbols.
     */
    private final int[] levels;

    // ==========================================================
    // Run tracking
    // ==========================================================

    /**
     * Current parity index (0 or 1). Alternates between the two symbols.
     */
    protected int index;

    /**
     * Number of the current run; incremented on each advance.
     */
    protected int count;

    /**
     * Run lengths, indexed by run number.
     */
    protected int[] history;

    // ==========================================================
    // Construction
    // ==========================================================

    /**
     * Initializes the cycler with alternating symbols based on polarity.
     *
     * @param symbolCount size used for the history array (one more entry is allocated)
     * @param polarityFlag selects the order of the symbols and levels
     */
    public ParityCycler(int symbolCount, boolean polarityFlag) {
        // The flag only fixes the order; index 0 always refers to the first pair, so reset and
        // advance start from whichever symbol the flag put first.
        if (polarityFlag) {
            symbols = new int[]{ColorHelper.getAlphaFormatMask(), ColorHelper.getRgbFormatMask()};
            levels = new int[]{25500, 0};
        } else {
            symbols = new int[]{ColorHelper.getRgbFormatMask(), ColorHelper.getAlphaFormatMask()};
            levels = new int[]{0, 25500};
        }
        // One slot more than symbolCount, so a caller that writes history[count] needs count to
        // stay at most symbolCount between resets.
        history = new int[symbolCount + 1];
    }

    // ==========================================================
    // Accessors
    // ==========================================================

    /**
     * Returns the level of the current symbol.
     */
    public final int currentLevel() {
        return levels[index];
    }

    /**
     * Returns the index of the next symbol (alternates 0 ↔ 1).
     */
    public final int nextIndex() {
        // Reads only; index 1 gives 0 and index 0 gives 1, without changing the state.
        int next = index + 1;
        if (next > 1) next = 0;
        return next;
    }

    /**
     * Current parity index (0 or 1).
     */
    public final int getIndex() {
        return index;
    }

    /**
     * Run lengths, indexed by run number.
     */
    public final int[] getHistory() {
        // Returns the live array, so callers see later writes and their own writes land in this
        // cycler.
        return history;
    }

    // ==========================================================
    // State mutation
    // ==========================================================

    /**
     * Resets parity index to 0.
     */
    public final void reset() {
        // Only the parity goes back to 0; count and history keep their values.
        index = 0;
    }

    /**
     * Advances to the next run. Toggles the parity index between 0 and 1.
     */
    public final void advance() {
        // count keeps growing while index wraps 0, 1, 0, 1.
        count++;
        index++;
        if (index == 2) index = 0;
    }
}
