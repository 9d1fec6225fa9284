/*
 * Returns SimplePathBuilder when both side styles are accepted values and ComplexPathBuilder
 * otherwise, passing all arguments through unchanged.
 */
package com.belvovio.signature.internal.c.a.i.internal.stroke;

import com.belvovio.signature.internal.c.a.i.internal.transform2.PathSink;

public class PathBuilderFactory {

  public static PathBuilder create(float lineWidth, PathSink sink, int leftStyle, int rightStyle,
      int joinStyle) {
    if (isValidPair(leftStyle, rightStyle)) {
      return new SimplePathBuilder(lineWidth, sink, leftStyle, rightStyle, joinStyle);
    }
    else {
      return new ComplexPathBuilder(lineWidth, sink, leftStyle, rightStyle, joinStyle);
    }
  }

  public static boolean isValidPair(int leftStyle, int rightStyle) {
    return isValidStyle(leftStyle) && isValidStyle(rightStyle);
  }

  /**
   * Accepts exactly 0, 1, 2, 3 and 16; any other value, negatives included, is rejected.
   */
  public static boolean isValidStyle(int penAlignment) {
    switch (penAlignment) {
      case 16:
      case 0:
      case 1:
      case 2:
      case 3:
        return true;
    }
    return false;
  }
}
