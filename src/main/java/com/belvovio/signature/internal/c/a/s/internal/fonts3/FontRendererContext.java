package com.belvovio.signature.internal.c.a.s.internal.fonts3;

/**
 Represents a context of the font rendered.
 */
public interface FontRendererContext extends TransformContext
{
	/**
	 Gets the context handlers.
	 */
	ContextHandlerSet getHandlers();

	/**
	 Gets the resolved font object.
	 */
	Font2 getFontObject();
}
