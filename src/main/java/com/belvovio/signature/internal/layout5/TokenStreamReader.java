/*
 * Reads CSS tokens one at a time with one token of pushback: getCurrentState moves the tokenizer
 * forward and returns its current token, while advance marks that token to be returned again by
 * the next call.
 */
package com.belvovio.signature.internal.layout5;

final class TokenStreamReader extends StepRunnerBase
{
	private CssTokenizer tokenizer;
	private boolean pushedBack;
	
	TokenStreamReader(final String input)
	{
		this.tokenizer = new CssTokenizer(input);
	}
	
	@Override
	final Token getCurrentState()
	{
		// A pushed-back token is returned again without advancing the tokenizer
		if (!this.pushedBack)
		{
			this.tokenizer.moveNext();
		}
		// Pushback lasts for one read only, so the call after a repeated token advances again;
		// calling advance twice still repeats the token just once.
		this.pushedBack = false;
		return this.tokenizer.getCurrent();
	}
	
	@Override
	final void advance()
	{
		this.pushedBack = true;
	}
}
