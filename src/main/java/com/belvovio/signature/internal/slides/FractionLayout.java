/*
 * Lays out a math fraction: the constructor raises the caller's nesting level, keeps a snapshot of
 * that state, then lays out numerator and denominator, each on its own copy of the state, and
 * derives baseline and scaled metrics from the state's weight.
 */
package com.belvovio.signature.internal.slides;

abstract class FractionLayout extends ShapeItem {
  LayoutState fractionContext = new LayoutState();
  
  protected final ShapeItem numerator;
  
  protected final ShapeItem denominator;
  
  protected final float baseline;
  
  protected final ChartMetrics layoutInfo;
  
  protected FractionLayout(MathFraction fraction, FormatProvider formatProvider, LayoutState state) {
    super(fraction, formatProvider);
    // The increment is made on the caller's object, so the caller sees the deeper level after
    // construction.
    state.level++;
    state.copyTo(this.fractionContext);
    // Separate copies keep state changes made while laying out the numerator from reaching the
    // denominator.
    this.numerator = layoutChild(fraction.getNumerator(), state.copy());
    this.denominator = layoutChild(fraction.getDenominator(), state.copy());
    this.baseline = state.weight;
    this.layoutInfo = getLayoutMetrics().scaleValue(state.weight);
  }
  
  public final MathFraction getFraction() {
    return (MathFraction)this.element;
  }
}
