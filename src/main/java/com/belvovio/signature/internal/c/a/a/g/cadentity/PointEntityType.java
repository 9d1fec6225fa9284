/*
 * Extends BaseSurface and overrides getType to return DwgEntityType.POINT, the same constant on
 * every call and instance.
 */
package com.belvovio.signature.internal.c.a.a.g.cadentity;

import com.belvovio.signature.internal.engine.document.core.graphics.entities.BaseSurface;
import com.belvovio.signature.internal.cad.dwg.DwgEntityType;

public class PointEntityType extends BaseSurface {

	@Override
	public DwgEntityType getType() {
		return DwgEntityType.POINT;
	}
}
