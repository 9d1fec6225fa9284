/*
 * Answers whether a shared operand stack holds at least a given number of slots, reading its size
 * without changing it.
 */
package com.belvovio.signature.internal.core.common.impl.graphics.validation;

import com.belvovio.signature.internal.core.common.impl.graphics.operands.OperandStack;

public class StackChecker
{
	private OperandStack stack;

	public StackChecker(OperandStack stack)
	{
		this.stack = stack;
	}

	public final boolean hasOperands()
	{
		return this.stack.size() > 0;
	}

	public final boolean hasTwoOperands()
	{
		return this.hasOperands(2);
	}

	public final boolean hasOperands(int count)
	{
		// Counts slots of any kind; e.g. an empty stack has size 0, so hasOperands(1) is false.
		return this.stack.size() >= count;
	}
}
