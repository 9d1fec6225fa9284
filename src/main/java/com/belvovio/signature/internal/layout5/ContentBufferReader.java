/*
 * Wraps a token reader so that consecutive tokens of type 4 reach the caller as one merged buffer.
 * State 0 means idle, 1 means merging into buffer2, and 2 means a token that ended a run is held
 * in pending. For tokens A(4), B(4), C: the first call returns buffer2 holding the texts of A and
 * B, and the next call returns C without reading further.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.XmlInput;

final class ContentBufferReader extends RtfSymbolReader
{
	private int state;
	private TokenBuffer current;
	private TokenBuffer buffer2 = new TokenBuffer();
	private TokenBuffer pending;

	ContentBufferReader(XmlInput input)
	{
		super(input);
	}

	/**
	 * State machine that loads the next token, merging consecutive tokens of type 4 into one buffer.
	 */
	@Override
	final void parseIgnorableGroup()  throws Exception 
	{
		switch (state)
		{
			case 0:
			case 1:
				readLoop();
				break;

			case 2:
				current = pending;
				pending = null;
				state = 0;
				break;
			default:
				throw new IllegalStateException("Unknown state.");
		}
	}

	private void readLoop()  throws Exception 
	{
		for (; ; )
		{
			super.parseIgnorableGroup();
			current = super.getBuffer();

			if (current.getType() == 4)
			{
				accumulate();
				continue;
			}

			finish();
			return;
		}
	}

	private void accumulate()  throws Exception 
	{
		switch (state)
		{
			case 0:
				buffer2.reset(4);
				buffer2.append(current.getText());
				state = 1;
				break;

			case 1:
				buffer2.append(current.getText());
				break;

			default:
				throw new IllegalStateException("Unexpected state.");
		}
	}

	private void finish()
	{
		switch (state)
		{
			case 0:
				//noaction
				break;

			// The token that ended the run is kept, so it is not lost while the merged buffer is
			// returned first.
			case 1:
				pending = current;
				current = buffer2;
				state = 2;
				break;

			default:
				throw new IllegalStateException("Unexpected state.");
		}
	}

	@Override
	final TokenBuffer getBuffer()
	{
		return current;
	}
}
