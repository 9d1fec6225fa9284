/*
 * Contract for any object that reports its DwgEntityType; SurfaceRegistry uses that value as its
 * key.
 */
package com.belvovio.signature.internal.engine.document.core.graphics.entities;

import com.belvovio.signature.internal.cad.dwg.DwgEntityType;

public interface Typed
{
	public DwgEntityType getType();
}
