/*
 * Pairs a CellArea with its cell count, which is area.g() times area.f(), and with merged and
 * visible flags.
 */
package com.belvovio.signature.internal.shapes4;

class CellAreaTracker {
  final CellArea area;
  int cellCount;
  boolean merged = false;
  boolean visible = true;

  CellAreaTracker(CellArea area) {
    this.area = area;
    this.cellCount = (area.g() * area.f());
  }

  void reset() {
  }
}
