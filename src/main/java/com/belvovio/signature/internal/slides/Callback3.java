/*
 * Single-method callback that is handed a Callback2 passed as its exit callback.
 */
package com.belvovio.signature.internal.slides;

interface Callback3
{
	void accept(Callback2 exitCallback);
}
