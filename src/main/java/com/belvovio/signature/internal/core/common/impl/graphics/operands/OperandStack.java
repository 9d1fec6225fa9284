/*
 * Keeps a typed operand stack for a PostScript-style program. The types array records the kind of
 * each slot (1 for integer, 2 for number), while the values sit in separate per-kind arrays with
 * their own top indexes. The overall top counts slots of every kind. The pop method chooses the
 * matching array from the top slot's type; popInteger and popNumber trust the caller to know that
 * type already.
 */
package com.belvovio.signature.internal.core.common.impl.graphics.operands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.gd.PostScriptException;

public class OperandStack
{
	/**
	 * Each kind has its own storage, so when kinds are mixed, a value's index in its own array
	 * differs from its slot index in types.
	 */
	private String[] names;
	private double[] numbers;
	private int[] integers;
	private int[] types;

	private int numberTop;
	private int integerTop;
	private int nameTop;
	/**
	 * Index of the top slot across all kinds; -1 means empty, so size() is top + 1.
	 */
	private int top;

	public OperandStack()
	{
		this.names = new String[10];
		this.numbers = new double[10 * 10];
		this.integers = new int[10 * 10];
		this.types = new int[10 * 10];

		// Sets every top to -1, so a new stack starts empty.
		this.reset();
	}

	public OperandStack(OperandStack operandStack)
	{
		// Cloning the arrays makes the copy independent, so pushes on one stack leave the other's
		// storage unchanged.
		this.numbers = TypeUtils.cast(operandStack.numbers.clone(), double[].class);
		this.numberTop = operandStack.numberTop;
		this.integers = TypeUtils.cast(operandStack.integers.clone(), int[].class);
		this.integerTop = operandStack.integerTop;
		this.names = TypeUtils.cast(operandStack.names.clone(), String[].class);
		this.nameTop = operandStack.nameTop;
		this.types = TypeUtils.cast(operandStack.types.clone(), int[].class);
		this.top = operandStack.top;
	}

	public final int size()
	{
		return this.top + 1;
	}

	/**
	 * Resets the stack to empty.
	 */
	public final void reset()
	{
		this.top = this.numberTop = this.integerTop = this.nameTop = -1;
	}

	/**
	 * Pushes a number to the top of the stack.
	 *
	 * @param value number to push
	 */
	public final void push(double value)
	{
		// Grows number storage first, so the write at numberTop + 1 below stays in range.
		this.ensureNumberCapacity();
		this.top++;
		// Type code 2 marks the new top slot as a number.
		this.types[this.top] = 2;
		this.numbers[++this.numberTop] = value;
	}

	public final int topType()
	{
		return this.types[this.top];
	}

	public final double peek(int index)
	{
		// The kind of the top slot decides which array is read, and index counts back from that
		// array's own top; peek(0) returns the top value.
		switch (this.topType())
		{
			case 1:
				return this.integers[this.integerTop - index];

			case 2:
				return this.numbers[this.numberTop - index];

			default:
				throw new PostScriptException("Unexpected PS object type in PS program.");
		}
	}

	public final void moveRange(int offset, int top, int count)
	{
		// Copies count numbers from index this.top - top to index this.top - offset, both measured
		// from the overall top; e.g. with this.top 5, moveRange(1, 3, 2) copies numbers[2..3] to
		// numbers[4..5].
		SystemArray.copyRaw(this.numbers, this.top - top, this.numbers, this.top - offset, count);
	}

	public final void setFromTop(int index, double value)
	{
		// Overwrites a slot below the top as a number without moving any top index.
		this.types[this.top - index] = 2;
		this.numbers[this.numberTop - index] = value;
	}

	public final int popInteger()
	{
		// Lowers both the overall top and the integer top, so the two indexes stay in step.
		this.top--;
		return this.integers[this.integerTop--];
	}

	public final double popNumber()
	{
		this.top--;
		return this.numbers[this.numberTop--];
	}

	public final double pop()
	{
		switch (this.topType())
		{
			case 1:
				return (int) popInteger();

			case 2:
				return popNumber();

			default:
				throw new PostScriptException("Unexpected PS object type in PS program.");
		}
	}

	private void ensureNumberCapacity()
	{
		// Doubles the storage when the next push would reach its end; e.g. with 100 slots and
		// numberTop 99, storage grows to 200.
		if (this.numberTop + 1 >= this.numbers.length)
		{
			double[] newTypes = new double[this.numbers.length * 2];
			for (int i = 0; i < this.numbers.length; i++)
				newTypes[i] = this.numbers[i];

			this.numbers = newTypes;
			// Keeps types at least as long as numbers, since each number push also writes a type
			// slot.
			this.ensureTypeCapacity(this.numbers.length);
		}
	}

	private void ensureTypeCapacity(int capacity)
	{
		if (capacity > this.types.length)
		{
			int[] newTypes = new int[capacity];
			for (int i = 0; i < this.types.length; i++)
				newTypes[i] = this.types[i];

			this.types = newTypes;
		}
	}
}
