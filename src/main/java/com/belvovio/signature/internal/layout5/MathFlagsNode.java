/*
 * A math node of type 22. Each setter writes one numbered flag through setFlag and passes the
 * value twice, except hidden, whose last argument is the negated value.
 */
package com.belvovio.signature.internal.layout5;

/**
 * Math node with boolean flags.
 */
final class MathFlagsNode extends ChildNode
{
	@Override
    final int getMathObjectType() { return 22; }

    final void setHidden(boolean value)   { this.setFlag(15310, value, !value); }
    final void setOverlay(boolean value)  { this.setFlag(15320, value, value); }
    final void setBreakBin(boolean value) { this.setFlag(15330, value, value); }
    final void setBreakAlign(boolean value) { this.setFlag(15340, value, value); }
    final void setSmallFraction(boolean value) { this.setFlag(15450, value, value); }
}
