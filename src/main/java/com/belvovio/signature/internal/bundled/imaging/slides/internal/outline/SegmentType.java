/*
 * Lists the three segment kinds; copyValues returns a cloned array of them.
 */
package com.belvovio.signature.internal.bundled.imaging.slides.internal.outline;

public enum SegmentType {
  LINE,
  QUAD,
  CURVE;

  public static SegmentType[] copyValues() {
    return values().clone();
  }
}
