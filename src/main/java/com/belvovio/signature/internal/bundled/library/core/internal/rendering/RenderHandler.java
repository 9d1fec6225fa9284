/*
 * Single-method contract for objects that process one render step.
 */
package com.belvovio.signature.internal.bundled.library.core.internal.rendering;

public interface RenderHandler {
	void handle(RenderStep step);
}
