/*
 * Wraps a BorderCollection and passes the four side border getters and visibility straight through
 * to it. It also carries two values of its own, a RectF and a boolean flag, which are held here
 * and are never read from the collection.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.RectF;

final class BorderWrapper {
  private BorderCollection borders;
  /**
   * Starts as RectF.EMPTY, so the getter never returns null unless null is set explicitly.
   */
  private RectF fillType = RectF.EMPTY;
  private boolean flagSet;

  BorderWrapper(BorderCollection borders) {
    this.borders = borders;
  }

  final Border getLeftBorder() throws Exception {
    return this.borders.getLeft();
  }

  final Border getRightBorder() throws Exception {
    return this.borders.getRight();
  }

  final Border getTopBorder() throws Exception {
    return this.borders.getTop();
  }

  final Border getBottomBorder() throws Exception {
    return this.borders.getBottom();
  }

  final RectF getFillType() { return this.fillType; }
  final void setFillType(RectF value) { this.fillType = value; }
  final boolean isFlagSet() { return this.flagSet; }
  final void setFlagSet(boolean value) { this.flagSet = value; }
  final boolean isVisible() { return this.borders.isVisible(); }
}
