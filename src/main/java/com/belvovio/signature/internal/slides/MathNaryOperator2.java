/*
 * Holds the settings of an n-ary math operator: its operator character, an integer limit location,
 * three flags for growing with the operand and hiding the subscript and superscript, and a holder
 * of portion format extensions. The getters and setters implement IMathNaryOperatorProperties. The
 * constructors set just the character, the character plus both hide flags, or copy every value
 * from another instance. isDefault, equals and hashCode all read the same six values.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.paths.HashCodes;
import com.belvovio.signature.internal.c.a.s.ms.System.Equatable;

class MathNaryOperator2 implements IMathNaryOperatorProperties, Equatable<MathNaryOperator2> {
	/**
	 * The operator character.
	 */
	private char operator;

	@Override
	public final char getOperator() {
		return this.operator;
	}

	@Override
	public final void setOperator(char value) {
		this.operator = value;
	}

	/**
	 * The location of the limit.
	 */
	private int limitLocation;

	@Override
	public final int getLimitLocation() {
		return this.limitLocation;
	}

	@Override
	public final void setLimitLocation(int value) {
		this.limitLocation = value;
	}

	/**
	 * Determines whether the operator grows to match the operand height.
	 */
	private boolean growToMatchOperandHeight;

	@Override
	public final boolean getGrowToMatchOperandHeight() {
		return this.growToMatchOperandHeight;
	}

	@Override
	public final void setGrowToMatchOperandHeight(boolean value) {
		this.growToMatchOperandHeight = value;
	}

	/**
	 * Determines the visibility of the subscript.
	 */
	private boolean hideSubscript;

	@Override
	public final boolean getHideSubscript() {
		return this.hideSubscript;
	}

	@Override
	public final void setHideSubscript(boolean value) {
		this.hideSubscript = value;
	}

	/**
	 * Determines the visibility of the superscript.
	 */
	private boolean hideSuperscript;

	@Override
	public final boolean getHideSuperscript() {
		return this.hideSuperscript;
	}

	@Override
	public final void setHideSuperscript(boolean value) {
		this.hideSuperscript = value;
	}

	/**
	 * True only when the character is 0, the limit location is 0, all three flags are false and
	 * the extensions holder reports empty; setting the operator to any nonzero char, for example,
	 * makes this false.
	 */
	public final boolean isDefault() {
		return this.getOperator() == 0 && this.getLimitLocation() == 0 && !this.getGrowToMatchOperandHeight()
				&& !this.getHideSubscript() && !this.getHideSuperscript() && this.getExtensions().isEmpty();
	}

	/**
	 * Format extensions of the operator.
	 */
	private final PortionFormatHolder extensions;

	final PortionFormatHolder getExtensions() {
		return this.extensions;
	}

	public MathNaryOperator2() {
		this.extensions = new PortionFormatHolder();
	}

	public MathNaryOperator2(char op) {
		this.setOperator(op);
		this.extensions = new PortionFormatHolder();
	}

	public MathNaryOperator2(char op, boolean hide_subscript, boolean hide_superscript) {
		// Delegating to this(op) sets the operator and creates the extensions holder, so the final
		// field is assigned exactly once before the two flags are set.
		this(op);
		this.setHideSubscript(hide_subscript);
		this.setHideSuperscript(hide_superscript);
	}

	/**
	 * The argument must not be null, or ArgumentNullException is thrown, and it must be a
	 * MathNaryOperator2 at runtime, since the last step casts it and any other implementation
	 * fails with ClassCastException.
	 */
	public MathNaryOperator2(IMathNaryOperatorProperties props) {
		if (props == null)
			throw new ArgumentNullException("properties");

		this.setOperator(props.getOperator());
		this.setLimitLocation(props.getLimitLocation());
		this.setGrowToMatchOperandHeight(props.getGrowToMatchOperandHeight());
		this.setHideSubscript(props.getHideSubscript());
		this.setHideSuperscript(props.getHideSuperscript());
		// The holder is taken by reference, not copied, so the new instance and props share one
		// PortionFormatHolder and a change made through either shows in both.
		this.extensions = ((MathNaryOperator2) props).getExtensions();
	}

	@Override
	public int hashCode() {
		// Mixes the five scalar fields with the extensions holder, so every value that equals
		// compares also feeds the hash.
		return HashCodes.combine(this.operator, this.limitLocation, this.growToMatchOperandHeight, this.hideSubscript,
				this.hideSuperscript, this.extensions);
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj == null)
			return false;

		if (!(obj instanceof MathNaryOperator2))
			return false;

		MathNaryOperator2 other = (MathNaryOperator2) obj;
		// Scalars are compared directly, while the extensions are compared through equalsFormat
		// rather than equals.
		return this.getOperator() == other.getOperator() && this.getLimitLocation() == other.getLimitLocation()
				&& this.getGrowToMatchOperandHeight() == other.getGrowToMatchOperandHeight()
				&& this.getHideSubscript() == other.getHideSubscript()
				&& this.getHideSuperscript() == other.getHideSuperscript()
				&& this.getExtensions().equalsFormat(other.getExtensions());
	}
}
