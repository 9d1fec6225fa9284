package com.belvovio.signature.internal.point;

import com.belvovio.signature.internal.shared.vendor.barcode.internal.arrayutil.ObjectHelper;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.PointF2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.CloneBase;

/**
 * Holds a mutable point as two public short fields, converts it to and from IntPoint and PointF2,
 * and compares points by coordinates; copy, clone and Clone all build a new point from x and y.
 */
public class ShortPoint extends CloneBase {
  public short x, y;

  public ShortPoint() { }

  public ShortPoint( short aX, short aY) {
    this();
    x = aX; y = aY;
  }

  /**
   * Values outside the short range wrap: ofInts(32768, 0) gives x = -32768.
   */
  public static ShortPoint ofInts(int aX, int aY  ) {
    return new ShortPoint( (short) aX, (short) aY );
  }

  public static ShortPoint fromIntPoint( IntPoint aSource ) {
    return new ShortPoint(
      (short) aSource.getX(),(short) aSource.getY()
    );
  }

  public IntPoint toIntPoint() {
    return new IntPoint(x,y);
  }

  public PointF2 toPointF() {
    return new PointF2((short) x, (short) y);
  }

  public void copyTo( ShortPoint aDest ) {
    aDest.x=x; aDest.y = y;
  }

  public ShortPoint copy() {
    return new ShortPoint( x, y );
  }

  @Override
  public Object clone() {
    return copy();
  }

  private boolean equalsCoords( ShortPoint  aObj) {
    return aObj.x == x && aObj.y == y;
  }

  @Override
  public boolean equals( Object aObj) {
    if (ObjectHelper.referenceEquals(null, aObj)) return false;
    if (ObjectHelper.referenceEquals(this, aObj)) return true;
    if (!(aObj instanceof ShortPoint)) return false;
    return equalsCoords((ShortPoint) aObj);
  }

  @Override
  public int hashCode() {
    // For (1, 2) this gives 33, the same as for (0, 33); equal points always share a hash, since
    // it uses only x and y.
    return 31 * x + y;
  }

  public int getXorValue() {
    // For (5, 3) this gives 6.
    return ((int)x) ^ ((int) y);
  }

  @Override
  public Object Clone()
  {
    return this.copy();
  }

  @Override
  public void CloneTo( Object at )
  {
    // A target that is not a ShortPoint throws ClassCastException.
    this.copyTo( (ShortPoint) at );
  }
}
