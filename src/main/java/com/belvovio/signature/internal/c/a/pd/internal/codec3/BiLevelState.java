/*
 * Tracks the run state of a two-color line. Color index 0 or 1 selects an ARGB color and a weight,
 * and the order of both depends on blackIsOne. advance moves to the next run slot and switches to
 * the other color. Subclasses record run lengths in runs, one slot per run.
 */
package com.belvovio.signature.internal.c.a.pd.internal.codec3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.RasterUtils;

import java.awt.Color;

public class BiLevelState {
    private final int[] weights;
    protected final int[] colorPairs;
    protected int[] runs;
    protected int position;
    protected int color;

    public BiLevelState(int width, boolean blackIsOne) {
        if (blackIsOne) {
            this.colorPairs = new int[]{RasterUtils.toArgbInt(Color.WHITE), RasterUtils.toArgbInt(Color.BLACK)};
            this.weights = new int[]{25500, 0};
        }
        else {
            this.colorPairs = new int[]{RasterUtils.toArgbInt(Color.BLACK), RasterUtils.toArgbInt(Color.WHITE)};
            this.weights = new int[]{0, 25500};
        }

        // A line of width pixels gets width + 1 run slots.
        this.runs = new int[width + 1];
    }

    public int getWeight() {
        return weights[this.color];
    }

    public int nextColor() {
        // Does not change color. It only reports the index advance would switch to, so 0 gives 1
        // and 1 gives 0.
        int next = this.color + 1;
        if (next > 1) {
            next = 0;
        }

        return next;
    }

    public int getColor() {
        return this.color;
    }

    public int[] getRuns() {
        return this.runs;
    }

    public void resetColor() {
        this.color = 0;
    }

    public void advance() {
        this.position++;
        this.color++;

        // The color index stays in 0..1 and alternates with each run, while position keeps
        // counting.
        if (this.color == 2) {
            this.color = 0;
        }
    }
}
