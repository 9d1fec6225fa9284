package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.MulticastDelegate2;

/**
 * Represents an abstract delegate action.
 */
abstract class AbstractRenderAction extends MulticastDelegate2
{
	/**
	 * Executes the current action.
	 */
	public abstract void execute();
}
