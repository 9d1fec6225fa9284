/*
 * Writes decoded two-color runs as pixel values into a caller's int buffer, clipped to a
 * rectangle. targetX is the current row and boundsHeight the current column; runCounts records the
 * row's run lengths; fillPosition is the output index. addPixels extends the current run and
 * writes its visible part. addRun closes a row and fills whole rows with one color. decodeRow
 * binds a new buffer and replays runs already decoded in the current row.
 */
package com.belvovio.signature.internal.c.a.s.internal.tiff2;

import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class RowRunDecoder extends RunState {
   private final int rowCount;
   private final int rowWidth;
   private final int minRun;
   private final int maxRun;
   private int boundsHeight;
   private int targetX;
   private int targetY;
   private int[] targetBuffer;
   private Rectangle2 packer = new Rectangle2();
   private int fillPosition;
   private int fillColor;

   /**
    * columns is the row length and rows the starting row; bounds give the first output row and the
    * column range minRun to maxRun.
    */
   public RowRunDecoder(Rectangle2 bounds, int columns, int rows, boolean blackIsZero) {
      super(columns, blackIsZero);
      this.rowCount = columns;
      this.rowWidth = bounds.getTop();
      this.minRun = bounds.getLeft();
      this.maxRun = bounds.getRight();
      this.targetX = rows;
      this.fillColor = this.fillTable[0];
   }

   public final boolean isAtStart() {
      return this.boundsHeight == 0;
   }

   public final boolean isAtEnd() {
      return this.boundsHeight >= this.rowCount;
   }

   public final boolean hasOutputLeft() {
      return this.fillPosition < this.targetBuffer.length;
   }

   public final int getCurrentRow() {
      return this.targetX;
   }

   public final void decodeRow(int[] runBuffer, Rectangle2 pixelBounds) {
      this.targetBuffer = runBuffer;
      pixelBounds.copyTo(this.packer);
      this.fillPosition = 0;
      this.fillToRow();
      if (this.targetX == pixelBounds.getTop() && this.boundsHeight > pixelBounds.getLeft()) {
         int minX = pixelBounds.getLeft();
         boolean colorToggle = false;
         int colorOffset = 0;
         int maxX = this.targetBuffer.length - this.fillPosition;
         int bufferPosition = 0;

         // Replays the row's runs, alternating colors from fillTable[0], clipped to the bounds'
         // columns. E.g. runs 3 and 5 with left 2 and right 6: one pixel of color 0, then three of
         // color 1, then stop at the right edge.
         for (int i = 0; i < this.runCounts.length; i++) {
            int runLength = this.runCounts[i];
            int absoluteRunLength = colorOffset + runLength;
            if (runLength > 0 && absoluteRunLength > minX) {
               int fillWidth = MathUtil.min(MathUtil.min(absoluteRunLength, pixelBounds.getRight()) - minX, maxX);
               int colorValue = this.fillTable[colorToggle ? 1 : 0];

               for (int j = 0; j < fillWidth; j++) {
                  this.targetBuffer[this.fillPosition++] = colorValue;
               }

               maxX -= fillWidth;
               if (maxX <= 0 || absoluteRunLength >= pixelBounds.getRight()) {
                  break;
               }

               minX = absoluteRunLength;
            }

            colorToggle = !colorToggle;
            colorOffset = absoluteRunLength;
            bufferPosition += runLength;
            // Stops once the replayed runs cover every column decoded so far.
            if (bufferPosition == this.boundsHeight) {
               break;
            }
         }
      }
   }

   public final void startNewRow() {
      this.targetX++;
      this.boundsHeight = 0;
      this.colorIndex = 0;
      this.runCounts = new int[this.runCounts.length];
      this.runIndex = 0;
   }

   public final void addRun(int runWidth, int colorValue) {
      // Charges the rest of the row to the current run, then fills rows with colorValue up to row
      // runWidth.
      this.runCounts[this.runIndex] += this.rowCount - this.boundsHeight;
      this.fillColor = colorValue;
      this.targetY = runWidth;
      this.fillToRow();
   }

   public final void addPixels(int pixelCount) {
      this.runCounts[this.runIndex] += MathUtil.min(pixelCount, this.rowCount - this.boundsHeight);
      if (pixelCount > 0) {
         if (this.targetX >= this.rowWidth) {
            // Overlap of the new pixels with columns minRun to maxRun, e.g. column 5, 10 pixels,
            // range 8 to 12 gives 4; zero or less writes nothing.
            int matchingLength = MathUtil.min(pixelCount + this.boundsHeight, this.maxRun) - MathUtil.max(this.boundsHeight, this.minRun);
            int availableCount = MathUtil.min(this.targetBuffer.length - this.fillPosition, matchingLength);
            if (availableCount > 0) {
               int countInColor = this.fillTable[this.colorIndex];
               int endIndex = this.fillPosition + availableCount;

               while (this.fillPosition < endIndex) {
                  this.targetBuffer[this.fillPosition++] = countInColor;
               }
            }
         }

         this.boundsHeight += pixelCount;
      }
   }

   // Fills the output with the pending color up to the target row
   private void fillToRow() {
      if (this.targetX < this.targetY) {
         int startY = this.packer.getTop();
         // Output is row-major, each row maxRun - minRun wide, counted from the top of the bounds
         // given to decodeRow.
         int targetPixels = (this.targetY - startY) * (this.maxRun - this.minRun);
         int remainingRows = MathUtil.min(targetPixels - this.fillPosition, this.targetBuffer.length - this.fillPosition);

         for (int i = 0; i < remainingRows; i++) {
            this.targetBuffer[this.fillPosition++] = this.fillColor;
         }

         this.targetX = this.fillPosition / (this.maxRun - this.minRun) + startY;
         this.boundsHeight = this.fillPosition % (this.maxRun - this.minRun) + this.packer.getLeft();
         // Landing exactly on the target row's start steps back to the previous row, marked
         // complete, so startNewRow enters the target row; e.g. width 4, top 10, target 12 fills 8
         // pixels, leaving row 11 at column rowCount.
         if (this.boundsHeight == this.packer.getLeft() && this.targetY == this.targetX) {
            this.targetX--;
            this.boundsHeight = this.rowCount;
            this.fillColor = this.fillTable[0];
         }
      }
   }
}
