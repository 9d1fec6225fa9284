/*
 * Extends BaseSurface and overrides getType so every instance reports DwgEntityType.ARC, a
 * constant that never depends on state.
 */
package com.belvovio.signature.internal.c.a.a.g.cadentity;

import com.belvovio.signature.internal.engine.document.core.graphics.entities.BaseSurface;
import com.belvovio.signature.internal.cad.dwg.DwgEntityType;

public class ArcEntityType extends BaseSurface {

	@Override
	public DwgEntityType getType() {
		return DwgEntityType.ARC;
	}
}
