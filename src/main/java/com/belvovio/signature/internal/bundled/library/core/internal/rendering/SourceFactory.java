/*
 * Base for factories that report availability and create a provider from render settings.
 */
package com.belvovio.signature.internal.bundled.library.core.internal.rendering;

import com.belvovio.signature.internal.c.a.s.internal.context.RenderSettings;
import com.belvovio.signature.internal.c.a.s.internal.drawing3.Provider;

public abstract class SourceFactory {
	public abstract Provider createSource(RenderSettings settings);

	public abstract boolean isAvailable();
}
