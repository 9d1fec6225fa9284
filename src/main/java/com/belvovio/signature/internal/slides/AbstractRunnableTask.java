/*
 * Abstract delegate base whose subclasses supply a parameterless run action.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.MulticastDelegate2;

abstract class AbstractRunnableTask extends MulticastDelegate2 {
	public abstract void run();
}
