/*
 * Same layout as SegmentData: a segment type plus coordinate and tangent arrays kept by reference.
 */
package com.belvovio.signature.internal.bundled.imaging.slides.internal.outline;

public class SegmentRecord {
  public SegmentRecord(SegmentType type, float[] coords, float[] tangents) {
    this.type = type;
    this.coords = coords;
    this.tangents = tangents;
  }

  public final SegmentType type;
  public final float[] coords;
  public final float[] tangents;
}
