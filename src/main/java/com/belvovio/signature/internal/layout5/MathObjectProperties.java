/*
 * Typed accessors over keyed attributes, reporting math object type 9. Each setter passes
 * setOrRemove a flag that is true only when the value differs from its default (2 for break mode,
 * false for the booleans, 0 for justification and limit position).
 */
package com.belvovio.signature.internal.layout5;

final class MathObjectProperties extends ChildNode {
  @Override
  final int getMathObjectType() { return 9; }

  final void setBreakMode(int value) {
    this.setOrRemove(15230, Integer.valueOf(value), value != 2);
  }

  final void setHideOperator(boolean value) {
    this.setOrRemove(15240, Boolean.valueOf(value), value);
  }

  final void setSuppressTop(boolean value) {
    this.setOrRemove(15250, Boolean.valueOf(value), value);
  }

  /**
   * Casts and unboxes whatever getValueOrDefault returns for this key.
   */
  final int getJustification() { return (Integer)this.getValueOrDefault(15270); }

  final void setJustification(int value) {
    this.setOrRemove(15270, Integer.valueOf(value), value != 0);
  }

  final int getLimitPosition() { return (Integer)this.getValueOrDefault(15260); }

  final void setLimitPosition(int value) {
    this.setOrRemove(15260, Integer.valueOf(value), value != 0);
  }
}
