/*
 * Follows runs the same way as BitmapCursor, but writes one int color per pixel into an array the
 * caller supplies. Rows are packed without padding, with right - left pixels per row, and pos is
 * the next index. decodeRowInto takes the array and the region, fills skipped rows and replays the
 * current row's runs. addRun, startRow and setRun then keep writing in order.
 */
package com.belvovio.signature.internal.c.a.a.g.tiffdecode;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;

public class RunCursor extends BiStateCursor implements RunSource {
  private final int width;
  private final int top;
  private final int left;
  private final int right;

  private int column;
  private int row;
  private int pos;

  private int[] pixels;
  /**
   * Color used by setRun's fill; it goes back to primaryValues[0] once the fill reaches the target
   * row.
   */
  private int fillValue;
  private int targetRow;

  private Rectangle2 region;

  public RunCursor(Rectangle2 region, int bufferSize, int startRow, boolean isWhiteFirst) {
    super(bufferSize, isWhiteFirst);
    this.region = new Rectangle2();

    this.width = bufferSize;
    this.top = region.getTop();
    this.left = region.getLeft();
    this.right = region.getRight();
    this.row = startRow;
    this.fillValue = primaryValues[0];
  }

  @Override
  public boolean isRowStart() {
    return this.column == 0;
  }

  @Override
  public boolean isRowEnd() {
    return this.column >= this.width;
  }

  @Override
  public boolean hasMore() {
    return this.pos < this.pixels.length;
  }

  @Override
  public int getRow() {
    return this.row;
  }

  public void decodeRowInto(int[] pixels, Rectangle2 region) {
    this.pixels = pixels;
    region.copyTo(this.region);
    pos = 0;
    fillPending();
    // Nothing needs replaying unless the cursor is in the region's top row and past its left edge.
    if (row != region.getTop() || column <= region.getLeft()) {
      return;
    }

    // Replay the runs already decoded for the current row.
    int xOffset = region.getLeft();
    int state = 0;
    int start = 0;
    int pending = pixels.length - pos;
    int cursor = 0;
    for (int i = 0; i < history.length; ++i) {
      int length = history[i];
      int end = start + length;
      if (length > 0 && end > xOffset) {
        // The max with 0 keeps a negative span from writing anything.
        int pixelsToWrite = MathHelper.max(0,
                MathHelper.min(MathHelper.min(end, region.getRight()) - xOffset, pending));

        int primaryValue = primaryValues[state];
        for (int j = 0; j < pixelsToWrite; ++j) {
          pixels[pos++] = primaryValue;
        }
        pending -= pixelsToWrite;
        if (pending <= 0) {
          return;
        }

        xOffset = end;
      }

      state = nextState(state);
      start = end;
      cursor += length;
      // Stops once the summed runs reach the current column.
      if (cursor != column) {
        continue;
      }

      break;
    }
  }

  @Override
  public void startRow() {
    ++this.row;
    this.column = 0;
    this.state = 0;
    this.history = new int[this.history.length];
    this.changeCount = 0;
  }

  @Override
  public void setRun(int row, int value) {
    // The rest of the current row counts as one run in history.
    this.history[this.changeCount] += this.width - this.column;
    this.fillValue = value;
    this.targetRow = row;
    this.fillPending();
  }

  @Override
  public void addRun(int value) {
    this.history[this.changeCount] += MathHelper.min(value, this.width - column);
    if (value > 0) {
      if (this.row >= this.top) {
        // Clipped to [left, right) and to the space still left in pixels.
        int length = MathHelper.min(this.column + value, this.right)
                - MathHelper.max(this.column, this.left);
        length = MathHelper.min(this.pixels.length - this.pos, length);
        if (length > 0) {
          int pixelValue = this.primaryValues[this.state];
          int end = this.pos + length;
          while (this.pos < end) {
            this.pixels[this.pos] = pixelValue;
            ++this.pos;
          }
        }
      }
      this.column += value;
    }
  }

  // Fills the rows skipped up to the target row with the fill value.
  private void fillPending() {
    if (row < targetRow) {
      int xOffset = this.region.getTop();
      // For example, targetRow - top = 3, right - left = 100 and pos = 120 fill 180 pixels, unless
      // fewer remain in the array.
      int pendingCount = MathHelper.min(
              (targetRow - xOffset) * (right - left) - pos,
              pixels.length - pos);

      for (int i = 0; i < pendingCount; i++) {
        pixels[pos++] = fillValue;
      }

      // For example, right - left of 100 and pos 250 give row top + 2 and column left + 50.
      row = pos / (right - left) + xOffset;
      column = pos % (right - left) + region.getLeft();

      // A fill ending exactly at the start of targetRow puts the cursor at the end of the row
      // before it, so the next startRow reaches targetRow.
      if (column == region.getLeft() && targetRow == row) {
        row--;
        column = width;
        fillValue = primaryValues[0];
      }
    }
  }
}
