/*
 * Base for factories that build an element visitor from render settings and a document stream.
 */
package com.belvovio.signature.internal.bundled.library.core.internal.rendering;

import com.belvovio.signature.internal.c.a.s.internal.context.RenderSettings;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.ElementVisitor;
import com.belvovio.signature.internal.io4.Stream2;

public abstract class RendererProvider {
	abstract public ElementVisitor createProvider(RenderSettings settings, Stream2 document);
}
