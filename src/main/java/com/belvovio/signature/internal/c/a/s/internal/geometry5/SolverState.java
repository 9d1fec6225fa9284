/*
 * Mutable per-trace state shared by solver callbacks: centre, current point, derived offset and
 * length, and the segments built, starting empty at the origin.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry5;

import com.belvovio.signature.internal.c.a.s.internal.geometry.Brush2;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.path2.Path2;

class SolverState {
  PointF2 startPoint;
  /**
   * Set once the current point moves beyond length from the centre.
   */
  public boolean finished;
  float offset;
  float length;
  float centerX;
  float centerY;
  float pointX;
  float pointY;
  float[] values;
  Path2 segments;
  Brush2 path;

  SolverState() {
    centerX = 0.0F;
    centerY = 0.0F;
    pointX = 0.0F;
    pointY = 0.0F;
    segments = new Path2();
    path = null;
    finished = false;
  }
}
