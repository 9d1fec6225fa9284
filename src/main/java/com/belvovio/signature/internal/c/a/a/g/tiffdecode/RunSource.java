/*
 * The operations a run decoder calls on a cursor that turns runs of two alternating states into
 * pixels; BitmapCursor and RunCursor implement them.
 */
package com.belvovio.signature.internal.c.a.a.g.tiffdecode;

public interface RunSource {
  boolean isRowEnd();

  boolean isRowStart();

  int getRow();

  int getState();

  boolean hasMore();

  int[] getHistory();

  void advance();

  void startRow();

  void setRun(int row, int value);

  void addRun(int count);
}
