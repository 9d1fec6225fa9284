/*
 * Two-color state shared by run decoding. fillTable gives the output pixel value for colors 0 and
 * 1, colorValues holds a number per color, and runCounts has one counter per run plus one extra
 * slot. blackIsZero swaps the order of both arrays.
 */
package com.belvovio.signature.internal.c.a.s.internal.tiff2;

import com.belvovio.signature.internal.pixels2.PixelFormats;

public class RunState {
   protected final int[] fillTable;
   private final int[] colorValues;
   protected int[] runCounts;
   protected int runIndex;
   protected int colorIndex;

   public RunState(int runs, boolean blackIsZero) {
      if (blackIsZero) {
         this.fillTable = new int[]{PixelFormats.getDefaultFormat(), PixelFormats.getAlternateFormat()};
         this.colorValues = new int[]{25500, 0};
      } else {
         this.fillTable = new int[]{PixelFormats.getAlternateFormat(), PixelFormats.getDefaultFormat()};
         this.colorValues = new int[]{0, 25500};
      }

      this.runCounts = new int[runs + 1];
   }

   public final int getColorValue() {
      return this.colorValues[this.colorIndex];
   }

   /**
    * Returns the other of 0 and 1 without changing colorIndex.
    */
   public final int getNextColorIndex() {
      int next = this.colorIndex + 1;
      if (next > 1) {
         next = 0;
      }

      return next;
   }

   public final int getColorIndex() {
      return this.colorIndex;
   }

   public final int[] getRunCounts() {
      return this.runCounts;
   }

   public final void resetColor() {
      this.colorIndex = 0;
   }

   public final void advanceColor() {
      // Each advance moves to the next run slot and toggles the color between 0 and 1.
      this.runIndex++;
      this.colorIndex++;
      if (this.colorIndex == 2) {
         this.colorIndex = 0;
      }
   }
}
