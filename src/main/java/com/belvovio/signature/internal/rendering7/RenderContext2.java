package com.belvovio.signature.internal.rendering7;

import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutElement;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutNode;

/// <summary>Render state information.</summary>
public interface RenderContext2
{
	/// <summary>Returns result layout element.</summary>
	/// <returns>Layout element.</returns>
	LayoutElement getCanvas();

	/// <summary>Returns result brush.</summary>
	/// <returns>Layout node.</returns>
	LayoutNode getBrush();

	/// <summary>Gets value that represents if layout element is enabled.</summary>
	/// <returns>True if enabled.</returns>
	boolean isEnabled();

	/// <summary>Gets value that represents if layout element is visible.</summary>
	/// <returns>True if visible.</returns>
	boolean isVisible();
}
