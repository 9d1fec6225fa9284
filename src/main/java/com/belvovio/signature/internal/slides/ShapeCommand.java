/*
 * Abstract delegate type whose subclasses supply the action that execute runs.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.MulticastDelegate2;

abstract class ShapeCommand extends MulticastDelegate2 {
	public abstract void execute();
}
