/*
 * Callback contract for start, end and flush notifications.
 */
package com.belvovio.signature.internal.layout5;

/*internal*/ interface Listener
{
	void onStart();

	void onEnd();

	void onFlush();
}
