/*
 * Base type for delegate-style tasks that run through one parameterless execute call.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.MulticastDelegate2;

abstract class ExecutableTask extends MulticastDelegate2 {
	public abstract void execute();
}
