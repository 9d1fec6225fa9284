/*
 * Holds the forward and backward StrokeItem collections of one outline piece; AbstractPathBuilder
 * writes forward head to tail, then backward tail to head.
 */
package com.belvovio.signature.internal.c.a.i.internal.stroke;

public class StrokeSegment {
  private StrokeItemCollection forward;
  private StrokeItemCollection backward;

  public StrokeSegment() {
    forward = new StrokeItemList();
    backward = new StrokeItemList();
  }

  /**
   * Deep copy: both collections are copied item by item, replacing the empty lists the constructor
   * made.
   */
  public StrokeSegment copy() {
    StrokeSegment ss = new StrokeSegment();
    ss.forward = forward.copy();
    ss.backward = backward.copy();

    return ss;

  }

  public StrokeItemCollection getForward() {
    return forward;
  }

  public StrokeItemCollection getBackward() {
    return backward;
  }

  public void prependForward(StrokeItem item) {
    forward.addFirst(item);
  }

  public void appendForward(StrokeItem item) {
    forward.addLast(item);
  }

  public void prependBackward(StrokeItem item) {
    backward.addFirst(item);
  }

  public void appendBackward(StrokeItem item) {
    backward.addLast(item);
  }

}
