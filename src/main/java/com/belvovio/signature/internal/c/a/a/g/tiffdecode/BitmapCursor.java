/*
 * Decodes runs of two-state pixels into a bitmap with one bit per pixel, clipped to a region,
 * acting as the RunSource a run decoder feeds. decodeBitmap allocates the bitmap for a region,
 * then writes the rows already passed and the runs already seen in the current row. After that,
 * addRun writes each run's pixels, startRow moves to the next row, and setRun fills whole rows up
 * to a target row in one color. bitPos walks the bitmap with each row padded to whole bytes, and
 * history keeps run lengths so a row can be replayed.
 */
package com.belvovio.signature.internal.c.a.a.g.tiffdecode;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.allocation.AllocationFactory;

public class BitmapCursor extends BiStateCursor implements RunSource {
  private final int width;
  private final int top;
  private final int left;
  private final int right;
  /**
   * True when isWhiteFirst, in which case writeBit stores state 0 as bit 1.
   */
  private final boolean invert;

  private int column;
  private int row;
  private int bitPos;
  private int color;

  private byte[] bitmap;
  private int targetRow;
  /**
   * Bits up to the last pixel of the last row, not counting that row's padding.
   */
  private int totalBits;
  private Rectangle2 region;

  public BitmapCursor(Rectangle2 region, int bufferSize, int startRow, boolean isWhiteFirst) {
    super(bufferSize, isWhiteFirst);
    this.region = new Rectangle2();

    this.width = bufferSize;
    this.top = region.getTop();
    this.left = region.getLeft();
    this.right = region.getRight();
    this.row = startRow;
    this.invert = isWhiteFirst;
    this.color = 0;
  }

  @Override
  public final boolean isRowStart() {
    return this.column == 0;
  }

  @Override
  public final boolean isRowEnd() {
    return this.column >= this.width;
  }

  @Override
  public final int getRow() {
    return this.row;
  }

  @Override
  public final boolean hasMore() {
    return this.bitPos < this.totalBits;
  }

  public final byte[] decodeBitmap(Rectangle2 region) {
    int rowByteLength = (region.getWidth() + 7) / 8;
    this.bitmap = (byte[]) AllocationFactory.getAllocator(2).allocate(byte.class, rowByteLength * region.getHeight());
    // For example, width 10 and height 3 give 2 bytes per row, so 16 * 2 + 10 = 42 bits.
    this.totalBits = (rowByteLength * 8) * (region.getHeight() - 1) + region.getWidth();

    region.copyTo(this.region);
    bitPos = 0;
    fillPending();
    // Nothing needs replaying unless the cursor is in the region's top row and past its left edge.
    if (row != region.getTop() || column <= region.getLeft()) {
      return bitmap;
    }

    // Replay the runs already decoded for the current row.
    int x = region.getLeft();
    int state = 0;
    int cursor = 0;
    int pending = totalBits - bitPos;
    int runCount = 0;
    for (int i = 0; i < history.length; ++i) {
      int count = history[i];
      int end = cursor + count;
      // Runs alternate state starting from 0. Only the part right of x and left of the region's
      // right edge is written, capped by the bits still left.
      if (count > 0 && end > x) {
        int pixelsToWrite = MathHelper.min(MathHelper.min(end, region.getRight()) - x, pending);
        for (int j = 0; j < pixelsToWrite; ++j) {
          writeBit(state);
          advanceBit();
        }

        pending -= pixelsToWrite;
        if (pending <= 0) {
          break;
        }

        x = end;
      }

      state = nextState(state);
      cursor = end;
      runCount += count;
      // Stops at the run that ends at the current column.
      if (runCount == column) {
        break;
      }
    }

    return bitmap;
  }

  @Override
  public final void startRow() {
    ++this.row;
    this.column = 0;
    this.state = 0;
    // A fresh history, so the earlier row's lengths do not add to this row.
    this.history = new int[this.history.length];
    this.changeCount = 0;
  }

  @Override
  public final void setRun(int row, int value) {
    // The rest of the current row counts as one run in history.
    this.history[this.changeCount] += this.width - this.column;
    // Any color other than primaryValues[0] maps to state 1.
    this.color = value == this.primaryValues[0] ? 0 : 1;
    this.targetRow = row;
    this.fillPending();
  }

  @Override
  public final void addRun(int value) {
    // History is capped at the row end, while column still moves by the full value.
    this.history[this.changeCount] += MathHelper.min(value, this.width - this.column);
    if (value > 0) {
      if (this.row >= this.top) {
        // Clips the run to [left, right). For example, column 5, value 10, left 8 and right 12
        // give min(15, 12) - max(5, 8) = 4 pixels; a run wholly outside gives zero or less and
        // writes nothing.
        int pixels = MathHelper.min(this.column + value, this.right)
                - MathHelper.max(this.column, this.left);
        pixels = MathHelper.min(this.totalBits - this.bitPos, pixels);
        if (pixels > 0) {
          int end = this.bitPos + pixels;
          while (this.bitPos < end) {
            writeBit(this.state);
            this.advanceBit();
          }
        }
      }
      this.column += value;
    }
  }

  // Fills the rows skipped up to the target row with the current color.
  private void fillPending() {
    if (row < targetRow) {
      // Rows are counted from the region's top.
      int xOffset = region.getTop();
      int rowBits = bitmap.length / region.getHeight() * 8;
      // Converts bitPos to a pixel count by leaving out the row padding.
      int pixelIndex = bitPos / rowBits * (right - left) + bitPos % rowBits;
      // Fills up to the start of targetRow, but never past the bitmap's last pixel.
      int pendingCount = MathHelper.min(
              (targetRow - xOffset) * (right - left) - pixelIndex,
              (right - left) * region.getHeight() - pixelIndex);

      for (int i = 0; i < pendingCount; i++) {
        writeBit(color);
        advanceBit();
      }

      // Row and column are recomputed from where the fill stopped.
      row = bitPos / rowBits + xOffset;
      column = bitPos % rowBits + region.getLeft();

      // If the fill stopped exactly at the start of targetRow, the cursor is set to the end of the
      // row before it. The next startRow then lands on targetRow, and the color falls back to
      // state 0.
      if (column == region.getLeft() && targetRow == row) {
        row--;
        column = width;
        color = 0;
      }
    }
  }

  // Moves to the next bit, skipping the padding bits at the end of each row.
  private void advanceBit() {
    ++bitPos;
    int rowBits = bitmap.length / region.getHeight() * 8;
    // Past the row's width, bitPos jumps to the next row's start; with 16 bits per row and width
    // 10, bitPos 10 becomes 16.
    if (bitPos % rowBits >= region.getWidth()) {
      bitPos = (bitPos / rowBits + 1) * rowBits;
    }
  }

  private void writeBit(int input) {
    // In inverted mode state 0 gives bit 1; otherwise any positive state gives bit 1.
    if (invert) {
      input = (input == 0) ? 1 : 0;
    } else {
      input = (input > 0) ? 1 : 0;
    }

    // Bits are numbered from the low end of each byte.
    int byteIndex = bitPos / 8;
    int bitIndex = bitPos % 8;
    if (input != 0) {
      bitmap[byteIndex] |= (byte) ((byte) (1 << bitIndex) & 0xFF);
    } else {
      // Clearing as well as setting lets a bit be written over.
      bitmap[byteIndex] &= (byte) (~(byte) (1 << bitIndex) & 0xFF) & 0xFF;
    }
  }
}
