package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

/**
 * A disposable handle that reads and writes one double value.
 */
interface DoubleValueHandle extends IDisposable
{
	/**
	 Gets the value.
	*/
	double getValue();
	/**
	 Sets the value.
	*/
	void setValue( double value);
	void update();
}
