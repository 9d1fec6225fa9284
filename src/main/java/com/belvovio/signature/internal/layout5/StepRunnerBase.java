/*
 * Base for token steppers: subclasses supply the current token and the way to advance. The helpers
 * read that token and then either advance or leave the position unchanged.
 */
package com.belvovio.signature.internal.layout5;

abstract class StepRunnerBase
{
	final boolean isFinished()
	{
		boolean isFinished;

		// The token is read before advancing, and the method returns true when that token was not
		// an end token.
		Token state = this.getCurrentState();
		this.advance();
		isFinished = state.isEndToken();

		return !isFinished;
	}

	abstract Token getCurrentState();

	abstract void advance();

	final void skip()
	{
        Token state = this.getCurrentState();
        if (state.isBreakToken())
        {
            state = this.getCurrentState();
        }

        this.advance();
	}

	/**
	 * Returns the current token without advancing.
	 */
	final Token peekNext()
	{
        Token state = this.getCurrentState();
        if (state.isBreakToken())
        {
            state = this.getCurrentState();
        }

		return state;
	}
}
