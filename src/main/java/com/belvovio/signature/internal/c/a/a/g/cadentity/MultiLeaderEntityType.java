/*
 * Extends BaseSheet and overrides getType to return DwgEntityType.MULTILEADER, the same constant
 * on every call and instance.
 */
package com.belvovio.signature.internal.c.a.a.g.cadentity;

import com.belvovio.signature.internal.engine.document.core.graphics.entities.BaseSheet;
import com.belvovio.signature.internal.cad.dwg.DwgEntityType;

public class MultiLeaderEntityType extends BaseSheet {

	@Override
	public DwgEntityType getType() {
		return DwgEntityType.MULTILEADER;
	}
}
