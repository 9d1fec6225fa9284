/*
 * Abstract base whose subclasses supply layout(), inheriting MulticastDelegate2 behavior.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.MulticastDelegate2;

abstract class ChartLayoutBase extends MulticastDelegate2 {
	public abstract void layout();
}
