/*
 * Declares an abstract command whose subclasses do their work in execute().
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.MulticastDelegate2;

abstract class AbstractCommand extends MulticastDelegate2 {
	public abstract void execute();
}
