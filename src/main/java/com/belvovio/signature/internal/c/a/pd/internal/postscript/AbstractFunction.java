/*
 * Base for PostScript operators, giving subclasses helpers that check an operand array's count and
 * kinds and read an integer or real operand as a double.
 */
package com.belvovio.signature.internal.c.a.pd.internal.postscript;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;

public abstract class AbstractFunction implements PostScriptOperator {
	public static final Object lock = null;

	/// <summary>
	/// Invokes the operator.
	/// </summary>
	/// <param name="operands">The operands.</param>
	@Override
	public abstract void evaluate(OperandList operands);

	/**
	 * Kinds are compared position by position only when expectedTypes is non-empty, so passing
	 * none checks only the count; otherwise expectedTypes needs at least argsCount entries.
	 */
	protected void checkOperands(PsValue[] operands, int argsCount, int... expectedTypes) {
		if (operands == null || operands.length != argsCount) {
			throw new ArgumentException3("Add operation should pass two arguments");
		}

		if (expectedTypes != null && expectedTypes.length > 0) {
			for (int i = 0; i < argsCount; i++) {
				if (operands[i].getKind() != expectedTypes[i]) {
					throw new ArgumentException3("Type mismatch.");
				}
			}
		}
	}

	/**
	 * Any kind other than 0 or 1 throws ArgumentException3, so booleans cannot be used as numbers.
	 */
	protected double operandValue(PsValue operand) {
		if (operand.getKind() == 0) // integer
		{
			return PsValue.toInt(operand);
		} else if (operand.getKind() == 1) // real
		{
			return PsValue.toReal(operand);
		} else {
			throw new ArgumentException3("Type mismatch");
		}
	}
}
