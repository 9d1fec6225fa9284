/*
 * Declares a parameterless callback whose execute method subclasses supply.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.MulticastDelegate2;

abstract class Callback extends MulticastDelegate2
{
	public abstract void execute();
}
