package com.belvovio.signature.internal.rendering7;

import com.belvovio.signature.internal.io4.Stream2;

/// <summary>Basic resource resolving routines.</summary>
public interface ResourceResolver
{
	/// <summary>Resolves resource by URI.</summary>
	/// <param name="path">Absolute or relative URI.</param>
	/// <returns>Input stream for reading resource.</returns>
	Stream2 openStream(String path);

	/// <summary>Gets scale coefficient.</summary>
	/// <returns>Coefficient.</returns>
	float getScale();
}
