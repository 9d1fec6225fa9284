/*
 * Holds an angle as a double equal to degrees times 60000. An Angle can be built from a raw
 * amount, a rounded amount, degrees, or an amount normalized into one turn. fromDegrees and
 * toDegrees convert by that factor, so 90 degrees is stored as 5,400,000. Equality compares stored
 * amounts exactly, and copy returns a clone with the same amount.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BooleanHash;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

class Angle implements Cloneable {
  /**
   * Degrees times 60000; toDegrees divides by the same factor.
   */
  private double amount;

  Angle() {
    this(0.0);
  }

  Angle(double value) {
    amount = value;
  }

  final Angle copy() {
    return (Angle) memberwiseClone();
  }

  static Angle normalizedOf(double value) {
    Angle object = new Angle(value);
    object.normalize();
    return object;
  }

  static Angle fromDegrees(double value) {
    double degrees;
    degrees = value;
    return new Angle(degrees * 60000.0);
  }

  static Angle fromRounded(double value) {
    return new Angle(ObjectUtil.round(value));
  }

  public final boolean equalsAngle(Angle other) {
    boolean eq;
    eq = false;
    if (ObjectUtil.referenceEquals(null, other)) {
      return eq;
    }
    if (ObjectUtil.referenceEquals(this, other)) {
      return true;
    }
    if (other.amount == amount) {
      return true;
    }
    return eq;
  }

  @Override
  public boolean equals(Object obj) {
    if (ObjectUtil.referenceEquals(null, obj)) {
      return false;
    }
    if (ObjectUtil.referenceEquals(this, obj)) {
      return true;
    }
    // The check is on the exact class, so an instance of a subclass is never equal to an Angle.
    if (obj.getClass() != Angle.class) {
      return false;
    }
    return equalsAngle((Angle) obj);
  }

  @Override
  public int hashCode() {
    return BooleanHash.hashDouble(amount);
  }

  /**
   * Wraps the amount into one turn of 360 × 60000 = 21,600,000. Java's % keeps the sign, so -450°
   * (-27,000,000) becomes -5,400,000, and the loop then adds a turn to give 16,200,000, which is
   * 270°. An amount of exactly one turn is kept as it is, because the check is strict.
   */
  private void normalize() {
    double turn;
    double full;
    turn = 360.0;
    full = 360.0 * 60000.0;
    if (Math.abs(amount) > full) {
      this.amount = amount % full;
    }
    while (amount < 0.0) {
      amount += full;
    }
  }

  final double getValue() {
    return amount;
  }

  final double toRadians() {
    Angle angle;
    angle = this;
    return ObjectUtil.radians(amount);
  }

  final double toDegrees() {
    Angle angle;
    double original;
    angle = this;
    original = amount;
    return original / 60000.0;
  }

  private Object memberwiseClone() {
    try {
      return clone();
    } catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }
}
