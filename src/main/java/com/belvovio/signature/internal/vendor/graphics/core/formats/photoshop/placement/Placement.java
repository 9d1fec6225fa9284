/*
 * A mutable holder pairing an int location with a byte direction. Both start at 0 and are set
 * through plain setters with no validation.
 */
package com.belvovio.signature.internal.vendor.graphics.core.formats.photoshop.placement;

public final class Placement {
  private int location;
  private byte direction;

  public int getLocation() {
    return location;
  }

  public void setLocation(int value) {
    this.location = value;
  }

  public byte getDirection() {
    return direction;
  }

  public void setDirection(byte value) {
    this.direction = value;
  }
}
