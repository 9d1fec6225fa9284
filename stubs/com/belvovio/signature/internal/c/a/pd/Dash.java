// Stand-in for the embedded PDF engine's Dash (a line dash pattern), used as the D entry of a border style.
package com.belvovio.signature.internal.c.a.pd;

/**
 * Dash pattern: lengths of dashes and gaps.
 */
public final class Dash {
    private final int[] pattern;

    public Dash(int on, int off) {
        pattern = new int[] { on, off };
    }

    /** The on/off lengths. */
    public int[] getPattern() {
        return pattern;
    }
}
