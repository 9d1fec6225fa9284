package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.Direction3;

/**
 * Maps direction properties for left-right transitions.
 */
class TransitionDirectionMapper {
  /**
   * Reads direction properties from format object.
   *
   * @param target The target transition object.
   * @param direction The format-specific direction object.
   */
  public static void readDirection(ILeftRightDirectionTransition target, Direction3 direction) {
    // A missing direction element leaves the transition's current direction unchanged.
    if (direction == null) {
      return;
    }
    target.setDirection(direction.getDir());
  }

  /**
   * Writes direction properties to format object.
   *
   * @param transition The source transition object.
   * @param direction The format-specific direction object to populate.
   */
  public static void writeDirection(ILeftRightDirectionTransition transition, Direction3 direction) {
    // Unlike readDirection, this has no null check, so both arguments must be non-null.
    direction.setDir(transition.getDirection());
  }
}
