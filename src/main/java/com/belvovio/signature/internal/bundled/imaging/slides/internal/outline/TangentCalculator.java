/*
 * Computes start and end tangent vectors for line, quadratic and cubic segments, returned as four
 * floats, with fallbacks so a zero-length control leg yields a nonzero direction where possible.
 */
package com.belvovio.signature.internal.bundled.imaging.slides.internal.outline;

public class TangentCalculator {
  public float[] computeLineDirection(float startX, float startY, float endX, float endY) {
    float dx = endX - startX;
    float dy = endY - startY;

    // A zero-length line gets the direction (1, 0).
    if (dx == 0 && dy == 0) {
      dx = 1;
    }

    return new float[]{ dx, dy, dx, dy };
  }

  public float[] computeQuadDirection(float startX, float startY, float controlX, float controlY, float endX, float endY) {
    // The end point serves as the second control, so the end tangent first falls back to end minus
    // control: start (0, 0), control (2, 0), end (2, 2) give (2, 0, 0, 2).
    return computeCurveDirection(startX, startY, controlX, controlY, endX, endY, endX, endY);
  }

  public float[] computeCurveDirection(float startX, float startY, float controlAX, float controlAY, float controlBX, float controlBY, float endX, float endY) {
    float[] coordsTmp = new float[16];
    coordsTmp[0] = startX;
    coordsTmp[1] = startY;
    coordsTmp[2] = controlAX;
    coordsTmp[3] = controlAY;
    coordsTmp[4] = controlBX;
    coordsTmp[5] = controlBY;
    coordsTmp[6] = endX;
    coordsTmp[7] = endY;
    float tangentX1 = coordsTmp[2] - coordsTmp[0];
    float tangentY1 = coordsTmp[3] - coordsTmp[1];
    float tangentX2 = coordsTmp[6] - coordsTmp[4];
    float tangentY2 = coordsTmp[7] - coordsTmp[5];
    boolean isZeroSegmentA = tangentX1 == 0 && tangentY1 == 0;
    boolean isZeroSegmentB = tangentX2 == 0 && tangentY2 == 0;

    if (isZeroSegmentA) {
      tangentX1 = coordsTmp[4] - coordsTmp[0];
      tangentY1 = coordsTmp[5] - coordsTmp[1];

      if (tangentX1 == 0 && tangentY1 == 0) {
        tangentX1 = coordsTmp[6] - coordsTmp[0];
        tangentY1 = coordsTmp[7] - coordsTmp[1];
      }
    }

    if (isZeroSegmentB) {
      tangentX2 = coordsTmp[6] - coordsTmp[2];
      tangentY2 = coordsTmp[7] - coordsTmp[3];

      if (tangentX2 == 0 && tangentY2 == 0) {
        tangentX2 = coordsTmp[6] - coordsTmp[0];
        tangentY2 = coordsTmp[7] - coordsTmp[1];
      }
    }

    // Still zero only when every point equals the start, and the line call then yields (1, 0, 1,
    // 0).
    if (tangentX1 == 0 && tangentY1 == 0) {
      return computeLineDirection(startX, startY, coordsTmp[0], coordsTmp[1]);
    }

    return new float[]{ tangentX1, tangentY1, tangentX2, tangentY2 };
  }
}
