/*
 * Represents a corner candidate formed by two polylines meeting at an apex, with one base point on
 * each side. The corner points are owned copies, and equality and hashing use only those three
 * points. Pattern filters can therefore collapse candidates with the same geometry even when they
 * come from different polylines. getPoint exposes the apex for Chainable users.
 */
package com.belvovio.signature.internal.c.a.b.internal.geometry3;

import com.belvovio.signature.internal.binarization.Polyline;
import com.belvovio.signature.internal.embedded.imaging.engine.internal.common.Chainable;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

// Groups two polylines into a triangle and stores its apex and base points.
public class Triangle implements Chainable {
  /**
   * Constructor references, not copies; only the copy constructor duplicates them.
   */
  public Polyline first = null;
  public Polyline second = null;
  /**
   * Each triangle owns its three points; constructors copy coordinates into them.
   */
  public IntPoint apex = new IntPoint();
  public IntPoint leftBase = new IntPoint();
  public IntPoint rightBase = new IntPoint();
  
  public Triangle(Polyline first, Polyline second, IntPoint apex, IntPoint left, IntPoint right) {
    this.first = first;
    this.second = second;
    apex.copyTo(this.apex);
    left.copyTo(this.leftBase);
    right.copyTo(this.rightBase);
  }
  
  public Triangle(Triangle tri) {
    this.first = new Polyline(tri.first);
    this.second = new Polyline(tri.second);
    tri.apex.copyTo(this.apex);
    tri.leftBase.copyTo(this.leftBase);
    tri.rightBase.copyTo(this.rightBase);
  }

  // Triangles are equal when their three corner points are equal
  @Override
  public boolean equals(Object o) {
    Triangle other = TypeHelper.cast(o, Triangle.class);

    // The polylines are ignored, so two triangles built from different polylines but with the same
    // corners are equal.
    return other != null &&
      IntPoint.areEqualPoints(this.apex, other.apex) &&
      IntPoint.areEqualPoints(this.leftBase, other.leftBase) &&
      IntPoint.areEqualPoints(this.rightBase, other.rightBase);
  }

  @Override
  public int hashCode() {
    // Combines the same three points that equals compares, so equal triangles hash alike, as the
    // dictionaries in PatternFilter rely on.
    return ((-1248228680 * -1521134295 + apex.hashCode()) * -1521134295 + leftBase.hashCode()) * -1521134295 + rightBase.hashCode();
  }

  @Override
  public IntPoint getPoint() {
    // Returns the field itself, so moving the returned point moves the triangle's apex.
    return this.apex;
  }
  
  
}
