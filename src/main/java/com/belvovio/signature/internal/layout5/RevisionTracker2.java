package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Stack2;

/// <summary>
/// Tracks a stack of state codes and whether an inserted or deleted range is open.
/// </summary>
final class RevisionTracker2
{
	/**
	 * Each flag is driven by one group of codes: 6, 7 and 10 for insert, 8, 9 and 11 for delete.
	 */
	private boolean inInsertedRange;
	private boolean inDeletedRange;
	private Stack2<Integer> stateStack = new Stack2<Integer>();

	/// <summary>
	/// Marks entry into a tracked range.
	/// </summary>
	/// <param name="state">Numeric change state being entered.</param>
	final void enterState(int state)
	{
		stateStack.push(state);
		updateFlags(state, true);
	}

	/// <summary>
	/// Marks exit from a tracked range.
	/// </summary>
	/// <param name="state">Numeric change state being exited.</param>
	final void exitState(int state)
	{
		// The popped value is never compared with state, so the flags follow the argument rather
		// than the stack top.
		currentState();
		stateStack.pop();
		updateFlags(state, false);
	}

	/// <summary>
	/// Updates the internal flags for the current entry or exit.
	/// </summary>
	/// <param name="state">Numeric change state being entered or exited.</param>
	/// <param name="enter">Whether the method is entering or exiting that state.</param>
	private void updateFlags(int state, boolean enter)
	{
		// The flags are booleans, not counts. After entering 6 twice, a single exit with 6 clears
		// inInsertedRange.
		if ((enter && !inInsertedRange) || (!enter && inInsertedRange))
		{
			// An insert code that changes the insert flag returns early, leaving the delete flag
			// untouched.
			if (isInsertCode(state))
			{
				this.inInsertedRange = enter;
				return;
			}
		}

		if ((enter && !inDeletedRange) || (!enter && inDeletedRange))
		{
			if (isDeleteCode(state))
			{
				inDeletedRange = enter;
			}
		}
	}

	/// <summary>
	/// Checks whether the code is an inserted range code.
	/// </summary>
	/// <param name="state">Numeric change state.</param>
	/// <returns>
	/// <see langword="true" /> when the condition is satisfied; otherwise, <see langword="false" />.
	/// </returns>
	private static boolean isInsertCode(int state)
	{
		return state == 6 || state == 10 || state == 7;
	}

	/// <summary>
	/// Checks whether the code is a deleted range code.
	/// </summary>
	/// <param name="state">Numeric change state.</param>
	/// <returns>
	/// <see langword="true" /> when the condition is satisfied; otherwise, <see langword="false" />.
	/// </returns>
	private static boolean isDeleteCode(int state)
	{
		return state == 8 || state == 11 || state == 9;
	}

	/// <summary>
	/// Returns the current change-state code from the stack.
	/// </summary>
	final int currentState()
	{
		// Reads without removing. The stack grows with each enterState and shrinks with each
		// exitState.
		return stateStack.peek();
	}

	/// <summary>
	/// Gets a value indicating whether the parser is currently inside an inserted or deleted range.
	/// </summary>
	final boolean isTracking()
	{
		return inInsertedRange || inDeletedRange;
	}

	/// <summary>
	/// Gets a value indicating whether the parser is currently inside inserted text.
	/// </summary>
	final boolean isInInsert()
	{
		return inInsertedRange;
	}

	/// <summary>
	/// Gets a value indicating whether the parser is currently inside deleted text.
	/// </summary>
	final boolean isInDelete()
	{
		return inDeletedRange;
	}
}
