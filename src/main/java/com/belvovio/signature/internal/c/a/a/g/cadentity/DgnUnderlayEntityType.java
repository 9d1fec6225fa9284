/*
 * Extends BaseCurve and overrides getType to return DwgEntityType.DGNUNDERLAY, a constant that
 * never depends on instance state.
 */
package com.belvovio.signature.internal.c.a.a.g.cadentity;

import com.belvovio.signature.internal.engine.document.core.graphics.entities.BaseCurve;
import com.belvovio.signature.internal.cad.dwg.DwgEntityType;

public class DgnUnderlayEntityType extends BaseCurve {

	@Override
	public DwgEntityType getType() {
		return DwgEntityType.DGNUNDERLAY;
	}
}
