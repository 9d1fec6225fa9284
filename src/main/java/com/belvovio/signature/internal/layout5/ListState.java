package com.belvovio.signature.internal.layout5;

/*internal*/ final class ListState
{
	/*internal*/ int level;
	/*internal*/ int startNumber;
	/*internal*/ int currentNumber;
	/*internal*/ int restartLevel;
	/*internal*/ int continueLevel;
	/*internal*/ int indentLevel;
	/*internal*/ boolean isFirst;
	/*internal*/ boolean isNewList;
	/*internal*/ boolean isRestart;

	/*internal*/ final void reset()
	{
		// Starts a fresh list: all counters are zero, isNewList and isFirst are true, and
		// isRestart is false.
		level = 0;
		startNumber = 0;
		currentNumber = 0;
		restartLevel = 0;
		continueLevel = 0;
		indentLevel = 0;
		isNewList = true;
		isFirst = true;
		isRestart = false;
	}
}
