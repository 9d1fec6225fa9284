/*
 * Builds four 256-entry tables once, when the class loads, indexed by an unsigned chroma sample.
 * Red and blue entries are whole-number offsets. The two green tables stay in fixed point with
 * SHIFT fraction bits, so a caller adds one entry from each and shifts the sum by SHIFT.
 */
package com.belvovio.signature.internal.c.a.b.internal.colorconversion2;

/** Fixed-point lookup tables for YCbCr to RGB conversion. */
public class YccTables {
  public static final int SHIFT = 13;
  private static final int ROUNDING = (1 << (SHIFT - 1));

  public static int[] crToRed, cbToBlue, crToGreen, cbToGreen;

  static {
    buildTables();
  }

  private static int toFixed(double value) {
    // Rounds to fixed point with 13 fraction bits: 1.402 * 8192 = 11485.184, which becomes 11485.
    return (int) (value * (1 << SHIFT) + 0.5);
  }

  private static void buildTables() {
    int v, i;
    crToRed = new int[256];
    cbToBlue = new int[256];
    crToGreen = new int[256];
    cbToGreen = new int[256];
    for (v = 0, i = -128; v <= 255; v++, i++) {
      // The sample v stands for chroma i = v - 128; for v = 255, (11485*127 + 4096) >> 13 = 178.
      crToRed[v] = (toFixed(1.402) * i + ROUNDING) >> SHIFT;
      cbToBlue[v] = (toFixed(1.772) * i + ROUNDING) >> SHIFT;
      crToGreen[v] = -toFixed(0.71414) * i;
      // ROUNDING is added only here, so a summed green pair is rounded once when the caller shifts
      // it.
      cbToGreen[v] = -toFixed(0.34414) * i + ROUNDING;
    }
  }
}
