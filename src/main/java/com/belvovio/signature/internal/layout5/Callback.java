/*
 * Declares a single no-argument action that callers run through invoke.
 */
package com.belvovio.signature.internal.layout5;

interface Callback
{
	void invoke();
}
