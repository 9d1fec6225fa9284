/*
 * Base for brushes: subclasses set their paint on a renderer's graphics in apply and can be
 * deep-cloned.
 */
package com.belvovio.signature.internal.c.a.s.internal.bmp;

import com.belvovio.signature.internal.rendering6.AbstractRenderer;
import com.belvovio.signature.internal.c.a.s.ms.System.DeepCloneable;

public abstract class Brush2 implements DeepCloneable
{
	public abstract void apply(AbstractRenderer renderer);
}
