/*
 * Extends BaseSurface and overrides getType to return DwgEntityType.CIRCLE, the same constant for
 * every instance and call.
 */
package com.belvovio.signature.internal.c.a.a.g.cadentity;

import com.belvovio.signature.internal.engine.document.core.graphics.entities.BaseSurface;
import com.belvovio.signature.internal.cad.dwg.DwgEntityType;

public class CircleEntityType extends BaseSurface {

	@Override
	public DwgEntityType getType() {
		return DwgEntityType.CIRCLE;
	}
}
