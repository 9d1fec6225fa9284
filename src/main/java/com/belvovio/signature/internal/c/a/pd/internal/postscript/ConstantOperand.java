/*
 * Holds a literal token from a PostScript program and pushes it when evaluated. The exact strings
 * true and false become a boolean; anything else is parsed as an invariant-culture double.
 */
package com.belvovio.signature.internal.c.a.pd.internal.postscript;

import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;

class ConstantOperand extends AbstractFunction {
	private boolean isBoolean = false;
	private boolean booleanValue;
	private double numericValue;

	/**
	 * Parsing happens once here, at construction, and not on each evaluate.
	 */
	public ConstantOperand(String s) {
		// parse constant
		if (("true".equals(s)) || ("false".equals(s))) {
			isBoolean = true;
			booleanValue = parseBoolean(s);
			return;
		} else
			numericValue = parseDouble(s);
	}

	/**
	 * Invokes the operator.
	 *
	 * @param operands The operands.
	 */
	@Override
	public void evaluate(OperandList operands) {
		if (isBoolean) {
			operands.push(PsValue.ofBool(booleanValue));
			return;
		}
		// Numbers are always pushed as reals, even when the token was written as an integer such
		// as 3.
		operands.push(PsValue.ofReal(this.numericValue));
	}

	public int parseInt(String s) {
		return IntParser.parse(s);
	}

	// parse double as InvariantCulture
	public double parseDouble(String s)
	{
		return DoubleParser.parse(s, CultureInfo2.getInvariant());
	}

	/**
	 * Only the exact lowercase strings are accepted; the constructor already filters to these, so
	 * the throw is reached only by direct callers.
	 */
	public boolean parseBoolean(String val)
	{
		if("true".equals(val))
			return true;
		else if("false".equals(val))
			return false;
		else
			throw new ClassCastException("Variable is not boolean");
	}
}
