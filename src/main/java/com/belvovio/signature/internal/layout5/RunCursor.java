/*
 * Steps a NodeCursor through a node range, one position per moveNext call, starting from a copy of
 * the range start and stopping at the range end; reset starts the walk over.
 */
package com.belvovio.signature.internal.layout5;

final class RunCursor {

  private NodeCursor current;

  private NodeRange3 source;

  RunCursor(NodeRange3 source) {
    this.source = source;
  }

  /**
   * Returns false for a removed or empty range. The first call yields the start itself only when
   * the range includes it. A step landing on a text end short of the range end takes one more
   * step, and reaching the end counts only at the end of a composite node.
   */
  final boolean moveNext(boolean forward) {
    if (source.isRemoved() || source.isEmpty()) {
      return false;
    }
    if (current == null) {
      current = source.getStart().copy();
      if (source.isStartInclusive()) {
        return true;
      }
    }
    if (matchesCurrent()) {
      return false;
    }
    boolean moved = current.move(null, true, true, true, !forward, true);
    if (moved && !matchesCurrent() && current.isAtTextEnd()) {
      moved = current.move(null, true, true, true, !forward, true);
    }
    if (!moved) {
      return false;
    }
    if (!matchesCurrent()) {
      return true;
    }
    if (current.atEnd() && current.getNode().isComposite()) {
      return true;
    }
    return false;
  }

  final void reset() {
    current = null;
  }

  private boolean matchesCurrent() {
    return source.getEnd().isSamePosition(current);
  }

  final NodeCursor getCurrent() {
    return current;
  }
}
