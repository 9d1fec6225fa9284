/*
 * Extends BaseFace and overrides getType to always return DwgEntityType.LWPOLYLINE.
 */
package com.belvovio.signature.internal.c.a.a.g.cadentity;

import com.belvovio.signature.internal.engine.document.core.graphics.entities.BaseFace;
import com.belvovio.signature.internal.engine.document.core.graphics.entities.TypedSurface;
import com.belvovio.signature.internal.cad.dwg.DwgEntityType;

/**
 * Also implements TypedSurface, so instances are usable through that interface as well as through
 * BaseFace.
 */
public class LwPolylineEntityType extends BaseFace implements TypedSurface {
	@Override
	public DwgEntityType getType() {
		return DwgEntityType.LWPOLYLINE;
	}
}
